/*
 * Fragment that lists discovery entries fetched by one GET request and opens each entry on a
 * screen chosen by its id. onCreateView builds the recycler list, starts GetFindDate and opens a
 * wait dialog that mHandler2 closes after a delay. A reply with code 0 goes to FindhomeDate, which
 * fills the adapter and shows the list. A failed request or any code other than 0 or 2 shows the
 * loading layout with its retry button through initview. The retry button repeats the request with
 * a shorter dialog timeout.
 */
package com.galtavex.beisudiandu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.builder.GetBuilder;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.ui.adapter.FanXianListAdapter;
import com.galtavex.beisudiandu.ui.model.FaXianModel;
import com.galtavex.beisudiandu.utils.DialogWhiteUtils;
import com.galtavex.beisudiandu.utils.NetConfig;
import com.galtavex.beisudiandu.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页  --- 发现
 */
public class MainTab03 extends Fragment {


	private LRecyclerView mRecyclerView = null;
	private FanXianListAdapter mDataAdapter = null;
	/**
	 * Running total of entries added by addItems; being static, it is shared by every instance of
	 * this fragment.
	 */
	private static  int mCurrentCounter ;
	/**
	 * Code from the latest reply; 0 means the data is usable.
	 */
	private int code = 1;
	private Dialog mDialog;
	/**
	 * Cleared when the server returns an error code; aginitview then keeps the retry layout shown,
	 * and nothing in this class sets it back to true.
	 */
	private boolean flag=true;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	private View main_loading;
	private View parentView;
	private Button bt_main_loading;

	/**
	 * Returns a new fragment on each call, with no arguments set.
	 */
	public static  MainTab03 getInstance(){
		return new MainTab03();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.main_tab_03, container,
				false);
		MobclickAgent.onEvent(getActivity(), "MainTab03");
		mRecyclerView = parentView.findViewById(R.id.list);
		main_loading = parentView.findViewById(R.id.ly_main_loding);


		mDataAdapter = new FanXianListAdapter(getActivity());
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		DividerDecoration divider = new DividerDecoration.Builder(getActivity())
				.setHeight(R.dimen.common_10dp)
				.setPadding(R.dimen.default_divider_padding)
				.setColorResource(R.color.background_hui)
				.build();
		mRecyclerView.addItemDecoration(divider);
		//禁用下拉刷新功能
		mRecyclerView.setPullRefreshEnabled(false);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		//设置下拉刷新的样式
		mRecyclerView.setRefreshProgressStyle(23);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		//设置上拉加载更多的样式
		mRecyclerView.setLoadingMoreProgressStyle(22);

		GetFindDate();
		// The dialog opens after the request is started. It is closed by a code-0 reply in
		// FindhomeDate or by message 1 after 9000 ms, whichever comes first.
		mDialog = DialogWhiteUtils.showWaitDialog(getActivity(), true, true);
		mHandler2.sendEmptyMessageDelayed(1, 9000);
		mRecyclerView.setLoadMoreEnabled(false);

		mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);

		mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
			@Override
			public void reload() {
			}
		});

		mRecyclerView.refresh();

		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Looks up the tapped entry by the reported position in the inner adapter's list.
				FaXianModel.DataBean item = mDataAdapter.getDataList().get(position);

				Log.e("发现", "id" + item.getId());
				// An item with id "3" opens the textbook list, and all others open the web page
				// with title, is_redirect and URL. The id must not be null.
				if (item.getId().equals("3")) {
					Intent intent = new Intent(getActivity(), NormalExpandActivity.class);
					startActivity(intent);

				} else {
					String title = item.getDisname();
					String isRedirect = item.getIs_redirect();
					Intent intent = new Intent(getActivity(), Othersx5WebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle .putString("is_redirect",isRedirect);

					bundle.putString("URL", item.getDisurl());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// The event name carries the row position, so the third row logs "find_2".
				MobclickAgent.onEvent(getActivity(), "find_" + position);

			}
		});


		bt_main_loading = parentView.findViewById(R.id.bt_main_again);

		bt_main_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetFindDate();
				mDialog = DialogWhiteUtils.showWaitDialog(getActivity(), true, true);
				// On retry the dialog closes after at most 2000 ms instead of 9000 ms, and mDialog
				// now refers to the new dialog.
				mHandler2.sendEmptyMessageDelayed(1, 2000);

			}
		});

		return parentView;
	}
	/**
	 * Sends the discovery-list GET with fixed version and source parameters; the callback then
	 * either fills the list or shows the retry layout.
	 */
	public void GetFindDate() {
		Map<String, String> params = new HashMap<>();
		params.put("version", "1");
		params.put("from", "beisudiandu");
		Map<String, String> headers = new HashMap<>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");
		String url = NetConfig.MAIN_APPAPI_DISCOVERLIST;
		GetBuilder builder = OkHttpUtils.get().url(url);
		builder.params(params).headers(headers).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Returns early once the fragment is detached, because getActivity would then be
				// null.
				if (!isAdded()) return;
				ToastUtil.showShort(getActivity(), "服务器繁忙,请稍后再试");
				mRecyclerView.refreshComplete(10);
				initview();
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				// Parsed here only to read the code; FindhomeDate parses the same text again.
				FaXianModel result = gson.fromJson(response, FaXianModel.class);

				code = result.getCode();
				if (code == 0) {
					FindhomeDate(response);
				} else if (code == 2) {
				} else {
					// Clearing flag first stops a later aginitview call from switching back to the
					// list.
					flag=false;
					initview();

				}

			}
		});

	}
	/**
	 * Appends after the existing entries rather than replacing them, so each successful load adds
	 * to the list.
	 */
	public void addItems(List<FaXianModel.DataBean> list) {
		mDataAdapter.addAll(list);
		mCurrentCounter += list.size();
	}
	/**
	 * Hides the list and shows the layout that holds the retry button.
	 */
	private void initview() {
		mRecyclerView.setVisibility(View.GONE);
		main_loading.setVisibility(View.VISIBLE);

	}
	/**
	 * Closes the dialog and shows the list only while flag is still true.
	 */
	private void aginitview() {
		if (flag){
			DialogWhiteUtils.closeDialog(mDialog);
			mRecyclerView.setVisibility(View.VISIBLE);
			main_loading.setVisibility(View.GONE);
		}


	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("发现");

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the dialog when the fragment pauses, so it does not stay over another screen.
		DialogWhiteUtils.closeDialog(mDialog);
		MobclickAgent.onPageEnd("发现");

	}


	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if (msg.what == 1){
				DialogWhiteUtils.closeDialog(mDialog);
			}
		}

	};


	/**
	 * Closes the dialog on every reply, parses it again, and on code 0 appends the data and shows
	 * the list.
	 */
	private void FindhomeDate(String response) {
		List<FaXianModel.DataBean> faxiandate;
		Gson gson = new Gson();
		DialogWhiteUtils.closeDialog(mDialog);
		FaXianModel result = gson.fromJson(response, FaXianModel.class);
		code = result.getCode();
		int counter = 0;
		if(code==0) {
			faxiandate = result.getData();
			// With 5 items, refreshComplete(5) is reported below; an error code reports 0 instead.
			counter = faxiandate.size();
			addItems(faxiandate);
			main_loading.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			aginitview();
		}
		else{
			// On an error code the loading layout becomes the list's empty view.
			mRecyclerView.setEmptyView(main_loading);
		}
		// Called for every reply, so the list's refresh state ends whatever code came back.
		mRecyclerView.refreshComplete(counter);



	}
}
