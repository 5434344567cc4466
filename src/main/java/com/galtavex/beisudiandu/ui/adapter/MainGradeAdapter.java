/*
 * Shows each grade entry as one text row. The row uses the home-item layout returned by
 * getLayoutId, and each bind puts the entry's name into the grade label.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.MainGradeBean;
import com.galtavex.beisudiandu.utils.ListBaseAdapter;
import com.galtavex.beisudiandu.utils.SuperViewHolder;

public class MainGradeAdapter extends ListBaseAdapter<MainGradeBean.DataBean> {

    private Context mcontext;

    public MainGradeAdapter(Context context) {
        super(context);
        mcontext=context;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MainGradeBean.DataBean grade = mDataList.get(position);
        TextView text = holder.getView(R.id.tv_mainhome_grade);
        // VISIBLE is set on each bind, so the label shows no matter what state the reused holder
        // arrived in.
        text.setVisibility(View.VISIBLE);
        text.setText(grade.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_item;
    }


}
