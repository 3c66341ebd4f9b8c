/*
 * Seeds two unverified Google purchases into the LitePal store for the logged-in uid, opens the
 * failed-orders list and checks that both rows show. It then uploads one and deletes the other.
 * The server log and the account balance show the upload was verified and credited once. The
 * LitePal query at the end shows that both records are gone from the phone.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.FailRechargeListActivity;
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * Google purchases the server has not verified are kept on the phone (LitePal over SQLite,
 * as GooglePayManager saves them); the failed-orders list shows them, Upload sends one to
 * payment/google_iap_notify (credited, then gone from the list) and Delete removes one.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedOrdersTest {

    /**
     * JUnit builds a new instance for each test, so each test takes the server from AppDriver when
     * it is constructed.
     */
    private final ApiStubServer server = AppDriver.server();

    /** A purchase Play made whose verification failed, kept as GooglePayManager keeps it. */
    private static void keep(String orderId, String productId, String token) throws JSONException {
        LocalJsonBean bean = new LocalJsonBean();
        bean.setJson(new JSONObject().put("orderId", orderId).put("productId", productId)
                .put("purchaseTime", 1765000000000L).put("purchaseState", 0).put("purchaseToken", token).toString());
        bean.setToken(token);
        bean.setTime(1765000000000L);
        bean.setState(1);
        bean.setOrderId(orderId);
        bean.setFailDetail("timeout");
        // The record is tagged with the current session's uid, so keep must run after login; the
        // final LitePal query looks records up by that same uid.
        bean.setUid(SessionStore.getUid());
        bean.save();
    }

    @Test
    public void failedOrdersAreResubmittedOrDeleted() throws JSONException {
        JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        BigDecimal before = account.balance;
        keep("GPA.3300-0000-0101", "diamond_499", "token-resubmit");
        keep("GPA.3300-0000-0102", "diamond_099", "token-delete");

        FailRechargeListActivity list = AppDriver.launch(FailRechargeListActivity.class, null);
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(list);
        System.out.println("failed orders: " + texts);
        assertTrue(texts.toString(), texts.contains("GPA.3300-0000-0101") && texts.contains("GPA.3300-0000-0102"));

        // Upload the first: verified and credited by the server, then dropped from the list.
        View first = list.binding.recycler.getChildAt(0);
        first.findViewById(R.id.ivUploadServer).performClick();
        AppDriver.settle(3000);
        texts = AppDriver.texts(list);
        System.out.println("after upload: " + texts);
        assertTrue(server.log.toString(), server.log.contains("POST payment/google_iap_notify"));
        // Uses compareTo rather than equals, because BigDecimal.equals also compares scale, so 550
        // and 550.00 would not count as equal.
        assertEquals(0, before.add(new BigDecimal(550)).compareTo(account.balance));
        // Once verified, the row leaves the list, so the remaining order becomes child 0 for the
        // delete step below.
        assertFalse(texts.toString(), texts.contains("GPA.3300-0000-0101"));

        // Delete the other, after the confirm.
        list.binding.recycler.getChildAt(0).findViewById(R.id.ivCompleted).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete goes through an AlertDialog, and its positive button is what confirms it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(1500);
        texts = AppDriver.texts(list);
        System.out.println("after delete: " + texts);
        assertFalse(texts.toString(), texts.contains("GPA.3300-0000-0102"));
        assertTrue(LitePal.where("uid = ?", SessionStore.getUid()).find(LocalJsonBean.class).isEmpty());
        // The balance is checked again to show that deleting an order credits nothing.
        assertEquals(0, before.add(new BigDecimal(550)).compareTo(account.balance));
    }
}
