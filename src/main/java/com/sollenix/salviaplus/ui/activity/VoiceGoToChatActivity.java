/*
 * Asks the user whether to jump to a chat with the uid taken from the intent; the confirm dialog
 * is shown while the arguments are read. initViews fetches that user's chat account info off the
 * main thread and stores its "accid" when the reply arrives, unless the activity is finishing.
 * Confirm goes to a DialogButtonAction bound to the builder, cancel to a handler bound to this
 * activity, and dismissal to GoToChatDismissListener.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.os.Bundle;

import androidx.annotation.NonNull;

import actions.DialogButtonAction;

import api.ApiClient;
import api.ApiException2;
import api.ApiObserver;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;

import dialog.AlertDialogBuilder;

import unnamed.DispatchHandler;

public class VoiceGoToChatActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public String uid;

    public String accid;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_voice_go_to_chat;
    }

    @Override
    public final void initArguments(Bundle bundle) {
        // uid is null if the intent lacks the extra; it is passed unchanged to the info request in
        // initViews.
        this.uid = getIntent().getStringExtra("uid");
        AlertDialogBuilder.AlertDialogBuilderInner alertDialogBuilderInner = new AlertDialogBuilder.AlertDialogBuilderInner(this);
        alertDialogBuilderInner.title = "";
        alertDialogBuilderInner.setMessage(getResources().getString(R.string.is_jump_chat));
        String positiveText = getResources().getString(R.string.confirm);
        DialogButtonAction positiveAction = new DialogButtonAction(alertDialogBuilderInner, 11);
        alertDialogBuilderInner.positiveText = positiveText;
        alertDialogBuilderInner.positiveListener = positiveAction;
        String negativeText = getResources().getString(R.string.cancel_btn);
        DispatchHandler negativeAction = new DispatchHandler(this, 15);
        alertDialogBuilderInner.negativeText = negativeText;
        alertDialogBuilderInner.negativeListener = negativeAction;
        alertDialogBuilderInner.cancelListener = new GoToChatDismissListener(this);
        alertDialogBuilderInner.build().show();
    }

    @Override
    public final void initViews() {
        new ApiClient(0).service.getNeteaseInfo(this.uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
            @Override
            public final void handleResult(@NonNull Object obj) {
                JsonObject jsonObject = (JsonObject) obj;
                VoiceGoToChatActivity voiceGoToChatActivity = VoiceGoToChatActivity.this;
                if (voiceGoToChatActivity.isFinishing()) {
                    return;
                }
                // If the reply has no "accid" field, get returns null and getAsString throws
                // inside this observer.
                voiceGoToChatActivity.accid = jsonObject.get("accid").getAsString();
            }

            @Override
            public final void handleError(@NonNull ApiException2 apiException2) {
            }

            @Override
            public final void onStart() {
            }
        });
    }

    @Override
    public final void initData() {
    }
}
