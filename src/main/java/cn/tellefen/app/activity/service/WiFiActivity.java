/*
 * Fetches and shows the Wi-Fi password for the contract passed in the launching intent. Nothing
 * loads when the screen opens. Each tap on the get-password text sends a new request and shows the
 * loading layer until a callback hides it. On success the result is stored and its password is
 * written into the text view.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.service.InfoWifi;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;

public class WiFiActivity extends BaseActivity implements View.OnClickListener {
    private ServiceService mService;
    private String hetong_id = "";
    /**
     * Null until the first successful request; fillPwd reads it and runs only after success has
     * assigned it.
     */
    private InfoWifi info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        mService = new ServiceService(this);
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }

    private void initView() {
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_getpwd).setOnClickListener(this);
    }


    private void loadData() {
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mService.getWifiInfo(hetong_id, new HttpCallback<InfoWifi>() {
            @Override
            public void success(InfoWifi result) {
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                info = result;
                fillPwd();
            }

            @Override
            public void error(Exception e) {
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                // An error leaves any password shown earlier in place and only shows the message.
                showToast(e.getMessage());
            }
        });
    }
    private void fillPwd(){
        ZUtil.setTextOfTextView(findViewById(R.id.txt_pwd),info.getPassword());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_getpwd:
                loadData();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
