/*
 * Bottom dialog that lists seven fixed named options vertically and marks the one whose index is
 * stored under the "magic" preference. initContentView rebuilds the option maps from that stored
 * index, wires the close button to dismiss, and binds MagicAdapter to the RecyclerView. Each item
 * is a map with a "name" and a "type" of "checked" or "unchecked", and the adapter turns the type
 * into one of two check images. A row click handler is attached only when itemClickListener is
 * set.
 */
package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.PrefsManager;

import unnamed.DispatchHandler2;

public class LiveMagicVoieDialog extends BaseBottomDialog {
    /**
     * The adapter reads this list, and populateMagicList replaces its contents, so list positions
     * match the stored preference index.
     */
    public final ArrayList<Map<String, String>> magicItems = new ArrayList<>();
    /**
     * Only its null-ness is tested here; while it is null, rows get no click handler.
     */
    public DispatchHandler2 itemClickListener;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    public MagicAdapter adapter;

    @Override
    public final void initContentView(View view) {
        // The default -1, used when the key is absent, or any index past 6 leaves every row
        // unchecked.
        populateMagicList(PrefsManager.getInstance().getInt("magic", -1));
        closeButton = (ImageView) view.findViewById(2131296828);
        recyclerView = (RecyclerView) view.findViewById(2131296761);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        // Falls back to getContext when no activity is attached, to give the layout manager a
        // context.
        Context context = getActivity();
        if (context == null) {
            context = getContext();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter survives repeated initContentView calls and is created only when missing;
        // notifyDataSetChanged then redraws it from the freshly filled magicItems.
        if (adapter == null) {
            adapter = new MagicAdapter();
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final int getLayoutId() {
        return 2131492964;
    }

    /**
     * Clears the list, refills the seven options in a fixed order, then flags at most one as
     * checked; e.g. index 2 marks the third entry, while 7 or -1 marks none.
     */
    public final void populateMagicList(int selectedMagicIndex) {
        magicItems.clear();

        Map<String, String> magic1 = new HashMap<String, String>();
        magic1.put("name", "不使用");
        magic1.put("type", "unchecked");
        magicItems.add(magic1);

        Map<String, String> magic2 = new HashMap<String, String>();
        magic2.put("name", "老男孩");
        magic2.put("type", "unchecked");
        magicItems.add(magic2);

        Map<String, String> magic3 = new HashMap<String, String>();
        magic3.put("name", "小男孩");
        magic3.put("type", "unchecked");
        magicItems.add(magic3);

        Map<String, String> magic4 = new HashMap<String, String>();
        magic4.put("name", "小女孩");
        magic4.put("type", "unchecked");
        magicItems.add(magic4);

        Map<String, String> magic5 = new HashMap<String, String>();
        magic5.put("name", "猪八戒");
        magic5.put("type", "unchecked");
        magicItems.add(magic5);

        Map<String, String> magic6 = new HashMap<String, String>();
        magic6.put("name", "空灵");
        magic6.put("type", "unchecked");
        magicItems.add(magic6);

        Map<String, String> magic7 = new HashMap<String, String>();
        magic7.put("name", "绿巨人");
        magic7.put("type", "unchecked");
        magicItems.add(magic7);

        if (selectedMagicIndex >= 0 && selectedMagicIndex < magicItems.size()) {
            magicItems.get(selectedMagicIndex).put("type", "checked");
        }
    }

    public final class MagicViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView checkView;

        public MagicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(2131297643);
            checkView = (ImageView) itemView.findViewById(2131296467);
        }
    }

    public final class MagicAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            return magicItems.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MagicViewHolder viewHolder = null;
            if (getActivity() != null) {
                // Rows are inflated from the activity with no parent, and only while an activity
                // is attached.
                View view = LayoutInflater.from(getActivity()).inflate(2131493057, null);
                viewHolder = new MagicViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MagicViewHolder magicViewHolder = (MagicViewHolder) holder;
            // A position beyond the list size is skipped, so the row keeps whatever it showed
            // before.
            if (magicViewHolder != null && magicItems.size() > position) {
                Map<String, String> magicData = magicItems.get(position);
                if (magicData != null) {
                    // An empty or missing name leaves the text view unchanged.
                    if (!TextUtils.isEmpty(magicData.get("name"))) {
                        String name = magicData.get("name");
                        magicViewHolder.nameView.setText(name);
                    }

                    // Any type other than "checked" shows the second image.
                    if (!TextUtils.isEmpty(magicData.get("type"))) {
                        boolean isChecked = magicData.get("type").equals("checked");
                        if (isChecked) {
                            magicViewHolder.checkView.setImageResource(2131230877);
                        } else {
                            magicViewHolder.checkView.setImageResource(2131230878);
                        }
                    }

                    if (itemClickListener != null) {
                        // The click listener is built from the adapter and this row's position.
                        magicViewHolder.itemView.setOnClickListener(new MagicItemClickListener(this, position));
                    }
                }
            }
        }
    }
}
