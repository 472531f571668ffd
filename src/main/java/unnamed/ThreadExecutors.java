/*
 * Provides two shared executors: one posts tasks to the main thread's looper, the other runs them
 * at once on the calling thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Manages main thread and direct executors.
 */
public final class ThreadExecutors {

    private static final Executor mainThreadExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull
        Runnable command) {
            // Returns immediately; the command runs later on the main thread, in post order.
            handler.post(command);
        }
    };

    private static final Executor directExecutor = new Executor() {
        @Override
        public void execute(@NonNull
        Runnable command) {
            // Runs synchronously, so exceptions reach the caller.
            command.run();
        }
    };

    public static Executor mainThread() {
        return mainThreadExecutor;
    }

    public static Executor direct() {
        return directExecutor;
    }
}
