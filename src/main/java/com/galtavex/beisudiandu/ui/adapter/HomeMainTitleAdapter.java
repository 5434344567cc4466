/*
 * Renders each home section as a titled block that holds its own two-column grid of items. Binding
 * a section sets its title, toggles its "more" area, and builds a new MainInfoAdapter over that
 * section's item list and id. The inner grid therefore always shows the section at that position.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.HomeUri;
import com.galtavex.beisudiandu.utils.ListBaseAdapter;
import com.galtavex.beisudiandu.utils.SuperViewHolder;

public class HomeMainTitleAdapter extends ListBaseAdapter<HomeUri.DataBean> {

    public HomeMainTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tv = holder.getView(R.id.info_text);
        LinearLayout li = holder.getView(R.id.lay_home_more);
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerview_inner);
        tv.setText(mDataList.get(position).getValue());
        // Only "0" hides the "more" area; null or any other value shows it. INVISIBLE keeps the
        // area's space in the layout, unlike GONE.
        if ("0".equals(mDataList.get(position).getShowmore())) {
            li.setVisibility(View.INVISIBLE);
        } else {
            li.setVisibility(View.VISIBLE);
        }
        // A new layout manager and adapter are created on every bind. They replace whatever the
        // reused inner RecyclerView held for an earlier section.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        MainInfoAdapter mainInfoAdapter = new MainInfoAdapter(mContext, mDataList.get(position).getList(), mDataList.get(position).getId());
        mRecyclerView.setAdapter(mainInfoAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_title_r;
    }
}
