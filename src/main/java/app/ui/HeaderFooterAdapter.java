/*
 * Wraps a list adapter so fixed views appear before and after its items: positions run headers
 * first, then the wrapped items, then footers. Each header gets a random view type, which
 * onCreateViewHolder maps back to the stored view, while unknown types go to the wrapped adapter.
 * An observer forwards the wrapped adapter's changes shifted past the headers. Grid and
 * staggered-grid layouts give header and footer rows the full width.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Adapter wrapper to add headers and footers to an adapter.
 */
public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final RecyclerView.Adapter wrappedAdapter;

  /**
   * Header entries in display order; each entry's view type is what onCreateViewHolder matches to
   * return the stored view.
   */
  public final ArrayList<FixedViewInfo> headers = new ArrayList<>();

  public final ArrayList<FixedViewInfo> footers = new ArrayList<>();

  public HeaderFooterAdapter(BaseQuickAdapter wrapped) {
    // The observer re-publishes the wrapped adapter's change events on this adapter, offset by the
    // current header count.
    if ((wrappedAdapter = wrapped) != null) {
      wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
          // For example, with 2 headers a change at wrapped position 3 is reported at position 5.
          notifyItemRangeChanged(getHeadersCount() + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
          super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          notifyItemRangeInserted(getHeadersCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          notifyItemMoved(getHeadersCount() + fromPosition, getHeadersCount() + toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          notifyItemRangeRemoved(getHeadersCount() + positionStart, itemCount);
        }
      });
    }
  }

  public void addHeaderView(@NonNull View header) {
    int itemCount = getItemCount();
    while (true) {
      // Math.random() stays below 1, so the cast yields 0 to Integer.MAX_VALUE - 1 and the +1
      // gives a type from 1 to Integer.MAX_VALUE without overflow.
      int type = (int)(Math.random() * Integer.MAX_VALUE) + 1;

      boolean isDuplicate = false;
      // Compares with the view type at every current position, headers and footers included, and
      // draws again on a match.
      for (int z = 0; z < itemCount; z++) {
        if (type == getItemViewType(z)) {
          isDuplicate = true;
          break;
        }
      }
      if (!isDuplicate) {
        FixedViewInfo headerViewInfo = new FixedViewInfo();
        headerViewInfo.view = header;
        headerViewInfo.type = type;
        headers.add(headerViewInfo);
        notifyDataSetChanged();

        break;
      }
    }
  }

  public int getHeadersCount() {
    return headers.size();
  }

  public boolean isFooterPosition(int position) {
    // True for the last footers.size() positions; with 10 items and 2 footers, position 8 gives 10
    // - 8 = 2 and position 9 gives 1, both footers, while 7 gives 3.
    return getItemCount() - position <= footers.size();
  }

  @Override
  public int getItemCount() {
    return getHeadersCount() + footers.size() + (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount());
  }

  @Override
  public int getItemViewType(int position) {
    if (position < getHeadersCount()) {
      return headers.get(position).type;
    }

    if (isFooterPosition(position)) {
      // The footer index counts past headers and wrapped items; with 2 headers, 5 wrapped items
      // and 2 footers, position 8 maps to 8 - 2 - 5 = 1.
      return footers.get(position - headers.size() - wrappedAdapter.getItemCount()).type;
    }

    return wrappedAdapter.getItemViewType(position - getHeadersCount());
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    if (wrappedAdapter != null) {
      wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;

      // Replaces the grid's span lookup so header and footer rows take all spans and each wrapped
      // item takes one.
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          boolean fullSpan = position < getHeadersCount() || isFooterPosition(position);
          return fullSpan ? gridLayoutManager.getSpanCount() : 1;
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    boolean fullSpan = position < getHeadersCount() || isFooterPosition(position);
    // Header and footer views are fixed, so only wrapped items are bound, at their position less
    // the header count.
    if (!fullSpan) {
      int adjPosition = position - getHeadersCount();
      wrappedAdapter.onBindViewHolder(holder, adjPosition);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View headerFooterView = null;

    // Headers are searched before footers; a type found in neither belongs to the wrapped adapter.
    for (FixedViewInfo info : headers) {
      if (info.type == type) {
        headerFooterView = info.view;
        break;
      }
    }

    if (headerFooterView == null) {
      for (FixedViewInfo info : footers) {
        if (info.type == type) {
          headerFooterView = info.view;
          break;
        }
      }
    }

    return (headerFooterView != null) ?
      new HeaderFooterViewHolder(headerFooterView) :
      wrappedAdapter.onCreateViewHolder(parent, type);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    if (wrappedAdapter != null) {
      wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
  }

  public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
    // Header and footer holders get the base behaviour; all other holders go to the wrapped
    // adapter, whose onCreateViewHolder made them.
    return (holder instanceof HeaderFooterViewHolder)?
      super.onFailedToRecycleView(holder) : wrappedAdapter.onFailedToRecycleView(holder);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    if (holder instanceof HeaderFooterViewHolder)
      super.onViewAttachedToWindow(holder);
    else
      wrappedAdapter.onViewAttachedToWindow(holder);

    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    // Staggered grids have no span lookup, so full width is set on each header or footer holder's
    // layout params as it attaches.
    if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
      int position = holder.getLayoutPosition();
      boolean fullSpan = position < getHeadersCount() || isFooterPosition(position);
      if (fullSpan)
        ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (holder instanceof HeaderFooterViewHolder)
      super.onViewDetachedFromWindow(holder);
    else
      wrappedAdapter.onViewDetachedFromWindow(holder);
  }

  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    if (holder instanceof HeaderFooterViewHolder)
      super.onViewRecycled(holder);
    else
      wrappedAdapter.onViewRecycled(holder);
  }

  /* HeaderFooterViewHolder, FixedViewInfo */

  public static final class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
    protected HeaderFooterViewHolder() {
      super(null);
    }

    protected HeaderFooterViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Pairs a fixed header or footer view with the view type generated for it.
   */
  public final class FixedViewInfo {
    public View view;
    public int type;
  }
}
