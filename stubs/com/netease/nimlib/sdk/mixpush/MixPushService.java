// Stand-in for the NetEase NIM SDK's MixPushService: there is no FCM here; a launch intent counts as a push intent when it carries the message's push payload as JSON in the extra "pushPayload".
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

public class MixPushService {
    private static final String EXTRA_PAYLOAD = "pushPayload";

    public boolean isFCMIntent(Intent intent) {
        return intent != null && intent.getStringExtra(EXTRA_PAYLOAD) != null;
    }

    /** The payload JSON, or null. */
    public String parseFCMPayload(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
    }
}
