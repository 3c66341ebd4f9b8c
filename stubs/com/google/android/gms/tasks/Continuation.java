// Stand-in for Play services' Continuation (com.google.android.gms.tasks): maps a completed Task to a new result.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
