/*
 * Feeds the expandable list. Each grade in the held list becomes a group row showing its name.
 * Each group has exactly one child, a three-column GridView of that grade's books, filled by
 * MyGridViewAdapter. The owner swaps the data with ExpandableListdata and then calls
 * notifyDataSetChanged. Group and child ids are plain positions.
 */
package com.galtavex.beisudiandu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.DianduCepingInfo;

import java.util.List;

/**
 * Grades as groups: a group shows its grade's name, and its one child a grid of the grade's
 * books. Expanding a group is reported to the OnGroupExpandedListener.
 */
public class NormalExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * Held by reference, so the list passed in becomes the adapter's data.
     */
    private List<DianduCepingInfo.DataBean> mData;
    private OnGroupExpandedListener mOnGroupExpandedListener;

    public NormalExpandableListAdapter(Context context, List<DianduCepingInfo.DataBean> data) {
        mContext = context;
        mData = data;
    }

    /** Replaces the grades; the caller then notifies the change. */
    public void ExpandableListdata(List<DianduCepingInfo.DataBean> data) {
        mData = data;
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener listener) {
        mOnGroupExpandedListener = listener;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Calls super first so the base adapter handles the event before the listener sees it.
        super.onGroupExpanded(groupPosition);
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is one child per group whatever the number of books, because the grid in that
        // child shows all of them.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child item is the whole book list, matching the single grid child.
        return mData.get(groupPosition).getBooks();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the data is replaced, so they are not declared
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the list offers no recycled row; a recycled row just gets its
            // text replaced.
            convertView = View.inflate(mContext, R.layout.activity_main_home_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_mainhome_grade)).setText(mData.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child view is a GridView built below, since every child row is one.
        GridView grid = (GridView) convertView;
        if (grid == null) {
            // As tall as all its rows, since the list row gives it no height of its own.
            grid = new GridView(mContext) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold. With
                    // AT_MOST, the grid measures all its rows instead of a scrolling window.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                }
            };
            grid.setNumColumns(3);
        }
        // A new grid adapter is set each time, so a recycled grid shows the books of the group it
        // now stands for.
        grid.setAdapter(new MyGridViewAdapter(mContext, mData.get(groupPosition).getBooks()));
        return grid;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
