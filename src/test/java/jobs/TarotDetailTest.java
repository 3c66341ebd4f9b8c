/*
 * Reaches a day's tarot card through the guest's Ask tab and sign screen (todaysCard), then checks
 * the card detail, its share flow and the share reward. Sharing must produce one finished PNG row
 * in MediaStoreStandIn. It must also start a chooser for result with request code 1, wrapping an
 * ACTION_SEND of that file. Once the chooser returns, a POST to ask/coupons/rush must record today
 * in TarotRoutes' rewarded map for the account's uid. The second test puts today into that map
 * beforehand, so the same flow ends in an alert with the server's reason and no loading dialog.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity;
import com.sollenix.salviaplus.ui.activity.TarotSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.TarotRoutes;
import start.AppDriver;
import start.MediaStoreStandIn;

/**
 * A day of the sign screen opens its card; sharing saves the share image to the gallery and opens the share sheet;
 * "Ask a question" goes back to the Ask tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TarotDetailTest {

    /** Each test has its own app folders, but FileProvider keeps the first test's in a static cache; forget them. */
    @Before
    public void forgetEarlierFileProviderFolders() throws ReflectiveOperationException {
        // Reflection reaches FileProvider's private static sCache map so that it can be cleared
        // before each test. If the field is renamed, getDeclaredField throws NoSuchFieldException
        // and every test here fails at setup.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void showsTheDaysCardSharesItAndSavesItToTheGallery() {
        ApiStubServer server = AppDriver.server();
        TarotDetailActivity detail = todaysCard();
        // detail.detail holds the card as parsed from the server. The text checks below compare
        // the screen against its fields.
        TarotDetailResp card = detail.detail;
        List<String> texts = AppDriver.texts(detail);
        System.out.println("card detail: " + texts);
        // Only the first line of the argot has to appear, as one whole text among the screen's
        // texts.
        assertTrue(texts.toString(), texts.contains(card.getName()) && texts.contains(card.getGood())
                && texts.contains(card.getBad()) && texts.contains(card.getArgot().split("\n")[0]));

        // share: the gallery permission, the share texts, the image saved through MediaStore, the share sheet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Installed before the share tap, so the image saved during sharing shows up in
        // MediaStoreStandIn.rows and files().
        MediaStoreStandIn.install();
        detail.findViewById(R.id.share_layout).performClick();
        AppDriver.settle(3000);
        assertTrue(server.log.toString(), server.log.contains("GET services/share/config"));
        assertEquals(1, MediaStoreStandIn.rows.size());
        ContentValues saved = MediaStoreStandIn.rows.values().iterator().next();
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(0, (int) saved.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        File image = MediaStoreStandIn.files().get(0);
        assertTrue(image + " is empty", image.length() > 0);
        Intent chooser = null;
        // Drains every activity started for result and keeps the last one that is a chooser with
        // request code 1, skipping all the others. If none matches, chooser stays null and the
        // getAction call below throws NullPointerException.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
                started != null; started = shadowOf(detail).getNextStartedActivityForResult()) {
            chooser = started.requestCode == 1 && Intent.ACTION_CHOOSER.equals(started.intent.getAction()) ? started.intent : chooser;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The EXTRA_STREAM uri must point at the same file that was saved, checked by its path
        // ending in the file's name.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)),
                ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(image.getName()));

        // back from the share sheet: the day's share reward, once
        shadowOf(detail).receiveResult(chooser, -1, null);
        // The -1 passed just above equals Activity.RESULT_OK. This settle lets the reward request
        // and its answer complete.
        AppDriver.settle(2000);
        assertTrue(server.log.toString(), server.log.contains("POST ask/coupons/rush"));
        int uid = server.state.byToken(SessionStore.getUserAccountInfo().getToken()).uid;
        // rewarded maps a uid to the date of its last share reward, so today's date proves the
        // reward was granted.
        assertEquals(LocalDate.now(), TarotRoutes.of(server).rewarded.get(uid));

        // "Ask a question" goes back to the Ask tab
        assertTrue(JobRoutes.tapTab(detail.getWindow().getDecorView(), "Ask a question"));
        // Drains the application's started activities and keeps the last one with an explicit
        // component, skipping implicit intents. If there is none, back stays null and the checks
        // below throw NullPointerException.
        Intent back = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            back = next.getComponent() != null ? next : back;
        }
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // position 1 is the same tab index that TarotSignTest.askTab selects for the Ask tab.
        assertEquals(1, back.getIntExtra("position", 0));
    }

    /** The guest draws the day's card on the Ask tab's sign screen; today's cell of the week opens that day's card. */
    private static TarotDetailActivity todaysCard() {
        // The guest's Ask tab sign card opens the sign screen, draw takes today's card, and
        // today's cell at adapter position 0 opens the detail checked by the tests.
        MainActivity main = JobRoutes.guestMain();
        TarotSignTest.askTab(main).signLayout.performClick();
        TarotSignActivity sign = (TarotSignActivity) AppDriver.follow();
        AppDriver.settle(1500);
        // draw returns the detail opened by the draw itself, and it is finished here so that the
        // detail returned next is the one opened from the week row.
        TarotSignTest.draw(sign).finish();
        ((TarotSignActivity.DayViewHolder) sign.binding.rvListSignDay.findViewHolderForAdapterPosition(0)).getSignIcon().performClick();
        TarotDetailActivity detail = (TarotDetailActivity) AppDriver.follow();
        AppDriver.settle(1500);
        return detail;
    }

    /** The day's share reward already taken (say on another phone): the loading clears and the server's reason shows. */
    @Test
    public void aShareRewardAlreadyTakenTodayShowsWhy() {
        ApiStubServer server = AppDriver.server();
        TarotDetailActivity detail = todaysCard();
        // Marks today's reward as already taken for this uid before sharing, so the rush request
        // meets the refusal.
        TarotRoutes.of(server).rewarded.put(server.state.byToken(SessionStore.getUserAccountInfo().getToken()).uid, LocalDate.now());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreStandIn.install();
        detail.findViewById(R.id.share_layout).performClick();
        AppDriver.settle(3000);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Skips started-for-result activities until the one with request code 1. If there is none,
        // started becomes null and the loop condition throws NullPointerException.
        while (started.requestCode != 1) {
            started = shadowOf(detail).getNextStartedActivityForResult();
        }
        shadowOf(detail).receiveResult(started.intent, -1, null);
        AppDriver.settle(2000);
        assertTrue(server.log.toString(), server.log.contains("POST ask/coupons/rush"));
        // The failed reward request must also clear the loading dialog field, not leave it set.
        assertEquals(null, detail.loadingDialog);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The reason appears in a plain AlertDialog's standard message view, read below through
        // android.R.id.message.
        assertTrue(String.valueOf(shown), shown.isShowing() && shown instanceof android.app.AlertDialog);
        assertEquals("Today's share reward has already been received",
                ((android.widget.TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
