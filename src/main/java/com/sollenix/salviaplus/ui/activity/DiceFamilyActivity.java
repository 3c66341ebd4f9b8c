package com.sollenix.salviaplus.ui.activity;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

/**
 * The Flutter page (a FlutterBoost container) where a dice reading is posted to the forum. It is
 * opened by DiceGameActivity for request 4 with the reading in the "params" extra, and answers
 * with an "ActivityResult" map (status, post_id, bg_url).
 */
public class DiceFamilyActivity extends FlutterBoostActivity {
}
