/*
 * Checks blocking, unblocking and reporting a chat partner by pressing entries in the chat's popup
 * menu and confirming dialogs. The results are compared against the stub server's account record,
 * the local IM blacklist and whether the chat activity finishes. Both tests sign in as a guest and
 * look up the server-side account by the session token. They then open a chat from the Messages
 * tab once a text from the partner has arrived.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** Block and unblock a chat partner from the chat menu, and report one. */
@RunWith(RobolectricTestRunner.class)
public class BlockReportTest {

    /** Opens the chat menu and returns its block/unblock entry. */
    private static TextView menuBlockEntry(NewImChatActivity chat) {
        // The popup menu is opened by the view bound as voiceButton. The settle lets the popup
        // attach before its content view is read, so the entry label reflects the block state at
        // that moment.
        chat.binding.voiceButton.performClick();
        AppDriver.settle(300);
        return chat.getPopupWindow().getContentView().findViewById(R.id.block_text);
    }

    @Test
    public void blockThenUnblock() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        NewImChatActivity chat = ChatTest.openFromMessagesTab(main, "u2002", "The runes speak of you");

        TextView block = menuBlockEntry(chat);
        assertEquals("Block", block.getText().toString());
        block.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle(1500);
        assertTrue(account.blocked.contains("u2002"));
        assertTrue(LocalIm.get().isBlacklisted("u2002"));
        assertTrue(chat.isFinishing());
        // Once blacklisted, a new incoming text from the partner is expected to give null from
        // receiveText instead of a delivered message.
        assertNull(LocalIm.get().receiveText("u2002", "Are you still there?"));

        // The first chat finished when the block took effect, so a fresh chat is opened from the
        // conversation row that still shows the earlier text. openFromMessagesTab would fail here,
        // because a new text from a blocked partner returns null.
        chat = ChatTest.openRow(main, "The runes speak of you");
        TextView unblock = menuBlockEntry(chat);
        assertEquals("Unblock", unblock.getText().toString());
        unblock.performClick();
        AppDriver.settle(1500);
        assertFalse(account.blocked.contains("u2002"));
        assertFalse(LocalIm.get().isBlacklisted("u2002"));
        assertEquals("Unblocked", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Block", menuBlockEntry(chat).getText().toString());
    }

    @Test
    public void reportBlocksThePartner() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        NewImChatActivity chat = ChatTest.openFromMessagesTab(main, "u2003", "Send me your bank details");

        chat.binding.voiceButton.performClick();
        AppDriver.settle(300);
        chat.getPopupWindow().getContentView().findViewById(R.id.abusereport_layout).performClick();
        EditText reason = ShadowDialog.getLatestDialog().findViewById(R.id.edit_post);
        reason.setText("Asked for my bank details");
        ShadowDialog.getLatestDialog().findViewById(R.id.report_submit).performClick();
        AppDriver.settle(1500);
        assertTrue(server.log.toString(), server.log.contains("POST forum/abuse/user/2003"));
        assertTrue(account.reports.contains(Map.entry(2003, "Asked for my bank details")));
        assertTrue(LocalIm.get().isBlacklisted("u2003"));
        assertTrue(chat.isFinishing());
    }
}
