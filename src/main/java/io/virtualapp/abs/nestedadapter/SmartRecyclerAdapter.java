/*
 * Wraps another RecyclerView adapter and adds an optional footer view after its items. Inner items
 * keep positions 0 to n-1, so the wrapper passes view types, holders, binding and change events
 * straight through, and adds one more position only when a footer is set. Example: an inner
 * adapter with 5 items and a footer reports 6 items, and position 5 is the footer.
 */
package io.virtualapp.abs.nestedadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chosen as a view type the inner adapter is assumed never to return. A clash would send inner
     * items to the footer branch.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter mAdapter;
    private View mFooterView;

    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The inner items sit at the same positions in the wrapper, so change events can be
        // forwarded without shifting any index.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // A full refresh is needed because setting or clearing the footer changes the item count
        // by one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the inner items is the footer. Only one such position exists, and only
        // while a footer is set.
        return position < mAdapter.getItemCount() ? mAdapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same view instance, which works because at most one
            // footer position exists.
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped because the footer view comes in ready-made and has
        // nothing to bind.
        if (position < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }
}
