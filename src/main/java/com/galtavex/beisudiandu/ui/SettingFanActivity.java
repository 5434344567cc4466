/*
 * Collects user feedback and posts it to the server. A text watcher caps the input at 140
 * characters while the user types. The submit button checks the length again, copies the text into
 * content and calls putData, which sends the text along with device and app details as a form
 * POST. The server's reply is parsed as JSON; its message is always shown, and the screen closes
 * only when the code is 0. onResume and onPause report page start and end to analytics as a
 * matched pair.
 */
package com.galtavex.beisudiandu.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.okhttp.utils.GsonResultok;
import com.galtavex.beisudiandu.utils.NetConfig;
import com.galtavex.beisudiandu.utils.SystemUtil;
import com.galtavex.beisudiandu.utils.ToastUtil;
import com.galtavex.beisudiandu.utils.Util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description： <反馈意见页><br>
 **/

public class SettingFanActivity extends BaseActivity implements View.OnClickListener {

    private EditText text;
    private Button summit;
    /**
     * Copy of the input taken in onClick after the length check passes; putData sends this field,
     * so it must be set before putData runs.
     */
    private String content;
    private Toolbar toolbar;
    private TextView tv_home_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting_fankui);
        initView();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    /**
     * Must run after setContentView, since every lookup here reads the feedback layout.
     */
    private void initView(){
        tv_home_title=findViewById(R.id.tv_home_title);
        tv_home_title.setText("意见反馈");
        text=findViewById(R.id.et_me_text);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cutting the text fires onTextChanged again with exactly 140 characters, so this
                // does not loop. Pasting 150 characters keeps the first 140.
                if (s.length() > 140) {
                    text.setText(s.toString().substring(0, 140));
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // cut text.
                    text.setSelection(140);
                    Toast.makeText(SettingFanActivity.this, "最多可以输入140个字", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        summit=findViewById(R.id.bt_me_self_summit);
        summit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_me_self_summit:
                if(text.getText().toString()!=null){
                    // A length under 11 is refused, so 10 characters are rejected and 11 pass. The
                    // watcher normally keeps text at 140 or fewer, so the next branch is a second
                    // check.
                    if(text.getText().toString().length()<11){
                        Toast.makeText(SettingFanActivity.this, "输入的字数不得小于10个字", Toast.LENGTH_SHORT).show();
                    }else if(text.getText().toString().length()>140){
                        Toast.makeText(SettingFanActivity.this, "输入的字数不得大于140个字", Toast.LENGTH_SHORT).show();
                    }else {
                        content=text.getText().toString();
                        // The request goes out only when Util.isFastClick() returns true;
                        // otherwise the tap is ignored and no message is shown.
                        if (Util.isFastClick()) {
                            putData();
                        }
                    }
                }else{
                    Toast.makeText(SettingFanActivity.this, "您的输入为空！", Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }
    public  void putData(){
        Map<String, String> params = new HashMap<>();
        params.put("type","0");
        params.put("uid","2");
        params.put("key","beisudiandu");
        // A HashMap keeps one value per key, so this replaces the earlier "0" and the request
        // sends type=1.
        params.put("type", "1");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("systemmodel", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("appversion", SystemUtil.getAppVersion(SettingFanActivity.this));
        params.put("content", content);
        params.put("from", "beisudiandu");
        // 加入请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_OPINION;
        // The request runs asynchronously, and one of the two callbacks reports the result. A
        // network failure only shows a toast and keeps the screen open so the user can submit
        // again.
        OkHttpUtils.post().url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(SettingFanActivity.this, "服务器繁忙,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        GsonResultok result = gson.fromJson(response, GsonResultok.class);
                        Toast.makeText(SettingFanActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        // Only code 0 closes the page. Any other code leaves the text in place
                        // after showing the server's message.
                        if(result.getCode()==0){
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("反馈");
        MobclickAgent.onPause(this);
    }
}
