/*
 * Fills the two-column grid nested inside each home section with that section's items. Each cell
 * shows a title, a subtitle and a circle-cropped icon. A tap logs an analytics event and, for type
 * "2" items, opens Othersx5WebActivity on the item's URL. The data list and section id arrive
 * through the constructor. Divider visibility depends on both the position and the total count, so
 * it is worked out again on every bind.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.Othersx5WebActivity;
import com.galtavex.beisudiandu.ui.model.HomeUri;
import com.galtavex.beisudiandu.utils.GlideCircleTransform;
import com.galtavex.beisudiandu.utils.ListBaseAdapter;
import com.galtavex.beisudiandu.utils.SuperViewHolder;
import com.galtavex.beisudiandu.utils.ToastUtil;
import com.galtavex.beisudiandu.utils.Util;

import java.util.HashMap;
import java.util.List;

public class MainInfoAdapter extends ListBaseAdapter<HomeUri.DataBean.ListBean> {
    String sectionId;

    /**
     * The given list becomes the data set as is. The section id is kept in sectionId.
     */
    public MainInfoAdapter(Context context, List<HomeUri.DataBean.ListBean> items, String id) {
        super(context);
        setDataList(items);
        sectionId = id;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TextView title = holder.getView(R.id.content);
        final TextView subtitle = holder.getView(R.id.tv_class);
        final ImageView icon = holder.getView(R.id.content_icon);
        final LinearLayout li = holder.getView(R.id.li_item_botton);
        final RelativeLayout reContent = holder.getView(R.id.re_content);
        // The total item count is used below to tell which cells sit in the last grid row.
        int datasize = getDataList().size();
        title.setText(getDataList().get(position).getTitle());
        subtitle.setText(getDataList().get(position).getSubtitle());


        Glide.with(mContext)
                .load(getDataList().get(position).getIcon())
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.drawable.jiaoke)
                .into(icon);

        // Two-column grid: hide the bottom divider for items in the last row
        li.setVisibility(View.VISIBLE);
        // Even positions form the left column, and the first check holds for any valid position,
        // so every left cell gets the list background. With 5 items, position 4 gives 5-4=1, which
        // is below 3, so it loses its divider, while position 2 gives 3 and keeps it. With 6
        // items, positions 4 (6-4=2) and 5 (6-5=1) both lose it. The VISIBLE reset just above is
        // needed because a reused holder would otherwise keep an earlier hidden state.
        if (position % 2 == 0) {
            if (datasize - position >= 1)
                reContent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_main_list_bg));
            if (datasize - position < 3)
                li.setVisibility(View.INVISIBLE);
        } else {
            if (datasize - position == 1)
                li.setVisibility(View.INVISIBLE);
        }

        // The listener reads the list at the bound position when tapped, so it relies on that
        // index still existing at click time.
        reContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null type stops here with a toast, before the fast-click check and before any
                // analytics are sent.
                if (getDataList().get(position).getType() == null) {
                    ToastUtil.showShort(mContext, "类型为空，请重试");
                    return;
                }
                // When Util.isFastClick() returns false, the tap is dropped with no event or
                // navigation.
                if (!Util.isFastClick()) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("new_home_id", getDataList().get(position).getId());
                // The name is joined to an empty string, so a null name is logged as the text
                // "null".
                map.put("new_home_name", getDataList().get(position).getName() + "");
                MobclickAgent.onEvent(mContext, "shouyeitem", map);
                // Only type "2" has a branch; other types still send the analytics event above but
                // open nothing.
                switch (getDataList().get(position).getType()) {
                    case "2":
                        Intent intent = new Intent(mContext, Othersx5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", getDataList().get(position).getUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        MobclickAgent.onEvent(mContext, "xinbanshouye_wangye");
                        break;
                }

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_item_r;
    }


}
