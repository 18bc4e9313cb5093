package unnamed;

/** The producer side of a PendingTask: completes it once, with a result or an exception. */
public class TaskSource<T> {
    public final PendingTask<T> task = new PendingTask<>();

    public void setResult(T result) {
        // A null exception marks success. setException passes a null result instead.
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
