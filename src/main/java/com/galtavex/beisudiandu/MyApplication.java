/*
 * Sets up process-wide services when the app starts: analytics, the crash and upgrade module, and
 * a service that preloads the X5 web engine. onCreate first stores this instance and the
 * application context in static fields, then initializes analytics, configures and starts the
 * upgrade module in bugly(), and launches the preload service. bugly() sets the upgrade options on
 * Beta's static fields before calling Bugly.init, picking the app ID by package name and the
 * channel from manifest meta-data.
 */
package com.galtavex.beisudiandu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.umeng.commonsdk.UMConfigure;
import com.galtavex.beisudiandu.server.PreLoadX5Service;
import com.galtavex.beisudiandu.utils.Util;

public class MyApplication extends Application {
    private String TAG = "com.galtavex.beisudiandu";
    private static Context context;
    private static MyApplication instance;
    public static synchronized MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so getContext() returns a usable context to code that runs
        // later.
        instance = this;
        context = getApplicationContext();
        // Initializes analytics for a phone device type with a null push secret, before the other
        // setup steps.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        bugly();
        //x5内核初始化接口
        initX5();
        //设置开启日志,发布时请关闭日志
        UMConfigure.setLogEnabled(true);

    }

    private void initX5() {
        // 启动tbs的service
        Intent intent = new Intent(this, PreLoadX5Service.class);
        // From Android 8.0 a service started from the background must be a foreground service;
        // Android then requires it to call startForeground shortly after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //<!-- 安卓8.0及以上启动前台服务 -->
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {

        return context;
    }
    public void bugly() {
        // 自动初始化升级模块
        Beta.autoInit = true;
        // true表示初始化时自动检查升级;
        Beta.autoCheckUpgrade = true;
// 设置初始化延迟
        Beta.initDelay = 1 * 5 * 1000;
// 设置大图标，标题栏
        Beta.largeIconId = R.mipmap.ic_launcher;
// 设置小图标，首页顶部
        Beta.smallIconId = R.mipmap.ic_launcher;
// 设置更新弹窗默认展示的banner
        Beta.defaultBannerId = R.mipmap.ic_launcher;
// 设置sd卡的Download为更新资源存储目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = false;
// 添加可显示弹窗的Activity
        Beta.canShowUpgradeActs.add(Main2Activity.class);
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;//是自定义弹框
// 自定义弹窗 上述内容均为配置项，不设置将使用默认值。
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onCreate");
                // For upgradeType 2 the view tagged "beta_cancel_li" is hidden, so that dialog
                // offers no cancel choice.
                if(upgradeInfo.upgradeType == 2){
                    view.findViewWithTag("beta_cancel_li").setVisibility(View.GONE);
                }

                ((TextView) view.findViewById(R.id.activity_aler_banben)).setText("检测到最新版本："+upgradeInfo.versionName);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onStart");

            }
            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onResume");
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onPause");
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onStop");
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onDestory");
            }
        };
        BuglyStrategy strategy = new BuglyStrategy();
        // appInfo stays null if the package lookup throws.
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String packageName = Util.getPackageName();
        // Logs a fixed string, not the channel that is read on the next line.
        Log.e("UMENG_CHANNEL", "beisudiandu");
        // The channel comes from the UMENG_CHANNEL meta-data in the manifest.
        strategy.setAppChannel(appInfo.metaData.getString("UMENG_CHANNEL"));
        // The package name from Util.getPackageName() decides which app ID is passed to init; the
        // third argument, true, turns on debug mode.
        if("com.youjing.yjeducation".equals(packageName)){
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID_A", true, strategy);
        }else {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID_B", true,strategy);
        }
        // These three options are set after Bugly.init, unlike the settings above.
        Beta.enableNotification = true;
        Beta.autoDownloadOnWifi = true;
        Beta.canShowApkInfo = true;
    }
}
