/*
 * Launches the voice-call prompt for uid 2001 after a guest login and checks that it fetched the
 * advisor's IM info. It also checks that the jump-to-chat question shows in an AlertDialog.
 * Confirming finishes the prompt and starts a chat, which the test follows and checks for session
 * id u2001 and the advisor's name among its texts.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.activity.VoiceGoToChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ApiStubServer;
import start.AppDriver;

/** The call prompt's "go to chat?" confirmation opens the chat with the advisor. */
@RunWith(RobolectricTestRunner.class)
public class CallToChatTest {

    @Test
    public void confirmOpensTheAdvisorsChat() {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        VoiceGoToChatActivity prompt = AppDriver.launch(VoiceGoToChatActivity.class, new Intent().putExtra("uid", "2001"));
        AppDriver.settle(1000);
        assertTrue(server.log.toString(), server.log.contains("GET forum/netease/info"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message is compared with the app's own string resource, so the check holds
        // for whatever text that resource resolves to.
        assertEquals(prompt.getString(R.string.is_jump_chat),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(300);
        assertTrue(prompt.isFinishing());
        NewImChatActivity chat = (NewImChatActivity) AppDriver.follow();
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(chat);
        System.out.println("chat: " + texts);
        assertEquals("u2001", chat.getIntent().getStringExtra("SessionId"));
        assertTrue(texts.toString(), texts.contains("Madame Iris"));
    }
}
