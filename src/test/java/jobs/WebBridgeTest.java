/*
 * Tests WebBrowserActivity's JavaScript interface, registered on the WebView as oiwvjsbridge, by
 * calling its methods from Java with URL-encoded JSON input as the page would. The activity
 * answers by loading javascript:oibridge.<callback>('<escaped JSON>') into the WebView. answer()
 * reads that last loaded URL, unescapes and parses it, asserts errCode 0 and returns the "ret"
 * object. Each test first signs in as a guest through JobRoutes.guestMain, so SessionStore holds
 * an account, and then opens the browser on the local bridge page.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.entity.UserAccountInfo;
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import app.util.SessionStore;
import start.AppDriver;

/** A page in the in-app browser calls the oiwvjsbridge bridge; each call does its work and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /** The local page that calls the bridge (src/test/resources/web/bridge.html). */
    public static final String PAGE = new File("src/test/resources/web/bridge.html").toURI().toString();

    @Test
    public void thePageReadsTheUserSetsItsTitleAndMenuAndCloses() throws Exception {
        JobRoutes.guestMain();
        WebBrowserActivity screen = AppDriver.launch(WebBrowserActivity.class, new Intent().putExtra("url", PAGE));
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.webbrowser_view));
        // The interface object registered on the WebView is the activity itself.
        WebBrowserActivity bridge = (WebBrowserActivity) page.getJavascriptInterface("oiwvjsbridge");

        bridge.getUser(input("{\"callback\":\"onUser\"}"));
        JSONObject user = answer(page, "onUser");
        UserAccountInfo me = SessionStore.getUserAccountInfo();
        assertEquals(String.valueOf(me.getUid()), user.getString("uid"));
        // tok is the MD5 of the fixed prefix, uid, token and fixed suffix, printed as 32 lowercase
        // hex digits; %032x keeps leading zeros that BigInteger would drop.
        byte[] digest = MessageDigest.getInstance("MD5").digest(("BR$$@" + me.getUid() + me.getToken() + "YOUR_TOKEN_SALT").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), user.getString("tok"));
        assertTrue(user.getString("udid").length() > 0);

        bridge.checkApi(input("{\"params\":[\"getUser\",\"scanCode\"]}"));
        // checkApi answers on the fixed callback checkApiRet, with 1 for a supported method and 0
        // for an unsupported one.
        assertEquals("{\"getUser\":1,\"scanCode\":0}", answer(page, "checkApiRet").toString());

        bridge.setTitle(input("{\"callback\":\"onTitle\",\"params\":{\"title\":\"Lucky Days\"}}"));
        answer(page, "onTitle");
        assertEquals("Lucky Days", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());

        bridge.setMenu(input("{\"params\":[{\"label\":\"Help\",\"icon\":\"help\",\"javascript\":\"help()\"}]}"));
        answer(page, "setMenuRet");
        assertNotNull(((ImageView) screen.findViewById(R.id.title_alone_icon)).getDrawable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.webbrowser_view).getVisibility());
        // The menu item's javascript is loaded with the oibridge. prefix when the menu icon area
        // is tapped.
        screen.findViewById(R.id.activity_container).performClick();
        assertEquals("javascript:oibridge.help()", page.getLastLoadedUrl());

        // A payResult with resultCode 1 finishes the screen with RESULT_OK.
        bridge.closeWeb(input("{\"params\":{\"payResult\":{\"resultCode\":1}}}"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPhotoChosenFromTheGalleryIsUploadedAndItsAddressAnswered() throws Exception {
        JobRoutes.guestMain();
        WebBrowserActivity screen = AppDriver.launch(WebBrowserActivity.class, new Intent().putExtra("url", PAGE));
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.webbrowser_view));
        ((WebBrowserActivity) page.getJavascriptInterface("oiwvjsbridge")).chooseImage(input("{\"callback\":\"onImage\"}"));
        AppDriver.settle(300);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The image is 80 by 60, so the shorter side is the height; scaling 60 to 640 is a factor
        // of about 10.67, which makes the width about 853.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File photo = new File(screen.getCacheDir(), "web_photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.settle(3000);
        String uploaded = answer(page, "onImage").getJSONArray("images").getString(0);
        // the page gets the uploaded copy, scaled so its shorter side is 640
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size; the answered path is resolved under the upload
        // manager's storage directory.
        BitmapFactory.decodeFile(new File(UploadManager.storageDir(), Uri.parse(uploaded).getPath()).getPath(), size);
        assertEquals(640, size.outHeight);
        assertTrue(AppDriver.server().log.contains("POST upload/token"));
    }

    @Test
    public void savingAPictureWithNoAddressAnswersOnlyAFailure() throws Exception {
        JobRoutes.guestMain();
        WebBrowserActivity screen = AppDriver.launch(WebBrowserActivity.class, new Intent().putExtra("url", PAGE));
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.webbrowser_view));
        ((WebBrowserActivity) page.getJavascriptInterface("oiwvjsbridge")).saveImage(input("{\"callback\":\"onSave\",\"params\":{\"imgUrl\":\"\"}}"));
        AppDriver.settle(300);
        // the page's last answer is the failure (errCode 1), not a success sent after it
        assertEquals("javascript:oibridge.onSave('{\\\"errCode\\\":1}')", page.getLastLoadedUrl());
    }

    /** The page's input to a bridge method: URL-encoded JSON. */
    static String input(String json) throws Exception {
        // Form encoding turns spaces into '+'.
        return URLEncoder.encode(json, "UTF-8");
    }

    /** The answer the app loaded back into the page for `callback`: its "ret" once "errCode" is 0. */
    static JSONObject answer(ShadowWebView page, String callback) throws Exception {
        // The settle lets posted loadUrl calls run before the last URL is read.
        AppDriver.settle(300);
        String url = page.getLastLoadedUrl();
        String head = "javascript:oibridge." + callback + "('";
        assertTrue(url, url.startsWith(head) && url.endsWith("')"));
        StringBuilder json = new StringBuilder();
        // Skips the head and the closing "')". Each backslash is dropped and the character after
        // it kept as is, so {\"errCode\":0} becomes {"errCode":0}.
        for (int i = head.length(); i < url.length() - 2; i++) {
            json.append(url.charAt(i) == '\\' ? url.charAt(++i) : url.charAt(i));
        }
        JSONObject answer = new JSONObject(json.toString());
        assertEquals(url, 0, answer.getInt("errCode"));
        // A missing "ret", or one that isn't an object, gives an empty object.
        return answer.optJSONObject("ret") == null ? new JSONObject() : answer.getJSONObject("ret");
    }
}
