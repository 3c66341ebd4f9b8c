/*
 * Forwarding activity that turns a deep-link URI into a FlutterBoost page launch. The URI host
 * names the Flutter page, and the JSON in the intent query parameter, plus an optional r
 * parameter, becomes the page arguments. A host containing dialog selects the dialog container
 * instead of the native one. With a positive requestCode this activity stays open to pass the
 * page's result back; otherwise it finishes once the page starts.
 */
package com.sollenix.salviaplus.flutter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.common.DisplayUtils;
import app.util.StatusBarUtils;

public class FlutterPageActivity extends AppCompatActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reached for launches with a positive requestCode; the child's result code and data
        // go straight back to this activity's caller.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBarTransparent(this);
        Uri uri = getIntent().getData();
        if (uri != null) {
            uri.toString();
            try {
                // 设置参数
                HashMap params = new HashMap<>();
                String url = uri.getHost();
                String intentStr = uri.getQueryParameter("intent");
                String r = uri.getQueryParameter("r");
                if (!TextUtils.isEmpty(intentStr)) {
                    // Each top-level JSON key becomes one map entry with its parsed value, so
                    // nested objects stay JSONObject values; intent={"id":1} gives {id=1}.
                    JSONObject object = new JSONObject(intentStr);
                    params = new HashMap();
                    Iterator keys = object.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        Object value = object.opt(key);
                        params.put(key, value);
                    }
                }
                if (!TextUtils.isEmpty(r)) {
                    // Put after the JSON keys, so this r replaces any r key from the intent JSON.
                    params.put("r", r);
                }
                // 构造页面
                Intent intent;
                int requestCode = getIntent().getIntExtra("requestCode", 0);
                int addFlag = getIntent().getIntExtra("addFlag", 0);
                FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent;
                // A URI with no host throws here and ends in the catch, which closes the activity.
                if (url.contains("dialog")) {
                    // 构造Dialog页面
                    intent = new Intent();
                    intent.setClass(this, FlutterDialogActivity.class);
                    // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION; dialog launches ignore addFlag.
                    intent.addFlags(65536);
                } else {
                    // 构造原生页面
                    intent = new Intent();
                    intent.setClass(this, FlutterNativeActivity.class);
                    if (addFlag > 0) {
                        intent.addFlags(addFlag);
                    }
                }
                // The extras select the shared default engine and keep it alive after this page
                // closes, then pass the page URL, its arguments and an id derived from the URL.
                intent.putExtra("cached_engine_id", "flutter_boost_default_engine")
                        .putExtra("destroy_engine_with_activity", false)
                        .putExtra("background_mode", backgroundMode.name())
                        .putExtra("url", url)
                        .putExtra("url_param", params)  //参数,在Flutter里面用来显示页面
                        .putExtra("unique_id", DisplayUtils.getUniqueId(url));   //唯一id
                // 启动页面
                if (requestCode > 0) {
                    startActivityForResult(intent, requestCode);
                } else {
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e){
                // Bad JSON closes this activity with no page started.
                e.printStackTrace();
                finish();
            }
        }
    }

}
