/*
 * Builds the home tab: a pull-to-refresh list of reading items with a rotating image banner on
 * top, each filled from its own GET request. A refresh fires both requests. Each response with
 * code 0 is cached under its own key and then rendered, and a failed request falls back to the
 * cached JSON. The flags flagnv and flagmh record whether the banner source and the list source
 * are usable, and the list is shown only once both are; until then a loading/retry panel takes its
 * place. Refreshes and scroll direction are broadcast as MessageEvent posts on the default
 * EventBus.
 */
package com.galtavex.beisudiandu.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.ui.adapter.HomeMainTitleAdapter;
import com.galtavex.beisudiandu.ui.model.HomeUri;
import com.galtavex.beisudiandu.ui.model.MainGradeBean;
import com.galtavex.beisudiandu.ui.model.NavimgBean;
import com.galtavex.beisudiandu.utils.ACache;
import com.galtavex.beisudiandu.utils.DialogWhiteUtils;
import com.galtavex.beisudiandu.utils.DisplayUtil;
import com.galtavex.beisudiandu.utils.GlideImageLoader;
import com.galtavex.beisudiandu.utils.GlideRoundTransform;
import com.galtavex.beisudiandu.utils.NetConfig;
import com.galtavex.beisudiandu.utils.ToastUtil;
import com.galtavex.beisudiandu.utils.model.MessageEvent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Every view reference below is bound in initView, so none may be used before onCreateView has
 * run.
 */
