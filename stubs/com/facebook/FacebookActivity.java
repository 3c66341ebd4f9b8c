// Stand-in for the Facebook SDK's FacebookActivity (the login screen): no Facebook, no password. It logs in one
// local stand-in user, whose id is the system property facebook.user.id (a plain default), and returns at once
// that id and an access token it makes up: "standin." + the id in URL-safe Base64 + "." + a random part.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FacebookActivity extends Activity {
    /** Extras of the result: the user id and the access token. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = System.getProperty("facebook.user.id", "100000000000001");
        String token = "standin." + Base64.encodeToString(userId.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + "." + UUID.randomUUID().toString().replace("-", "");
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_ACCESS_TOKEN, token));
        finish();
    }
}
