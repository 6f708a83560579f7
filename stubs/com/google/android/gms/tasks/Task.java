// Stand-in for Play services' Task: complete when made, or, from later, on the main thread's next turn.
// Listeners wait for a task that isn't complete; continueWith takes a complete one.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Listeners of a complete task run inline, where Play services posts them to the main thread.
 */
public class Task<T> {
    private T mResult;
    private Exception mException;
    private List<OnCompleteListener<T>> mWaiting;

    private Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /** A task that takes the outcome of work, as a flow that the user ends later does. */
    public static <T> Task<T> later(Supplier<Task<T>> work) {
        Task<T> task = new Task<>(null, null);
        task.mWaiting = new ArrayList<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            Task<T> done = work.get();
            task.mResult = done.mResult;
            task.mException = done.mException;
            List<OnCompleteListener<T>> waiting = task.mWaiting;
            task.mWaiting = null;
            waiting.forEach(listener -> listener.onComplete(task));
        });
        return task;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /**
     * True while pending too; the real one is false until complete.
     */
    public boolean isSuccessful() {
        return mException == null;
    }

    public T getResult() {
        if (mException != null) {
            throw new RuntimeException(mException);
        }
        return mResult;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (mWaiting != null) {
            mWaiting.add(listener);
        } else {
            listener.onComplete(this);
        }
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnCompleteListener(task -> {
            if (isSuccessful()) {
                listener.onSuccess(mResult);
            }
        });
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (!isSuccessful()) {
                listener.onFailure(mException);
            }
        });
    }

    /**
     * Runs at once, even while pending; the real one waits for completion.
     */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (Exception e) {
            return forException(e);
        }
    }
}
