/*
 * On confirmation, clears the chosen record types. A "message" entry first clears the message view
 * locally. A non-empty list is then posted to the server on an I/O thread, and ClearRecordCallback
 * handles the reply on the main thread. An empty list finishes the clear at once.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import api.ApiClient;

import com.sollenix.salviaplus.entity.RecordBody;

import java.util.ArrayList;

import app.util.ConfirmListener;

public final class ClearRecordCallback2 implements ConfirmListener {
    public final ClearRecordActivity activity;

    public ClearRecordCallback2(ClearRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        ClearRecordActivity activity = this.activity;
        if (activity.records.contains("message")) {
            ClearRecordActivity.clearMessage(activity.messageView);
        }
        // This check runs after the local clear, so a list holding only "message" is still posted
        // to the server.
        if (activity.records.size() > 0) {
            ArrayList<String> records = activity.records;
            new ApiClient(0).service.postRecordList(new RecordBody(records)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClearRecordCallback(activity));
        } else {
            activity.finishClear();
        }
    }
}
