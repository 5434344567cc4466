/*
 * Shows each item as a price label and a rounded image. The price gets a yen-sign prefix. The
 * image is loaded through Glide with GlideRoundTransform, and a placeholder drawable shows until
 * it arrives.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.StartItemBean;
import com.galtavex.beisudiandu.utils.GlideRoundTransform;
import com.galtavex.beisudiandu.utils.ListBaseAdapter;
import com.galtavex.beisudiandu.utils.SuperViewHolder;

public class StartAdapter extends ListBaseAdapter<StartItemBean.DataBean> {

    private Context mcontext;

    public StartAdapter(Context context) {
        super(context);
        mcontext=context;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StartItemBean.DataBean item = mDataList.get(position);
        ImageView photo = holder.getView(R.id.iv_ceping_photo);
        TextView shopdisprice = holder.getView(R.id.tv_start_price);
        // VISIBLE is set on every bind, so the price shows whatever state the reused holder had.
        shopdisprice.setVisibility(View.VISIBLE);
        // A price of 9.9 reads ¥9.9; a null price prints ¥null, because string concatenation turns
        // null into that text.
        shopdisprice.setText("¥"+item.getShopdisprice());
        Glide.with(mContext)
                .load(item.getImgurl())
                .transform(new GlideRoundTransform(mContext))
                .placeholder(R.drawable.icon_index1)
                .into(photo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_item;
    }


}
