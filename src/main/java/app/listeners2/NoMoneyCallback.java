/*
 * Handles the insufficient-coins dialog from LiveRoomJoinCallback: it appends "...nomoney" to the
 * fragment's sourceTag, e.g. "live" becomes "live...nomoney", then opens the wallet with 2; cancel
 * does nothing.
 */
package app.listeners2;

import app.util.ActionCallback;

public final class NoMoneyCallback implements ActionCallback {
    public final LiveRoomJoinCallback outer;

    public NoMoneyCallback(LiveRoomJoinCallback lr) {
        outer = lr;
    }

    @Override
    public final void onNoMoney() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(outer.fragment.sourceTag);
        sb2.append("...nomoney");
        outer.fragment.sourceTag = sb2.toString();
        outer.fragment.openWallet(2);
    }

    @Override
    public final void cancel() { }
}
