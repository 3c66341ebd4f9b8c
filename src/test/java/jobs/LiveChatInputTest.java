package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.sollenix.salviaplus.ui.activity.LiveChatActivity;
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import start.AppDriver;

/**
 * In the live room the input bar opens the text sheet; the trimmed text comes back, goes
 * through the server's filter (qiyi/live/filter_message masks the phone number), shows in the
 * room and reaches the broadcaster over RTM.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatInputTest {

    @Test
    public void typedTextIsFilteredShownAndSent() {
        LiveRoomActivity room = LiveRoomTest.enterRoom();
        List<String> heard = new ArrayList<>();
        // A second RTM client logged in as uid 2001 plays the broadcaster and records every
        // channel message it receives.
        RtmClient host = RtmClient.createInstance(room, "live-test", null);
        host.login("host-token", "2001", null);
        // The same channel name the room joins, so the broadcaster hears what the viewer sends.
        RtmChannel channel = host.createChannel("live2001", new RtmChannelListener() {
            @Override public void onMemberCountUpdated(int count) { }
            @Override public void onAttributesUpdated(List<RtmChannelAttribute> attributes) { }
            @Override public void onMessageReceived(RtmMessage message, RtmChannelMember from) { heard.add(message.getText()); }
            @Override public void onMemberJoined(RtmChannelMember member) { }
            @Override public void onMemberLeft(RtmChannelMember member) { }
        });
        channel.join(null);
        // Lets the join finish before the viewer sends anything.
        AppDriver.settle(300);

        room.findViewById(com.sollenix.salviaplus.R.id.tv_input).performClick();
        // Robolectric records the start instead of launching it, so the sheet is built from that
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        assertNotNull("the input bar opens the text sheet", started);
        LiveChatActivity sheet = Robolectric.buildActivity(LiveChatActivity.class, started.intent).setup().get();
        ((EditText) sheet.binding.input).setText("  Is he the one? call me 5551234567  ");
        sheet.binding.label.performClick();
        assertTrue(sheet.isFinishing());
        // Only the outer spaces are removed; the phone number is still unmasked at this point,
        // since masking happens on the server.
        assertEquals("Is he the one? call me 5551234567", shadowOf(sheet).getResultIntent().getStringExtra("content"));
        // Hands the sheet's result back to the room as if the sheet had closed.
        shadowOf(room).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        AppDriver.settle(2000);

        // The room sends the text to the filter endpoint before showing or broadcasting it.
        assertTrue(AppDriver.server().log.contains("POST qiyi/live/filter_message"));
        assertTrue("the filtered line shows: " + AppDriver.texts(room),
                AppDriver.texts(room).toString().contains("Is he the one? call me ***"));
        // Exactly one message reached the broadcaster, so the unfiltered text was never sent
        // separately.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("Is he the one? call me ***"));
        channel.leave(null);
        host.logout(null);
    }
}
