/*
 * Sets up every app activity that extends it. It wraps the base context with the locale from
 * SessionStore and sets FLAG_SECURE on the window. It sends the system back press to the
 * subclass's onBackKey, and keeps one reusable loading dialog and one reusable toast per activity.
 * Showing the loading dialog first dismisses any earlier one, so the field holds at most one
 * dialog at a time.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoadingDialog;
import app.util.LocaleUtils;
import app.util.SessionStore;

public abstract class BaseAppcompatActivity extends AppCompatActivity {

    /**
     * Null while no dialog is held; set by showLoadingDialog and cleared by dismissLoadingDialog.
     */
    public LoadingDialog loadingDialog = null;

    /**
     * Created on the first showToast and reused afterwards, so a new message replaces the visible
     * text instead of queuing another toast.
     */
    public Toast toast;

    /**
     * Subclasses decide what the back key does; onBackPressed is final and only calls this.
     */
    public abstract void onBackKey();

    @Override
    public final void attachBaseContext(Context base) {
        // Runs before onCreate, so resources the activity loads resolve in the session's chosen
        // language.
        super.attachBaseContext(LocaleUtils.wrapContextWithLocale(base, SessionStore.getLocaleLanguage()));
    }

    public final void dismissLoadingDialog() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next showLoadingDialog builds a
            // fresh one.
            loadingDialog = null;
        } catch (Exception ignored) {
        }
    }

    public final void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        try {
            // Dismissing first makes a repeated call replace the dialog rather than stack a second
            // one.
            dismissLoadingDialog();

            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    public final void showToast(String msg) {
        if (null == toast) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public final void onBackPressed() {
        onBackKey();
    }

    /**
     * The framework calls this overload only for activities set to persist across reboots, so the
     * flag is repeated here to cover that path too.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // set page flag secure
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set page flag secure
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }
}
