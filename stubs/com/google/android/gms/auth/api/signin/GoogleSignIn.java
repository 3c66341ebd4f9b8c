// Stand-in for Google Sign-In's GoogleSignIn: reads the sign-in screen's result (internal.SignInHubActivity, the
// stand-in account's ID token); a result without one is "canceled" (12501), as when the user backs out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The signed-in account, or a failed task (ApiException 12501) when the screen returned none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String idToken = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN);
        if (idToken != null) {
            source.setResult(new GoogleSignInAccount(idToken));
        } else {
            source.setException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in action cancelled")));
        }
        return source.getTask();
    }
}
