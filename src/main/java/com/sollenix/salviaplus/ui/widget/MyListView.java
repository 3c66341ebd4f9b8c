/*
 * A ListView that measures itself at the full height of all its rows.
 */
package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int param1, int param2) {
        // The largest size a measure spec holds, with AT_MOST, lets every row be measured; the
        // shift leaves room for the mode bits.
        super.onMeasure(param1, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
