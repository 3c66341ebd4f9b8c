/*
 * Robolectric tests of MainActivity's shell behaviour against the local API server, which records
 * each request in server.log so assertions can print it. main() and restart() both return a
 * settled MainActivity. restart finishes every resumed activity and launches again from
 * SplashActivity, so the stored session and stored display state carry across launches. account()
 * finds the current backend account by token, so a test can change server data before the next
 * restart. nextScreen reads the intents the app starts, one per call.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.SplashActivity;
import com.sollenix.salviaplus.ui.activity.VoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.SessionStore;
import bus.EventBus;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** The main shell: back twice to leave, the Messages badge, the guides, the Home activity pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * JUnit makes a new instance for each test method, so each test reads this field afresh from
     * AppDriver.server().
     */
    private final ApiStubServer server = AppDriver.server();

    private MainActivity main() {
        MainActivity main = JobRoutes.mainAsGuest();
        AppDriver.settle(2000);
        return main;
    }

    /** Starts the app again from its launcher with the stored session. */
    private static MainActivity restart() {
        // the person left the app, whose screens closed, and starts it again
        for (android.app.Activity running : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            // With nothing left running, the launch below starts from the splash instead of
            // resuming the old MainActivity.
            running.finish();
        }
        AppDriver.launch(SplashActivity.class, null);
        // 2500 ms lets the splash check the session and move on.
        AppDriver.settle(2500);
        // The cast holds only because the stored token sends the splash past the login chooser.
        MainActivity main = (MainActivity) AppDriver.follow();
        AppDriver.settle(2000);
        return main;
    }

    private BackendState.Account account() {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    private static String nextScreen() {
        // Robolectric removes the intent it returns from its queue, so two calls see two separate
        // starts; with no start left, getComponent on null throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The count on the Messages tab (the one before Mine), or "" when its badge is hidden. */
    private static String messagesBadge(MainActivity main) {
        // Counting from the end keeps this right however many tabs come first: the last is Mine,
        // the one before it Messages.
        View tab = main.tabHost.getChildAt(main.tabHost.getTabCount() - 2);
        return tab.findViewById(R.id.rlCount).getVisibility() == View.VISIBLE
                ? ((TextView) tab.findViewById(R.id.tvCount)).getText().toString() : "";
    }

    @Test
    public void backTwiceLeavesUnlessACallIsMinimised() {
        MainActivity main = main();
        View callButton = main.findViewById(R.id.main_float_button);
        // What VoiceActivity's minimise button does.
        SessionStore.setAction("action_chat_min");
        EventBus.post("action_min", "action_chat_min");
        AppDriver.settle(100);
        // The floating button shows only while a call is minimised.
        assertEquals(View.VISIBLE, callButton.getVisibility());
        callButton.performClick();
        assertEquals(VoiceActivity.class.getName(), nextScreen());
        // While a call is minimised, back starts the call screen again instead of counting toward
        // leaving; the second nextScreen proves a new start happened.
        main.onBackPressed();
        assertEquals(VoiceActivity.class.getName(), nextScreen());
        assertFalse(main.isFinishing());
        // The call ends.
        EventBus.post("action_min", "action_close");
        AppDriver.settle(100);
        assertEquals(View.GONE, callButton.getVisibility());

        // With no call, the first back only shows the exit toast and the second back finishes.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anIncomingMessageRaisesTheMessagesBadge() {
        MainActivity main = main();
        int notices = 0;
        for (BackendState.Notice notice : account().notices) {
            // Counts unread notices before the IM text arrives, so the badge goes from that count
            // to one more, e.g. 2 unread shows "2", then "3".
            notices += notice.read ? 0 : 1;
        }
        assertTrue(server.log.toString(), server.log.contains("GET msgbox"));
        // With no unread notices the badge is hidden, which messagesBadge reports as "".
        assertEquals(notices == 0 ? "" : String.valueOf(notices), messagesBadge(main));
        LocalIm.get().receiveText("advisor-7", "Are you free for a reading tonight?");
        AppDriver.settle(500);
        assertEquals(String.valueOf(notices + 1), messagesBadge(main));
    }

    @Test
    public void theAskGuidesShowOnce() {
        // No stored session yet, so the splash leads to the login chooser.
        AppDriver.launch(SplashActivity.class, null);
        AppDriver.settle(2500);
        GuideLoginActivity login = (GuideLoginActivity) AppDriver.follow();
        login.findViewById(R.id.itv_like).performClick();
        AppDriver.settle(2000);
        // follow() picks up the screen started by the sign-in tap; settling lets it load before
        // restart closes it.
        AppDriver.follow();
        AppDriver.settle(2000);
        // The very first run skips the guides; the next time the Ask tab opens they show.
        MainActivity main = restart();
        JobRoutes.tapTab(main.tabHost, "Ask");
        AppDriver.settle(3000);
        View entryGuide = main.findViewById(R.id.main_entry_guide);
        View askGuide = main.findViewById(R.id.main_ask_guide);
        assertEquals(View.VISIBLE, entryGuide.getVisibility());
        assertTrue(server.log.toString(), server.log.contains("GET qiyi/ask/userQuestionList"));
        // Tapping the header divider swaps the entry guide for the Ask guide; tapping the Ask
        // guide hides it.
        main.binding.headerSection.divider.performClick();
        assertEquals(View.GONE, entryGuide.getVisibility());
        assertEquals(View.VISIBLE, askGuide.getVisibility());
        askGuide.performClick();
        assertEquals(View.GONE, askGuide.getVisibility());

        // On the third launch the guides have been shown, so the entry guide stays hidden.
        main = restart();
        JobRoutes.tapTab(main.tabHost, "Ask");
        AppDriver.settle(3000);
        assertEquals(View.GONE, main.findViewById(R.id.main_entry_guide).getVisibility());
    }

    @Test
    public void homeActivityPopUpShowsOnceADay() {
        main();
        // Once the account has recharged, Home offers no first-recharge deal and shows the day's activity instead.
        account().recharges = 1;
        // Restarting makes Home load again, now seeing recharges = 1.
        restart().tabHost.setCurrentTab(0);
        AppDriver.settle(3000);
        Dialog popUp = null;
        // Keeps the last dialog that is still showing and has a banner_text view; dialogs without
        // that view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popUp = dialog.isShowing() && dialog.findViewById(R.id.banner_text) != null ? dialog : popUp;
        }
        assertTrue(server.log.toString(), popUp != null);
        TextView title = popUp.findViewById(R.id.banner_text);
        assertEquals("Full moon week: 20% more diamonds", title.getText().toString());
        popUp.findViewById(R.id.close).performClick();
        assertFalse(popUp.isShowing());
        // Records how many dialogs exist now, so only dialogs shown after the next restart are
        // checked.
        int shown = ShadowDialog.getShownDialogs().size();
        restart().tabHost.setCurrentTab(0);
        AppDriver.settle(3000);
        // A banner among the new dialogs would mean the pop-up came back on the same day.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(dialog.findViewById(R.id.banner_text));
        }
    }
}
