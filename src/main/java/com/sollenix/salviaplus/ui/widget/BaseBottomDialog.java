/*
 * Base for full-width dialogs that sit at the bottom of the screen. A subclass gives a layout id
 * and fills the inflated view in initContentView, and may override the touch-outside, dim and
 * height hooks. onCreateView reads the touch-outside hook and inflates the layout. onStart then
 * applies dim, width, height and bottom gravity to the window, so all hooks are read while the
 * dialog is created and started.
 */
package com.sollenix.salviaplus.ui.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public abstract class BaseBottomDialog extends DialogFragment {

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public abstract int getLayoutId();

    /**
     * The tag the dialog is shown under: its class name.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public abstract void initContentView(View view);

    @Override
    public final void dismiss() {
        try {
            // Dismisses the dialog object itself, not the fragment, and any exception thrown while
            // doing so is swallowed.
            getDialog().dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, 2131951915);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, which is why this runs
        // before the inflated view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        View view = inflater.inflate(getLayoutId(), container, false);
        initContentView(view);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only a positive value counts as a fixed pixel height: the default MATCH_PARENT (-1)
        // falls through to WRAP_CONTENT, while 600 gives a window 600 px tall.
        if (getDialogHeight() > 0) {
            params.height = getDialogHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
