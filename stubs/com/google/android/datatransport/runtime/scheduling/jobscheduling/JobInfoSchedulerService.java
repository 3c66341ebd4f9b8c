// Stand-in for the Google transport runtime's JobInfoSchedulerService: the upload job service, with only the
// static step the app's merged dispatcher classes call, which finishes the job. No transport runs here, so a job
// has nothing to upload.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /** The upload is done: the job is finished without a reschedule. */
    public static void a(JobInfoSchedulerService service, JobParameters params) {
        service.jobFinished(params, false);
    }
}
