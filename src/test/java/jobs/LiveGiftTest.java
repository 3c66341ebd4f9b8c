package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.flutter.FlutterPageActivity;
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity;
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import app.util.SessionStore;
import model.LiveGiftBean;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * In the live room the gift button opens the gift sheet with the server's gifts; sending
 * the first gift (Rose, 10) is paid from the balance the server holds and returns the gift to the
 * room; with too little balance the server makes a pay order and the sheet opens the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest {

    /**
     * The same server the app talks to; changing its account fields changes what the app's
     * requests see.
     */
    private final ApiStubServer server = AppDriver.server();

    /**
     * Taps the room's gift button, builds the sheet from the recorded start intent, waits for the
     * gift list to load and expects exactly three gifts.
     */
    private LiveGiftBottomActivity openSheet(LiveRoomActivity room) {
        room.findViewById(R.id.iv_gift).performClick();
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        assertNotNull("the gift button opens the gift sheet", started);
        assertEquals(LiveGiftBottomActivity.class.getName(), started.intent.getComponent().getClassName());
        LiveGiftBottomActivity sheet = Robolectric.buildActivity(LiveGiftBottomActivity.class, started.intent).setup().get();
        AppDriver.settle(1500);
        assertEquals(3, sheet.getGiftList().size());
        return sheet;
    }

    @Test
    public void giftIsPaidFromBalanceOrOpensPayDialog() {
        LiveRoomActivity room = LiveRoomTest.enterRoom();
        BackendState.Account me = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        java.util.List<String> heard = new java.util.ArrayList<>();
        // A broadcaster-side RTM client as uid 2001, collecting every channel message into heard.
        io.agora.rtm.RtmClient host = io.agora.rtm.RtmClient.createInstance(room, "live-test", null);
        host.login("host-token", "2001", null);
        io.agora.rtm.RtmChannel channel = host.createChannel("live2001", new io.agora.rtm.RtmChannelListener() {
            @Override public void onMemberCountUpdated(int count) { }
            @Override public void onAttributesUpdated(java.util.List<io.agora.rtm.RtmChannelAttribute> attributes) { }
            @Override public void onMessageReceived(io.agora.rtm.RtmMessage message, io.agora.rtm.RtmChannelMember from) { heard.add(message.getText()); }
            @Override public void onMemberJoined(io.agora.rtm.RtmChannelMember member) { }
            @Override public void onMemberLeft(io.agora.rtm.RtmChannelMember member) { }
        });
        channel.join(null);

        // Never recharged: the balance is not spent on gifts; the sheet shows the daily-limit note.
        me.recharges = 0;
        // Keeps the app's stored first-charge value in step with the server's recharge count.
        SessionStore.setFirstCharge(me.recharges);
        // Twenty-five covers the Rose's price of ten, so any refusal comes from the missing
        // recharge, not the balance.
        me.balance = new BigDecimal(25);
        LiveGiftBottomActivity first = openSheet(room);
        // The emptyTitle view is what sends the first gift.
        first.binding.emptyTitle.performClick();
        AppDriver.settle(1500);
        // compareTo is used because BigDecimal equals also compares scale; zero means the balance
        // is still 25.
        assertEquals(0, new BigDecimal(25).compareTo(me.balance));
        assertTrue(AppDriver.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(first.getString(R.string.rtc_tip_livegift_more_than_daily_limit)));
        // Closed so the next openSheet starts from a new sheet.
        first.finish();

        // After a recharge (the app learns it from its first-charge check, isRecharge) the Rose is charged.
        me.recharges = 1;
        SessionStore.setFirstCharge(me.recharges);
        LiveGiftBottomActivity sheet = openSheet(room);
        sheet.binding.emptyTitle.performClick();
        AppDriver.settle(1500);
        // Twenty-five minus the Rose's ten leaves fifteen.
        assertEquals("the server charged the Rose", 0, new BigDecimal(15).compareTo(me.balance));
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        Intent result = shadowOf(sheet).getResultIntent();
        // The sheet returns the sent gift as a serialised bean under "liveGiftBean".
        LiveGiftBean gift = (LiveGiftBean) result.getSerializableExtra("liveGiftBean");
        assertEquals("Rose", gift.getName());
        // back in the room the gift goes to the channel and into the chat
        shadowOf(room).receiveResult(shadowOf(room).peekNextStartedActivity() == null
                ? new Intent(room, LiveGiftBottomActivity.class) : shadowOf(room).getNextStartedActivity(),
                Activity.RESULT_OK, result);
        AppDriver.settle(500);
        // Type 16 is the gift message the room sends to the channel.
        assertTrue("the broadcaster gets the gift message: " + heard,
                heard.stream().anyMatch(text -> text.contains("\"type\":16") && text.contains("Rose")));

        // Five is below the Rose's ten, so the server makes a pay order instead of charging.
        me.balance = new BigDecimal(5);
        LiveGiftBottomActivity short_ = openSheet(room);
        short_.binding.emptyTitle.performClick();
        AppDriver.settle(1500);
        assertEquals("nothing charged", 0, new BigDecimal(5).compareTo(me.balance));
        // The pay dialog is started for a result from the sheet, not from the room.
        ShadowActivity.IntentForResult pay = shadowOf(short_).getNextStartedActivityForResult();
        assertNotNull("a short balance opens the pay dialog", pay);
        // The pay intent names no class; resolving it through the package manager shows
        // FlutterPageActivity handles it.
        assertEquals(FlutterPageActivity.class.getName(), pay.intent.resolveActivity(room.getPackageManager()).getClassName());
        assertEquals("billingconfigdialog", pay.intent.getData().getHost());
        // The pay dialog is asked for the gift's price of ten in the JSON carried by the "intent"
        // query parameter.
        assertTrue(pay.intent.getData().getQueryParameter("intent").contains("\"price\":10"));
        channel.leave(null);
        host.logout(null);
    }
}
