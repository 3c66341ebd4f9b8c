// Stand-in for Google Sign-In's sign-in screen (SignInHubActivity): no Google, no password. It signs in
// one local stand-in account, chosen by the system properties google.email and google.name (plain defaults),
// and returns it at once with an ID token it makes up: an unsigned JWT whose payload holds sub, email,
// name and aud (the client id asked for). sub is derived from the email, so the same email is the same account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInHubActivity extends Activity {
    /** Extras of the intent that starts this screen and of the result it returns. */
    public static final String EXTRA_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("google.email", "standin.user@gmail.com");
        String name = System.getProperty("google.name", "Stand-in User");
        String sub = String.valueOf(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        try {
            JSONObject payload = new JSONObject().put("sub", sub).put("email", email).put("name", name)
                    .put("aud", String.valueOf(getIntent().getStringExtra(EXTRA_CLIENT_ID)));
            String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, idToken));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
