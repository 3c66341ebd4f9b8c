// Stand-in for Firebase's FirebaseCommonRegistrar: only the static version extractor the app's merged dispatcher
// classes call, the app's target SDK version.
package com.google.firebase;

import android.content.Context;

public class FirebaseCommonRegistrar {
    public static String b(Context context) {
        return context.getApplicationInfo() != null ? String.valueOf(context.getApplicationInfo().targetSdkVersion) : "";
    }
}
