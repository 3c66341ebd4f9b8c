package com.sollenix.salviaplus.ui.widget;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.PrefsManager;

/**
 * Row click of the voice-effect list. The picked index is saved as the "magic" preference, the
 * list is rebuilt so only that row shows checked, and the dialog's itemClickListener is told the
 * index.
 */
public final class MagicItemClickListener implements View.OnClickListener {
    public final LiveMagicVoieDialog.MagicAdapter adapter;
    public final int position;

    public MagicItemClickListener(LiveMagicVoieDialog.MagicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The adapter is an inner class of the dialog, so the dialog is found from the clicked
        // row, which sits inside the dialog's view.
        LiveMagicVoieDialog dialog = FragmentManager.findFragment(view);
        PrefsManager.getInstance().putInt(position, "magic");
        dialog.populateMagicList(position);
        adapter.notifyDataSetChanged();
        if (dialog.itemClickListener != null) {
            dialog.itemClickListener.onItemSelected(position);
        }
    }
}
