package com.sollenix.salviaplus.ui.activity;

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
        // Local messages are cleared first. "message" stays in records, so it is also sent in the
        // server request.
        if (activity.records.contains("message")) {
            ClearRecordActivity.clearMessage(activity.messageView);
        }
        // All selected records go in one request. With nothing selected, the clear finishes
        // without a server call.
        if (activity.records.size() > 0) {
            ArrayList<String> records = activity.records;
            new ApiClient(0).service.clearRecord(new RecordBody(records)).f(ob.a_2.b).c(ab.b.a()).d(new ClearRecordCallback(activity));
        } else {
            activity.finishClear();
        }
    }
}
