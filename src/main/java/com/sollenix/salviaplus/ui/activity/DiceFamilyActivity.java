package com.sollenix.salviaplus.ui.activity;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.events2.JsonUtils;

/**
 * The Flutter page (a FlutterBoost container) where a dice reading is posted to the forum: the
 * route "dicefamily", with the reading DiceGameActivity hands it in the "params" extra (postId,
 * circleId, operator, q) as its arguments. It is opened by DiceGameActivity for request 4 and
 * answers with an "ActivityResult" map (status, post_id, bg_url).
 */
public class DiceFamilyActivity extends FlutterBoostActivity {

    @Override
    public String getUrl() {
        return "dicefamily";
    }

    @Override
    public Map<String, Object> getUrlParams() {
        try {
            return new HashMap<>(JsonUtils.jsonObjectToMap(new JSONObject(getIntent().getStringExtra("params"))));
        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }
}
