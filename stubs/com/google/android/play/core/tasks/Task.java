// Stand-in for Play Core's Task: here a task that is already complete, with a result or an exception.
package com.google.android.play.core.tasks;

public class Task<T> {

    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("a failed task needs an exception");
        }
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; a failed task throws its exception wrapped in an IllegalStateException. */
    public T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** The task is already complete, so the listener runs at once, on the calling thread. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
