/*
 * Hosts dialog-style Flutter pages under a transparent status bar, with no transition animation
 * when paused.
 */
package com.sollenix.salviaplus.flutter;

import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import app.util.StatusBarUtils;

public class FlutterDialogActivity extends FlutterBoostActivity  {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBarTransparent(this);
    }



    @Override
    public final void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Finishing on stop drops the dialog as soon as anything covers it, so it never stays in
        // the back stack.
        finish();
    }

}
