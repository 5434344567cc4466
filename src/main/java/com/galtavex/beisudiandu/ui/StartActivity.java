/*
 * Splash screen that shows content from the server and then opens Main2Activity. onCreate
 * schedules a jump to the main page after 5000 ms through gotoHandle, then getNvimg fetches a
 * config whose screen value picks the mode. "1" shows a full-screen image. "0" shows the list and
 * jumps after 3 s. "2" loads items into a two-column grid with getData. Any other value jumps
 * after 3 s. In modes "1" and "2", the round progress view skip runs a countdown; tapping it or
 * letting it finish calls gotoMainActivity. Tapping an item or the image opens a web page instead.
 * Every path clears gotoHandle first so that only one jump happens.
 */
package com.galtavex.beisudiandu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.util.Util;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.ui.adapter.StartAdapter;
import com.galtavex.beisudiandu.ui.model.StartItemBean;
import com.galtavex.beisudiandu.ui.model.StartNavimgBean;
import com.galtavex.beisudiandu.utils.DisplayUtil;
import com.galtavex.beisudiandu.utils.LogU;
import com.galtavex.beisudiandu.utils.NetConfig;
import com.galtavex.beisudiandu.utils.ToastUtil;
import com.galtavex.beisudiandu.view.RoundProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description： <首页启动页><br>
 **/

public class StartActivity extends BaseActivity {
    private static final String TAG = "StartActivity";
    private boolean mResolvingError = false;
    private boolean goflag = true;
    private LRecyclerView mRecyclerView = null;
    private StartAdapter mDataAdapter = null;
    /**
     * Response code shared by both requests; each response overwrites it before it is checked.
     */
    private int code = 1;

