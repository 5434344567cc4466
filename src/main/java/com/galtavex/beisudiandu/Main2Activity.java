/*
 * Hosts a four-tab bottom navigation bar and swaps one fragment per tab into the content frame.
 * The starting tab comes from the launch intent or saved state, and the bar's listener and the
 * initial call both route through doOnTabSelected, which records the index that
 * onSaveInstanceState writes back. EventBus messages show or hide the bar, and a storage
 * permission request runs at startup. A back press asks the fragments first, then requires a
 * second press within two seconds to exit.
 */
package com.galtavex.beisudiandu;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.ui.BaseActivity;
import com.galtavex.beisudiandu.ui.HomeFrament;
import com.galtavex.beisudiandu.ui.MHomeFragment;
import com.galtavex.beisudiandu.ui.MMeFragment;
import com.galtavex.beisudiandu.ui.MainTab03;
import com.galtavex.beisudiandu.utils.ACache;
import com.galtavex.beisudiandu.utils.BackHandlerHelper;
import com.galtavex.beisudiandu.utils.DialogWhiteUtils;
import com.galtavex.beisudiandu.utils.FragmentUtils;
import com.galtavex.beisudiandu.utils.model.MessageEvent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main2Activity extends BaseActivity implements View.OnClickListener {

    private BottomNavigationBar bottomNavigationBar;
    private FrameLayout content;

    /**
     * Index of the tab now shown, kept in step by doOnTabSelected so it can be saved and restored
     * across recreation.
     */
    private int selectIndex = 0;
    private int firstTabShow;

    /**
     * Tab fragments are created lazily on first selection and then kept, so returning to a tab
     * reuses the same instance.
     */
    private MHomeFragment mHomeFragment;
    private HomeFrament mStoreFragment;
    private MainTab03 mFindFragment;
    private MMeFragment mMeFragment;
    /**
     * Fragment currently in the content frame; it is passed to FragmentUtils.switchContent as the
     * one to leave, and the call's return value is stored back here.
     */
    private Fragment mCurrentFragment;
    private FragmentManager fragmentManager;
    private ACache mCache;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        MobclickAgent.onEvent(this, "MainActivity");
        mCache = ACache.get(this);
        fragmentManager = getSupportFragmentManager();
        EventBus.getDefault().register(this);

        // The intent extra gives the first tab, but a saved bundle wins; getInt without a default
        // yields 0 if the key is absent.
        selectIndex = getIntent().getIntExtra("key_select_index", 0);
        if (savedInstanceState != null) {
            selectIndex = savedInstanceState.getInt("key_select_index");
        }
        // initView must run first because initBottomNavigationBar dereferences the bar field it
        // assigns.
        initView();
        initBottomNavigationBar(selectIndex);
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Permission.STORAGE )
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，展示为什么需要这些权限
                .rationale(rationaleListener)
                .start();
        // Shows the starting tab's fragment once the bar is built; without this the frame stays
        // empty until the user taps a tab.
        doOnTabSelected(selectIndex);
    }

    private void initView() {
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        content = findViewById(R.id.content);
    }

    //初始化底部导航
    private void initBottomNavigationBar(@IntRange(from = 0, to = 3) int selectIndex) {
        // Item order defines the positions 0 to 3 that doOnTabSelected switches on, so reordering
        // items here requires the same change there.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_home_index_1, R.string.tv_tab_home_index)
                .setInactiveIconResource(R.drawable.icon_home_index_2));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_home_ti_1, R.string.tv_tab_home_ti)
                .setInactiveIconResource(R.drawable.icon_home_ti_2));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_home_find_1, R.string.tv_tab_home_find)
                .setInactiveIconResource(R.drawable.icon_home_find_2));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_home_me_1, R.string.tv_tab_home_me)
                .setInactiveIconResource(R.drawable.icon_home_me_2));

        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setInActiveColor(R.color.text_c2_656565);
        // Active and inactive colours are the same value, so only the swapped icon resources mark
        // the selected tab.
        bottomNavigationBar.setActiveColor(R.color.text_c2_656565);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Must be set before initialise() for the bar to open on the restored tab.
        bottomNavigationBar.setFirstSelectedPosition(selectIndex);
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Main2Activity.this.doOnTabSelected(position);
            }
        });
        bottomNavigationBar.setBarBackgroundColor(R.color.white);
        bottomNavigationBar.setAutoHideEnabled(true); //是否启用自动隐藏
        bottomNavigationBar.initialise();
    }

    /**
     * Any index outside 0 to 3 hits the default branch: no fragment changes, but the index is
     * still stored.
     */
    private void doOnTabSelected(@IntRange(from = 0, to = 3) int selectIndex) {
        switch (selectIndex) {
            case 0:
                if (mHomeFragment == null) mHomeFragment = MHomeFragment.getInstance();
                mCurrentFragment = FragmentUtils.switchContent(fragmentManager, mCurrentFragment, mHomeFragment,
                        content.getId(), selectIndex, false);
                break;
            case 1:
                if (mStoreFragment == null) mStoreFragment = HomeFrament.getInstance();
                mCurrentFragment = FragmentUtils.switchContent(fragmentManager, mCurrentFragment, mStoreFragment,
                        content.getId(), selectIndex, false);
                break;
            case 2:
                if (mFindFragment == null) mFindFragment = MainTab03.getInstance();
                mCurrentFragment = FragmentUtils.switchContent(fragmentManager, mCurrentFragment, mFindFragment,
                        content.getId(), selectIndex, false);
                break;
            case 3:
                if (mMeFragment == null) mMeFragment = MMeFragment.getInstance();
                mCurrentFragment = FragmentUtils.switchContent(fragmentManager, mCurrentFragment, mMeFragment,
                        content.getId(), selectIndex, false);
                break;
            default:
                break;
        }
        // Stored after the switch so onSaveInstanceState sees the tab the user actually reached.
        this.selectIndex = selectIndex;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra read in onCreate, so either source restores the
        // tab.
        outState.putInt("key_select_index", selectIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause must stay paired for the analytics
        // timing.
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Guards the unregister so it runs only while this activity is registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_main_again:
                // The wait dialog is kept in a field so the delayed handler message can close it.
                mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                // Message 1 reaches mHandler2 after 2000 ms, and that handler then closes the
                // dialog shown above.
                mHandler2.sendEmptyMessageDelayed(1, 2000);
                break;
        }
    }

    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is acted on; other messages are ignored.
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first; the exit logic runs only when none of them consumed
        // it.
        if (!BackHandlerHelper.handleBackPress(this)) {
            // Example: a press at 10000 ms stores 10000; a second at 11500 gives 1500 < 2000 and
            // exits, while one at 12500 gives 2500, shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - lastBackPress) < 2000) {
                // Ends the process immediately, so the line after it is not reached.
                System.exit(0);
                super.onBackPressed();// 这里已经退出应用/程序了
            } else {
                lastBackPress = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出英语课本点读", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Time of the last unconsumed back press, 0 until the first one, so the first press always
     * falls outside the two-second window.
     */
    private long lastBackPress = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent msgEvent) {
        // Exactly "0" shows the bar; any other message, including null, hides it, and the isHidden
        // checks avoid re-running the animation when the bar is already in that state.
        if ("0".equals(msgEvent.getMessage())) {
            if (bottomNavigationBar.isHidden()){
                bottomNavigationBar.show(true);
            }
        } else {
            if (!bottomNavigationBar.isHidden()){
                bottomNavigationBar.hide(true);
            }
        }
    }


    /**
     * Passed to the settings dialog and returned to onActivityResult; it differs from the
     * permission request code so the two results can be told apart.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Identifies the startup storage request; both callbacks act only when this code comes back.
     */
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    /**
     * Rationale支持，这里自定义对话框。
     */
    private RationaleListener rationaleListener =
            new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                    // Of the two listeners, the first resumes the permission request and the
                    // second cancels it; each then dismisses the dialog.
                    createDialog("您没有打开必要的权限，影响正常使用！", "拒绝", "去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rationale.resume(); // 用户确认继续申请。
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rationale.cancel(); // 用户拒绝申请
                            dialog.dismiss();
                        }
                    });
                }
            };

    /**
     * requestCode:请求码
     * grantPermissions:权限回调，只需要传给AndPermission
     */
    private PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_MULTI:
                    // Records an analytics event once storage access is granted.
                    MobclickAgent.onEvent(Main2Activity.this, "update001");
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_MULTI:
                    Toast.makeText(Main2Activity.this, "需要打开存储的权限才能正常使用！", Toast.LENGTH_SHORT).show();
                    break;
            }
            // 是否有不再提醒的选项，有则提示用户去设置页面手动开启权限。
            if (AndPermission.hasAlwaysDeniedPermission(Main2Activity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(Main2Activity.this, REQUEST_CODE_SETTING)
                        // 用户在对话框点击“去设置”时，Activity的onActivityResult()方法中
                        // 会把这里的requestCode返回，所以要保证它的唯一性。大于0
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
}
