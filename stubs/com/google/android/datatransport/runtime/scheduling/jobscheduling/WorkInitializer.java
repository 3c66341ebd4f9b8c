// Stand-in for the Google transport runtime's WorkInitializer: schedules the upload work of each stored
// transport context. No transport runs here, so no context is stored and nothing gets scheduled.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
    public void ensureContextsScheduled() {
    }

    /** The scheduling step as a critical section's work: schedules and answers nothing. */
    public static Object a(WorkInitializer initializer) {
        initializer.ensureContextsScheduled();
        return null;
    }

    /** The scheduling step as a task. */
    public static void b(WorkInitializer initializer) {
        a(initializer);
    }
}
