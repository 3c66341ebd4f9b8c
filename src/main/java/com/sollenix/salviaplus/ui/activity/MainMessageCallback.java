package com.sollenix.salviaplus.ui.activity;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;
import parser.ChatWelfareParser;

import com.google.gson.JsonArray;
import com.sollenix.salviaplus.api.resp.MessageBoxResp;
import com.sollenix.salviaplus.entity.MessageBox;

import java.util.Iterator;

import org.json.JSONException;

/**
 * Sets up the main tabs, adding the unread count of message thread 1000 to pendingTabIndex when
 * the server reports it.
 */
public final class MainMessageCallback extends ApiObserver {

    public final MainActivity activity;

    public MainMessageCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void handleResult(@NonNull Object resultObject) {
        JsonArray result = (JsonArray) resultObject;
        MainActivity activity = this.activity;
        // A finishing activity still gets its tabs set up, but with no unread count added.
        if (activity.isFinishing()) {
            activity.setupTabs(activity.pendingTabIndex, true);
        } else {
            MessageBoxResp messageBoxResp;
            try {
                messageBoxResp = ChatWelfareParser.parseMessageBox(result.toString());
            } catch (JSONException ex) {
                // A parse failure is rethrown unchecked, so the tabs are not set up on malformed
                // JSON.
                throw new RuntimeException(ex);
            }
            if (messageBoxResp.getMessages() != null) {
                Iterator<MessageBox> messageBoxes = messageBoxResp.getMessages()
                        .iterator();
                // Stops at the first thread 1000 entry; later entries are ignored. If there is no
                // such entry, setupTabs is not called on this path.
                while (messageBoxes.hasNext()) {
                    MessageBox messageBox = (MessageBox) messageBoxes.next();
                    // Thread 1000 holds the system message box
                    if (messageBox.getThread_id() == 1000) {
                        activity.pendingCount = messageBox.getUnread_cnt();
                        // Example: pendingTabIndex 0 with 3 unread gives setupTabs(3, true).
                        activity.setupTabs(activity.pendingTabIndex + messageBox.getUnread_cnt(), true);
                        return;
                    }
                }
            } else {
                activity.setupTabs(activity.pendingTabIndex, true);
            }
        }
    }

    @Override
    public void handleError(@NonNull ApiException2 ex) {
        // On error the tabs are still set up, with no unread count added.
        MainActivity activity = this.activity;
        activity.setupTabs(activity.pendingTabIndex, true);
    }
}
