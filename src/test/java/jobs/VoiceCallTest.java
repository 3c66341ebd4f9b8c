package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.flutter.FlutterPageActivity;
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.activity.VoiceAccompanyActivity;
import com.sollenix.salviaplus.ui.activity.VoiceActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import server.CallRoutes;
import start.AppDriver;

/**
 * The chat's call button opens the pre-call sheet, Start opens the call; the advisor's
 * phone accepts, both join the channel, the server charges the first minute; minimise to the
 * floating button and back; after five minutes the hang-up charges the minutes started and the
 * rating opens. Without balance or free time the call asks for a recharge (the price dialog, then
 * the wallet).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    static BackendState.Account account(ApiStubServer server) {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    /** Starts the screen the app opened last (a link resolved to its activity) and keeps its controller. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        if (next.getComponent() == null) {
            next.setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        AppDriver.settle(1500);
        return controller;
    }

    @Test
    public void paidCallFromTheChat() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        account(server).balance = new BigDecimal("20.00");
        account(server).freeSeconds = 120;
        AdvisorPhone advisor = new AdvisorPhone(2001, true);
        NewImChatActivity chat = ChatTest.openFromMessagesTab(main, "u2001", "Call me for a reading");

        // The call button shows the pre-call sheet: 2 free minutes, and 20.00 at 1.99 a minute buys 10 more.
        chat.binding.backButton.performClick();
        ActivityController<VoiceAccompanyActivity> sheet = open(VoiceAccompanyActivity.class);
        List<String> texts = AppDriver.texts(sheet.get());
        System.out.println("pre-call sheet: " + texts);
        assertTrue(texts.toString(), texts.contains("2 free minutes") && texts.contains("You can talk for up to 12 minutes"));
        sheet.get().binding.secondText.performClick();
        AppDriver.settle(300);

        // The call: connect, the invitation accepted, the channel joined by both sides.
        ActivityController<VoiceActivity> controller = open(VoiceActivity.class);
        VoiceActivity call = controller.get();
        AppDriver.settle(1500);
        assertNotNull("the advisor got the invitation", advisor.received);
        assertTrue(server.log.toString(), server.log.contains("POST qiyi/chat/connect"));
        String channel = call.getChannelName();
        texts = AppDriver.texts(call);
        System.out.println("call: " + texts);
        assertEquals(View.VISIBLE, call.connectedLayout.getVisibility());
        assertTrue(texts.toString(), texts.contains(call.getString(2131887018)));
        CallRoutes.Call billed = CallRoutes.calls.get(channel);
        assertEquals(1, billed.minutesCharged);
        assertEquals("the first minute is free", new BigDecimal("20.00"), account(server).balance);
        assertTrue(server.log.toString(), server.log.contains("GET qiyi/chat/" + channel + "/balance/status"));

        // Minimise to the main screen's floating button, and back to the call.
        call.findViewById(R.id.voice_minimize).performClick();
        AppDriver.settle(300);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        View floating = main.findViewById(R.id.main_float_button);
        assertEquals(View.VISIBLE, floating.getVisibility());
        floating.performClick();
        assertEquals(VoiceActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Five minutes on (the server's call and the screen's clock moved on), the hang-up charges
        // the six minutes started (the second free, four paid), and the rating opens.
        billed.connectedAt -= 5 * 60 * 1000L;
        call.setElapsedSeconds(call.getElapsedSeconds() + 300);
        call.findViewById(R.id.voice_hangup).performClick();
        AppDriver.settle(1500);
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(billed.ended, billed.ended.startsWith("disconnect 3"));
        assertEquals(6, billed.minutesCharged);
        assertEquals(new BigDecimal("12.04"), account(server).balance);
        Intent rating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterPageActivity.class.getName(), rating.resolveActivity(call.getPackageManager()).getClassName());
        assertEquals("score", rating.getData().getHost());
        advisor.off();
    }

    @Test
    public void noBalanceAsksForARecharge() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        account(server).balance = BigDecimal.ZERO;
        account(server).freeSeconds = 0;
        AdvisorPhone advisor = new AdvisorPhone(2002, true);
        int calls = CallRoutes.calls.size();
        app.util.AppUtils.openDeepLink(main, "salviaplus://voice?intent=" + java.net.URLEncoder.encode(
                "{\"uid\":\"2002\",\"unitprice\":249,\"name\":\"Oracle Finn\"}", java.nio.charset.StandardCharsets.UTF_8));
        ActivityController<VoiceActivity> controller = open(VoiceActivity.class);
        AppDriver.settle(1000);
        assertEquals("no call is set up", calls, CallRoutes.calls.size());
        android.app.Dialog price = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = AppDriver.texts(price.getWindow().getDecorView());
        System.out.println("price dialog: " + texts);
        assertTrue(texts.toString(), JobRoutes.tapTab(price.getWindow().getDecorView(), "Go"));
        AppDriver.settle(300);
        org.robolectric.shadows.ShadowActivity.IntentForResult wallet = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(com.sollenix.salviaplus.ui.activity.WalletActivity.class.getName(), wallet.intent.getComponent().getClassName());
        assertEquals(1, wallet.requestCode);
        advisor.off();
    }

    /** The pre-call sheet opened by a link without a price (only free minutes) opens and counts the free minutes alone. */
    @Test
    public void sheetWithoutAPriceShowsTheFreeMinutes() {
        MainActivity main = JobRoutes.mainAsGuest();
        account(AppDriver.server()).balance = new BigDecimal("20.00");
        app.util.AppUtils.openDeepLink(main, "salviaplus://accompany?intent=" + java.net.URLEncoder.encode(
                "{\"uid\":\"2001\",\"free_chat\":2}", java.nio.charset.StandardCharsets.UTF_8));
        VoiceAccompanyActivity sheet = open(VoiceAccompanyActivity.class).get();
        List<String> texts = AppDriver.texts(sheet);
        System.out.println("pre-call sheet without a price: " + texts);
        assertFalse(sheet.isFinishing());
        assertTrue(texts.toString(), texts.contains("2 free minutes") && texts.contains("You can talk for up to 2 minutes"));
    }

    /** A call to advisor 2001, opened by the app's voice link and connected, paid from this balance alone. */
    private static VoiceActivity connectedCall(MainActivity main, BackendState.Account me, String balance) {
        me.balance = new BigDecimal(balance);
        me.freeSeconds = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.util.AppUtils.openDeepLink(main, "salviaplus://voice?intent=" + java.net.URLEncoder.encode(
                "{\"uid\":\"2001\",\"unitprice\":199,\"name\":\"Madame Iris\"}", java.nio.charset.StandardCharsets.UTF_8));
        VoiceActivity call = open(VoiceActivity.class).get();
        AppDriver.settle(1500);
        assertEquals(View.VISIBLE, call.connectedLayout.getVisibility());
        return call;
    }

    /** In a call: the gift button opens the gift sheet; the Rose, picked, is paid from the balance and reaches the advisor. */
    @Test
    public void giftDuringACall() {
        MainActivity main = JobRoutes.mainAsGuest();
        BackendState.Account me = account(AppDriver.server());
        me.recharges = 1;
        SessionStore.setFirstCharge(me.recharges);
        AdvisorPhone advisor = new AdvisorPhone(2001, true);
        VoiceActivity call = connectedCall(main, me, "50.00");

        call.getMoreText().performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(call).getNextStartedActivityForResult();
        assertEquals(LiveGiftBottomActivity.class.getName(), started.intent.getComponent().getClassName());
        LiveGiftBottomActivity sheet = Robolectric.buildActivity(LiveGiftBottomActivity.class, started.intent).setup().get();
        AppDriver.settle(1500);
        sheet.binding.gridView.getChildAt(0).performClick();
        sheet.binding.emptyTitle.performClick();
        AppDriver.settle(1500);
        assertEquals("a minute and the Rose", new BigDecimal("38.01"), me.balance);
        shadowOf(call).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        AppDriver.settle(1000);
        assertTrue("the advisor gets the gift: " + advisor.heard, advisor.heard.stream()
                .anyMatch(text -> text.contains("\"type\":16") && text.contains("rose.png")));
        assertNotNull("the call shows it was sent", org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gmdr_title));
        call.findViewById(R.id.voice_hangup).performClick();
        AppDriver.settle(1000);
        advisor.off();
    }

    /**
     * Low balance in a call: the server's poll says three minutes are left, the price dialog leads
     * to the wallet; after a paid recharge the call polls again and goes on.
     */
    @Test
    public void rechargeDuringACall() {
        MainActivity main = JobRoutes.mainAsGuest();
        BackendState.Account me = account(AppDriver.server());
        AdvisorPhone advisor = new AdvisorPhone(2001, true);
        VoiceActivity call = connectedCall(main, me, "5.00");
        assertTrue(call.getRemainingSeconds() <= 180);
        android.app.Dialog price = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(JobRoutes.tapTab(price.getWindow().getDecorView(), "Go"));
        org.robolectric.shadows.ShadowActivity.IntentForResult wallet = shadowOf(call).getNextStartedActivityForResult();
        assertEquals(1, wallet.requestCode);

        WalletActivity page = Robolectric.buildActivity(WalletActivity.class, wallet.intent).setup().get();
        AppDriver.settle(2500);
        WalletTest.payWithGooglePlay();
        WalletTest.topUp(page);
        WalletTest.tapDiamond(page, 0);
        com.android.billingclient.api.BillingClient.answerer = productDetails -> null;
        assertEquals(new BigDecimal("103.01"), me.balance);
        shadowOf(call).receiveResult(wallet.intent, Activity.RESULT_OK, null);
        AppDriver.settle(1500);
        assertTrue("the call goes on: " + call.getRemainingSeconds(), call.getRemainingSeconds() > 50 * 60);
        assertFalse(call.isFinishing());
        call.findViewById(R.id.voice_hangup).performClick();
        AppDriver.settle(1000);
        advisor.off();
    }
}