    private static final int REQUEST_COUNT = 12;
    /**
     * Static, so the count carries over to later instances of this screen in the same process;
     * addItems increases it.
     */
    private static int mCurrentCounter = 0;
    private ImageView imageView;
    private ImageView imageView2;
    private ImageView iv_start_pic2;
    private RoundProgressBar skip;
    /**
     * Link for the full-screen image, stored when the config arrives and read later by the image's
     * click listener.
     */
    private String nvimgurl;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            /* 消除标题栏 */
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            /* 消除状态栏 */
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.strart2);
        // Fallback jump: if getNvimg fails, which only shows a toast, or its content never loads,
        // this message still opens the main page after 5 seconds.
        gotoHandle.sendEmptyMessageDelayed(0, 5000);
        initView();
        MobclickAgent.openActivityDurationTrack(false);//取消默认的Activity页面收集
        getNvimg();
    }

    private void initView() {
       imageView=findViewById(R.id.iv_start_pho);
        skip=findViewById(R.id.skip);
        // Hidden until the config request succeeds, so the skip control appears only when there is
        // content to skip.
        skip.setVisibility(View.INVISIBLE);
        mRecyclerView = findViewById(R.id.list);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);

        // 设置能否下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        mDataAdapter = new StartAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(false);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "已经加载全部", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {

            }
        });
        mRecyclerView.refresh();
        //设置跳转
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });
       // 倒计时结束
        skip.setOnProgressComplete(new RoundProgressBar.OnProgressComplete() {
            @Override
            public void complete() {
                gotoMainActivity();
            }
        });
        // Positions at or past the loaded data count are ignored. A valid tap cancels every
        // pending jump and the countdown, so the web page opens instead of the main page.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDataAdapter.getDataList().size()>position){
                    gotoHandle.removeCallbacksAndMessages(null);
                    if(skip!=null){

                        skip.stop();
                    }
                    // String concatenation turns a null name into the text "null".
                    gotowebview(mDataAdapter.getDataList().get(position).getQmlink(),""+mDataAdapter.getDataList().get(position).getName());
                    MobclickAgent.onEvent(StartActivity.this,"StartActivity2_2");
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("启动页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("启动页");
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // A jump still pending would open the main page from a screen that is gone.
        gotoHandle.removeCallbacksAndMessages(null);
        // Glide.with must be called on the main thread, so the check is done first. This pauses
        // requests made through the application context, which is what getNvimg uses.
        if (Util.isOnMainThread()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    //延时后跳转到主页面
    private Handler gotoHandle = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            gotoMainActivity();
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Clearing messages and stopping the countdown first keeps the timer, the countdown and a tap
     * from each opening Main2Activity. finish removes the splash so back does not return to it.
     */
    public void gotoMainActivity() {
        gotoHandle.removeCallbacksAndMessages(null);
        if(skip!=null){

            skip.stop();
        }
        goflag = false;
        Intent mIntent = new Intent();
        mIntent.setClass(this, Main2Activity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public void gotowebview(String url, String name) {
        // A link of six characters or fewer does nothing. Callers have already cancelled the timer
        // and countdown, so the splash then stays open until another tap.
        if (url.length()>6) {
            Intent mIntent = new Intent(StartActivity.this, Othersx5WebActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("title", name);
            mBundle.putString("is_main", "1");
            mBundle.putString("URL", url);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
            finish();
        }
    }
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void addItems(List<StartItemBean.DataBean> newItems) {
        mDataAdapter.addAll(newItems);
        // Counts the items added in this batch, for example 4 when a cut list is passed.
        mCurrentCounter += newItems.size();
    }
    /**
     * Fetches the items for mode "2". A successful, non-empty response fills the grid and starts
     * the countdown.
     */
    public void getData(){
        Map<String, String > params = new HashMap<>();
        params.put("type","0");
        // 加入请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url=NetConfig.MAIN_GOODSHOPONE;
        OkHttpUtils.get().url(url)
                .params(params)
                .headers(headers)
                .build().execute(new StringCallback()
        {

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showShort(StartActivity.this, "服务器繁忙,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id)
            {
                Gson gson = new Gson();
                StartItemBean startbean = gson.fromJson(response, StartItemBean.class);
                code=startbean.getCode();
                if(code==0){
                    List<StartItemBean.DataBean> array=startbean.getData();
                    double widthFactor = DisplayUtil.getMobileProportion(StartActivity.this);
                    if(array!=null){
                        // A ratio below 1.8 shows at most 4 items, which is two rows of the
                        // two-column grid; taller screens show up to 6, which is three rows. A
                        // list of 10 items is cut to 4 or 6, and shorter lists are kept whole.
                        if(widthFactor < 1.8){//屏幕比例小于16:9
                            if(array.size()>4){
                                array=array.subList(0,4);
                            }
                        }else{
                            if(array.size()>6){
                                array=array.subList(0,6);
                            }
                        }
                        addItems(array);
                        // Items have arrived, so the 5-second fallback is cancelled and the
                        // countdown takes over; its completion calls gotoMainActivity.
                        gotoHandle.removeCallbacksAndMessages(null);

                        skip.setshowTime(true);
                        skip.start();
                    }else{
                        // When data is null the fallback message is still pending, so the main
                        // page opens 5 seconds after launch.
                        mRecyclerView.setNoMore(true);
                    }
                }
                // Runs for every parsed response, including codes other than 0, so the list always
                // leaves its refresh state.
                mRecyclerView.refreshComplete(REQUEST_COUNT);
            }
        });
    }
    /**
     * Fetches the splash config. Its screen field picks one of four branches, and each branch sets
     * how and when the jump to the main page happens.
     */
    public void getNvimg(){
        Map<String, String > params = new HashMap<>();
        params.put("version","2");
        // 加入请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url=NetConfig.MAIN_LOGIN_GUIDEIMG;
        OkHttpUtils.get().url(url)
                .params(params)
                .headers(headers)
                .build().execute(new StringCallback()
        {

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showShort(StartActivity.this, "服务器繁忙,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id)
            {
                Gson gson = new Gson();
                StartNavimgBean navimgbean = gson.fromJson(response, StartNavimgBean.class);
                code=navimgbean.getCode();
                if(code==0){
                    String imgurl=navimgbean.getData().getImg();//图片
                    nvimgurl=navimgbean.getData().getUrl();//点击广告业所跳转的链接
                    String screen=navimgbean.getData().getScreen();//1广告，0商品，2大淘客
                    skip.setVisibility(View.VISIBLE);
                    // Full-screen image mode: the list is hidden, and the countdown starts only
                    // when the image has loaded.
                    if("1".equals(screen)){
                        imageView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        if (Util.isOnMainThread()) {

                            Glide.with(StartActivity.this.getApplicationContext())
                                    .load(imgurl)
                                    .into(new GlideDrawableImageViewTarget(imageView) {
                                        @Override
                                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                            super.onResourceReady(drawable, anim);
                                            // The 5-second fallback is cancelled only on success.
                                            // If the image fails to load, that message is still
                                            // pending and opens the main page.
                                            gotoHandle.removeCallbacksAndMessages(null);

                                            skip.setshowTime(true);
                                            skip.start();//开启倒计时
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            LogU.Le(TAG, "图片加载失败");
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                            super.onLoadStarted(placeholder);
                                            LogU.Le(TAG, "开始加载");
                                        }
                                    });
                        }
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoHandle.removeCallbacksAndMessages(null);
                                if (skip!=null){
                                    skip.stop();
                                }
                                gotowebview(nvimgurl,"");
                                LogU.Le(TAG, "这里是全屏短连接" + nvimgurl);
                                // This listener is set only in the "1" branch, so the event name
                                // is always "startactivity_1".
                                MobclickAgent.onEvent(StartActivity.this,"startactivity_"+screen);
                            }
                        });
                    }else if("0".equals(screen)){
                        // Product mode: the image is loaded into a hidden view, and a load that
                        // finishes restarts the 3-second timer.
                        imageView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (Util.isOnMainThread()) {
                            Glide.with(StartActivity.this.getApplicationContext())
                                    .load(imgurl)
                                    .into(new GlideDrawableImageViewTarget(imageView) {
                                        @Override
                                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                            super.onResourceReady(drawable, anim);
                                            gotoHandle.removeCallbacksAndMessages(null);
                                            //3秒后跳转
                                            gotoHandle.sendEmptyMessageDelayed(0, 3000);
                                        }

                                    });
                        }
                        // Scheduled right away, so the jump happens within 3 seconds whether or
                        // not the image loads. It fires before the 5-second fallback, and
                        // gotoMainActivity then clears that fallback.
                        gotoHandle.sendEmptyMessageDelayed(0, 3000);
                    }else if("1".equals(screen) || "2".equals(screen)){//2大淘客

                        LogU.Le(TAG, "大淘客");
                        imageView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        getData();
                    }else {
                        imageView.setVisibility(View.GONE);
                        // Unlike the other branches, this load is bound to the activity rather
                        // than the application context, and the target view is hidden.
                        Glide.with(StartActivity.this)//全屏图片
                                .load(imgurl)
                                .into(imageView);
                        gotoHandle.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming these keys stops the splash from closing early; it can leave only through the
        // timer, the countdown or a tap.
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {//全屏不可以返回
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
