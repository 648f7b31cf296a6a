/*
 * Submits a request to use one plan of the user's card. The plan id and name come from the intent,
 * and the screen closes if either is empty. The user picks a date through DatePickerDialog, which
 * writes it into txt_time, and types a remark. Submit refuses to send unless both are non-empty.
 * On success, a message dialog is shown through showMessageGobackDialog.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.DatePickerDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ZUtil;

//保洁卡使用界面
public class BaoJieUseActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAMS_BAOJIE_NAME = "baojie_name";
    /**
     * These extra keys are shared with BaoJieMyActivity, which fills them when a status-0 plan's
     * use button is tapped.
     */
    public static final String PARAMS_BAOJIE_ID = "baojie_id";

    private ServiceService mService;
    private TextView txt_time;
    private EditText edt_beizhu;

    private String baojie_id = "";
    private String baojie_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_to_use);

        baojie_id = getIntent().getStringExtra(PARAMS_BAOJIE_ID);
        baojie_name = getIntent().getStringExtra(PARAMS_BAOJIE_NAME);

        mService = new ServiceService(this);

        // Both id and name are required to build the screen; otherwise it closes without binding
        // any views.
        if (!ZUtil.isNullOrEmpty(baojie_id) && !ZUtil.isNullOrEmpty(baojie_name)) {
            initView();
        } else {
            goback();
        }
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), baojie_name);
        setListener();
    }

    private void setListener() {
        // Views are bound here, before any click can reach doSubmit, which reads both of them.
        txt_time = (TextView) findViewById(R.id.txt_time);
        edt_beizhu = (EditText) findViewById(R.id.edt_beizhu);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        findViewById(R.id.layout_time).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);
    }

    private void doSubmit() {
        String beizhu = edt_beizhu.getText().toString();
        // The chosen date exists only as txt_time's text, so it is read back from the view.
        String date = txt_time.getText().toString();
        // Both the remark and the date are required. An empty remark blocks submission just as a
        // missing date does.
        if (ZUtil.isNullOrEmpty(beizhu) || ZUtil.isNullOrEmpty(date)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }

        mService.doUseBaoJieCard(baojie_id, date, beizhu, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_do_success));
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_submit:
                doSubmit();
                break;
            case R.id.layout_time:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(String dateString) {
                        ZUtil.setTextOfTextView(txt_time, dateString);
                    }
                }, txt_time.getText().toString());
                break;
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
