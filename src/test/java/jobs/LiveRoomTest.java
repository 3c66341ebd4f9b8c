package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.fragment.HomeLiveFragment;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.SessionStore;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import server.ApiStubServer;
import server.BackendState;
import server.LiveRoutes;
import start.AppDriver;

/**
 * The guest taps Home's live card; the room opens, the server counts the viewer, the
 * broadcaster's chat line (sent over RTM by the broadcaster's own client) shows in the room, and
 * closing the room (leave without following) takes the viewer out again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * The server the app talks to; its state and log are what the tests assert on.
     */
    private final ApiStubServer server = AppDriver.server();

    /**
     * Starts from the splash so the server's switches are read, then opens Home and taps its first
     * live card; the 3 s settle lets the room join the channel and the server record the viewer.
     */
    static LiveRoomActivity enterRoom() {
        // from the splash, which reads the server's switches (live_status among them)
        MainActivity main = JobRoutes.guestMain();
        // Tab 0 is Home.
        main.tabHost.setCurrentTab(0);
        AppDriver.settle(2500);
        // The live list fragment may be nested, so it is searched for through every fragment
        // level.
        HomeLiveFragment live = find(main.getSupportFragmentManager().getFragments());
        assertNotNull("Home shows live cards", live);
        // The first child of the fragment's view is taken as the first card.
        View card = ((ViewGroup) live.getView()).getChildAt(0);
        assertTrue(AppDriver.texts(card).contains("Madame Iris"));
        card.performClick();
        Activity room = AppDriver.follow();
        assertTrue("the card opens the live room, got " + room, room instanceof LiveRoomActivity);
        AppDriver.settle(3000);
        return (LiveRoomActivity) room;
    }

    /**
     * Returns the room's first LiveChannelFragment, or null if none is attached.
     */
    static LiveChannelFragment channel(LiveRoomActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveChannelFragment) {
                return (LiveChannelFragment) f;
            }
        }
        return null;
    }

    /**
     * Depth-first search that only accepts a HomeLiveFragment whose view exists, since cards are
     * read from that view.
     */
    private static HomeLiveFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof HomeLiveFragment && f.getView() != null) {
                return (HomeLiveFragment) f;
            }
            // Only added fragments are searched, since asking a fragment with no host for its
            // child manager throws.
            HomeLiveFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Enters a room, checks the server's record of the viewer, sends chat and viewer-entered
     * messages from the broadcaster side, then leaves without following.
     */
    @Test
    public void homeCardOpensRoomAndChatShows() {
        LiveRoomActivity room = enterRoom();
        BackendState.Account me = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        // The server's state for the room the card opened, channel live2001.
        LiveRoutes.Room live = LiveRoutes.room(server, "live2001");
        assertTrue("server records the viewer", live.viewers.contains(me.uid));
        assertTrue(server.log.contains("POST qiyi/live/live2001/live_in"));
        LiveChannelFragment fragment = channel(room);
        // The count field shows the broadcaster's name here, as the test expects.
        assertEquals("Madame Iris", fragment.tvViewerCount.getText().toString());
        assertNotNull("the RTC engine joined", fragment.rtcManager.rtcEngine);

        // The broadcaster's video (the server's live room is on the air): the room shows it.
        assertEquals(1, room.binding.content.getChildCount());
        // A single SurfaceView child is the broadcaster's video.
        assertTrue(room.binding.content.getChildAt(0) instanceof android.view.SurfaceView);

        // The broadcaster's side: its own RTM client in the same channel.
        RtmClient host = RtmClient.createInstance(room, "live-test", null);
        // Logs in as uid 2001, the broadcaster the server runs the room for.
        host.login("host-token", "2001", null);
        RtmChannel channel = host.createChannel("live2001", new QuietListener());
        channel.join(null);
        AppDriver.settle(300);
        RtmMessage hello = host.createMessage();
        // Type 0 is a chat line; its text should appear in the room's message list.
        hello.setText("{\"type\":0,\"uid\":2001,\"name\":\"Madame Iris\",\"text\":\"Welcome, ask me anything\"}");
        channel.sendMessage(hello, null, null);
        AppDriver.settle(1500);
        assertTrue("the channel message shows in the room's list: " + AppDriver.texts(fragment.rvMessages),
                AppDriver.texts(fragment.rvMessages).toString().contains("Welcome, ask me anything"));

        // Another viewer comes in (RTM type 9): the viewer strip shows them.
        RtmMessage entered = host.createMessage();
        // Type 9 announces another viewer, uid 3005, who is appended at the end of the viewer
        // strip.
        entered.setText("{\"type\":9,\"uid\":3005,\"name\":\"Ann\",\"avatar\":\"\"}");
        channel.sendMessage(entered, null, null);
        AppDriver.settle(1000);
        assertEquals(3005, fragment.viewerAdapter.getViewers().get(fragment.viewerAdapter.getViewers().size() - 1).getUid());

        // Leaving: the close button asks to follow first; "leave" exits.
        room.findViewById(R.id.iv_close).performClick();
        AppDriver.settle(300);
        // The close button opens a dialog asking whether to follow before leaving.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves without following.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(1500);
        assertTrue(room.isFinishing());
        // Leaving tells the server, which drops the viewer from the room.
        assertTrue(server.log.contains("POST qiyi/live/live2001/live_out"));
        assertFalse("server no longer counts the viewer", live.viewers.contains(me.uid));
        // Disconnects the broadcaster client once the checks are done.
        channel.leave(null);
        host.logout(null);
    }

    /** "Follow and leave" in the leave dialog: the server records the follow, then the viewer leaves. */
    @Test
    public void followAndLeave() {
        // The positive button follows the broadcaster and then leaves.
        LiveRoomActivity room = enterRoom();
        BackendState.Account me = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        room.findViewById(R.id.iv_close).performClick();
        AppDriver.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(1500);
        // The broadcaster's uid 2001 is now in the account's follow list.
        assertTrue("server records the follow", me.follows.contains(2001));
        assertTrue(room.isFinishing());
        assertFalse(LiveRoutes.room(server, "live2001").viewers.contains(me.uid));
        // Removes the follow again so the account's follow list is back as it was.
        me.follows.remove(2001);
    }

    /**
     * The mic: the connect button offers a talk with the host at the server's price; with no coins
     * the price dialog leads to the wallet; with a balance the viewer goes on the mic (the
     * broadcaster hears RTM type 6), and the hang-up (type 7) leaves the server's mic queue, which
     * charges the minute started and asks for a note to the broadcaster (liveMark).
     */
    @Test
    public void minimisedRoomComesBackThroughTheMainScreensButton() {
        // Minimising the room returns to the main screen, which offers a floating button back to
        // the room.
        LiveRoomActivity room = enterRoom();
        room.findViewById(R.id.iv_minimize).performClick();
        AppDriver.settle(300);
        MainActivity main = (MainActivity) AppDriver.follow();
        // Exactly one resumed MainActivity: minimising brings the main screen forward rather than
        // stacking another.
        assertEquals("one main screen", 1, androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).stream().filter(a -> a instanceof MainActivity).count());
        // The floating button is visible while a room is minimised.
        View button = main.findViewById(R.id.main_float_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // follow() must return the very room instance, still not finishing, so the room was kept
        // rather than rebuilt.
        assertTrue("the same room comes back", AppDriver.follow() == room && !room.isFinishing());
    }

    /**
     * Goes on the mic with no coins (pay prompt leads to the wallet), then with a balance, and
     * hangs up after one started minute.
     */
    @Test
    public void connectToTheMic() {
        LiveRoomActivity room = enterRoom();
        // Granted up front so going on the mic proceeds without a permission prompt.
        shadowOf(room.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        BackendState.Account me = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        // No balance and no free seconds, so the first connect attempt cannot be paid.
        me.balance = java.math.BigDecimal.ZERO;
        me.freeSeconds = 0;
        java.util.List<String> heard = new java.util.ArrayList<>();
        Host host = new Host(room, heard);
        LiveChannelFragment fragment = channel(room);

        room.findViewById(R.id.tv_connect).performClick();
        AppDriver.settle(300);
        // The connect dialog shows the server's per-minute price.
        assertTrue(AppDriver.texts(fragment.exitDialog.getWindow().getDecorView()).toString(),
                AppDriver.texts(fragment.exitDialog.getWindow().getDecorView()).contains("Talk to the host for 1.99 coins per minute"));
        // The footer hint in that dialog confirms the request to connect.
        fragment.tvFooterHint.performClick();
        AppDriver.settle(1500);
        assertTrue(server.log.contains("POST qiyi/live/live2001/connect"));
        // With no coins the server refuses and a dialog offers a Go button, found by its text.
        assertTrue(JobRoutes.tapTab(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go"));
        // Go opens the wallet.
        assertEquals(com.sollenix.salviaplus.ui.activity.WalletActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        // Twenty covers at least one minute at 1.99.
        me.balance = new java.math.BigDecimal("20.00");
        room.findViewById(R.id.tv_connect).performClick();
        fragment.tvFooterHint.performClick();
        AppDriver.settle(1500);
        LiveRoutes.Room live = LiveRoutes.room(server, "live2001");
        // Phase 3 is on the mic; phase 1 is back to plain viewing after hang-up.
        assertEquals("on the mic", 3, fragment.livePhase);
        assertTrue(live.queue.contains(me.uid));
        // Type 6 tells the broadcaster this viewer is connecting, with the viewer's uid as lmId.
        assertTrue("the broadcaster hears it: " + heard,
                heard.stream().anyMatch(text -> text.contains("\"type\":6") && text.contains("\"lmId\":" + me.uid)));
        // Lines sent while on the mic still show in the room's list.
        type(room, "Can you hear me?");
        assertTrue("a line from the mic shows: " + AppDriver.texts(fragment.rvMessages),
                AppDriver.texts(fragment.rvMessages).toString().contains("Can you hear me?"));

        // Hanging up sends type 7 and takes the viewer out of the server's mic queue.
        room.findViewById(R.id.tv_hangup).performClick();
        AppDriver.settle(1500);
        assertEquals(1, fragment.livePhase);
        assertTrue(heard.stream().anyMatch(text -> text.contains("\"type\":7")));
        assertFalse(live.queue.contains(me.uid));
        // One started minute at 1.99 is charged: 20.00 minus 1.99 is 18.01. BigDecimal equals also
        // compares scale, so the expected value is written with two decimals.
        assertEquals(new java.math.BigDecimal("18.01"), me.balance);

        // the note to the broadcaster after the talk
        android.app.Dialog note = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) note.findViewById(R.id.name)).setText("Lovely reading, thank you");
        // Submits the note typed into the dialog shown after the talk.
        note.findViewById(R.id.desc_tv_1).performClick();
        AppDriver.settle(1500);
        // The server stores the note as its latest mark for the room.
        assertEquals("Lovely reading, thank you", live.marks.get(live.marks.size() - 1).getValue());
        assertFalse(note.isShowing());
        // Disconnects the broadcaster client.
        host.off();
    }

    /**
     * Bans over RTM: muted by the broadcaster (type 11) the viewer's text goes nowhere; unmuted
     * (13) it is sent again; blocked (12) the viewer is put out of the room.
     */
    @Test
    public void mutedViewerCantSend() {
        // Drives the ban messages from the broadcaster side, each naming this viewer's uid as the
        // target.
        LiveRoomActivity room = enterRoom();
        BackendState.Account me = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        java.util.List<String> heard = new java.util.ArrayList<>();
        Host host = new Host(room, heard);
        // Type 11 mutes the target viewer.
        host.say("{\"type\":11,\"uid\":2001,\"targetUid\":" + me.uid + "}");
        type(room, "Are you there?");
        // A muted viewer's send only shows the muted toast.
        assertEquals(room.getString(R.string.live_chat_muted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Nothing the muted viewer typed reached the channel.
        assertFalse(heard.toString(), heard.toString().contains("Are you there?"));

        // Type 13 lifts the mute.
        host.say("{\"type\":13,\"uid\":2001,\"targetUid\":" + me.uid + "}");
        type(room, "Are you there?");
        assertTrue(heard.toString(), heard.toString().contains("Are you there?"));

        // Type 12 blocks the viewer, which closes the room and tells the server the viewer left.
        host.say("{\"type\":12,\"uid\":2001,\"targetUid\":" + me.uid + "}");
        assertTrue(room.isFinishing());
        assertFalse(LiveRoutes.room(server, "live2001").viewers.contains(me.uid));
        host.off();
    }

    /** The broadcaster's side: its RTM client in the room's channel; what it hears goes into heard. */
    static final class Host {
        /**
         * The broadcaster's RTM client, logged in as uid 2001.
         */
        final RtmClient client;
        /**
         * The room's channel live2001, joined on construction.
         */
        final RtmChannel channel;

        /**
         * Creates the broadcaster client for the given room; every channel message it receives is
         * appended to heard.
         */
        Host(Activity room, java.util.List<String> heard) {
            client = RtmClient.createInstance(room, "live-test", null);
            client.login("host-token", "2001", null);
            channel = client.createChannel("live2001", new QuietListener() {
                @Override public void onMessageReceived(RtmMessage message, RtmChannelMember from) { heard.add(message.getText()); }
            });
            channel.join(null);
            // Lets the join finish before the test sends or checks anything.
            AppDriver.settle(300);
        }

        /**
         * Sends one JSON message to the channel, then gives the room 1 s to handle it.
         */
        void say(String json) {
            RtmMessage message = client.createMessage();
            message.setText(json);
            channel.sendMessage(message, null, null);
            AppDriver.settle(1000);
        }

        /**
         * Leaves the channel and logs out; called at the end of each test that made a Host.
         */
        void off() {
            channel.leave(null);
            client.logout(null);
        }
    }

    /** The text sheet answers with this line, sent. */
    private static void type(LiveRoomActivity room, String text) {
        // Tapping the input bar starts the text sheet for a result; the sheet itself is never
        // built here.
        room.findViewById(R.id.tv_input).performClick();
        android.content.Intent sheet = shadowOf(room).getNextStartedActivityForResult().intent;
        // Answers the sheet's request directly with the text and the send flag, as if the viewer
        // had typed and sent it.
        shadowOf(room).receiveResult(sheet, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("content", text).putExtra("isSend", true));
        AppDriver.settle(1500);
    }

    /**
     * No-op listener; Host overrides only onMessageReceived to record messages.
     */
    private static class QuietListener implements RtmChannelListener {
        @Override public void onMemberCountUpdated(int count) { }
        @Override public void onAttributesUpdated(java.util.List<RtmChannelAttribute> attributes) { }
        @Override public void onMessageReceived(RtmMessage message, RtmChannelMember from) { }
        @Override public void onMemberJoined(RtmChannelMember member) { }
        @Override public void onMemberLeft(RtmChannelMember member) { }
    }
}
