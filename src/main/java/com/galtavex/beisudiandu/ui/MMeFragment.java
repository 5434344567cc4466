/*
 * Builds the profile tab: four tappable rows for feedback, rating in an app market, an online
 * contact page and an update check, plus the installed version text. On creation it compares the
 * installed versionCode with the upgrade info from Beta and shows a small dot only when a higher
 * version is offered. onClick dispatches each tap by view id, and the feedback and contact taps
 * also log a MobclickAgent event.
 */
package com.galtavex.beisudiandu.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.utils.SystemUtil;
import com.galtavex.beisudiandu.utils.ToastUtil;

public class MMeFragment extends Fragment implements View.OnClickListener{
    private View parentView;
    private RelativeLayout me_home_fankui,me_home_pingjia,me_home_online,me_home_version;
    private TextView main_tab_version;
    private ImageView iv_home_version_bar;

    public static MMeFragment getInstance() {
        return new MMeFragment();
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.main_tab_401, container, false);
        // initView must run first, because it assigns iv_home_version_bar, which the check below
        // sets.
        initView();
        try {
            int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            // 判断是否有版本更新，有显示小圆点，无不显示小圆点
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo == null) {
                iv_home_version_bar.setVisibility(View.INVISIBLE);
            }else{
                // The dot shows only for a strictly higher versionCode: 12 offered against 11
                // installed shows it, while 11 against 11 hides it.
                if(upgradeInfo.versionCode>versionCode){
                    iv_home_version_bar.setVisibility(View.VISIBLE);
                }else{
                    iv_home_version_bar.setVisibility(View.INVISIBLE);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(){
        me_home_fankui=parentView.findViewById(R.id.me_home_fankui);//意见反馈
        me_home_pingjia=parentView.findViewById(R.id.me_home_pingjia);//给我们评价
        me_home_online=parentView.findViewById(R.id.me_home_online);//在线客服
        me_home_version=parentView.findViewById(R.id.me_home_version);//版本更新
        main_tab_version=parentView.findViewById(R.id.main_tab_version);//版本号
        iv_home_version_bar=parentView.findViewById(R.id.iv_home_version_bar);
        me_home_version.setOnClickListener(this);
        me_home_online.setOnClickListener(this);
        me_home_pingjia.setOnClickListener(this);
        me_home_fankui.setOnClickListener(this);
        // The version text comes from SystemUtil and is independent of the versionCode used for
        // the dot.
        main_tab_version.setText(SystemUtil.getAppVersion(getActivity()));
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.me_home_fankui:
                MobclickAgent.onEvent(getActivity(),"main_me_fankui");
                startActivity(new Intent(getActivity(), SettingFanActivity.class));
                break;
            case R.id.me_home_pingjia:
                String appPackageName = getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName)); // 跳转到应用市场
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort(getActivity(), "未找到应用市场");
                }
                break;
            case R.id.me_home_online:
                // Opens the same web activity the home banner uses, passing a fixed contact page
                // under "URL" and a title under "title".
                Intent intent1=new Intent(getActivity(), Othersx5WebActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title","联系我们");
                bundle.putString("URL","https://study.app.example/contact/index.html");
                intent1.putExtras(bundle);
                startActivity(intent1);
                MobclickAgent.onEvent(getActivity(),"Person_QQServe");
                break;
            case R.id.me_home_version:
                // 检查更新
                Beta.checkUpgrade();
                break;
            default:
                break;
        }
    }
}
