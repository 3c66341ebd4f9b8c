// Stand-in for Play services' TaskCompletionSource (com.google.android.gms.tasks): the producer side of a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    public Task<TResult> getTask() {
        return task;
    }

    /** Completes the task successfully; a task completes only once. */
    public void setResult(TResult result) {
        task.complete(result, null);
    }

    /** Completes the task with a failure; a task completes only once. */
    public void setException(Exception e) {
        task.complete(null, e);
    }
}
