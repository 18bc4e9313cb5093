package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Each command gets a new Handler on the main looper, so a call from the main thread still defers
 * the command.
 */
public class UiExecutors {
    /** Runs each command on the main thread. */
    public static final Executor main = command -> new Handler(Looper.getMainLooper()).post(command);
}
