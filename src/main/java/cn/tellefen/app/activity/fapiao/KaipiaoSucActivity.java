/*
 * Displays a fixed confirmation screen: initView sets the title from a string resource and wires
 * the back button and the complete button, and both simply finish the screen. onResume and onPause
 * report the page to Umeng analytics.
 */
package cn.tellefen.app.activity.fapiao;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 开票申请提交成功。开票界面在打开本界面后已关闭并发出了刷新事件，这里只作提示，
 * 返回或点“完成”即关闭。不读取 Intent 参数。
 */
public class KaipiaoSucActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao_suc);
        initView();
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),
                getResources().getString(R.string.title_kaipiao));
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
            // Falls through, so both buttons close the screen the same way.
            case R.id.txt_commit:
                goback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers the time this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
