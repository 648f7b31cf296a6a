/*
 * Shows the payment result for a mall order on the shared activity_pay_success layout, filled only
 * when a FiveShowDialog calls back from onTimeEnd. The order id from the intent goes to
 * PrivateService.getPayOrderByMallInfo. A status of 1 fills in type, amount and time and posts a
 * PAY_SUCCESS BaseEvent on the default EventBus; any other status or an error shows the failure
 * look. Leaving through the back button hands RESULT_OK back to the caller.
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

/**
 * <br>类描述:商城支付，支付完成界面
 */
public class PayResultByMallActivity extends BaseActivity implements View.OnClickListener {
    private PrivateService mService;
    public static final String PARAMS_ORDER_ID = "order_id";

    /**
     * Replaced by null when the intent carries no order_id extra.
     */
    private String order_id = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        order_id = getIntent().getStringExtra(PARAMS_ORDER_ID);

        mService = new PrivateService(this);
        // The request and listener setup wait for the dialog's onTimeEnd callback, so the inflated
        // layout stays unchanged while the dialog is shown.
        FiveShowDialog mDialog = new FiveShowDialog(this, R.style.circle_vague_dialog_style, new FiveShowDialog.OnTimeDownSetListener() {
            @Override
            public void onTimeEnd() {
                initView();
            }
        });
        mDialog.show();
    }

    private void initView() {
        getData();
        setListener();
    }

    private void getData() {
        mService.getPayOrderByMallInfo(order_id, new HttpCallback<PayOrderInfo>() {
            @Override
            public void success(PayOrderInfo result) {
                // Status 1 is the only value treated as paid; anything else shows the fixed
                // failure text.
                if (result.getPay_status() == 1) {
                    fillNeedPayDataSuccess(result);
                } else {
                    fillNeedPayDataFail("订单支付失败");
                }
            }

            @Override
            public void error(Exception e) {
                // The exception message becomes the single visible line on the failure screen.
                fillNeedPayDataFail(e.getMessage());
            }
        });

    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /****************
     * 需要支付的订单支付结果
     ****************
     */
    private void fillNeedPayDataSuccess(PayOrderInfo mPayOrderInfo) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.what = EventType.PAY_SUCCESS;
        // Posted before the text is filled, so subscribers learn of the payment independently of
        // the display.
        EventBus.getDefault().post(baseEvent);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view1), String.format(getResources().getString(R.string.sss_pay_type), mPayOrderInfo.getPay_type()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view2), String.format(getResources().getString(R.string.sss_pay_money), mPayOrderInfo.getPay_money()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view3), String.format(getResources().getString(R.string.sss_pay_time), mPayOrderInfo.getPay_time()));
    }

    /**
     * Switches to the failure background and icon, hides the first and third lines, and shows the
     * message in the second.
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
                // Uses gobackWithResult with RESULT_OK and the inherited fromIntent, so the caller
                // receives a result, whereas the other two result screens only call goback.
                gobackWithResult(RESULT_OK, fromIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library records this page's session.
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
