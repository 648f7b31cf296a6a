/*
 * Collects form fields for an invoice request over one or more items chosen by the caller, then
 * submits them through PrivateService. onCreate reads the item list, money and hetong_id from the
 * intent. initView looks up the views, shows the amount and today's date, and pre-fills edt_taitou
 * and edt_shuihao from values saved after an earlier success. doCommit checks the three required
 * fields, joins the item ids, turns the three checkboxes into a flag string and sends the request.
 * On success it posts an event, saves two fields and opens the success screen.
 */
package cn.tellefen.app.activity.fapiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.dingdan.DuanzuSaomaKaipiaoDetail;
import cn.tellefen.app.entity.pay.FPBillItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DateUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能: 发票页面
 */
public class KaipiaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the selected items. Which list type it holds depends on PARAMS_TYPE.
     */
    public static final String PARAMS_LIST_SELECTED = "selected_list";
    /**
     * The value 1 selects the DuanzuSaomaKaipiaoDetail item list and rent_type "1". Any other
     * value, including the default 0, selects the FPBillItem list.
     */
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_MONEY = "money";

    private TextView txt_commit;

    private ClearEditText edt_taitou;
    private ClearEditText edt_shuihao;
    private ClearEditText edt_email;
    private ClearEditText edt_address;
    private ClearEditText edt_phone;
    private ClearEditText edt_kaihuhang;
    private ClearEditText edt_zhanghao;

    private CheckBox cbox_zhangqi;
    private CheckBox cbox_fangjian;
    private CheckBox cbox_mendian;

    private TextView txt_jine;
    private TextView txt_time;

    /**
     * Only one of mList and sList is filled, chosen by type, and the other stays null.
     */
    private List<FPBillItem.BillItemItem> mList;
    private List<DuanzuSaomaKaipiaoDetail.KaipiaoDetailBean> sList;

    private String hetong_id = "";

    private String money = "";

    private PrivateService mService;

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao);
        type = getIntent().getIntExtra(PARAMS_TYPE, 0);
        if (type == 1) {
            // Unchecked cast, so the caller must send KaipiaoDetailBean items under
            // PARAMS_LIST_SELECTED when type is 1. Otherwise the id loop in doCommit fails with a
            // ClassCastException.
            sList = (List<DuanzuSaomaKaipiaoDetail.KaipiaoDetailBean>) getIntent().getSerializableExtra(PARAMS_LIST_SELECTED);
        } else {
            mList = (List<FPBillItem.BillItemItem>) getIntent().getSerializableExtra(PARAMS_LIST_SELECTED);
        }
        // money is shown as given inside the sss_danwei_yuan format and is never parsed.
        money = getIntent().getStringExtra(PARAMS_MONEY);
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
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

        cbox_mendian = (CheckBox) findViewById(R.id.checkbox_mendian);
        cbox_fangjian = (CheckBox) findViewById(R.id.checkbox_fangjian);
        cbox_zhangqi = (CheckBox) findViewById(R.id.checkbox_zhangqi);

        // setListener also calls fillData, so the amount and date appear before the saved values
        // are read.
        setListener();

        // This is the same "fapiaoInfo" file that doCommit writes after a successful request, and
        // mode 0 makes it private to the app.
        final SharedPreferences fapiao = getSharedPreferences("fapiaoInfo", 0);
        String taitou, shuihao;
        taitou = fapiao.getString("taitou", "").toString();
        shuihao = fapiao.getString("shuihao", "").toString();
        // Both saved values must be non-empty. If either one is missing, neither field is filled.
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
        // String.format inserts money into the resource pattern, so a missing extra would show as
        // "null".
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
        // Only edt_shuihao, edt_taitou and edt_email are required. The other four fields may be
        // empty and are then sent as empty strings.
        if (!ZUtil.isNullOrEmpty(edt_shuihao.getText().toString())
                && !ZUtil.isNullOrEmpty(edt_taitou.getText().toString())
                && !ZUtil.isNullOrEmpty(edt_email.getText().toString())) {

            //将账单id拼装
            String bill_ids = "";
            // Builds a comma-separated id list with no trailing comma. For example, ids 12, 15 and
            // 20 give "12,15,20", and an empty list leaves "".
            if (type == 1) {
                for (int i = 0; i < sList.size(); i++) {
                    if (i == sList.size() - 1) {
                        bill_ids = bill_ids + sList.get(i).getId();
                    } else {
                        bill_ids = bill_ids + sList.get(i).getId() + ",";
                    }
                }
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    if (i == mList.size() - 1) {
                        bill_ids = bill_ids + mList.get(i).getId();
                    } else {
                        bill_ids = bill_ids + mList.get(i).getId() + ",";
                    }
                }
            }

            //扫码购发票判断参数
            String rent_type = "";
            // Only type 1 sends rent_type "1". Every other type sends an empty string.
            if (type == 1) {
                rent_type = "1";
            } else {
                rent_type = "";
            }

            //自由配置哦发票上的打印信息
            String remark = "";
            // remark holds three 0/1 flags in the fixed order cbox_mendian, cbox_fangjian,
            // cbox_zhangqi. For example, checking the first and third boxes gives "1,0,1".
            if (cbox_mendian.isChecked()) {
                remark = remark + "1,";
            } else {
                remark = remark + "0,";
            }

            if (cbox_fangjian.isChecked()) {
                remark = remark + "1,";
            } else {
                remark = remark + "0,";
            }

            if (cbox_zhangqi.isChecked()) {
                remark = remark + "1";
            } else {
                remark = remark + "0";
            }

            // The dialog stays open until one of the two callbacks closes it.
            showProgressDialog(this, getResources().getString(R.string.tip_kaipiao_ing));
            mService.applyKaiFaPiao(hetong_id,
                    bill_ids,
                    rent_type,
                    edt_taitou.getText().toString(),
                    edt_shuihao.getText().toString(),
                    edt_email.getText().toString(),
                    edt_address.getText().toString(),
                    edt_phone.getText().toString(),
                    edt_kaihuhang.getText().toString(),
                    edt_zhanghao.getText().toString(),
                    remark,
                    new HttpCallback<EntityString>() {
                        @Override
                        public void success(EntityString result) {
                            closeProgressDialog();
                            //订单状态修改
                            BaseEvent event = new BaseEvent();
                            // Subscribers on the default EventBus receive CHANGE_FAPIAO and can
                            // update their own state.
                            event.what = EventType.CHANGE_FAPIAO;
                            EventBus.getDefault().post(event);

                            //把发票抬头和税号存储一下
                            final SharedPreferences fapiao = getSharedPreferences("fapiaoInfo", 0);
                            // Saved only after success, so the next form opens with values the
                            // request went through with. Each put is committed as its own edit.
                            fapiao.edit().putString("taitou", edt_taitou.getText().toString()).commit();
                            fapiao.edit().putString("shuihao", edt_shuihao.getText().toString()).commit();

                            startActivity(new Intent(KaipiaoActivity.this, KaipiaoSucActivity.class));
                            // Finishing removes the form, so going back from the success screen
                            // does not return to it.
                            finish();
                        }

                        @Override
                        public void error(Exception e) {
                            closeProgressDialog();
                            // On failure the server's message is shown and the form keeps its
                            // input for another try.
                            showToast(e.getMessage());
                        }
                    });
        } else {
            // Shown when any of the three required fields is empty.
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
