/*
 * Layout manager that places children end to end in one column, or one row when isVertical is
 * false. With looping on, it continues past the last item into the first and before the first into
 * the last, so the list scrolls endlessly. onLayoutChildren fills the viewport from position 0.
 * Each scroll call then adds at most one view at the leading edge, shifts every child by the full
 * scroll distance, and recycles children that have left the view. Child index 0 is the top or
 * leftmost view and the last child the bottom or rightmost, and the scroll methods rely on this to
 * find the edges.
 */
package com.sollenix.salviaplus.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LooperLayoutManager extends RecyclerView.LayoutManager {

    /** Wraps around to the first/last item when scrolling past either end. */
    public final boolean looping;
    /**
     * Chooses the axis: true lays out and scrolls vertically only, false horizontally only; both
     * fields are fixed when the manager is constructed.
     */
    public final boolean isVertical;

    public LooperLayoutManager() {
        looping = true;
        isVertical = true;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return !isVertical;
    }

    @Override
    public final boolean canScrollVertically() {
        return isVertical;
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children get wrap-content params by default, so their measured size comes from their own
        // content.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is laid out when the adapter is empty, and the rows shown before are removed.
        if (getItemCount() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Pre-layout passes return at once, so no predictive layout is done for item animations.
        if (state.isPreLayout()) {
            return;
        }

        // Existing children go to scrap first so that getViewForPosition can reuse them in the new
        // pass.
        detachAndScrapAttachedViews(recycler);

        int offset = 0;

        // Always fills from position 0 at offset 0, dropping any earlier scroll; e.g. a 1000 px
        // list with 300 px rows places rows 0 to 3 at 0, 300, 600 and 900, and stops once the
        // offset reaches 1200.
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);

            int viewWidth = getDecoratedMeasuredWidth(view);
            int viewHeight = getDecoratedMeasuredHeight(view);

            boolean shouldContinue = false;
            if (isVertical) {
                layoutDecorated(view, 0, offset, viewWidth, offset + viewHeight);
                offset += viewHeight;
                // The row that crosses the far edge is still placed, because the loop stops only
                // after it; with too few items to fill the viewport, the loop ends at the last
                // item and does not wrap.
                shouldContinue = offset <= getHeight();
            } else {
                layoutDecorated(view, offset, 0, offset + viewWidth, viewHeight);
                offset += viewWidth;
                shouldContinue = offset <= getWidth();
            }

            if (!shouldContinue) {
                break;
            }
        }

    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On the cross axis this defers to the base implementation, which scrolls nothing and
        // returns 0.
        if (isVertical) {
            return super.scrollHorizontallyBy(dx, recycler, state);
        }

        int consumed = 0;
        View newView = null;

        if (dx > 0) {
            View rightView = getChildAt(getChildCount() - 1);
            if (rightView != null) {
                int rightPosition = getPosition(rightView);

                // A new view is needed only when the rightmost child's right edge lies inside the
                // viewport; otherwise the children only shift.
                if (rightView.getRight() < getWidth()) {
                    if (rightPosition == getItemCount() - 1) {
                        if (!looping) {
                            consumed = 0;
                        } else {
                            // At the last position with looping on, position 0 is attached after
                            // it, which closes the loop.
                            newView = recycler.getViewForPosition(0);
                            consumed = dx;
                        }
                    } else {
                        newView = recycler.getViewForPosition(rightPosition + 1);
                        consumed = dx;
                    }

                    if (newView != null) {
                        addView(newView);
                        measureChildWithMargins(newView, 0, 0);
                        int newWidth = getDecoratedMeasuredWidth(newView);
                        int newHeight = getDecoratedMeasuredHeight(newView);

                        // The new view starts at the old rightmost child's right edge with top 0,
                        // so it sits flush before the shift.
                        layoutDecorated(newView, rightView.getRight(), 0,
                                rightView.getRight() + newWidth, newHeight);
                    }
                } else {
                    consumed = dx;
                }
            }

        } else {
            View leftView = getChildAt(0);
            if (leftView != null) {
                int leftPosition = getPosition(leftView);

                // A leftmost child still partly off the left edge covers that edge, so nothing is
                // added and the children only shift right.
                if (leftView.getLeft() < 0) {
                    consumed = dx;
                } else {
                    if (leftPosition == 0) {
                        if (!looping) {
                            consumed = 0;
                        } else {
                            newView = recycler.getViewForPosition(getItemCount() - 1);
                            consumed = dx;
                        }
                    } else {
                        newView = recycler.getViewForPosition(leftPosition - 1);
                        consumed = dx;
                    }

                    if (newView != null) {
                        // Inserting at child index 0 keeps the children ordered left to right,
                        // which getChildAt(0) relies on to find the left edge next time.
                        addView(newView, 0);
                        measureChildWithMargins(newView, 0, 0);
                        int leftWidth = getDecoratedMeasuredWidth(newView);
                        int leftHeight = getDecoratedMeasuredHeight(newView);

                        layoutDecorated(newView, leftView.getLeft() - leftWidth, 0,
                                leftView.getLeft(), leftHeight);
                    } else {
                        consumed = 0;
                    }
                }
            } else {
                consumed = 0;
            }

        }

        // Zero means an edge was reached without looping, or there were no children; nothing moves
        // and RecyclerView treats the scroll as unconsumed.
        if (consumed == 0) {
            return 0;
        }

        // The whole requested distance is applied, not clipped to the new view's width: dx 40
        // moves every child 40 px left.
        offsetChildrenHorizontal(-consumed);

        // Children that the shift moved wholly past the trailing side are recycled: those right of
        // 0 for leftward content motion, those left of the width for rightward.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                if (dx > 0) {
                    if (view.getRight() < 0) {
                        removeAndRecycleView(view, recycler);
                        getChildCount();

                    }
                } else {
                    if (view.getLeft() > getWidth()) {
                        removeAndRecycleView(view, recycler);
                        getChildCount();

                    }
                }
            }
        }

        return consumed;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!isVertical) {
            // The horizontal axis defers to the base implementation when the manager is vertical.
            return super.scrollVerticallyBy(dy, recycler, state);
        }
        //dy > 0 向上滑动 或最后一个View进入屏幕内,需要继续显示下一个View
        int consumed = 0;
        View newView = null;
        if (dy > 0) {
            View bottomChildView = getChildAt(getChildCount() - 1);
            if (bottomChildView != null) {
                int position = getPosition(bottomChildView);
                // Example: height 1000, last item's bottom at 980, dy 50. With looping, position 0
                // is laid out from 980 to 980 plus its height, then every child moves up 50, so it
                // starts at 930.
                if (bottomChildView.getBottom() < getHeight()) {
                    if (position == getItemCount() - 1) {
                        if (!looping) {
                            consumed = 0;
                        } else {
                            newView = recycler.getViewForPosition(0);
                            consumed = dy;
                        }
                    } else {
                        newView = recycler.getViewForPosition(position + 1);
                        consumed = dy;
                    }

                    if (newView != null) {
                        addView(newView);
                        measureChildWithMargins(newView, 0, 0);
                        int newWidth = getDecoratedMeasuredWidth(newView);
                        int newHeight = getDecoratedMeasuredHeight(newView);

                        layoutDecorated(newView, 0, bottomChildView.getBottom(),
                                newWidth, bottomChildView.getBottom() + newHeight);
                    }
                } else {
                    consumed = dy;
                }
            }
        } else {
            View topChildView = getChildAt(0);
            if (topChildView != null) {
                int position = getPosition(topChildView);
                // A top child still partly above the viewport covers the top edge, so no view is
                // added and the children only shift down.
                if (topChildView.getTop() < 0) {
                    consumed = dy;
                } else {

                    if (position == 0) {
                        if (!looping) {
                            consumed = 0;
                        } else {
                            // Wrapping backward, the last item goes in front of position 0 and is
                            // added at child index 0, keeping child order top to bottom.
                            newView = recycler.getViewForPosition(getItemCount() - 1);
                            consumed = dy;
                        }
                    } else {
                        newView = recycler.getViewForPosition(position - 1);
                        consumed = dy;
                    }

                    if (newView != null) {

                        addView(newView, 0);
                        measureChildWithMargins(newView, 0, 0);
                        int newWidth = getDecoratedMeasuredWidth(newView);
                        int newHeight = getDecoratedMeasuredHeight(newView);
                        // Placed right above the current top child, so its bottom edge meets that
                        // child's top before the shift.
                        layoutDecorated(newView, 0, topChildView.getTop() - newHeight,
                                newWidth, topChildView.getTop());

                    } else {
                        consumed = 0;
                    }
                }
            } else {
                consumed = 0;
            }
        }

        if (consumed == 0) {
            return 0;
        }

        // The full dy is applied to every child, as in the horizontal case.
        offsetChildrenVertical(-consumed);

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                if (dy > 0) {
                    // For upward content motion, children whose bottom is above 0 are out of view;
                    // for downward motion, those whose top is below the height are.
                    if (view.getBottom() < 0) {
                        removeAndRecycleView(view, recycler);
                        getChildCount();
                    }
                } else {
                    if (view.getTop() > getHeight()) {
                        removeAndRecycleView(view, recycler);
                        getChildCount();
                    }
                }
            }
        }

        return consumed;
    }
}
