// Stand-in for FlutterBoost's FlutterBoostActivity: the container of one Flutter page; with no Flutter engine it shows an empty screen for the page named in the "url" extra.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class FlutterBoostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** The page's route name. */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
