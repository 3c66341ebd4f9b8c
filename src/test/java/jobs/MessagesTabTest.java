/*
 * messagesTab is static and package-visible so other tests can use it. It waits for IM sign-in,
 * runs a hook that seeds data, opens the Messages tab and returns its fragment. The tests then
 * find rows by text in the fragment's lists: recyclerList holds the system box and firstList the
 * conversations. One test checks the unread counts and that opening a chat clears its count. The
 * other deletes every conversation and follows all suggested advisors, checking the follows on the
 * backend.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import server.MessageRoutes;
import start.AppDriver;

/**
 * The Messages tab lists the IM stand-in's conversations (newest text, unread count), the
 * server's system-message box and, once no conversation is left, the advisors to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    private final ApiStubServer server = AppDriver.server();

    private BackendState.Account account() {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    /** The main screen as a guest, signed in to IM, showing the Messages tab. */
    static NewMessageFragment messagesTab(MainActivity main, Runnable beforeOpening) {
        // Polls up to 40 times 250 ms, about 10 s, until the IM client reports this account. If it
        // never does, the loop just ends and the test goes on.
        String me = AppDriver.server().state.byToken(SessionStore.getUserAccountInfo().getToken()).nimAccid;
        for (int i = 0; i < 40 && !me.equals(LocalIm.get().account()); i++) {
            AppDriver.settle(250);
        }
        // The hook runs after IM sign-in and before the tab opens, so the tab's first load already
        // sees the seeded data.
        beforeOpening.run();
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 2);
        AppDriver.settle(2500);
        // Searches the activity's fragments for the tab; if none is found the test fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewMessageFragment) {
                return (NewMessageFragment) fragment;
            }
        }
        throw new AssertionError("no Messages tab");
    }

    /** The conversation row showing `text`, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached child views are searched, so a row scrolled out of view returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void conversationsAndTheSystemBox() {
        MainActivity main = JobRoutes.mainAsGuest();
        NewMessageFragment tab = messagesTab(main, () -> {
            MessageRoutes.notify(server.state, account(), "Your weekly horoscope is ready", "Read what the stars say.", "");
            LocalIm.get().receiveText("u2003", "The runes are cast");
            LocalIm.get().receiveText("u2003", "Shall I read them for you?");
        });
        List<String> texts = AppDriver.texts(main);
        System.out.println("messages tab: " + texts);
        // Counted after seeding, so the new notice is included.
        int unreadNotices = 0;
        for (BackendState.Notice notice : account().notices) {
            unreadNotices += notice.read ? 0 : 1;
        }
        // The system box row: the server's newest notice and its unread count.
        View systemRow = row(tab.binding.recyclerList, "Your weekly horoscope is ready");
        assertTrue(texts.toString(), systemRow != null);
        assertTrue(AppDriver.texts(systemRow).toString(), AppDriver.texts(systemRow).contains(String.valueOf(unreadNotices)));
        assertTrue(server.log.toString(), server.log.contains("GET msgbox"));
        // The conversation: the advisor's name, the last text and two unread.
        View chatRow = row(tab.binding.firstList, "Shall I read them for you?");
        assertTrue(texts.toString(), chatRow != null);
        List<String> rowTexts = AppDriver.texts(chatRow);
        assertTrue(rowTexts.toString(), rowTexts.contains("Luna Vega"));
        // "2" is the unread count for the two texts received from u2003.
        assertTrue(rowTexts.toString(), rowTexts.contains("2"));

        // Opening it shows both messages; back on the tab its unread count is gone.
        chatRow.performClick();
        NewImChatActivity chat = (NewImChatActivity) AppDriver.follow();
        AppDriver.settle(1500);
        List<String> chatTexts = AppDriver.texts(chat);
        assertTrue(chatTexts.toString(), chatTexts.contains("The runes are cast"));
        assertTrue(chatTexts.toString(), chatTexts.contains("Shall I read them for you?"));
        chat.finish();
        // Settling after the chat closes lets the tab refresh its rows before the count is
        // checked.
        AppDriver.settle(1500);
        chatRow = row(tab.binding.firstList, "Shall I read them for you?");
        assertEquals(View.GONE, ((TextView) chatRow.findViewById(R.id.mesNumber)).getVisibility());
    }

    @Test
    public void deletingTheLastConversationOffersAdvisorsToFollow() {
        MainActivity main = JobRoutes.mainAsGuest();
        NewMessageFragment tab = messagesTab(main, () -> {
            // Clearing follows before the tab loads means each advisor checked at the end must
            // have been followed by "Follow all".
            account().follows.clear();
            LocalIm.get().receiveText("u2001", "A quick hello from Iris");
        });
        // Long-press each conversation and delete it.
        while (tab.binding.firstList.getChildCount() > 0) {
            tab.binding.firstList.getChildAt(0).performLongClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            // The long-press menu must offer delete as its first item, which performItemClick then
            // chooses.
            assertEquals(main.getString(R.string.delete_chat), menu.getListView().getAdapter().getItem(0));
            menu.getListView().performItemClick(null, 0, 0);
            AppDriver.settle(1500);
        }
        List<String> texts = AppDriver.texts(main);
        System.out.println("after deleting: " + texts);
        assertTrue(server.log.toString(), server.log.contains("GET qiyi/chat/follow_recommend"));
        assertTrue(texts.toString(), texts.contains("Madame Iris") && texts.contains("Sage Omar"));
        // "Follow all" follows every advisor offered.
        assertTrue(texts.toString(), JobRoutes.tapTab(tab.getView(), "Follow all"));
        AppDriver.settle(1500);
        assertTrue(server.log.toString(), server.log.contains("POST forum/batch_following"));
        assertEquals(View.GONE, tab.binding.secondText.getVisibility());
        // Checks uids 2001 to 2004 inclusive, four advisors.
        for (int uid = 2001; uid <= 2004; uid++) {
            assertTrue(account().follows.toString(), account().follows.contains(uid));
        }
    }
}
