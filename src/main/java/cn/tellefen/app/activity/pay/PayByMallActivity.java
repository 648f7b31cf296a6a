/*
 * Lets the user pay for an existing mall order, whose id comes in the intent, with one of three
 * channels chosen by three check boxes that act as a single choice. The pay button sends the order
 * id and the chosen type through PrivateService; getData checks the reply and passes appPayRequest
 * to the WeChat, Alipay or UnionPay launcher. Outcomes arrive through onResult from
 * UnifyPayPlugin, through onActivityResult, through onEvent for WeChat result events, or through
 * the confirm dialog in onResume. Success leads to PayResultByMallActivity with the server's
 * merOrderId. Each failure path makes the pay button clickable again so the user can retry.
 */
package cn.tellefen.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PayByMallActivity extends BaseActivity implements OnClickListener, UnifyPayListener {
    /**
     * Obtained in onCreate with this activity as its listener; the Alipay and the non-mini-program
     * WeChat outcomes come back to onResult.
     */
    UnifyPayPlugin unifyPayPlugin;
    public static final String PARAMS_ORDER_ID = "order_id";
    public static final String PARAMS_PAY_MONEY = "pay_money";
    /**
     * Declared here, but no code in this class reads PARAMS_URL.
     */
    public static final String PARAMS_URL = "url";

    /**
     * The type codes are sent as text through String.valueOf; for example, UnionPay sends "1".
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;
    private final int TYPE_WEIXIN = 2;
    private final int TYPE_ALIPAY = 3;
    /**
     * The order id taken from the intent and sent in the request. The result screen gets orderId
     * instead, which comes from the server reply.
     */
    private String order_id = "";

    private TextView pay;

    private TextView txt_money;

    private String price = "";

    /**
     * Starts at TYPE_WEIXIN to match initView, which checks pay_weixin.
     */
    private int payType = 2;
    private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        order_id = fromIntent.getStringExtra(PARAMS_ORDER_ID);
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);

        mService = new PrivateService(this);
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        unifyPayPlugin.setListener(this);

        initView();
    }

    private void initView() {

        pay = (TextView) findViewById(R.id.txt_pay);

        txt_money = (TextView) findViewById(R.id.txt_money);

        pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
        pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
        pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The same price text fills both the button label, through the button_pay format, and
        // txt_money.
        ZUtil.setTextOfTextView(pay,
                String.format(getResources().getString(R.string.button_pay), price));
        ZUtil.setTextOfTextView(txt_money, price);
        changePayType(pay_weixin);
        setListener();
    }

    private void setListener() {
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_yinlian.setOnClickListener(this);

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        pay.setOnClickListener(this);

    }

    // 支付方式
    private void getPayEntity() {
        // Unlike the goods flow, the reply goes straight to getData, which does its own JSON
        // checks and error handling.
        mService.getPayEntityByMall(order_id, String.valueOf(payType), new HttpCallback<String>() {
            @Override
            public void success(String result) {
                mLoadStateView.setVisibility(View.GONE);
                getData(result);
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
                pay.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            // The button is disabled before the request so a second tap cannot start another
            // payment while this one is pending.
            case R.id.txt_pay: // 去付款
                mLoadStateView.setVisibility(View.VISIBLE);
                pay.setClickable(false);
                getPayEntity();
                break;
            case R.id.img_pay_weixin:
                payType = TYPE_WEIXIN;
                changePayType(pay_weixin);
                break;
            case R.id.img_pay_zhifubao:
                payType = TYPE_ALIPAY;
                changePayType(pay_zhifubao);
                break;
            case R.id.img_pay_yinlian:
                payType = TYPE_CLOUD_QUICK_PAY;
                changePayType(pay_yinlian);
                break;

            default:
                break;
        }

    }

    /**
     * A CheckBox flips its own state before onClick runs. Clearing all three boxes and then
     * checking cb keeps one checked even when the user taps the box that is already selected.
     */
    private void changePayType(CheckBox cb) {
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);
        cb.setChecked(true);
    }

    /**
     * Starts a payment only when errCode matches SUCCESS, ignoring case, and appPayRequest is not
     * null. Any missing key that is read with getString or getInt throws, and the catch only makes
     * the button clickable again.
     */
    private void getData(String pay_data) {
        Log.i("PayDebug", "onPostExecute-->" + pay_data);
        try {
            JSONObject json = new JSONObject(pay_data);
            if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
                Log.i("PayDebug", "appPayRequest=" + json.optString("appPayRequest"));
                // isNull covers both an absent key and a JSON null value.
                if (json.isNull("appPayRequest")) {
                    Toast.makeText(PayByMallActivity.this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                } else {
                    // Kept in a field so the dialogs and onResume can hand it to
                    // PayResultByMallActivity.
                    orderId = json.getString("merOrderId");
                    final String parms = json.getString("appPayRequest");
                    if (payType == TYPE_WEIXIN) { // 微信
                        // new_call is needed only on the WeChat branch; the reply for other types
                        // may leave it out.
                        int new_call = json.getInt("new_call");
                        payWX(new_call, parms, orderId);
                    } else if (payType == TYPE_ALIPAY) { // 支付宝
                        payAliPay(parms);

                    } else if (payType == TYPE_CLOUD_QUICK_PAY) { // 银联

                        payCloudQuickPay(parms);

                    }

                }
            } else {
                String error = String.format(getString(R.string.get_prepayid_fail), json.getString("errMsg"));
                Toast.makeText(PayByMallActivity.this, error, Toast.LENGTH_LONG).show();
                pay.setClickable(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            pay.setClickable(true);
        }
    }

    /**
     * Read by onResume. When it is false, the user is asked whether the payment went through. The
     * UnifyPay and mini-program launchers set it from ZUtil.isBackground, and the UnionPay
     * launcher sets it to true.
     */
    private boolean isBackgroundRunning = true;

    /**
     * new_call 1 opens the mini program with the order id in its page path. Every other value goes
     * to UnifyPayPlugin on channel "01".
     */
    private void payWX(int new_call, String parms, String order_id) {
        // 0:老版直接支付 1:新版小程序支付
        if (new_call == 1) { // 小程序支付
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
            req.path = "pages/pay/index?mer_id=" + order_id; // 拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            isBackgroundRunning = ZUtil.isBackground(this);
        } else {
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "01";
            msg.payData = parms;
            unifyPayPlugin.sendPayRequest(msg);
            isBackgroundRunning = ZUtil.isBackground(this);
        }
    }

    private void payAliPay(String parms) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // Channel "02" on the shared plugin, so the outcome returns through onResult.
        msg.payChannel = "02";
        msg.payData = parms;
        unifyPayPlugin.sendPayRequest(msg);
        isBackgroundRunning = ZUtil.isBackground(this);
    }

    /**
     * Reads tn from the appPayRequest JSON. When that fails, startPay still runs with tn left as
     * "".
     */
    private void payCloudQuickPay(String appPayRequest) {
        String tn = "";
        try {
            JSONObject json = new JSONObject(appPayRequest);
            tn = json.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        // The UnionPay outcome comes back through onActivityResult, so the flag is set to true to
        // keep onResume from asking as well.
        isBackgroundRunning = true;
    }

    /**
     * Only "0000" is success. Otherwise the button is made clickable again first, and a toast
     * shows resultMsg only when resultInfo parses as JSON.
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        if (resultCode.equals("0000")) {
            showPaySucDialog();
        } else {
            pay.setClickable(true);
            try {
                showToast(new JSONObject(resultInfo).getString("resultMsg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("PayDebug", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    /**
     * Handles the "pay_result" extra: success opens the success dialog, while fail and cancel
     * re-enable the button and explain why. Other strings are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String re = data.getExtras().getString("pay_result");

        if (re.equalsIgnoreCase("success")) {
            showPaySucDialog();
        } else if (re.equalsIgnoreCase("fail")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title),
                    getResources().getString(R.string.tip_pay_fail));
        } else if (re.equalsIgnoreCase("cancel")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title),
                    getResources().getString(R.string.tip_pay_cancle2));
        }

    }

    private String orderId = "";

    /**
     * Called by EventBus for BaseEvent posts while this object is registered. Only
     * WECHAT_PAYRESULT is handled; msg2 holds the code and msg holds the text shown on failure.
     */
    @SuppressWarnings("unused")
    public void onEvent(BaseEvent baseEvent) {

        if (baseEvent.what == EventType.WECHAT_PAYRESULT) {
            if (baseEvent.msg2.equals("0") || baseEvent.msg2.equals("0000")) {
                //支付成功 0和0000都表示成功
                showPaySucDialog();
            } else {
                pay.setClickable(true);
                // 支付失败
                showMessageTitleDialog(getResources().getString(R.string.tip_title), baseEvent.msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Asks on each resume while the flag is false. Choosing the negative button sets it to
        // true and stops the repeats, and choosing the positive button finishes this screen.
        if (!isBackgroundRunning) {
            final MyAlertDialog dialog2 = new MyAlertDialog(this);
            dialog2.builder();
            dialog2.setTitle(getResources().getString(R.string.tip_title));
            dialog2.setMsg(getResources().getString(R.string.tip_pay_alipay));
            dialog2.setPositiveButton(getResources().getString(R.string.tip_pay_suc),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PayByMallActivity.this.finish();
                            Intent intent = new Intent(PayByMallActivity.this,
                                    PayResultByMallActivity.class);
                            intent.putExtra(PARAMS_ORDER_ID, orderId);
                            startActivity(intent);
                        }
                    });
            dialog2.setNegativeButton(getResources().getString(R.string.tip_pay_cancle),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pay.setClickable(true);
                            isBackgroundRunning = true;
                            dialog2.dismiss();
                        }
                    });
            // Unlike dialog1's caller paths, this prompt would otherwise be closable without an
            // answer; making it not cancellable forces the user to choose.
            dialog2.setCancelable(false);
            dialog2.show();
        }
    }

    /**
     * Shown for every success path: onResult, onActivityResult and onEvent. It cannot be
     * cancelled, so leaving it always goes to the result screen.
     */
    private void showPaySucDialog() {

        final MyAlertDialog dialog1 = new MyAlertDialog(this);
        dialog1.builder();
        dialog1.setTitle(getResources().getString(R.string.tip_title));
        dialog1.setMsg(getResources().getString(R.string.tip_pay_suc));
        dialog1.setPositiveButton(getResources().getString(R.string.sure),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Finishing before the new screen starts keeps this payment screen off the
                        // back stack.
                        PayByMallActivity.this.finish();
                        Intent intent = new Intent(PayByMallActivity.this,
                                PayResultByMallActivity.class);
                        intent.putExtra(PARAMS_ORDER_ID, orderId);
                        startActivity(intent);
                    }
                });
        dialog1.setCancelable(false);
        dialog1.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends EventBus delivery to onEvent once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    private LoadStateView mLoadStateView;
    private PrivateService mService;
}
