/*
 * Drives chats in NewImChatActivity through its view binding and the LocalIm session, checking
 * what shows on screen against the messages LocalIm records as sent. openFromMessagesTab waits for
 * the app's IM sign-in, has the given accid send a text, then hands over to openRow, which
 * switches tabs and taps the row showing that text. Other test classes reuse both helpers and
 * sendPicture. Sent counts come from sentSince with a timestamp taken before the chat opens, so
 * only messages sent during the test count.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.luck.picture.lib.basic.PictureSelector;
import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * An advisor's message opens its chat from the Messages tab; a text sent and one received
 * show in the list, a profile card comes through the app's attachment parser; an emoji, a picture
 * (PictureSelector stand-in) and a voice message (AudioRecorder stand-in) go out, and following the
 * advisor raises the daily reply limit the server gives. The customer-service chat from Mine,
 * with its help-desk menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The advisor with this IM accid writes `text`; its row on the Messages tab opens the chat. */
    static NewImChatActivity openFromMessagesTab(MainActivity main, String accid, String text) {
        // The account's IM accid, found by the session token, signals when sign-in is done. The
        // loop polls up to 40 times at 250 ms, about 10 s of settled time, and stops as soon as
        // LocalIm reports that accid.
        String me = account(AppDriver.server()).nimAccid;
        for (int i = 0; i < 40 && !me.equals(LocalIm.get().account()); i++) {
            AppDriver.settle(250); // the app signs in to IM after the guest login
        }
        // receiveText gives null when the text is not delivered, and the assertion reports that as
        // an IM sign-in failure.
        assertNotNull("IM sign-in", LocalIm.get().receiveText(accid, text));
        return openRow(main, text);
    }

    /** The Messages tab's conversation row showing `text` opens its chat. */
    static NewImChatActivity openRow(MainActivity main, String text) {
        // The Messages tab is taken as the second-to-last tab, counted from the tab count rather
        // than a fixed index; with five tabs this selects index 3.
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 2);
        AppDriver.settle(2500);
        // tapTab returns false when no view shows the text, and the screen's current texts become
        // the failure message.
        assertTrue(AppDriver.texts(main).toString(), JobRoutes.tapTab(main.getWindow().getDecorView(), text));
        NewImChatActivity chat = (NewImChatActivity) AppDriver.follow();
        AppDriver.settle(1500);
        return chat;
    }

    /** Picks a 60x40 photo through the picture button and sends it. */
    static void sendPicture(NewImChatActivity chat) throws IOException {
        File picture = new File(chat.getCacheDir(), "palm.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker is primed with the file path before the button opens it, so the next pick
        // returns this 60x40 JPEG.
        PictureSelector.pickNext(picture.getAbsolutePath());
        chat.binding.likeText.performClick();
        AppDriver.settle(500);
        // The send step lives in the most recently shown popup window, and its save view submits
        // the picture.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save).performClick();
        AppDriver.settle(1500);
    }

    private static BackendState.Account account(ApiStubServer server) {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    @Test
    public void chatWithAnAdvisorFromTheMessagesTab() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        long since = System.currentTimeMillis();
        NewImChatActivity chat = openFromMessagesTab(main, "u2001", "Hello, the cards have a message for you");
        List<String> texts = AppDriver.texts(chat);
        System.out.println("chat: " + texts);
        assertTrue(texts.toString(), texts.contains("Madame Iris"));
        assertTrue(texts.toString(), texts.contains("Hello, the cards have a message for you"));
        assertTrue(server.log.toString(), server.log.contains("GET forum/chat/number"));

        chat.binding.messageInput.setText("Will I find love this year?");
        chat.binding.moreButton.performClick();
        AppDriver.settle(1500);
        texts = AppDriver.texts(chat);
        System.out.println("after send: " + texts);
        assertTrue(texts.toString(), texts.contains("Will I find love this year?"));
        // Pressing the view bound as moreButton sends the typed text. Exactly one message from
        // this account to u2001 must exist since the start.
        assertEquals(1, LocalIm.get().sentSince(account(server).nimAccid, "u2001", since));

        LocalIm.get().receiveText("u2001", "Yes, in the spring.");
        AppDriver.settle(1000);
        texts = AppDriver.texts(chat);
        System.out.println("after reply: " + texts);
        assertTrue(texts.toString(), texts.contains("Yes, in the spring."));

        // A profile card (a custom message through the app's CustomAttachParser) shows the advisor it names.
        LocalIm.get().receiveCustom("u2001", "{\"type\":\"card\",\"uid\":2002}");
        AppDriver.settle(1500);
        texts = AppDriver.texts(chat);
        // The card carries uid 2002, and the chat is expected to render that advisor's description
        // text.
        assertTrue(texts.toString(), texts.contains("Astrology and runes"));
    }

    @Test
    public void pictureAndVoiceMessages() throws IOException {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        long since = System.currentTimeMillis();
        NewImChatActivity chat = openFromMessagesTab(main, "u2004", "Your numbers are ready");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES");

        chat.binding.attachButton.performClick();
        AppDriver.settle(500);
        assertEquals(android.view.View.VISIBLE, chat.binding.emoticonPicker.getVisibility());
        ((android.view.ViewGroup) chat.binding.emoticonPicker.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first emoji of the picker's first page must leave exactly that emoji in the
        // empty input.
        assertEquals("\uD83D\uDE0A", chat.binding.messageInput.getText().toString());

        sendPicture(chat);
        assertEquals(1, LocalIm.get().sentSince(account(server).nimAccid, "u2004", since));

        // A voice message is recorded by holding countText: a press and a release are dispatched
        // at its centre with 2000 ms settled between them. After this, two messages are expected
        // in total since the start, the picture and the recording.
        chat.binding.closeButton.performClick();
        AppDriver.settle(300);
        int[] at = new int[2];
        chat.binding.countText.getLocationOnScreen(at);
        // The touch point is the centre of countText in screen coordinates. For a view at x 100
        // that is 80 wide, x = 100 + 80/2 = 140.
        float x = at[0] + chat.binding.countText.getWidth() / 2f;
        float y = at[1] + chat.binding.countText.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        chat.binding.countText.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppDriver.settle(2000);
        chat.binding.countText.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(chat);
        System.out.println("after picture and voice: " + texts);
        assertEquals(2, LocalIm.get().sentSince(account(server).nimAccid, "u2004", since));
        assertTrue(texts.toString(), texts.contains("1 replies left today, daily limit 10"));

        // Following the advisor raises the daily limit the server gives.
        chat.binding.toolbarLayout.performClick();
        AppDriver.settle(1500);
        texts = AppDriver.texts(chat);
        // Tapping the toolbar follows the advisor. The follow is checked on the server account,
        // and the chat is then expected to show the raised limit text.
        assertTrue(account(server).follows.contains(2004));
        assertTrue(texts.toString(), texts.contains("The advisor can chat 8 more times"));
    }

    @Test
    public void customerServiceChatFromMine() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        long since = System.currentTimeMillis();
        // The last tab is taken as Mine, and its support entry opens the customer-service chat.
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 1);
        AppDriver.settle(2500);
        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), main.getString(R.string.mine_support)));
        NewImChatActivity chat = (NewImChatActivity) AppDriver.follow();
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(chat);
        System.out.println("service chat: " + texts);
        assertTrue(chat.isService());
        assertTrue(texts.toString(), texts.contains("Hi, I'm the Salvia Plus help desk."));

        // Help-desk menu entries are tappable text rows, matched with their trailing ">" included.
        assertTrue(JobRoutes.tapTab(chat.getWindow().getDecorView(), "How do I recharge?>"));
        AppDriver.settle(1500);
        texts = AppDriver.texts(chat);
        System.out.println("service answer: " + texts);
        // The shown answer must equal the answer stored under key "2" in the server's consults
        // object.
        assertTrue(texts.toString(), texts.contains(server.state.consults.getAsJsonObject("2").get("answer").getAsString()));

        chat.binding.messageInput.setText("My reading did not arrive");
        chat.binding.moreButton.performClick();
        AppDriver.settle(1500);
        texts = AppDriver.texts(chat);
        System.out.println("service after send: " + texts);
        assertTrue(texts.toString(), texts.contains("My reading did not arrive"));
        // The service chat sends to the server's serviceAccid rather than to a u-prefixed advisor
        // accid.
        assertEquals(1, LocalIm.get().sentSince(account(server).nimAccid, server.state.serviceAccid, since));
    }
}
