/*
 * Puts two notices on the guest account's server state while the Messages tab is shown, then opens
 * the system box. From there it walks the list, a linked message, a single delete and clear-all.
 * Each step checks both the screen and BackendState.Account.notices. account() looks the account
 * up again from the current session token on every call. row finds a list row by one of its texts
 * and returns its layout_container child, the view that takes clicks and long presses.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.SystemMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import server.MessageRoutes;
import start.AppDriver;

/**
 * The system messages, from the Messages tab's system box: the list (read once shown), a
 * message's link, a long-press delete and "clear all", each as the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    private final ApiStubServer server = AppDriver.server();

    private BackendState.Account account() {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    /**
     * Scans only the rows attached to the RecyclerView right now. A title that is deleted or
     * scrolled off screen gives null, and the delete check below relies on that.
     */
    private static View row(SystemMsgActivity screen, String title) {
        for (int i = 0; i < screen.binding.recyclerList.getChildCount(); i++) {
            View row = screen.binding.recyclerList.getChildAt(i);
            if (AppDriver.texts(row).contains(title)) {
                return row.findViewById(R.id.layout_container);
            }
        }
        return null;
    }

    @Test
    public void listOpenDeleteAndClearAll() {
        MainActivity main = JobRoutes.mainAsGuest();
        MessagesTabTest.messagesTab(main, () -> {
            // The last argument is the message's link: empty for the moon report, and a salviaplus
            // deep link for the advisor's answer.
            MessageRoutes.notify(server.state, account(), "Moon report", "The full moon is on Friday.", "");
            MessageRoutes.notify(server.state, account(), "An advisor answered your question",
                    "Tap to read the answer.", "salviaplus://userquestion");
        });
        // The Messages tab shows the latest notice's title, so tapping that text opens the system
        // box.
        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), "An advisor answered your question"));
        SystemMsgActivity screen = (SystemMsgActivity) AppDriver.follow();
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(screen);
        System.out.println("system messages: " + texts);
        assertTrue(server.log.toString(), server.log.contains("GET msgbox/sys"));
        assertTrue(texts.toString(), texts.contains("Moon report") && texts.contains("The full moon is on Friday."));
        // Showing the list must mark every notice on the server as read, not only the ones visible
        // on screen.
        for (BackendState.Notice notice : account().notices) {
            assertTrue(notice.title, notice.read);
        }

        // A message with a link opens it, marked as coming from the system messages.
        row(screen, "An advisor answered your question").performClick();
        // The link is opened with r=sysMsg appended as a query parameter, so the started intent's
        // data carries the source.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("salviaplus://userquestion?r=sysMsg", opened.getDataString());

        // Long-press, confirm: that message is gone here and on the server.
        int before = account().notices.size();
        // A long press on the row asks for confirmation, and both dialogs below use the same
        // tv_confirm id.
        row(screen, "Moon report").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle(1500);
        // row returns null once no attached row shows the title.
        assertEquals(null, row(screen, "Moon report"));
        assertEquals(before - 1, account().notices.size());
        for (BackendState.Notice notice : account().notices) {
            assertFalse(notice.title.equals("Moon report"));
        }

        // Clear all, confirm: nothing left, the empty text shows.
        screen.binding.secondaryText.performClick();
        // The latest dialog is the clear-all confirmation just opened by secondaryText, not the
        // earlier delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle(1500);
        assertTrue(server.log.toString(), server.log.contains("DELETE msgbox/sys/all"));
        assertTrue(account().notices.isEmpty());
        // After clear-all, the adapter holds no items and primaryText shows as the empty state.
        assertEquals(0, screen.binding.recyclerList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.binding.primaryText.getVisibility());
    }
}