public class MHomeFragment extends Fragment implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    private static final int REQUEST_CODE_SETTING = 300;
    private View parentView;
    private View main_loading,mEmptyView;
    /**
     * True while the banner source is usable: cleared only when its request fails with no cached
     * copy, and set again when banner JSON parses with code 0.
     */
    private boolean flagnv=true;
    /**
     * Same rule for the list source, except that it is also cleared when the list response carries
     * a nonzero code.
     */
    private boolean flagmh=true;

    private TextView bt_main_loading;
    private LinearLayout li_main_home;
    private List<MainGradeBean.DataBean> dinadudata;
    private LRecyclerView mRecyclerView = null;
    private List<NavimgBean.DataBean> daohang = null;
    /**
     * Replaced wholesale by each list response, not merged.
     */
    private List<HomeUri.DataBean> itemList = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private HomeMainTitleAdapter mDataAdapter = null;
    private RelativeLayout banner,li_home_vier;
    private Banner lunbo;
    private Dialog mDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * message 1 closes the wait dialog that the retry button shows.
     */
    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }

        }
    };

    public static MHomeFragment getInstance() {
        return new MHomeFragment();
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.main_tab_05, container, false);
        // The cache must exist before initView, which ends by starting a refresh whose request
        // callbacks read and write it.
        mCache = ACache.get(getActivity());
        initView();
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(){
        main_loading=parentView.findViewById(R.id.ly_main_loding);
        bt_main_loading= parentView.findViewById(R.id.bt_main_again);
        bt_main_loading.setOnClickListener(this);
        li_main_home=parentView.findViewById(R.id.li_main_home);
        mEmptyView = parentView.findViewById(R.id.empty_view);
        banner = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner_header2, null);
        li_home_vier=banner.findViewById(R.id.li_home_vier);
        mRecyclerView = parentView.findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataAdapter = new HomeMainTitleAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        lunbo=banner.findViewById(R.id.banner);
        //让Banner图高度为去掉边距后宽度的46.7%
        ViewGroup.LayoutParams layoutParams = li_home_vier.getLayoutParams();
        // Margin is 20 dp in pixels, rounded by adding 0.5 before truncating. At density 3.0 that
        // is 60 px, so on a 1080 px wide screen the box is 1020 px wide and (int)(1020*0.467) =
        // 476 px tall.
        int margin=(int) (20 * getResources().getDisplayMetrics().density + 0.5);
        layoutParams.height = (int) ((DisplayUtil.getMobileWidth(getActivity())-margin)*0.467);
        layoutParams.width =DisplayUtil.getMobileWidth(getActivity())-margin;
        li_home_vier.setLayoutParams(layoutParams);
        // The banner becomes a header row of the list, so it scrolls with the items and is not
        // part of mDataAdapter's data.
        mLRecyclerViewAdapter.addHeaderView(banner);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,android.R.color.white);// 设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);// 设置底部加载颜色
        mRecyclerView.setRefreshProgressStyle(22);// 设置下拉刷新Progress的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);// 设置listview的刷新箭头
        mRecyclerView.setLoadMoreEnabled(false);// 禁用"加载更多"的功能
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull posts "0", then reloads the list with all three filters set to "9999" and
                // reloads the banner. The two callbacks may arrive in either order.
                EventBus.getDefault().post(new MessageEvent("0"));
                GetGrade("9999","9999","9999");
                Getnavimg();
            }
        });
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                Log.e("setLScrollListener", "onScrollUp");
                // Scrolling up posts "1" and scrolling down posts "0"; subscribers decide what
                // these mean.
                EventBus.getDefault().post(new MessageEvent("1"));
            }

            @Override
            public void onScrollDown() {
                Log.e("setLScrollListener", "onScrollDown");
                EventBus.getDefault().post(new MessageEvent("0"));
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                Log.e("setLScrollListener", "**********distanceY="+distanceY);
            }

            @Override
            public void onScrollStateChanged(int state) {
                Log.e("setLScrollListener", "onScrollStateChanged"+state);
                // canScrollVertically(1) is false at the bottom of the list, so every scroll state
                // change while at the end also posts "1".
                if (!mRecyclerView.canScrollVertically(1)) {
                    EventBus.getDefault().post(new MessageEvent("1"));
                }

            }
        });
        // Starts the first load as if the user had pulled down, which runs the refresh listener
        // above.
        mRecyclerView.refresh();
    }
    private ACache mCache;
    /**
     * Loads the banner list with id=1. The raw JSON is cached before rendering and only on code 0,
     * so the cache holds only a code-0 response. A nonzero code leaves the banner and the flags
     * untouched.
     */
    public void Getnavimg(){
        Map<String, String> params = new HashMap<>();
        params.put("id","1");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url= NetConfig.MAIN_LOGIN_NAVIMG;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A screen already left has no activity to show the answer in.
                        if (!isAdded()) return;
                        ToastUtil.showShort(getActivity(), "服务器繁忙,请稍后再试");
                        if (mCache.isExist("navimglist", "String")) {
                            NavingDate(mCache.getAsString("navimglist"));
                        }
                        else{
                            flagnv=false;
                            initErrorview();
                        }
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        Gson gson = new Gson();
                        int code = gson.fromJson(json, NavimgBean.class).getCode();
                        if (code==0){
                            try {
                                mCache.put("navimglist", json);
                            } catch (Exception e) {
                            }
                            NavingDate(json);
                        }
                    }
                });
    }

    /**
     * Sends each filter only when it is not "0", so "0" means no filter. For example,
     * GetGrade("0", "2", "9999") sends ceci=2 and bookedition=9999 and no grade; every call here
     * passes "9999" for all three.
     */
    public void GetGrade(String grade,String ceci,String bookedition){
        Map<String, String> params = new HashMap<>();
        if(!"0".equals(grade)){ //选中年级
            params.put("grade", grade);
        }
        if(!"0".equals(ceci)){ //选中册次
            params.put("ceci", ceci);
        }
        if(!"0".equals(bookedition)){ //选中类别
            params.put("bookedition", bookedition);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url=NetConfig.MAIN_APPAPI_GETDIANDUURLLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                ToastUtil.showShort(getActivity(), getResources().getString(R.string.server_error));
                // Ends the pull indicator on every error path; when the cache is used,
                // MainhomeDate ends it again.
                mRecyclerView.refreshComplete(10);
                if (mCache.isExist("maingeturllist", "String")) {
                    MainhomeDate(mCache.getAsString("maingeturllist"));
                }
                else{
                    flagmh=false;
                    initErrorview();
                }
            }
            @Override
            public void onResponse(String json, int id) {
                if (!isAdded()) return;
                Gson gson = new Gson();
                int code = gson.fromJson(json, HomeUri.class).getCode();
                if (code==0){
                    try {
                        mCache.put("maingeturllist", json);
                    } catch (Exception e) {
                    }
                    MainhomeDate(json);
                }
                else{
                    mRecyclerView.refreshComplete(10);
                    flagmh=false;
                    initview();
                }
            }
        });
    }
    /**
     * The retry tap reloads both sources. The dialog closes after 2000 ms through mHandler2, or
     * earlier when aginitview sees both sources ready.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_main_again: //点击重试
                Getnavimg();
                GetGrade("9999","9999","9999");
                mDialog = DialogWhiteUtils.showWaitDialog(getActivity(), true, true);
                // Message 1 only closes the dialog; it neither cancels the requests nor changes
                // the flags.
                mHandler2.sendEmptyMessageDelayed(1, 2000);
                break;
        }
    }

    /**
     * Renders list JSON from the network or the cache. Clearing before addAll makes a repeated
     * load replace the rows rather than append to them. It then marks the list source usable and
     * lets aginitview decide whether both sources are ready.
     */
    private void MainhomeDate(String json){
        Gson gson = new Gson();
        HomeUri bean= gson.fromJson(json, HomeUri.class);
        int code = bean.getCode();
        if (0==code){
            flagmh=true;
            mDataAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            itemList = bean.getData();
            mDataAdapter.addAll(itemList);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            aginitview();
        }
        else{
            mRecyclerView.setEmptyView(mEmptyView);
        }
        mRecyclerView.refreshComplete(10);
        li_main_home.setBackgroundColor(getResources().getColor(R.color.background_hui));
    }

    /**
     * Hides the list behind the loading/retry panel without touching the flags, so aginitview
     * undoes this only after the failing source loads again.
     */
    private void initErrorview(){
        mRecyclerView.setVisibility(View.GONE);
        main_loading.setVisibility(View.VISIBLE);
    }

    private void initview(){
        mRecyclerView.setVisibility(View.GONE);
        main_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Parses banner JSON from the network or the cache. Any exception while parsing or building
     * the banner is caught and ignored, leaving the previous banner and flagnv as they were.
     */
    private void NavingDate(String json){
        Gson gson = new Gson();
        try {
            NavimgBean bean= gson.fromJson(json, NavimgBean.class);
            int code = bean.getCode();
            if (0==code){
                flagnv=true;
                daohang = bean.getData();
                initBanner(daohang);
                aginitview();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reveals the list and closes any wait dialog only when both flags are true. While one source
     * still fails, it does nothing and the retry panel stays.
     */
    private void aginitview(){
        if (flagnv&flagmh) {
            DialogWhiteUtils.closeDialog(mDialog);
            mRecyclerView.setVisibility(View.VISIBLE);
            main_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Configures and starts the banner, rotating every 3000 ms. Each image item reaches the loader
     * as the DataBean itself, not as a URL.
     */
    private void initBanner(final List<NavimgBean.DataBean> list) {
        lunbo.setDelayTime(3000)
                .setBannerAnimation(Transformer.DepthPage)
                .setImages(list)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .setImageLoader(new GlideImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        NavimgBean.DataBean bean = (NavimgBean.DataBean) path;

                        // Glide is called only on the main thread; on any other thread the image
                        // view is left as it was.
                        if (Util.isOnMainThread()) {
                            Glide.with(context)
                                    .load(bean.getImg())
                                    .centerCrop()
                                    .error(R.drawable.icon_home_index)
                                    .transform(new GlideRoundTransform(context,5))
                                    .into(imageView);
                        }
                    }
                })
                .start();
        lunbo.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Looks up the tapped item in daohang, the last parsed list, by position. Only
                // type "1" items open the web activity with the item's URL, and only those log an
                // analytics event named by position, e.g. "lunbo_2" for the third image.
                if (daohang.get(position).getType().equals("1")){
                    Intent intent=new Intent(getActivity(), Othersx5WebActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("URL",daohang.get(position).getUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(),"lunbo_"+position);
                }
            }
        });
    }
}
