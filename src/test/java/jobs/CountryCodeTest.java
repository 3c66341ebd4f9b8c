/*
 * Opens the login screen from the chooser and presses its country code, which starts the picker
 * for a result. The picker is then built from that same recorded intent. In the picker, a touch on
 * the letter index scrolls the list, a search filters the rows, and a row click finishes with a
 * result that is handed to the login screen through receiveResult. rows and find walk the picker's
 * views for row labels containing the "+" dialling code.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.ChooseCityCodeActivity;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import start.AppDriver;

/** The login screen's "+1" opens the country list; the letter index jumps to a section; searching and picking Mexico brings +52 back. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    @Test
    public void pickedCodeComesBackToTheLoginScreen() {
        GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
        guide.findViewById(R.id.iV_ranklist).performClick();
        LoginActivity login = (LoginActivity) AppDriver.follow();
        login.findViewById(R.id.login_country_code).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull("no country list opened", asked);
        // receiveResult later matches the request by this intent, so the request code checked here
        // is the one the login screen gets back.
        assertEquals(login.getCountryRequestCode(), asked.requestCode);

        ChooseCityCodeActivity picker = AppDriver.launch(ChooseCityCodeActivity.class, asked.intent);
        assertTrue(AppDriver.texts(picker).toString(), AppDriver.texts(picker).contains("United States  +1"));
        // a touch on "M" of the letter index brings the M section to the top
        View letters = picker.findViewById(R.id.letter_list);
        // The touch height is 15.5/29 of the index's height, so it scales with the laid-out size;
        // for a 580 px index, y = 310.
        float y = (15.5f / 29) * letters.getHeight();
        letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        AppDriver.settle(300);
        assertEquals(picker.getLetterPositions().get("M").intValue(), picker.getLayoutManager().findFirstVisibleItemPosition());
        assertTrue(AppDriver.texts(picker).toString(), AppDriver.texts(picker).contains("Mexico  +52"));

        ((EditText) picker.findViewById(R.id.et_search)).setText("mex");
        AppDriver.settle(300);
        assertEquals("[Mexico  +52]", rows(picker.findViewById(R.id.rv_country)).toString());
        find(picker.findViewById(R.id.rv_country), "Mexico  +52").performClick();

        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed back to the login screen by hand, after
        // which its label shows +52 and it stores 52.
        shadowOf(login).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+52", PhoneLoginTest.text(login, R.id.login_country_code));
        assertEquals("52", login.getCountryCode());
    }

    private static java.util.List<String> rows(View list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String text : AppDriver.texts((android.app.Activity) list.getContext())) {
            // The whole activity's texts are read, not only the list's, and only those containing
            // "+" are kept.
            if (text.contains("+")) {
                out.add(text);
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        // contentEquals compares against the TextView's CharSequence, so styled text matches too.
        // The search is depth-first and returns the first match, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
