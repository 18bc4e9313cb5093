/*
 * Called with the finished task once it completes.
 */
package unnamed;

public interface CompleteListener<T> {
    void onComplete(PendingTask<T> task);
}
