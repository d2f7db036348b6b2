// Stand-in for Play Core's Task: here a task that is already complete with its result.
package com.google.android.play.core.tasks;

public class Task<T> {

    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    /** Nothing here makes a failed task, so every task has succeeded. */
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    /** The task is already complete, so the listener runs at once, on the calling thread. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
