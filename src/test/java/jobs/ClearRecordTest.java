/*
 * Seeds a guest account with one question on the stub server and one incoming private message. It
 * then opens the records screen and clears kinds by ticking list rows, pressing the title view as
 * the Clear button and confirming a dialog. Both tests wait for IM sign-in before the message is
 * received, so the message lands in this account's conversations. The first test clears both kinds
 * and checks the server, the unread total and the emptied list. The second clears one kind and
 * checks that the other can still be ticked.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.ClearRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * The records screen (nothing native opens it; its entry is a Flutter page) lists the kinds
 * the account has: its questions on the server and a private conversation on the device. Both
 * ticked and confirmed, the server clears the questions and system messages and the app the
 * conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearRecordTest {

    @Test
    public void clearsTheChosenRecords() {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        // Up to 40 settles of 250 ms, about 10 s, wait for LocalIm to report this account's accid.
        for (int i = 0; i < 40 && !account.nimAccid.equals(LocalIm.get().account()); i++) {
            AppDriver.settle(250); // the app signs in to IM after the guest login
        }
        // The question is stored on the server under this account's uid, so the screen lists the
        // Question records kind.
        server.state.ask(account.uid, "Love", "Will he call me back?", 199);
        LocalIm.get().receiveText("u2003", "Thank you for the reading");

        ClearRecordActivity screen = AppDriver.launch(ClearRecordActivity.class, null);
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(screen);
        System.out.println("records: " + texts);
        assertTrue(texts.toString(), texts.contains("Question records") && texts.contains("Message records"));

        // Each tap ticks one kind; with both ticked, pressing the title opens the confirm dialog.
        assertTrue(JobRoutes.tapTab(screen.binding.recycler, "Question records"));
        assertTrue(JobRoutes.tapTab(screen.binding.recycler, "Message records"));
        screen.binding.title.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        System.out.println("confirm: " + AppDriver.texts(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.clear_confirm).performClick();
        AppDriver.settle(1500);

        // Clearing posts to qiyi/recordList. Afterwards the server should hold no question for
        // this uid and no notices, and the device should have no unread messages.
        assertTrue(server.log.toString(), server.log.contains("POST qiyi/recordList"));
        assertTrue(server.state.questions.stream().noneMatch(question -> question.uid == account.uid));
        assertTrue(account.notices.isEmpty());
        assertEquals(0, LocalIm.get().totalUnread());
        // The success text may sit in a dialog that is no longer the latest, so every shown dialog
        // is searched.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> AppDriver.texts(dialog.getWindow().getDecorView()).contains("Cleared")));
        texts = AppDriver.texts(screen);
        System.out.println("after clearing: " + texts);
        assertFalse(texts.toString(), texts.contains("Question records") || texts.contains("Message records"));
        assertTrue(texts.toString(), texts.contains("No messages yet"));
    }

    /** After a clear the list reloads; the kind left can be ticked at once (the Clear button lights up). */
    @Test
    public void aKindLeftAfterAClearCanBeTicked() {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        for (int i = 0; i < 40 && !account.nimAccid.equals(LocalIm.get().account()); i++) {
            AppDriver.settle(250);
        }
        server.state.ask(account.uid, "Love", "Will he call me back?", 199);
        LocalIm.get().receiveText("u2003", "Thank you for the reading");
        ClearRecordActivity screen = AppDriver.launch(ClearRecordActivity.class, null);
        AppDriver.settle(1500);

        assertTrue(JobRoutes.tapTab(screen.binding.recycler, "Question records"));
        screen.binding.title.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_confirm).performClick();
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(screen);
        assertFalse(texts.toString(), texts.contains("Question records"));
        assertTrue(JobRoutes.tapTab(screen.binding.recycler, "Message records"));
        // getSelectedTags holds only the new tick, which shows that the reload reset the earlier
        // selection.
        assertEquals(List.of("message"), screen.getAdapter().getSelectedTags());
        assertTrue("the Clear button is lit", screen.binding.title.isSelected());
    }
}
