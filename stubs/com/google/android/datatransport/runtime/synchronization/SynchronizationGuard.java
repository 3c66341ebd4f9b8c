// Stand-in for the Google transport runtime's SynchronizationGuard: only the CriticalSection interface, which the app's dispatcher classes implement.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
