/*
 * Collects form fields for an invoice request on a single order and sends them with order_id and
 * project_id through applyKaiFaPiaoSaoMaGou. onCreate reads order_id, project_id and money from
 * the intent. initView looks up the views, shows the amount and today's date, and pre-fills two
 * fields from the "fapiaoInfo" preferences. doCommit checks three required fields first. On
 * success it posts CHANGE_FAPIAO_DUANZU_SAOMAGOU, writes the two fields back to the same
 * preferences and opens the success screen.
 */
package cn.tellefen.app.activity.fapiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.DateUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 功能: 申请发票页面
 */
public class KaipiaoSaoMaGouActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys used by the caller. Each value is read as a String.
     */
    public static final String PARAMS_PROJECT_ID = "project_id";

    public static final String PARAMS_ORDER_ID = "order_id";

    public static final String PARAMS_MONEY = "money";

    private TextView txt_commit;

    private ClearEditText edt_taitou;
    private ClearEditText edt_shuihao;
    private ClearEditText edt_email;
    private ClearEditText edt_address;
    private ClearEditText edt_phone;
    private ClearEditText edt_kaihuhang;
    private ClearEditText edt_zhanghao;

    private TextView txt_jine;
    private TextView txt_time;

    private String money = "";

    private String project_id = "";

    private String order_id = "";

    private PrivateService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao_saomagou);
        // Replaces the "" defaults, so any absent extra leaves its field null.
        order_id = getIntent().getStringExtra(PARAMS_ORDER_ID);
        project_id = getIntent().getStringExtra(PARAMS_PROJECT_ID);
        money = getIntent().getStringExtra(PARAMS_MONEY);
        mService = new PrivateService(this);
        initView();
    }

    private void initView() {
        txt_commit = (TextView) findViewById(R.id.txt_commit);

        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_jine = (TextView) findViewById(R.id.txt_jine);

        edt_taitou = (ClearEditText) findViewById(R.id.edt_taitou);
        edt_shuihao = (ClearEditText) findViewById(R.id.edt_shuihao);
        edt_email = (ClearEditText) findViewById(R.id.edt_email);
        edt_address = (ClearEditText) findViewById(R.id.edt_address);
        edt_phone = (ClearEditText) findViewById(R.id.edt_phone);
        edt_kaihuhang = (ClearEditText) findViewById(R.id.edt_kaihuhang);
        edt_zhanghao = (ClearEditText) findViewById(R.id.edt_zhanghao);

        // fillData runs from setListener, before the saved values are loaded.
        setListener();

        // Shares the "fapiaoInfo" file with KaipiaoActivity, so values saved by either screen
        // pre-fill the other.
        final SharedPreferences fapiao = getSharedPreferences("fapiaoInfo", 0);
        String taitou, shuihao;
        taitou = fapiao.getString("taitou", "").toString();
        shuihao = fapiao.getString("shuihao", "").toString();
        // Pre-fills only when both saved values are non-empty.
        if (!ZUtil.isNullOrEmpty(taitou) && !ZUtil.isNullOrEmpty(shuihao)) {
            edt_taitou.setText(taitou);
            edt_shuihao.setText(shuihao);
        }
    }

    private void setListener() {
        txt_commit.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        fillData();
    }

    private void fillData() {
        ZUtil.setTextOfTextView(txt_jine, String.format(getResources().getString(R.string.sss_danwei_yuan), money));
        ZUtil.setTextOfTextView(txt_time, DateUtil.getDateString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                doCommit();
                break;
            default:
                break;
        }
    }

    private void doCommit() {
        // Only edt_shuihao, edt_taitou and edt_email must be non-empty. The other fields are sent
        // as typed, possibly empty.
        if (!ZUtil.isNullOrEmpty(edt_shuihao.getText().toString())
                && !ZUtil.isNullOrEmpty(edt_taitou.getText().toString())
                && !ZUtil.isNullOrEmpty(edt_email.getText().toString())) {

            showProgressDialog(this, getResources().getString(R.string.tip_kaipiao_ing));
            // Unlike the bill-based request, this one sends no item id list, rent type or checkbox
            // flags.
            mService.applyKaiFaPiaoSaoMaGou(order_id,
                    project_id,
                    edt_taitou.getText().toString(),
                    edt_shuihao.getText().toString(),
                    edt_email.getText().toString(),
                    edt_address.getText().toString(),
                    edt_phone.getText().toString(),
                    edt_kaihuhang.getText().toString(),
                    edt_zhanghao.getText().toString(),
                    new HttpCallback<EntityString>() {
                        @Override
                        public void success(EntityString result) {
                            closeProgressDialog();
                            //订单状态修改
                            BaseEvent event = new BaseEvent();
                            // A separate event type from CHANGE_FAPIAO, so subscribers can handle
                            // this screen's submissions apart from the bill-based form.
                            event.what = EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU;
                            EventBus.getDefault().post(event);

                            //把发票抬头和税号存储一下
                            final SharedPreferences fapiao = getSharedPreferences("fapiaoInfo", 0);
                            // Saved only after success. Each put is committed as its own edit.
                            fapiao.edit().putString("taitou", edt_taitou.getText().toString()).commit();
                            fapiao.edit().putString("shuihao", edt_shuihao.getText().toString()).commit();

                            startActivity(new Intent(KaipiaoSaoMaGouActivity.this, KaipiaoSucActivity.class));
                            // Finishing means going back from the success screen skips this form.
                            finish();
                        }

                        @Override
                        public void error(Exception e) {
                            closeProgressDialog();
                            // The form keeps its input, so the user can correct it and submit
                            // again.
                            showToast(e.getMessage());
                        }
                    });
        } else {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
        }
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
