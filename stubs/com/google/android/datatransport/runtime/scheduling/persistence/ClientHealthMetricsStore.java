// Stand-in for the Google transport runtime's ClientHealthMetricsStore: the store the health metrics are read from.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    /** The metrics gathered so far; an object describing them (the runtime's ClientMetrics). */
    Object loadClientMetrics();
}
