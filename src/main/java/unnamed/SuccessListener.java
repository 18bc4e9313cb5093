/*
 * One-method callback handed a value of type T.
 */
package unnamed;

public interface SuccessListener<T> {
    void onSuccess(T result);
}
