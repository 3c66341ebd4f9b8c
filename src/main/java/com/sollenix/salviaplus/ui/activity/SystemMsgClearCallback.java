/*
 * On confirm, reloads the system messages through the activity's static loader, passing an empty
 * type string.
 */
package com.sollenix.salviaplus.ui.activity;

import app.util.ConfirmListener;

public final class SystemMsgClearCallback implements ConfirmListener {
    public final SystemMsgActivity activity;

    public SystemMsgClearCallback(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        SystemMsgActivity.loadMessagesByType(this.activity, "");
    }
}
