/*
 * Shows the textbook list. It inflates the tab layout, attaches an adapter that starts empty, and
 * requests the grades at once. The answer arrives on the main thread, is parsed with Gson, and on
 * code 0 is swapped into the adapter before the list is redrawn. The adapter reports each expanded
 * group, and the fragment then collapses the rest.
 */
package com.galtavex.beisudiandu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.ui.adapter.NormalExpandableListAdapter;
import com.galtavex.beisudiandu.ui.adapter.OnGroupExpandedListener;
import com.galtavex.beisudiandu.ui.model.DianduCepingInfo;
import com.galtavex.beisudiandu.utils.CustomExpandableListView;
import com.galtavex.beisudiandu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Textbooks tab: the grades and their books, as NormalExpandActivity lists them, one grade open at
 * a time.
 */
public class HomeFrament extends Fragment {
    private CustomExpandableListView mExpandableListView;
    private NormalExpandableListAdapter adapter;

    public static HomeFrament getInstance() {
        return new HomeFrament();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.main_tab_02, container, false);
        mExpandableListView = parentView.findViewById(R.id.expandable_list);
        // Starts with an empty list so the view can render before the request answers;
        // getGroupCount is 0 until data arrives.
        adapter = new NormalExpandableListAdapter(getActivity(), new ArrayList<DianduCepingInfo.DataBean>());
        mExpandableListView.setAdapter(adapter);
        // Expansion is reported by the adapter rather than the view, so the listener is set on the
        // adapter.
        adapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                //手风琴效果
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // For example, with group 1 open and group 3 just expanded, the loop collapses
                    // 1 and skips 3.
                    if (i != groupPosition && mExpandableListView.isGroupExpanded(i)) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
        // Runs on every view creation, so the list is fetched again whenever the fragment's view
        // is rebuilt.
        GetVersionInfo();
        return parentView;
    }

    /** Loads the grades with type "2"; a non-zero code leaves the list as it is. */
    public void GetVersionInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url("https://api.example/api?token=YOUR_TOKEN")
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The answer can arrive after the fragment has left its activity, when
                        // getActivity() would be null, so the error is dropped in that case.
                        if (!isAdded()) return;
                        ToastUtil.showShort(getActivity(), "服务器繁忙,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson fills the model's private fields from the JSON keys of the same
                        // names.
                        DianduCepingInfo info = new Gson().fromJson(response, DianduCepingInfo.class);
                        if (info.getCode() == 0) {
                            // The adapter keeps the new list itself, and notifyDataSetChanged
                            // makes the view ask again for its groups and rows.
                            adapter.ExpandableListdata(info.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
