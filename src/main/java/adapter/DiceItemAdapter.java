/*
 * Lists dice results in rows built in code, with no layout file. Each row is a horizontal layout
 * holding a 48dp picture and then a vertical column with the name above the reading. Rows are
 * reused through convertView, and binding finds the views by child position, so the build steps
 * and the lookups must stay in step.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;

import java.util.List;

/**
 * The dice result list: for each die its picture, its name and its reading.
 */
public class DiceItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<TarotDetailResp> items;

    public DiceItemAdapter(Context context, List<TarotDetailResp> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of a crash.
        return items == null ? 0 : items.size();
    }

    @Override
    public TarotDetailResp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(float value) {
        // Converts dp to pixels and drops the fraction; at density 3.0, dp(16) gives 48 and dp(48)
        // gives 144.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is a row this method built earlier, so the cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(16), dp(8), dp(16), dp(8));
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(12), 0, 0, 0);
            TextView name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            texts.addView(name);
            TextView reading = new TextView(context);
            reading.setTextColor(0xB3FFFFFF);
            reading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(reading);
            // Width 0 with weight 1 makes the text column take all the width left after the
            // picture and the paddings.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        TarotDetailResp item = getItem(position);
        // Children 0 and 1 here, and the text column's children 0 (name) and 1 (reading), follow
        // the order in which the views are added above.
        ImageView image = (ImageView) row.getChildAt(0);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(item.getName());
        ((TextView) texts.getChildAt(1)).setText(item.getArgot());
        // The picture is loaded again on every bind, so a reused row never keeps the previous
        // item's picture.
        Glide.with(context).load(item.getImage()).into(image);
        return row;
    }
}
