// Stand-in for BRVAH's BaseQuickAdapter: a list-backed RecyclerView adapter with item clicks and an item entry animation.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum AnimationType {
        AlphaIn, ScaleIn, SlideInBottom, SlideInLeft, SlideInRight
    }

    /**
     * BRVAH also hands its item click listener the clicked view; this stub passes only the adapter
     * and the position.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, int position);
    }

    private final List<T> items;
    private OnItemClickListener onItemClickListener;
    private AnimationType animationType;
    private int lastAnimatedPosition = -1;
    private RecyclerView recyclerView;
    private Context lastParentContext;
    /** Per holder, how far its position in the RecyclerView lies past its position here (headers of a wrapping adapter). */
    private final Map<RecyclerView.ViewHolder, Integer> positionOffsets = new WeakHashMap<>();

    public BaseQuickAdapter(List<T> data) {
        items = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    public abstract VH createViewHolder(Context context, ViewGroup parent);

    public abstract void bindItem(VH holder, int position, T item);

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Replaces the items with a copy of the list (the caller's list stays its own). */
    public void setList(Collection<? extends T> list) {
        List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> list) {
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeAt(int position) {
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public Context getContext() {
        if (recyclerView != null) return recyclerView.getContext();
        if (lastParentContext != null) return lastParentContext;
        throw new IllegalStateException("the adapter is not attached to a RecyclerView");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) this.recyclerView = null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        lastParentContext = parent.getContext();
        VH holder = createViewHolder(parent.getContext(), parent);
        holder.itemView.setOnClickListener(v -> {
            Integer offset = positionOffsets.get(holder);
            int position = holder.getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION || offset == null) return;
            position -= offset;
            if (position >= 0 && position < items.size() && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        positionOffsets.put(holder, holder.getLayoutPosition() - position);
        bindItem(holder, position, getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animationType == null || position <= lastAnimatedPosition) return;
        lastAnimatedPosition = position;
        View view = holder.itemView;
        Animator animator;
        switch (animationType) {
            case ScaleIn: {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f));
                animator = set;
                break;
            }
            case SlideInBottom:
                animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
                break;
            case SlideInLeft:
                animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f);
                break;
            case SlideInRight:
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f);
                break;
            default:
                animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                break;
        }
        animator.setDuration(300);
        animator.start();
    }
}
