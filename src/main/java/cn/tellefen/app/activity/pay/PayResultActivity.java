/*
 * Shows the result of a payment on the shared activity_pay_success layout, but only after a
 * FiveShowDialog calls back from onTimeEnd. If the intent carries a non-empty JSON string, the
 * screen is filled from it directly for an order that needed no payment. Otherwise the order id
 * from the intent goes to PrivateService.getPayOrderInfo, and the reply decides between the
 * success and failure fillings. Each success filling posts a PAY_SUCCESS BaseEvent on the default
 * EventBus, and the back button is wired in the same callback.
 */
package cn.tellefen.app.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.FiveShowDialog;
import cn.tellefen.app.entity.pay.PayOrderInfo;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述: 支付完成界面
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private PrivateService mService;
    public static final String PARAMS_DATA_OBJECT_STRING = "object_data_string";
    public static final String PARAMS_ORDER_ID = "order_id";

    /**
     * Both fields start empty, but getStringExtra replaces them with null when the launching
     * intent lacks that extra.
     */
    private String dataString = "";
    private String order_id = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        dataString = getIntent().getStringExtra(PARAMS_DATA_OBJECT_STRING);
        order_id = getIntent().getStringExtra(PARAMS_ORDER_ID);

        // The service must exist before the dialog callback runs, because initView may call
        // getData, which uses it.
        mService = new PrivateService(this);
        // The view is not filled here; initView runs only when the dialog reports onTimeEnd, so
        // the layout keeps its inflated content until then.
        FiveShowDialog mDialog = new FiveShowDialog(this, R.style.circle_vague_dialog_style, new FiveShowDialog.OnTimeDownSetListener() {
            @Override
            public void onTimeEnd() {
                initView();
            }
        });
        mDialog.show();
    }

    private void initView() {
        if (!ZUtil.isNullOrEmpty(dataString)) {//无需支付的订单，结果由调用方传入
            fillNoPayData();
        } else {
            getData();
        }
        // Registered after either filling path, so the back button works whether the data came
        // from the intent or from the network.
        setListener();
    }

    private void getData() {
        mService.getPayOrderInfo(order_id, new HttpCallback<PayOrderInfo>() {
            @Override
            public void success(PayOrderInfo result) {
                // A null result takes neither branch, which leaves the layout as inflated.
                if (result != null) {
                    // Status 1 is the only value treated as paid; any other status shows the fixed
                    // failure text.
                    if (result.getPay_status() == 1) {
                        fillNeedPayDataSuccess(result);
                    } else {
                        fillNeedPayDataFail("订单支付失败");
                    }
                }
            }

            @Override
            public void error(Exception e) {
                // The exception message becomes the only visible text line on the failure screen.
                fillNeedPayDataFail(e.getMessage());
            }
        });
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * 填充无需支付的订单结果（金额为0）
     */
    private void fillNoPayData() {
        // Expects a JSON object with pay_type and pay_time. If parsing fails or either key is
        // missing, getString throws, the stack trace is printed, and neither the remaining text
        // nor the PAY_SUCCESS event is produced.
        try {
            JSONObject mJSONObject = new JSONObject(dataString);
            String pay_type = mJSONObject.getString("pay_type");
            String pay_time = mJSONObject.getString("pay_time");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_view1), String.format(getResources().getString(R.string.sss_pay_type), pay_type));
            // The amount is fixed at "0.00" because this path handles only orders with nothing to
            // pay, so sss_pay_money is formatted with that literal rather than a server value.
            ZUtil.setTextOfTextView(findViewById(R.id.txt_view2), String.format(getResources().getString(R.string.sss_pay_money), "0.00"));
            ZUtil.setTextOfTextView(findViewById(R.id.txt_view3), String.format(getResources().getString(R.string.sss_pay_time), pay_time));
            BaseEvent baseEvent = new BaseEvent();
            // Posted only after all three lines are set, so a JSON failure above also suppresses
            // the event.
            baseEvent.what = EventType.PAY_SUCCESS;
            EventBus.getDefault().post(baseEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /****************
     * 需要支付的订单支付结果
     ****************
     */
    private void fillNeedPayDataSuccess(PayOrderInfo mPayOrderInfo) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.what = EventType.PAY_SUCCESS;
        EventBus.getDefault().post(baseEvent);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view1), String.format(getResources().getString(R.string.sss_pay_type), mPayOrderInfo.getPay_type()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view2), String.format(getResources().getString(R.string.sss_pay_money), mPayOrderInfo.getPay_money()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view3), String.format(getResources().getString(R.string.sss_pay_time), mPayOrderInfo.getPay_time()));
    }

    /**
     * Replaces the success artwork with the failure background and icon, hides the first and third
     * text lines, and reuses the second to show the message.
     */
    private void fillNeedPayDataFail(String message) {
        ((ImageView) findViewById(R.id.img_bg)).setImageDrawable(getResources().getDrawable(R.mipmap.bg_pay_fail));
        ((ImageView) findViewById(R.id.img_result)).setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_fail));
        findViewById(R.id.txt_view1).setVisibility(View.GONE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view2), message);
        findViewById(R.id.txt_view3).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                // goback is inherited from BaseActivity and returns without passing any result.
                goback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can measure this page's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
