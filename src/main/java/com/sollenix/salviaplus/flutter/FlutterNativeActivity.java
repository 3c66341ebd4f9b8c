/*
 * Hosts full-screen Flutter pages in a FlutterBoost container drawn under a transparent status
 * bar, keeping the parent's URL handling unchanged.
 */
package com.sollenix.salviaplus.flutter;

import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import app.util.StatusBarUtils;

/**
 * 自定义的原生flutter
 */
public class FlutterNativeActivity extends FlutterBoostActivity {

    @Override
    public final String getUrl() {
        return super.getUrl();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBarTransparent(this);
    }

}
