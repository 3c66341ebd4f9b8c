/*
 * A dialog callback for a gift send in LiveChannelFragment. Confirming refreshes LiveRoomActivity
 * status for the fragment's activity and opens WalletActivity. Cancelling does nothing.
 */
package com.sollenix.salviaplus.ui.fragment;

import android.content.Intent;

import app.util.ActionCallback;

import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;

public final class WalletDialogCallback implements ActionCallback {

    public final LiveChannelFragment.SendGiftObserver item;

    public WalletDialogCallback(LiveChannelFragment.SendGiftObserver item) {
        this.item = item;
    }

    @Override
    public void onAction() {
        LiveChannelFragment.SendGiftObserver gift = this.item;
        LiveRoomActivity.refreshStatus(gift.fragment.getActivity());
        Intent intent = new Intent(gift.fragment.getActivity(), WalletActivity.class);
        // The "r" extra is the fragment's sourceTag with "...nomoney" added, so a tag "live"
        // becomes "live...nomoney".
        intent.putExtra("r", gift.fragment.sourceTag
                + "...nomoney");
        gift.fragment.startActivity(intent);
    }

    @Override
    public void cancel() {
    }
}
