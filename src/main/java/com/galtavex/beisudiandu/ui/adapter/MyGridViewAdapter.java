/*
 * Backs a grid of book entries in which each cell shows the book's name. Tapping the name opens
 * Othersx5WebActivity on a fixed web page, with the book's grade id, book id and name in the query
 * string. The list is stored as given and read both when binding and when clicking.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.Othersx5WebActivity;
import com.galtavex.beisudiandu.ui.model.DianduCepingInfo;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {


    private Context mContext;
    private List<DianduCepingInfo.DataBean.BooksBean> itemGridList;

    public MyGridViewAdapter(Context mContext, List<DianduCepingInfo.DataBean.BooksBean> itemGridList) {
        this.mContext = mContext;
        this.itemGridList = itemGridList;
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, and the item layout is inflated only when
        // none is offered.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dianduceping_info, null);
        }
        TextView gridview_item_name = convertView.findViewById(R.id.tv_version_name);

        gridview_item_name.setText(itemGridList.get(position).getName());
        // Each getView call sets a new listener that replaces the old one. A reused view therefore
        // opens the book at its current position.
        gridview_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Othersx5WebActivity.class);
                Bundle bundle = new Bundle();
                // The three values are joined into the query string exactly as they come, with no
                // encoding step.
                bundle.putString("URL", "https://study.example/English_reader/unit.html?gradeid=" + itemGridList.get(position).getGid() + "&bookid=" + itemGridList.get(position).getId()+"&title="+itemGridList.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
