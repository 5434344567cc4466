/*
 * Shows a web page in a Tencent X5 WebView, set up from intent extras: the start URL, a title, and
 * flags that change what back, close and sharing do. onCreate reads the extras and builds the
 * WebView in init. It loads the URL with app query parameters and a Referer header, then arms an
 * eight-second check that swaps in an error view if progress has not passed 10 percent. The chrome
 * and web clients keep the title and loading layout current and send download links to an outside
 * app. After a page finishes they also read share data from the page's beisuShare(). A broadcast
 * receiver tells the page about payment success, and a JavaScript bridge lets the page close the
 * activity or set its title.
 */
package com.galtavex.beisudiandu.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.ShareBean;
import com.galtavex.beisudiandu.utils.ConnectNet;
import com.galtavex.beisudiandu.utils.DialogWhiteUtils;
import com.galtavex.beisudiandu.utils.LogU;
import com.galtavex.beisudiandu.utils.StringUtils;
import com.galtavex.beisudiandu.utils.Util;
import com.galtavex.beisudiandu.view.X5WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页接口说明
 * 分享：页面需定义 JavaScript 方法 beisuShare()，返回 JSON 字符串，
 * 包含 title、link、imgUrl、desc，分别是分享页面的标题、链接、图片、描述。
 * 页面加载结束后读取该方法的结果用于分享。
 */
