/*
 * Shows the steward assigned to a contract, with name and avatar, and offers a call button. The
 * full-screen layout draws behind a transparent status bar. onCreate reads the contract id and
 * reaches loadData through initView and setListener, and the response is kept in info and drawn by
 * fillData. The call button dials the steward's mobile, or the customer service number when no
 * info has loaded or it has no mobile.
 */
package cn.tellefen.app.activity.service;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.service.InfoGuanjia;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.CallUtil;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;

/**
 * 管家
 **/
public class GuanjiaActivity extends BaseActivity implements View.OnClickListener {

    /*数据*/
    private InfoGuanjia info;
    /**
     * Contract id from the launching intent, used only as the lookup key for the steward info.
     */
    private String hetong_id = "";

    /*平台数据*/
    private ServiceService mService;

    /*UI*/
    private ImageView img_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanjia);
        applyLightStatusBar(false);

        mService = new ServiceService(this);
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // From Lollipop on, content is laid out under the status bar, so the top layout is padded
        // by the status bar height read from the platform's own dimension resource.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //顶部布局留出状态栏高度
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));

            findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
        }
        img_header = (ImageView) findViewById(R.id.img_header);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        mService.getGuanjiaInfo(hetong_id, new HttpCallback<InfoGuanjia>() {
            @Override
            public void success(InfoGuanjia result) {
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                // info stays null until this call succeeds, and onClick checks for that before
                // reading the mobile number.
                info = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // The loading layout is hidden on both outcomes, so after a failure only the toast
                // reports the problem.
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                showToast(e.getMessage());
            }
        });
    }

    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), info.getName());
        // The avatar is loaded only when a URL is present; otherwise img_header is left as it is.
        if (!ZUtil.isNullOrEmpty(info.getAvatar())) {
            ImageUtil.setImageByGlide(this, img_header, info.getAvatar(), 300, 300);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                //返回
                goback();
                break;
            case R.id.txt_call:
                // 没有管家电话时拨打客服电话
                CallUtil.callWithEdit(this, info == null || ZUtil.isNullOrEmpty(info.getMobile())?getResources().getString(R.string.main_kefuphonenum):info.getMobile());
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
}
