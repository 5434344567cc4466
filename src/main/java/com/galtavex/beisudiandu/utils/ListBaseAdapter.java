/*
 * Base for RecyclerView adapters: a subclass names one row layout and binds each row, while this
 * class inflates rows into SuperViewHolder, counts them from mDataList and sends the notify call
 * that matches each change made through setDataList, addAll or clear.
 */
package com.galtavex.beisudiandu.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Base of the app's list adapters: one layout per row, bound by the subclass from mDataList. */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** The given list becomes the data set itself, not a copy. */
    public void setDataList(List<T> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int start = mDataList.size();
        mDataList.addAll(list);
        // start is the old size, so adding 3 rows to 5 reports positions 5 to 7 as inserted.
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
