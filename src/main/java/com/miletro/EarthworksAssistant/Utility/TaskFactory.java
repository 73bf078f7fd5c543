package com.miletro.EarthworksAssistant.Utility;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Static class to manage non-blocking tasks and execute callbacks on the UI thread.
 */
public final class TaskFactory {
    /**
     * Cached pool: each task reuses an idle thread or gets a new one, with no upper bound on
     * concurrent threads.
     */
    private static final Executor executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every result and error callback runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Create a new task, which is a function to execute on a non-blocking thread
     * and optionally has a response to return.
     * @param taskFunc The task function.
     * @param <TResult> The response type
     * @return A TaskBuilder which can be used to configure the remaining aspects of the task
     * and eventually run it.
     */
    public static <TResult> TaskBuilder<TResult> newTask(final Callable<TResult> taskFunc) {
        Objects.requireNonNull(taskFunc);
        return new TaskBuilder<TResult>(taskFunc);
    }

    /**
     * Generic, strongly-typed callback used for both response and error callbacks.
     * @param <TArg> The argument type that can be received by the callback.
     */
    public interface Callback<TArg> {
        void invoke(TArg arg);
    }

    /**
     * Utility for signaling cancellation of a running task. The same token can be used
     * across multiple tasks, providing an easy way to simultaneously cancel many tasks.
     */
    public static class CancellationToken {
        private boolean cancelRequested;

        /**
         * Both accessors are synchronized so that a cancel from the UI thread is seen by worker
         * threads.
         */
        public synchronized void cancel() {
            this.cancelRequested = true;
        }

        public synchronized boolean isCancelRequested() {
            return this.cancelRequested;
        }
    }

    /**
     * Represents a currently-running task that may or may not return a result.
     * @param <TResult> The result type of the task.
     */
    public static class Task<TResult> {
        private final Callable<TResult> taskFunc;
        private Callback<TResult> callback;
        private Callback<Exception> onError;
        private CancellationToken cancellationToken;
        private volatile boolean running;

        private Task(final Callable<TResult> taskFunc) {
            this.taskFunc = taskFunc;
        }

        /**
         * Run the function on the task factory's non-blocking executor
         */
        public void run() {
            // Set before submission, so isRunning already returns true when run returns.
            running = true;

            executor.execute(() -> {
                try {
                    // Cancellation is checked before the work, before posting, and again on the UI
                    // thread. A cancel at any point up to delivery suppresses the result callback.
                    if (isCancelRequested()) return;

                    final TResult result = taskFunc.call();

                    if (callback != null && !isCancelRequested()) {
                        handler.post(() -> {
                            if (isCancelRequested()) return;

                            callback.invoke(result);
                        });
                    }
                } catch (Exception ex){
                    // Cancellation does not suppress the error callback. Exceptions thrown by the
                    // callbacks themselves happen later on the main thread, outside this try.
                    Log.e("TASK", "Task exception", ex);
                    if (onError != null) {
                        handler.post(() -> onError.invoke(ex));
                    }
                } finally {
                    // Cleared when the worker finishes, which can be before the posted callback
                    // has run.
                    running = false;
                }
            });
        }

        private boolean isCancelRequested() {
            return cancellationToken != null && cancellationToken.isCancelRequested();
        }

        public boolean isRunning() {
            return running;
        }
    }

    /**
     * TaskBuilder allows for chaining calls to configure a new Task before it is run.
     * Note that any instance of a TaskBuilder object that has been run can not be modified any further.
     */
    public static class TaskBuilder<TResult> {
        private final Task<TResult> task;
        private boolean hasRun;

        private TaskBuilder(final Callable<TResult> taskFunc) {
            this.task = new Task<>(taskFunc);
        }

        public TaskBuilder<TResult> withCallback(final Callback<TResult> callback) {
            throwIfHasRun();
            task.callback = callback;
            return this;
        }

        public TaskBuilder<TResult> withErrorCallback(final Callback<Exception> errCallback) {
            throwIfHasRun();
            task.onError = errCallback;
            return this;
        }

        public TaskBuilder<TResult> withCancellationToken(final CancellationToken ct) {
            throwIfHasRun();
            task.cancellationToken = ct;
            return this;
        }

        public Task<TResult> run() {
            throwIfHasRun();

            task.run();
            hasRun = true;

            return task;
        }

        private void throwIfHasRun() {
            if (hasRun) {
                throw new UnsupportedOperationException("The task builder cannot be reused after the task has been started.");
            }
        }
    }
}
