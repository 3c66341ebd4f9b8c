// Stand-in for the Google transport runtime's WorkInitializer: schedules the upload work of each stored
// transport context. No transport runs here, so no context is stored and nothing gets scheduled.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
    public void ensureContextsScheduled() {
    }
}
