package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.events.UserEventHandler;
import app.util.PrefsManager;
import app.util.SessionStore;
import start.AppDriver;

/** The Flutter page's store-evaluation event launches the Play review flow on the main screen, once per user. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {

    @Test
    public void storeEvaluationLaunchesTheReviewFlowOnce() throws Exception {
        MainActivity main = JobRoutes.mainAsGuest();
        ReviewManagerFactory.launched.clear();

        new UserEventHandler(1).handle(new HashMap<>());
        AppDriver.settle(500);
        // Main screens of earlier tests still observe the event, so only the last launch is this one's.
        int launches = ReviewManagerFactory.launched.size();
        assertEquals(main, ReviewManagerFactory.launched.get(launches - 1));
        assertFalse(PrefsManager.getDefault().getBoolean(SessionStore.getUid() + "isShowGoogleReviews", true));

        new UserEventHandler(1).handle(new HashMap<>());
        AppDriver.settle(500);
        assertEquals(launches, ReviewManagerFactory.launched.size());
    }
}
