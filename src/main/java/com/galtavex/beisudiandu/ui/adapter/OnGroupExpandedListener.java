/*
 * Callback that receives the position of a group that was expanded.
 */
package com.galtavex.beisudiandu.ui.adapter;

public interface OnGroupExpandedListener {

    void onGroupExpanded(int groupPosition);
}
