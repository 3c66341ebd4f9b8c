/*
 * Walks the phone-change screen for a signed-in guest: request a code for a new number, submit a
 * wrong code, then submit the right one. The code is read from the stub server's verifyCodes map,
 * keyed by "+1", a space and the number. The server's account record, the stored "phone"
 * preference and the activity's result code show whether the change took effect.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsManager;
import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** A signed-in user binds a new phone: code to the new number, a wrong code refused, the right one changes it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    @Test
    public void newPhoneIsBoundWithItsCode() {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        // An empty phone extra opens the screen with no current number, and the country prefix is
        // expected to default to +1.
        ExchangeByPhoneActivity screen = AppDriver.launch(ExchangeByPhoneActivity.class, new Intent().putExtra("phone", ""));
        assertEquals("+1", PhoneLoginTest.text(screen, R.id.login_text));

        String phone = "5550177";
        ((EditText) screen.findViewById(R.id.username)).setText(phone);
        screen.findViewById(R.id.verification_code).performClick();
        AppDriver.settle(1500);
        assertEquals("Verification code sent", PhoneLoginTest.lastDialog());
        String code = server.state.verifyCodes.get("+1 " + phone);
        assertNotNull(code);
        // After sending, the code button shows a countdown whose label ends in "s". The label
        // itself doubles as the failure message.
        assertTrue(PhoneLoginTest.text(screen, R.id.verification_code), PhoneLoginTest.text(screen, R.id.verification_code).endsWith("s"));

        ((EditText) screen.findViewById(R.id.password)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code is chosen so it can never equal the real one: if the server issued 000000
        // the field gets 111111, otherwise 000000. The refusal leaves the account's phone empty.
        screen.findViewById(R.id.skip_login).performClick();
        AppDriver.settle(1500);
        assertEquals("Wrong verification code", PhoneLoginTest.lastDialog());
        assertEquals("", account.phone);

        ((EditText) screen.findViewById(R.id.password)).setText(code);
        screen.findViewById(R.id.skip_login).performClick();
        AppDriver.settle(1500);
        assertEquals(phone, account.phone);
        assertEquals("1", account.countryCode);
        assertEquals(phone, PrefsManager.getInstance().getString("phone"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
