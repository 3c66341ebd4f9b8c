/*
 * Shows a list of items in a four-column RecyclerView grid whose cells are built in code. setData
 * copies the items into the shared data list, and the inner adapter builds each cell's views and
 * binds LiveGiftBean fields to them. A tap looks up the cell's current position and passes it to
 * the registered listener. The highlight comes from each gift's own selected flag, so callers
 * change selection in their items and call setData again.
 */
package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import model.LiveGiftBean;

/**
 * The gift grid of the gift sheet: four gifts a row, each with its picture, name and price; the
 * selected gift is highlighted. A tap reports the position to the OnItemClickListener.
 */
public class PageGridView extends RecyclerView {

    public interface OnItemClickListener {
        void onAction(int position);
    }

    private static final int COLUMNS = 4;
    /**
     * Shared by the view and its adapter; an item that is not a LiveGiftBean still takes a cell
     * but is not bound.
     */
    private final List<Object> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        // The adapter is set once here; setData reaches it again through getAdapter().
        setAdapter(new GridAdapter());
    }

    /**
     * Replaces the shown items (LiveGiftBean) and redraws the grid.
     */
    public void setData(List<?> items) {
        data.clear();
        // A null list clears the grid. The items are copied, so later changes to the caller's list
        // show only after another setData.
        if (items != null) data.addAll(items);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Converts dp to whole pixels, truncating; at density 2, dp(48) gives 96.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static final class ItemHolder extends ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ItemHolder(LinearLayout root, ImageView image, TextView name, TextView price) {
            super(root);
            this.image = image;
            this.name = name;
            this.price = price;
        }
    }

    private final class GridAdapter extends Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(0, dp(8), 0, dp(8));
            // Each cell fills its grid column's width, and its height comes from its content.
            root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(context);
            // A fixed square picture area keeps the cells lined up whatever the image size.
            root.addView(image, new LinearLayout.LayoutParams(dp(48), dp(48)));
            TextView name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            root.addView(name);
            TextView price = new TextView(context);
            price.setTextColor(0xFFFFC845);
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            root.addView(price);
            return new ItemHolder(root, image, name, price);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            Object item = data.get(position);
            if (item instanceof LiveGiftBean) {
                LiveGiftBean gift = (LiveGiftBean) item;
                holder.name.setText(gift.getName());
                holder.price.setText(String.valueOf(gift.getPrice()));
                // For a gift, the selected state and the background both follow its flag and are
                // set again on every bind, so a recycled cell shows the new gift's highlight.
                holder.itemView.setSelected(gift.getSelected());
                holder.itemView.setBackgroundColor(gift.getSelected() ? 0x33FFFFFF : Color.TRANSPARENT);
                // Glide loads the picture from the gift's url into the cell's image view.
                Glide.with(holder.image).load(gift.getUrl()).into(holder.image);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after items move. It is NO_POSITION while the cell is being removed or
                    // an update is pending, and the tap is then dropped.
                    int current = holder.getBindingAdapterPosition();
                    if (onItemClickListener != null && current != NO_POSITION) {
                        onItemClickListener.onAction(current);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
