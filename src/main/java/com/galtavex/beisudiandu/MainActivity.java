/*
 * Builds the home screen: a pull-to-refresh list of items, with an image carousel attached as its
 * header, filled by two independent GET requests. Every load fires both requests, whether it comes
 * from the first refresh, a pull, or the retry button. A response with code 0 is cached under its
 * own key and then parsed. A network error falls back to the cached JSON, or shows the
 * load-failure layout if none is cached. Two flags record whether each source last succeeded, and
 * aginitview reveals the list only when both are true. Storage permission is requested on
 * creation, the carousel auto-plays between onStart and onStop, and a second back press within two
 * seconds ends the process.
 */
package com.galtavex.beisudiandu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.ui.BaseActivity;
import com.galtavex.beisudiandu.ui.Othersx5WebActivity;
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
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 主界面，全部版面的入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Carousel widget inside the inflated header; initBanner configures it and onStart/onStop
     * start and stop its auto-play.
     */
    private Banner lunbo;//轮播
    private RelativeLayout li_home_vier;//轮播
    /**
     * Carousel success flag. It starts true, is set false only when the request fails with nothing
     * cached, and is set true again by NavingDate.
     */
    private boolean flagnv = true;
    /**
     * List success flag. It is cleared on a failure with no cache or on a non-zero server code,
     * and set again by MainhomeDate; aginitview needs it and flagnv both true.
     */
    private boolean flagmh = true;// 网络请求的标志
    private ConstraintLayout li_main_home;//主页布局
    private View main_loading;//网络加载失败布局
    private TextView bt_main_loading;//重新加载
    private LRecyclerView mRecyclerView = null;
    //    轮播图
    private List<NavimgBean.DataBean> daohang = null;
