/*
 * Drives the login chooser's agreement text and the in-app browser under Robolectric. The first
 * test clicks each clickable span in turn, pops the intent it started from the application shadow,
 * and builds a browser from that intent through loadedUrl to read the page it loads. The second
 * test feeds style extras straight into loadedUrl.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppDriver;

/** The agreement links on the login chooser open the in-app browser at the addresses the code gives. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /**
     * The address the in-app browser loads when created from this intent; read before it resumes,
     * since the page's lifecycle scripts are later loads of the same WebView.
     */
    private static String loadedUrl(Intent intent) {
        // setClass replaces the intent's component with the browser class, so a bare intent
        // carrying only a style extra works too. Only create() runs, leaving the activity
        // unresumed.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)).create().get();
        return shadowOf((WebView) browser.findViewById(R.id.webbrowser_view)).getLastLoadedUrl();
    }

    @Test
    public void userLicenseAndPrivacyPolicyOpenInTheBrowser() {
        GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
        TextView agreement = guide.findViewById(R.id.itv_facebook);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two spans are expected. The loop relies on their order in the text matching the
        // order of the expected addresses.
        assertEquals(2, links.length);
        String[] expected = {
                "https://m.astroapp.example/agreement/app/user_license?locale=en_US",
                "https://m.astroapp.example/agreement/app/privacy?locale=en_US"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(agreement);
            // getNextStartedActivity removes the intent from the queue, so each click's start is
            // consumed before the next click. A click that starts nothing yields null and fails
            // the next check.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
            // The click comes from a view rather than an activity, and the started intent must
            // carry FLAG_ACTIVITY_NEW_TASK.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(expected[i], loadedUrl(next));
        }
    }

    @Test
    public void builtInAgreementStylesLoadTheirPages() {
        assertEquals("https://www.company.example/agreement_xps.html", loadedUrl(new Intent().putExtra("style", 0)));
        assertEquals("https://www.company.example/agreement_xpsysxy.html", loadedUrl(new Intent().putExtra("style", 5)));
    }
}
