/*
 * Keeps the library's classic load-more footer but sets its inherited title text in the app's
 * medium font once the parent has built it.
 */
package com.sollenix.salviaplus.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import app.util.AppUtils;

@SuppressLint("RestrictedApi")
public class MyClassicsFooter extends ClassicsFooter {

    public MyClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.applyMediumFont(mTitleText);
    }

}