//    主题列表用的
    private List<HomeUri.DataBean> itemList = new ArrayList<>();

    /**
     * Wrapper adapter that carries the carousel header in front of the rows held by mDataAdapter;
     * the RecyclerView is bound to this wrapper, not to the data adapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private HomeMainTitleAdapter mDataAdapter = null;
    private View mEmptyView;//空数据的界面
    private List<MainGradeBean.DataBean> dinadudata;
    /**
     * Disk cache keeping the last good JSON under "navimglist" (carousel) and "maingeturllist"
     * (list), used when a request fails.
     */
    private ACache mCache;
    /**
     * Wait dialog opened by the retry button; it is closed by mHandler2 after 2 s, or earlier by
     * aginitview once both sources succeed.
     */
    private Dialog mDialog;
    /**
     * Header layout inflated without a parent, so it becomes part of the list only through
     * addHeaderView below.
     */
    private RelativeLayout banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobclickAgent.onEvent(MainActivity.this, "MainActivity");
        mCache = ACache.get(MainActivity.this);

        // initView must run first: it creates the views and starts the first data load.
        initView();
        // Asks for storage permission under code 101; the result goes to permissionListener, and a
        // request that was denied before goes to rationaleListener.
        AndPermission.with(MainActivity.this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Permission.STORAGE)
                .callback(permissionListener).rationale(rationaleListener).start();
    }

    /**
     * 初始化View
     */
    private void initView() {
        main_loading = findViewById(R.id.ly_main_loding);
        bt_main_loading = findViewById(R.id.bt_main_again);
        bt_main_loading.setOnClickListener(this);
        li_main_home = findViewById(R.id.li_main_home);
        mEmptyView = findViewById(R.id.empty_view);
        banner = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_banner_header2, null);
        li_home_vier = banner.findViewById(R.id.li_home_vier);
        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataAdapter = new HomeMainTitleAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        lunbo = banner.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutparams = li_home_vier.getLayoutParams();
        final float scale = getResources().getDisplayMetrics().density;
        // Converts a 20 dp margin to pixels, rounding by adding 0.5; at density 3.0 this gives 60
        // px.
        int margin = (int) (20 * scale + 0.5);
        // Sizes the carousel to the screen width minus the margin, at a height of 0.467 of that
        // width; a 1080 px screen gives 1020 x 476 px.
        layoutparams.height = (int) ((DisplayUtil.getMobileWidth(this) - margin) * 0.467);
        layoutparams.width = DisplayUtil.getMobileWidth(this) - margin;
        li_home_vier.setLayoutParams(layoutparams);
        // The header is added before the wrapper is set on the list, so the carousel is in place
        // when the first rows appear.
        mLRecyclerViewAdapter.addHeaderView(banner);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置HeaderView的字体和背景颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadMoreEnabled(false);
        // A pull reloads both sources, the same pair of calls the retry button makes.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetGrade("9999", "9999", "9999");
                Getnavimg();
            }
        });
        // Starts the first load through the refresh mechanism, so the initial data arrives through
        // the same listener as a pull.
        mRecyclerView.refresh();

    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        lunbo.startAutoPlay();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页"); //统计页面开始
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页"); //统计页面结束
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
//停止轮播
        lunbo.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_main_again:
                //重新加载
                Getnavimg();
                // Passes the same fixed values as the pull refresh, so all three query parameters
                // are sent.
                GetGrade("9999", "9999", "9999");
                mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                // Closes the wait dialog after 2000 ms whatever the outcome, so a failed retry
                // cannot leave it open.
                mHandler2.sendEmptyMessageDelayed(1, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Only message 1 is handled; it closes the dialog that the retry button opened.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            }
        }
    };
    /**
     * Request code for the storage request; permissionListener acts only on this code for its
     * toast and analytics event.
     */
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    /**
     * Request code passed to the settings dialog when a permission has been denied permanently.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Runs when permission was refused earlier: the first click handler resumes the request and
     * the second cancels it, and both dismiss dialog.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
// 这里使用自定义对话框，如果不想自定义，用AndPermisson提供的AlertDialog.
            createDialog("您没有打开必要的权限，影响正常使用！", "拒绝", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rationale.resume(); // 用户同意权限,执行我们的操作。
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rationale.cancel(); // 用户拒绝权限，取消申请。
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * Records an analytics event when permission is granted. On denial it shows a toast and, if
     * the user chose never to be asked again, opens the system settings dialog.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_MULTI) {
                MobclickAgent.onEvent(MainActivity.this, "update001");
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_MULTI) {
                Toast.makeText(MainActivity.this, "需要打开存储的权限才能正常使用！", Toast.LENGTH_SHORT).show();
            }
// 用户勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
// 用AndPermission默认的设置对话框。
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).setTitle("权限申请失败").setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！").setPositiveButton("好，去设置").show();
            }
        }
    };

//    轮播图接口
    public void Getnavimg() {
        // Query id "1" selects the home-page carousel.
        Map<String, String> params = new HashMap<>();
        params.put("id", "1");//1首页轮播图
        Map<String, String> headers = new HashMap<>();
        // Sends the same fixed header pair as GetGrade.
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_LOGIN_NAVIMG;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(MainActivity.this, "服务器繁忙,请稍后再试");
                        if (mCache.isExist("navimglist", "String")) {
                            String jsonnavimg = mCache.getAsString("navimglist");
                            NavingDate(jsonnavimg);
                        } else {
                            flagnv = false;
                            initErrorview();
                        }


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Parsed here only to check the code. A non-zero code is ignored: the old
                        // carousel and flagnv stay as they were.
                        NavimgBean navim = gson.fromJson(response, NavimgBean.class);
                        if (navim.getCode() == 0) {
                            // A failed cache write is swallowed, so it never stops the fresh data
                            // from being shown.
                            try {
                                mCache.put("navimglist", response);
                            } catch (Exception e) {
                            }
                            NavingDate(response);
                        }

                    }


                });


    }

    //当前首页接口
    public void GetGrade(final String gradeid, final String ceciid, final String editionid) {
        // A value of "0" leaves its parameter out of the query; any other value, such as the
        // "9999" used by both callers, is sent.
        Map<String, String> params = new HashMap<>();
        if (!"0".equals(gradeid)) {//value为0，不传参数
            params.put("grade", gradeid);
        }
        if (!"0".equals(ceciid)) {
            params.put("ceci", ceciid);
        }
        if (!"0".equals(editionid)) {
            params.put("bookedition", editionid);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_APPAPI_GETDIANDUURLLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(MainActivity.this, getResources().getString(R.string.server_error));
                        // Ends the pull indicator before falling back, so the list does not stay
                        // in the refreshing state.
                        mRecyclerView.refreshComplete(10);//重新刷新结束后设置此
                        if (mCache.isExist("maingeturllist", "String")) {
                            String json = mCache.getAsString("maingeturllist");
                            MainhomeDate(json);
                        } else {
                            flagmh = false;
                            initErrorview();
                        }


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        HomeUri hometi = gson.fromJson(response, HomeUri.class);
                        // Only code-0 responses are cached, so a later fallback always replays a
                        // response that once succeeded.
                        if (hometi.getCode() == 0) {
                            try {
                                mCache.put("maingeturllist", response);
                            } catch (Exception e) {
                            }
                            MainhomeDate(response);
                        } else {
                            mRecyclerView.refreshComplete(10);
                            flagmh = false;
                            initview();
                        }
                    }


                });


    }

    //具体怎么处理数据,刷新视图-----------------------------------------------
//    第一个 主题列表的数据
    private void MainhomeDate(String json) {
        // Parses the JSON again, because both live responses and cached strings come through here.
        Gson gson = new Gson();
        final HomeUri homet = gson.fromJson(json, HomeUri.class);
        if (homet.getCode() == 0) {
            flagmh = true;
            mDataAdapter.clear();
            // Notifies the wrapper after the clear, so the header and the emptied list redraw
            // together before the new rows are added.
            mLRecyclerViewAdapter.notifyDataSetChanged();
            itemList = homet.getData();//写数据前已清空，避免集合数据重复
            mDataAdapter.addAll(itemList);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Tries to reveal the list; this succeeds only if the carousel flag is also true.
            aginitview();
        } else {
            // On a non-zero code the empty view is attached to the list, and the old rows stay
            // cleared.
            mRecyclerView.setEmptyView(mEmptyView);
        }
        // Ends the refresh indicator on both branches, including the cached-data path.
        mRecyclerView.refreshComplete(10);//重新刷新结束后设置此
        li_main_home.setBackgroundColor(getResources().getColor(R.color.background_hui));
    }

    /**
     * Hides the list and shows the retry layout; used when a request fails with no cached copy.
     */
    private void initErrorview() {
        mRecyclerView.setVisibility(View.GONE);
        main_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Same visual result as initErrorview; used when the list request returns a non-zero code.
     */
    private void initview() {

        mRecyclerView.setVisibility(View.GONE);
        main_loading.setVisibility(View.VISIBLE);
    }

    //    第二个：轮播图的数据
    private void NavingDate(String json) {
        Gson gson = new Gson();
        // The try means unparsable JSON, live or cached, leaves the current carousel and flagnv
        // unchanged.
        try {
            NavimgBean navimg = gson.fromJson(json, NavimgBean.class);
            if (navimg.getCode() == 0) {
                flagnv = true;
                daohang = navimg.getData();
                initBanner(daohang);
                aginitview();
            }
        } catch (Exception e) {
            //解析失败时忽略

        }
    }

    //    两个请求都成功后刷新视图
    private void aginitview() {
        // Needs both flags; for example, if the carousel loaded but the list failed with no cache,
        // flagmh is false and the failure layout stays. Uses the non-short-circuit & on booleans,
        // which gives the same result as &&.
        if (flagnv & flagmh) {
            DialogWhiteUtils.closeDialog(mDialog);
            mRecyclerView.setVisibility(View.VISIBLE);
            main_loading.setVisibility(View.GONE);
        }
    }

    //    生成当前新轮播图
    private void initBanner(final List<NavimgBean.DataBean> daohang) {
        // The images passed in are the data beans themselves, so the loader below gets a bean as
        // its path and reads the image URL from it.
        lunbo.setDelayTime(3000)//轮播时间间隔
                .setBannerAnimation(Transformer.DepthPage)//轮播效果
                .setImages(daohang)
                .setBannerStyle(1)//圆形指示器
                .setIndicatorGravity(6)//指示器居中
                .setImageLoader(new GlideImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        NavimgBean.DataBean bannerImage = (NavimgBean.DataBean) path;
                        // Glide is called only on the main thread; on any other thread the
                        // ImageView is left unloaded.
                        if (Util.isOnMainThread()) {// 判断是否是主线程
                            Glide.with(context)
                                    .load(bannerImage.getImg())
                                    .centerCrop().error(R.drawable.icon_home_index)
                                    .transform(new GlideRoundTransform(context, 5))
                                    .into(imageView);
                        }

                    }

                })
                .start();
        // The click handler uses the list passed to initBanner, indexed by the clicked position.
        lunbo.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
//                根据不同的链接做处理
                if (daohang.get(position).getType().equals("1")) {
                    Intent intent = new Intent(MainActivity.this, Othersx5WebActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("URL", daohang.get(position).getUrl());
                    intent.putExtras(mbundle);
                    startActivity(intent);
                    MobclickAgent.onEvent(MainActivity.this, "lunbo_" + position);
                }
            }
        });

    }

    //监听返回键----------------------------------------------------------------------------
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only back-key down events. A press more than 2000 ms after the last records the
        // time and shows a toast; a second press within 2000 ms exits. With exitTime at 0 the
        // first press always shows the toast; a press at 1500 ms after it exits, one at 2500 ms
        // shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出英语课本点读", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.onBackPressed();
                // Ends the whole process after the normal back handling, not just this activity.
                System.exit(0);
            }
            // Consumes the event in both cases, so the default back handling does not also run;
            // all other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
