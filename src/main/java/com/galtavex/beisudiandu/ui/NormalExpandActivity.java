/*
 * Activity that shows a banner of navigation images above an expandable list of groups, each
 * filled by its own GET request. onCreate sizes the banner box, wires the adapter, starts
 * GetVersionInfo and Getnavimg, and opens a wait dialog. That dialog is closed by the group reply
 * or its error, or by mHandler2 after 8000 ms. A banner reply with code 0 is cached under
 * "navimglist" and replayed from the cache when the request fails, and NavingDate turns either
 * reply into slides through initBanner. Expanding a group collapses every other open group, so at
 * most one stays open.
 */
package com.galtavex.beisudiandu.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.builder.GetBuilder;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.ui.adapter.NormalExpandableListAdapter;
import com.galtavex.beisudiandu.ui.adapter.OnGroupExpandedListener;
import com.galtavex.beisudiandu.ui.model.DianduCepingInfo;
import com.galtavex.beisudiandu.ui.model.MainGradeBean;
import com.galtavex.beisudiandu.ui.model.NavimgBean;
import com.galtavex.beisudiandu.utils.ACache;
import com.galtavex.beisudiandu.utils.CustomExpandableListView;
import com.galtavex.beisudiandu.utils.DialogWhiteUtils;
import com.galtavex.beisudiandu.utils.DisplayUtil;
import com.galtavex.beisudiandu.utils.GlideImageLoader;
import com.galtavex.beisudiandu.utils.GlideRoundTransform;
import com.galtavex.beisudiandu.utils.NetConfig;
import com.galtavex.beisudiandu.utils.PullScrollView;
import com.galtavex.beisudiandu.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NormalExpandActivity extends BaseActivity
{
	private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
	private Banner lunbo;
	/**
	 * Banner entries kept so OnBannerClick can look up the tapped slide; null until a banner reply
	 * with code 0 arrives.
	 */
	private List<NavimgBean.DataBean> daohang=null;
	private CustomExpandableListView mExpandableListView;
	private NormalExpandableListAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter; GetVersionInfo later replaces this reference and
	 * passes the new list to the adapter.
	 */
	private List<DianduCepingInfo.DataBean> itemList = new ArrayList();
	private List<MainGradeBean.DataBean> dinadudata;
	private Dialog mDialog;
	private static final String TAG = "NormalExpandActivity";
	/**
	 * Holds the last banner reply with code 0, read back when the banner request fails.
	 */
	private ACache mCache;
	private RelativeLayout li_home_vier, banner;

	// 超时后关闭等待对话框
	private Handler mHandler2 = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if (msg.what == 1){
				DialogWhiteUtils.closeDialog(mDialog);
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianduceping_grade);

		mCache = ACache.get(NormalExpandActivity.this);
		li_home_vier = findViewById(R.id.li_home_vier);
		PullScrollView  refresh = findViewById(R.id.refresh_layout);
		lunbo = findViewById(R.id.banner);

		//初始化导航图片布局和高度
		ViewGroup.LayoutParams para = li_home_vier .getLayoutParams();
		//设置dp，实现不同分辨率的适配
		int margin = (int)(20* this.getResources().getDisplayMetrics().density + 0.5);
		// The height is 0.467 of the width left after the margin: a 1080 px screen at density 2.0
		// gives width 1040 and height (int)(1040*0.467)=485.
		para.height = (int) ((DisplayUtil.getMobileWidth(NormalExpandActivity.this)-margin)*0.467);
		para.width = DisplayUtil.getMobileWidth(NormalExpandActivity.this)-margin;

		li_home_vier.setLayoutParams(para);//调用控件的setLayoutParams方法
		mExpandableListView = findViewById(R.id.expandable_list);


		adapter = new NormalExpandableListAdapter(NormalExpandActivity.this, itemList);


		mExpandableListView.setAdapter(adapter);
		// The list has its width only once laid out.
		mExpandableListView.post(new Runnable() {
			@Override
			public void run() {
				// Places the group indicator between 140 px and 10 px left of the right edge, so a
				// 1000 px wide list gets bounds 860 to 990.
				mExpandableListView.setIndicatorBounds(mExpandableListView.getWidth()-140, mExpandableListView.getWidth()-10);
			}
		});
		adapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
			@Override
			public void onGroupExpanded(int groupPosition) {
				// Runs after a group expands and closes the others.
				expandOnlyOne(groupPosition);
			}
		});

		GetVersionInfo();
		Getnavimg();

		mDialog= DialogWhiteUtils.showWaitDialog(NormalExpandActivity.this,true,true);
		// Closes the dialog after 8000 ms if no reply or error has closed it first.
		mHandler2.sendEmptyMessageDelayed(1, 8000);


		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Returning false lets the list expand or collapse the group itself.
				return false;//不设置groupClickListener监听器
			}
		});

		refresh.setPullRefreshEnabled(false);

	}

	//手风琴效果
	private boolean expandOnlyOne(int group){
		boolean flag = true;
		ExpandableListAdapter adapter = mExpandableListView.getExpandableListAdapter();
		int count = adapter.getGroupCount();
		for(int i = 0; i < count; i++){
			if((i != group) && (mExpandableListView.isGroupExpanded(i))){
				flag &= mExpandableListView.collapseGroup(i);
			}
		}
		return flag;
	}

	/**
	 * Requests the group list with type 2 and closes the dialog on any reply or error. On code 0
	 * the reply's data replaces itemList and is pushed into the adapter.
	 */
	public void GetVersionInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("type", "2");
		Map<String, String> headers = new HashMap<>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");

		String url = "https://api.example/api?token=YOUR_TOKEN";
		GetBuilder builder = OkHttpUtils.get().url(url);
		builder.params(params).headers(headers).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showShort(NormalExpandActivity.this, "服务器繁忙,请稍后再试");
				DialogWhiteUtils.closeDialog(mDialog);
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				DianduCepingInfo result = gson.fromJson(response, DianduCepingInfo.class);
				int code = result.getCode();
				DialogWhiteUtils.closeDialog(mDialog);
				if (code == 0){
					itemList = result.getData();
					adapter.ExpandableListdata(itemList);
					adapter.notifyDataSetChanged();
				}

			}
		});

	}
	public void Getnavimg() {
		HashMap<String,String> params = new HashMap<>();
		Map<String,String> headers = new HashMap<>();
		headers.put("APP-Key","APP-Secret");
		headers.put("APP-Secret", "APP-Secret");
		String url = NetConfig.MAIN_LOGIN_NAVIMG;
		GetBuilder builder = OkHttpUtils.get().url(url);
		builder.params(params).headers(headers).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showShort(NormalExpandActivity.this,"服务器繁忙,请稍后再试");

				// Falls back to the last cached banner reply, if there is one.
				if (mCache.isExist("navimglist","String")){
					NavingDate(mCache.getAsString("navimglist"));
				}
			}
			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				NavimgBean bannerResult = gson.fromJson(response, NavimgBean.class);
				int code = bannerResult.getCode();
				if (code == 0) {
					try {
						// A failed cache write is ignored, so the banner still shows from the
						// fresh reply.
						mCache.put("navimglist",response);
					} catch (Exception e) {

					}
					NavingDate(response);
				}
			}
		});


	}
	/**
	 * Parses the fresh or cached reply again; parse errors are swallowed and leave the banner
	 * unchanged.
	 */
	private void NavingDate(String response) {
		Gson gson = new Gson();
		NavimgBean bannerResult;
		try {
			bannerResult = gson.fromJson(response, NavimgBean.class);
			int code = bannerResult.getCode();
			if (code ==0){
				daohang = bannerResult.getData();
				initBanner(daohang);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Sets up the banner to show each entry for 3000 ms with a depth-page animation, loads the
	 * images through Glide, and starts the autoplay.
	 */
	private void initBanner(List<NavimgBean.DataBean> list){

		lunbo.setDelayTime(3000);
		lunbo.setBannerAnimation(Transformer.DepthPage);
		//设置图片集合
		lunbo.setImages(list);
		//设置banner样式
		lunbo.setBannerStyle(1);

		lunbo.setIndicatorGravity(6);


		lunbo.setImageLoader(new GlideImageLoader() {
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {

				// The banner hands back each element of the list given to setImages, so path is
				// one of the DataBean entries.
				NavimgBean.DataBean bannerImage = (NavimgBean.DataBean) path;
				//  Glide 加载图片简单用法

				if(Util.isOnMainThread()) {
					// Loads the entry's image with centre crop through GlideRoundTransform with 5,
					// and falls back to the home icon if loading fails.
					Glide.with(context).load(bannerImage.getImg()).centerCrop().error(R.drawable.icon_home_index).transform(new GlideRoundTransform(context, 5)).into(imageView);

				}
			}

		});
		lunbo.start();

		lunbo.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {

				// Only slides of type "1" open the web page with the slide's URL; a tap on any
				// other slide does nothing.
				if (daohang.get(position).getType().equals("1")) {

					Intent intent = new Intent(NormalExpandActivity.this,Othersx5WebActivity.class);
					Bundle bundle =new Bundle();

					bundle.putString("URL", daohang.get(position).getUrl());

					intent.putExtras(bundle);
					startActivity(intent);
					MobclickAgent.onEvent(NormalExpandActivity.this, "lunbo_"+position);
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still open so it is not left attached to the finished activity.
		DialogWhiteUtils.closeDialog(mDialog);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd call in onPause under the same page name.
		MobclickAgent.onPageStart("英语口语"); //统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("英语口语");
		MobclickAgent.onPause(this);

	}


}
