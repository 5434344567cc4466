// Stand-in for the unserved com.github.jdsjlzx LRecyclerView library: written from this app's callers.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and puts header views above its rows. Row clicks are reported with positions
 * in the wrapped adapter's list.
 */
@SuppressWarnings("unchecked")
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Header i has view type HEADER_TYPE + i, far from the wrapped adapter's own types. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            return;
        }
        inner.onBindViewHolder(holder, position - headers.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition() - headers.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
