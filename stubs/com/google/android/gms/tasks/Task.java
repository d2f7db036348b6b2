// Stand-in for Play services' Task: here a task that is already complete, with a result or an exception.
package com.google.android.gms.tasks;

import android.app.Activity;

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

    /**
     * Throws the task's exception when it is an X; returns the result of a successful task.
     * A task that failed with some other exception throws it wrapped in an IllegalStateException.
     */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new IllegalStateException(exception);
    }

    /** The task is already complete, so the listener runs at once, on the calling thread. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