public class Othersx5WebActivity extends BaseActivity implements View.OnClickListener{
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 102;
    private static final String TAG = "Othersx5WebActivity";
    /**
     * Wait dialog opened by the retry button; it is closed when a title arrives, at full progress,
     * by handler message 2, in onPause and in onDestroy.
     */
    private Dialog mDialog;
    private static final int REQUEST_CODE_SETTING = 300;
    private X5WebView mWebView;
    private ViewGroup mViewParent;
    /**
     * mHomeUrl must come from the URL extra: initView and getUrlInfo call methods on it with no
     * null check.
     */
    private String mHomeUrl,title;
    private TextView tv_home_title;
    private ImageView iv_web_back,tv_web_off;
    private Button bt_main_again;
    private TextView tv_loading;
    private View mErrorView;
    /**
     * onPause stops, reloads and pauses the WebView only while both flags are true, and onRestart
     * sets both back to true.
     */
    private boolean is_stop = true,is_re= true;
    private FrameLayout loadingLayout,webParentView;
    private RelativeLayout  re_top_title;
    /**
     * Share data: it starts from these defaults, is replaced by the home URL and title when the
     * is_share extra is present, and is replaced again by the page's beisuShare() result.
     */
    private String SHAREURL="https://www.reader.example",is_share,is_like="-1",aid,dec,titles,share_image,contype,datadown;
    private String is_main;
    /**
     * When true, the back key finishes the activity even if the WebView has history, just as
     * is_redirect "1" does.
     */
    private boolean ftype=false;
    private String is_redirect="0";
    /**
     * Set only by the retry button; reLoadWeb clears it after a successful start, so a retry made
     * while offline is tried again on the next onRestart.
     */
    private boolean is_reload = false;
    private String cUrl;
    /**
     * Becomes true once progress passes 10 and stays true for the activity's life; the
     * eight-second timeout reads it.
     */
    private boolean Progressflag = false;
    private boolean ix_permission = true;
    /**
     * Set by reLoadWeb so that the next finished page on API 19+ drops the back history left from
     * before the retry.
     */
    private boolean is_clearhistory = false;
    private ValueCallback<Uri>uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Built once in init and reused by reLoadWeb, so retries send the same Referer.
     */
    private Map<String, String> extraHeaders ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            try {
                // Each key is read only if present, so absent keys keep their field defaults; any
                // exception is swallowed, and keys after the failing read keep their defaults.
                bundle = intent.getExtras();
                if (bundle!=null&&bundle.containsKey("title")){
                    title = bundle.getString("title");
                }
                if (bundle!=null&&bundle.containsKey("URL")){
                    mHomeUrl = bundle.getString("URL");
                }
                if (bundle!=null&&bundle.containsKey("ftype")){
                    ftype = bundle.getBoolean("ftype");
                }
                if (bundle!=null&&bundle.containsKey("is_redirect")){
                    is_redirect  = bundle.getString("is_redirect");
                }
                if (bundle!=null&&bundle.containsKey("is_main")){
                    is_main = bundle.getString("is_main");
                }
                if (bundle!=null&&bundle.containsKey("is_share")){
                    is_share = bundle.getString("is_share");
                    // Copies mHomeUrl and title, so it depends on the URL and title extras being
                    // read above first; by default the page shares itself.
                    SHAREURL=mHomeUrl ;
                    dec=title;
                    titles="倍速课堂";
                }
                if (bundle!=null&&bundle.containsKey("is_like")){
                    is_like = bundle.getString("is_like");
                    aid = bundle.getString("aid");
                }
            } catch (Exception e) {
            }
        }
        try {
            // Build.VERSION.SDK is a string, so it is parsed here; hardware acceleration is
            // requested on API 11 and up, and a parse failure only skips it.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_ziliao_others2_web);
        mViewParent = findViewById(R.id.webView1);
        re_top_title = findViewById(R.id.top);
        // Order matters: initView needs mHomeUrl and the title bar, init needs mViewParent, and
        // initErrorPage must inflate mErrorView before tv_loading is looked up in it.
        initView();//初始化控件
        init();
        initErrorPage();
        tv_loading = mErrorView.findViewById(R.id.tv_loading);
        if (!ConnectNet.isNetworkReachable(this)) {//判断网络是否可用
            showErrorPage();
            tv_loading.setText("网络中断请检查网络");
        }else {
            // Message 1 runs the load timeout check; it is armed only when the network was
            // reachable at start, since otherwise the error page is already showing.
            mHandler2.sendEmptyMessageDelayed(1,8000 );//8秒后仍未加载则显示错误页
        }
    }

    private void initView() {
        tv_home_title = findViewById(R.id.tv_home_title);
        iv_web_back = findViewById(R.id.iv_web_back);
        tv_web_off = findViewById(R.id.tv_web_off);
        iv_web_back.setOnClickListener(this);
        tv_web_off.setOnClickListener(this);
        // Matches the text anywhere in the URL, so both "...?ishide=1" and "...?x=noishide" hide
        // the title bar.
        if (mHomeUrl.indexOf("ishide")!=-1){
            re_top_title.setVisibility(View.GONE);
        }
        // A shared page opened with is_share "1" has no close button; only the back arrow remains.
        if ("1".equals(is_share)) {
            tv_web_off.setVisibility(View.GONE);
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity. Message 1 is
     * the eight-second load check, and message 2 closes the wait dialog two seconds after a retry.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!Progressflag){
                        showErrorPage();
                        tv_loading.setText("网络开小差啦~~~");
                    }
                    break;
                case 2:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Does something only if a retry is still pending, that is, is_reload is still set.
        reLoadWeb();
        is_stop = true;
        is_re = true;
    }
    private void init() {
        // The WebView is made in code and fills mViewParent; webParentView is that container, and
        // showErrorPage and showSuccessPage later swap its single child.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        loadingLayout = findViewById(R.id.loading_layout);
        webParentView = (FrameLayout) mWebView.getParent();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
            // Fullscreen state: the video view being shown, the frame it replaced, and the
            // callback to tell when it closes.
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {//全屏播放配置
                // Takes the layout's web_filechooser frame out of its parent and puts the
                // fullscreen view in its place; onHideCustomView reverses the swap.
                FrameLayout normalView = findViewById(R.id.web_filechooser);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then cleared, so a second hide does not call it
                // again.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }



           @Override
           public boolean onJsAlert(WebView view, String url, String message,
                                    JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title arriving shows that the page answered, so the retry wait dialog is
                // closed here as well.
                DialogWhiteUtils.closeDialog(mDialog);
                tv_home_title.setText("" + pageTitle);
            }

            @Override
            public void onProgressChanged(WebView view,  int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the loading overlay is hidden and any wait dialog is closed.
                if (newProgress == 100) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    loadingLayout.setVisibility(View.GONE);
                }
                // Example: progress reaching 11 at five seconds keeps the WebView, while a page
                // stuck at 8 when the eight-second message fires is replaced by the error view.
                if (newProgress>10){
                    Progressflag = true;
                }
            }


        });
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // JavaScript must be on for beisuShare(), weChatPaySuccess() and the webviewShare bridge.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates these private folders if they are missing, so cache, database and
        // geolocation storage each get their own path.
        webSetting.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);


        // Lets http images load inside https pages, as the comment says.
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//加载http图片
        //js交互
        mWebView.addJavascriptInterface(new JSInterface(), "webviewShare");

        extraHeaders = new HashMap<String, String>();
        // On Android 4.4.3 and 4.4.4 a second key with a trailing space is added as well; every
        // version gets the plain Referer header.
        if ("4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)) {
            extraHeaders.put("Referer ", "http://www.reader.example");
        }
        extraHeaders.put("Referer", "http://www.reader.example");


          // The first load uses getUrlInfo, so the page gets the from and version parameters
          // together with extraHeaders.
          cUrl = getUrlInfo();
       mWebView.loadUrl(cUrl,extraHeaders);
        // 同步cookie
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // A substring match on the download page path opens the fixed jump address in an
                // outside app, and returning true keeps the WebView from loading it.
                if (url.contains("/app_download/index.html") ){
                    Uri uri = Uri.parse("https://qr.jump.example/site/jump/id/27/code/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }else if (url.contains("qr.jump.example/site/jump/id/27/code/") ){
                    Uri uri = Uri.parse("https://qr.jump.example/site/jump/id/27/code/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return false;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // The request-based overload applies the same two matches on API 21 and up, and
                // here both return true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.getUrl().toString().contains("/app_download/index.html") ){
                        Uri uri = Uri.parse("https://qr.jump.example/site/jump/id/27/code/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }else if (request.getUrl().toString().contains("qr.jump.example/site/jump/id/27/code/")  ){
                        Uri uri = Uri.parse("https://qr.jump.example/site/jump/id/27/code/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LogU.Le(TAG, "开始url" + url);
            }


            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Any reported load error replaces the WebView with the error view, whose retry
                // button leads to reLoadWeb.
                showErrorPage();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslHandler, SslError error) {
                sslHandler.cancel();//证书错误时取消当前请求
                super.onReceivedSslError(webView, sslHandler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogU.Le(TAG, "结束url" + url);
                // evaluateJavascript needs API 19; below that, no share data is read, history is
                // not cleared and the title is not refreshed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        mWebView.evaluateJavascript("javascript:beisuShare()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // Example: a page returning '{"title":"A"}' yields that JSON
                                // quoted as a string; the first fromJson unwraps it to plain JSON
                                // text, and the second fills a ShareBean.
                                Gson gson = new Gson();
                                if (StringUtils.isNotEmpty(value)) {
                                    // The page's JSON string comes back quoted, as a JSON string value.
                                    ShareBean shareBean = gson.fromJson(gson.fromJson(value, String.class), ShareBean.class);
                                    // Only desc, title and link are taken; the imgUrl part of the
                                    // result is not copied.
                                    dec = shareBean.getDesc();
                                    titles = shareBean.getTitle();
                                    SHAREURL = shareBean.getLink();
                                }
                            }
                        });
                        // Runs right after the script is sent, without waiting for its callback,
                        // so the history is cleared even when the page has no beisuShare().
                        if (is_clearhistory) {
                            mWebView.clearHistory();
                            is_clearhistory =false;
                        }
                        tv_home_title.setText("" + mWebView.getTitle());
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mWebView != null) {
                // The WebView is resumed along with the activity, and the null check skips a
                // WebView already destroyed.
                mWebView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注册广播
        IntentFilter intentFilter = new IntentFilter("com.galtavex.exampay");
        // Listens for the payment action, whose broadcast leads to sendInfoToJs; it is
        // unregistered in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
        // Page tracking started here is ended by onPageEnd in onPause.
        MobclickAgent.onPageStart("通用WebView"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("通用WebView");
        if (is_stop && is_re)
        {
            mWebView.stopLoading();
            mWebView.reload();
            try {
                if (mWebView != null) {
                    mWebView.onPause();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        DialogWhiteUtils.closeDialog(mDialog);
        MobclickAgent.onPause(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the WebView is torn down, so a late broadcast cannot
        // reach a destroyed WebView.
        unregisterReceiver(broadcastReceiver);

        if (mWebView != null) {
            mWebView.stopLoading();
            // JavaScript, history and child views are cleared before destroy; errors from destroy
            // are swallowed, and the field is nulled so onNewIntent ignores later intents.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable ex) {

            }
        }
        DialogWhiteUtils.closeDialog(mDialog);
        super.onDestroy();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendInfoToJs();//微信支付成功，通知页面
        }
    };

    //通知网页支付成功
    public void sendInfoToJs(){
        // Posted to the WebView's queue so the script runs on its thread, whatever thread
        // delivered the broadcast.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The page must define weChatPaySuccess(); it is called through a javascript: URL.
                mWebView.loadUrl("javascript:weChatPaySuccess()");
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history: is_main "1" opens the main screen, ftype or is_redirect "1" finishes, and
        // otherwise the WebView goes back. Example: with ftype true two pages deep, back closes
        // the screen. Without history, only is_main "1" is handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            if ("1".equals(is_main)) {
                gotoMainActivity();
            } else {
                if (ftype||"1".equals(is_redirect)){
                    finish();
                }else {
                    mWebView.goBack();
                }
            }
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) && "1".equals(is_main)) {
            gotoMainActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Loads the data URI as given, with no app parameters or extra headers, and does not
        // replace the activity's stored intent.
        if (intent == null || mWebView == null || intent.getData() == null)
            return;
        mWebView.loadUrl(intent.getData().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike the back key, the arrow ignores ftype and is_redirect: it goes back while
            // there is history and finishes after that, unless is_main is "1".
            case R.id.iv_web_back:
                if ("1".equals(is_main)) {
                    gotoMainActivity();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.tv_web_off:
                if ("1".equals(is_main)) {
                    gotoMainActivity();
                } else {
                    finish();
                }
                break;
            case R.id.bt_main_again:
                // Shows the wait dialog and posts message 2 so it closes within two seconds even
                // if no title or full progress arrives.
                mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                mHandler2.sendEmptyMessageDelayed(2,2000 );
                is_reload = true;
                reLoadWeb();
                break;
            case R.id.li_ziliao_home_shoucang:
                // Only "0" picks "2"; any other value, including the default "-1", picks "1".
                if (is_like.equals("0")) {
                    contype = "2";
                } else {
                    contype = "1";
                }
                break;
        }
    }

    /**
     * Opens Main2Activity with a slide-in animation, then finishes this screen so back does not
     * return to it.
     */
    public void gotoMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, Main2Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        this.finish();
    }

    private void showSuccessPage() {
        // Both page switchers clear the container and put one child at index 0, filling it, so the
        // WebView and the error view never show together.
        webParentView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webParentView.addView(mWebView, 0, params);
    }

    private void showErrorPage() {
        webParentView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, params);
    }

    private void initErrorPage() {
        // Inflated once; later calls keep the same view and its click listener.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.main_loading, null);
            bt_main_again = mErrorView.findViewById(R.id.bt_main_again);
            bt_main_again.setOnClickListener(this);
        }
    }

    private void reLoadWeb() {
        if (is_reload) {
            // When offline nothing changes and is_reload stays set, so a later retry or onRestart
            // tries again.
            if (ConnectNet.isNetworkReachable(this)) {
                    is_reload = false;
                    // Marks the next finished page to clear history, so back does not return to
                    // the pages from before the error.
                    is_clearhistory =true;
                    cUrl = getUrlInfo();
                    mWebView.loadUrl(cUrl,extraHeaders);
                   showSuccessPage();
            }
        }
    }

    private String getUrlInfo(){
        String cUrl;
        if (mHomeUrl.indexOf("?") == -1) {
            cUrl =  mHomeUrl + "?from=beisudiandu&beisudianduversion=" + Util.getVersionCode(this);
        } else {
            cUrl =  mHomeUrl + "&from=beisudiandu&beisudianduversion=" + Util.getVersionCode(this);
        }
        return cUrl;
    }


    /**
     * Exposed to pages as webviewShare. htmlPageTitle hands the title to the UI thread with
     * runOnUiThread, since the TextView may only be changed there, while getfinish calls finish
     * directly and prints any exception.
     */
    class JSInterface {//交给网页调用的接口
        @JavascriptInterface
        public void getfinish() {
            try {
                Othersx5WebActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void htmlPageTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_home_title.setText(title);
                }
            });
        }


    }
}
