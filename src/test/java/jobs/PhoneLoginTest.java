/*
 * Walks through phone-code login starting from the login chooser. The phone number and the codes
 * go through the LoginActivity fields, and each refusal or confirmation is read from the latest
 * AlertDialog's message. The server keeps issued codes in verifyCodes under the key "country code,
 * space, phone". The test reads each code from there, types a wrong code and then the right one,
 * and finally checks the account the session token maps to.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.LoginActivity;
import com.sollenix.salviaplus.ui.activity.PerfectUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * Phone login from the login chooser. An empty phone is refused; the SMS code the server
 * stand-in issues starts the countdown; a wrong code is refused; the voice code logs in a new
 * number, which goes on to complete the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void codeLoginRefusesAWrongCodeAndLogsInWithTheRightOne() {
        ApiStubServer server = AppDriver.server();
        GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
        guide.findViewById(R.id.iV_ranklist).performClick();
        LoginActivity login = (LoginActivity) AppDriver.follow();
        // "+1" is the default country code, and it is also the prefix of the verifyCodes key used
        // below.
        assertEquals("+1", text(login, R.id.login_country_code));

        // The phone field is still empty, so asking for a code must be refused.
        login.findViewById(R.id.login_get_code).performClick();
        assertEquals("Please enter your phone number", lastDialog());

        String phone = "5550101";
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        login.findViewById(R.id.login_get_code).performClick();
        AppDriver.settle(1500);
        assertEquals("Verification code sent", lastDialog());
        String smsCode = server.state.verifyCodes.get("+1 " + phone);
        assertNotNull(smsCode);
        // The get-code button stays unclickable while the countdown runs.
        assertFalse("countdown not running", login.findViewById(R.id.login_get_code).isClickable());

        ((EditText) login.findViewById(R.id.login_code_input)).setText(smsCode.equals("000000") ? "111111" : "000000");
        // The code typed above is chosen to differ from smsCode: 111111 if the issued code is
        // 000000, and 000000 otherwise, so it can never match.
        login.findViewById(R.id.login_submit).performClick();
        AppDriver.settle(1500);
        assertEquals("Wrong verification code", lastDialog());
        // A wrong code must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.login_tips).performClick();
        AppDriver.settle(1500);
        assertEquals(server.log.toString(), "We are calling you with your code", lastDialog());
        ((EditText) login.findViewById(R.id.login_code_input)).setText(server.state.verifyCodes.get("+1 " + phone));
        login.findViewById(R.id.login_submit).performClick();
        AppDriver.settle(2000);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("login did not go on", next);
        assertEquals(PerfectUserInfoActivity.class.getName(), next.getComponent().getClassName());
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        assertNotNull(account);
        assertEquals(phone, account.phone);
        // A successful login must remove the phone's code from verifyCodes.
        assertNull("code not used up", server.state.verifyCodes.get("+1 " + phone));
    }

    static String text(android.app.Activity screen, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String lastDialog() {
        // String.valueOf turns a missing message into the text "null", so the assertEquals reports
        // a mismatch rather than an NPE.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
