/*
 * Binds each list item to a row with a name, a subtitle, a remote icon and a "new" badge. The icon
 * is loaded through Glide, which falls back to a default drawable when loading fails. The badge
 * shows only for items flagged as new.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.FaXianModel;
import com.galtavex.beisudiandu.utils.ListBaseAdapter;
import com.galtavex.beisudiandu.utils.SuperViewHolder;

public class FanXianListAdapter extends ListBaseAdapter<FaXianModel.DataBean> {

    public FanXianListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FaXianModel.DataBean item = mDataList.get(position);
        ImageView newBadge = holder.getView(R.id.iv_me_task11);
        ImageView icon = holder.getView(R.id.iv_me_task);
        TextView name = holder.getView(R.id.tv_faxian_name);
        TextView subtitle = holder.getView(R.id.tv_faxian_text);

        name.setText(item.getDisname());
        subtitle.setText(item.getSubtitle());

        // The icon URL is read again from getDataList at the same position. If the load fails,
        // Glide puts the error drawable into the image view instead.
        Glide.with(mContext)
                .load(getDataList().get(position).getIcon())
                .error(R.drawable.iv_main_find_item_deflaut)
                .into(icon);
        // Only the exact string "1" shows the badge; null, "0" or any other value sets it to GONE.
        // That also clears a badge left over on a reused row.
        if (item.getIs_new()!=null && "1".equals(item.getIs_new())){
            newBadge.setVisibility(View.VISIBLE);
        }else {
            newBadge.setVisibility(View.GONE);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_faxian_main_item;
    }


}
