// Stand-in for FlutterBoost's FlutterBoostActivity: the container of one Flutter page. With no Flutter engine it shows the
// page's route name (the "url" extra) and keeps the page with its arguments ("url_param"); a page's pop with
// a result and the results of the native screens it pushed go where FlutterBoost sends them.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoostActivity extends Activity {
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> params = getUrlParams();
        page = new Page(getUrl(), params == null ? new HashMap<>() : params, getIntent().getStringExtra("unique_id"));
        TextView route = new TextView(this);
        route.setGravity(Gravity.CENTER);
        route.setText(getUrl());
        setContentView(route);
    }

    /** The page's route name. */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /** The page's arguments. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        return (Map<String, Object>) getIntent().getSerializableExtra("url_param");
    }

    /** Stand-in only: this container's page. */
    public Page getPage() {
        return page;
    }

    /**
     * The page pops itself: a non-null result goes to the activity that opened the container as RESULT_OK with the
     * map under "ActivityResult".
     */
    public void finishContainer(Map<String, Object> result) {
        if (result != null) {
            setResult(RESULT_OK, new Intent().putExtra("ActivityResult", new HashMap<>(result)));
        }
        finish();
    }

    /** A native screen this page pushed has closed: its result code and extras go back to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, Object> result = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                result.put(key, extras.get(key));
            }
        }
        result.put("resultCode", resultCode);
        page.results.add(result);
    }

    /** Stand-in only: one Flutter page, its route, arguments and the results that came back to it. */
    public static final class Page {
        public final String url;
        public final Map<String, Object> params;
        public final String uniqueId;
        public final List<Map<String, Object>> results = Collections.synchronizedList(new ArrayList<>());

        Page(String url, Map<String, Object> params, String uniqueId) {
            this.url = url;
            this.params = params;
            this.uniqueId = uniqueId;
        }

        @Override
        public String toString() {
            return url + " " + params + (results.isEmpty() ? "" : " results " + results);
        }
    }
}
