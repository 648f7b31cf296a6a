/*
 * Lets the user choose an amount and a payment channel, asks the server for payment parameters
 * tied to the contract id from the launching intent, then starts the chosen channel. The amount is
 * either one of four preset tiles or a typed value. getPayEntity sends the amount and payType
 * through PrivateService, and getData parses the JSON reply and routes it to payWX, payAliPay or
 * payCloudQuickPay. Results come back by three routes: onResult from UnifyPayPlugin,
 * onActivityResult from UPPayAssistEx, and onResume, which asks the user to confirm when
 * isBackgroundRunning was set false after a launch. orderId, taken from the reply, is what
 * PayResultActivity receives after a confirmed payment.
 */
package cn.tellefen.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.listener.KeyboardStateObserver;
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

/**
 * 产生支付方式参数并进行支付
 */
public class PayByDianFeiActivity extends BaseActivity implements View.OnClickListener,
        UnifyPayListener {
    /**
     * payType values, sent to the server as a string: TYPE_CLOUD_QUICK_PAY is 1, TYPE_WEIXIN 2 and
     * TYPE_ALIPAY 3. getData also branches on them, so changing a value changes both the request
     * and the routing.
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;
    private final int TYPE_WEIXIN = 2;
    private final int TYPE_ALIPAY = 3;
    /**
     * Intent extra key for the contract id, which is sent with every parameter request; if the
     * caller leaves it out, getStringExtra yields null and that null is passed on.
     */
    public static final String PARAMS_ID = "hetong_id";
    private String hetong_id = "";
    private TextView pay;
    // 微信支付、支付宝、银联支付
    private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;

    private RelativeLayout layout_1, layout_2, layout_3, layout_4;
    private EditText edt_money;

    /**
     * Starts as TYPE_WEIXIN to match changePayType(pay_weixin) in initView; onClick keeps this
     * field and the checked box in step.
     */
    private int payType = TYPE_WEIXIN;
    private LoadStateView mLoadStateView;
    private PrivateService mService;
    private String price = ""; // 用于支付的价格
    UnifyPayPlugin unifyPayPlugin;
    private boolean isBackgroundRunning = true; // 为false时，返回此页面后显示支付确认对话框
    /**
     * Set from merOrderId of a successful parameter reply and read by the positive buttons of both
     * dialogs; it stays empty until such a reply arrives.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_dianfei);

        hetong_id = fromIntent.getStringExtra(PARAMS_ID);

        mService = new PrivateService(this);
        // The plugin reports channel results through onResult, so the listener has to be set
        // before payWX or payAliPay call sendPayRequest.
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        unifyPayPlugin.setListener(this);

        initView();
        initView();
    }

    /**
     * Lookups come before the first calls that use them: changeCheckStatus touches all four
     * layouts and edt_money, so it can only run after those are found, while changePayType needs
     * only the three boxes found above it.
     */
    private void initView() {
        pay = (TextView) findViewById(R.id.txt_pay);

        pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
        pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
        pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        changePayType(pay_weixin); // 微信优先选择

        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
        layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
        edt_money = (EditText) findViewById(R.id.edt_money);

        changeCheckStatus(layout_1); // 默认选择第一个

        setListener();
    }

    /**
     * Keeps at most one preset tile selected. Passing null clears them all, which makes
     * getPayEntity read the typed amount; selecting a tile empties edt_money so an old typed value
     * is not left beside it.
     */
    private void changeCheckStatus(RelativeLayout layout) {
        layout_1.setSelected(false);
        layout_2.setSelected(false);
        layout_3.setSelected(false);
        layout_4.setSelected(false);
        if (layout != null) {
            layout.setSelected(true);
            edt_money.setText("");
        }
    }

    private void setListener() {
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_yinlian.setOnClickListener(this);

        // pay
        pay.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        layout_4.setOnClickListener(this);
        // Showing the soft keyboard is taken to mean the user is typing an amount, so the tiles
        // are cleared; hiding it changes nothing, and the typed amount stays in effect until a
        // tile is tapped.
        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        changeCheckStatus(null); // 手动输入，取消金额选定
                    }

                    @Override
                    public void onKeyboardHide() {
                    }
                });
    }

    /**
     * 获取支付参数
     */
    private void getPayEntity() {
        // Tiles are checked in order and the first selected one wins; with none selected, for
        // example after typing 75, price becomes "75" exactly as typed, with no numeric check in
        // this method.
        if (layout_1.isSelected()) {
            price = "50";
        } else if (layout_2.isSelected()) {
            price = "100";
        } else if (layout_3.isSelected()) {
            price = "300";
        } else if (layout_4.isSelected()) {
            price = "500";
        } else {
            price = edt_money.getText().toString();
        }
        // An amount that ZUtil.isNullOrEmpty rejects ends the attempt before any request is sent.
        if (ZUtil.isNullOrEmpty(price)) {
            showMessageDialog("请选择或填写支付金额后再操作！");
            pay.setClickable(true);
            return;
        }

        // Both callbacks hide the load indicator again.
        mLoadStateView.setVisibility(View.VISIBLE);
        // The pay button is made clickable again on an empty amount, on error or an unreadable reply,
        // on a failed or cancelled payment, or by the negative button of the resume dialog.
        mService.getPayEntityByDianFei(hetong_id, price, String.valueOf(payType), new HttpCallback<String>() {

            @Override
            public void success(String result) {
                mLoadStateView.setVisibility(View.GONE);
                // getData reads payType when the reply arrives, so the channel is the one selected
                // at that moment, not at the click.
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
    public void onClick(View v) {
        // Tapping a payment box has already toggled it; changePayType then re-checks it, so a tap
        // on the checked box cannot leave every box unchecked.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay:
                pay.setClickable(false); // 支付处理期间不可重复点击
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
            case R.id.layout_1:
                changeCheckStatus(layout_1);
                break;
            case R.id.layout_2:
                changeCheckStatus(layout_2);
                break;
            case R.id.layout_3:
                changeCheckStatus(layout_3);
                break;
            case R.id.layout_4:
                changeCheckStatus(layout_4);
                break;
            default:
                break;
        }
    }

    /**
     * 在选定微信、银联、支付宝的支付方式上选中对应的支付按钮
     */
    private void changePayType(CheckBox checkBox) {
        // Clearing all three boxes and then checking the given one makes them act like a radio
        // group.
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);
        checkBox.setChecked(true);
    }

    /**
     * 获取支付参数请求的返回数据处理
     *
     * @param result 返回的json数据
     */
    private void getData(String result) {
        Log.i("devlog", "onPostExecute-->" + result);
        try {
            JSONObject json = new JSONObject(result);
            // errCode is compared case-insensitively. Any JSONException in this block, including a
            // missing merOrderId or new_call, is logged and shown to the user.
            if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
                Log.i("devlog", "appPayRequest=" + json.optString("appPayRequest"));
                // isNull is true for a missing key as well as for a JSON null, so either case
                // stops here before merOrderId is read.
                if (json.isNull("appPayRequest")) {
                    Toast.makeText(this, "服务器返回数据格式有问题，缺少“appPayRequest”字段",
                            Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                } else {
                    // Stored before any channel is launched, so the resume dialog and the success
                    // dialog can both pass it on.
                    orderId = json.getString("merOrderId");
                    if (payType == TYPE_WEIXIN) {
                        // For TYPE_WEIXIN the reply also needs an integer new_call; a reply such
                        // as errCode "SUCCESS" with new_call 1 takes the mini-program path in
                        // payWX.
                        int new_call = json.getInt("new_call");
                        payWX(new_call, json.getString("appPayRequest"), orderId);
                    } else if (payType == TYPE_ALIPAY) {
                        payAliPay(json.getString("appPayRequest"));
                    } else if (payType == TYPE_CLOUD_QUICK_PAY) {
                        payCloudQuickPay(json.getString("appPayRequest"));
                    }
                }
            } else {
                // Any errCode other than SUCCESS shows errMsg formatted into the get_prepayid_fail
                // string.
                String msg = String.format(getString(R.string.get_prepayid_fail),
                        json.getString("errMsg"));
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
            pay.setClickable(true);
        }

    }

    /**
     * 开始微信支付
     *
     * @param order_id
     */
    private void payWX(int new_call, String parms, String order_id) {
        // A new_call of 1 opens a mini-program page with the order id in its path; any other value
        // hands parms to UnifyPayPlugin. Either way isBackgroundRunning is read from
        // ZUtil.isBackground right after the launch, and onResume shows the confirm dialog only
        // when it is false.
        if (new_call == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
            req.path = "pages/pay/index?mer_id=" + order_id; // 拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            isBackgroundRunning = ZUtil.isBackground(this);
        } else {
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "01"; // 微信
            msg.payData = parms;
            unifyPayPlugin.sendPayRequest(msg);
            isBackgroundRunning = ZUtil.isBackground(this);
        }



    }

    /**
     * 支付宝支付
     *
     * @param parms
     */
    private void payAliPay(String parms) {

        // Follows the same pattern as the plugin branch of payWX: the result can arrive through
        // onResult, and onResume may ask for confirmation depending on isBackgroundRunning.
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "02"; // 支付宝
        msg.payData = parms;
        unifyPayPlugin.sendPayRequest(msg);

        isBackgroundRunning = ZUtil.isBackground(this);
    }

    /**
     * 银联云闪付
     *
     * @param appPayRequest
     */
    private void payCloudQuickPay(String appPayRequest) {
        // If appPayRequest is not JSON or has no tn, the exception is only printed, tn stays empty
        // and startPay is still called with that empty value.
        String tn = "";
        try {
            tn = new JSONObject(appPayRequest).getString("tn");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        isBackgroundRunning = true; // 银联结果由onActivityResult返回，不显示确认对话框
    }

    @Override
    public void onResult(String resultCode, String resultInfo) {
        // Only resultCode "0000" counts as success. Any other code re-enables the button and shows
        // resultMsg from resultInfo; if resultInfo cannot be parsed, the error is only printed.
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
        Log.i("devlog", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    /**
     * 接收银联返回信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pay_result is compared case-insensitively against success, fail and cancel; a null data
        // or any other value changes nothing here.
        if (data != null) {
            String re = data.getExtras().getString("pay_result");
            if (re.equalsIgnoreCase("success")) {
                showPaySucDialog();
            } else if (re.equalsIgnoreCase("fail")) {
                pay.setClickable(true);
                showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
            } else if (re.equalsIgnoreCase("cancel")) {
                pay.setClickable(true);
                showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MobclickAgent.onResume is paired with MobclickAgent.onPause in onPause so page time is
        // tracked.
        MobclickAgent.onResume(this);

        // 支付宝、微信支付返回此处后，由用户确认支付结果
        if (!isBackgroundRunning) {
            // The dialog cannot be cancelled, so the user must choose. Confirming finishes this
            // activity and opens PayResultActivity with orderId. Declining re-enables pay and sets
            // isBackgroundRunning back to true so the next onResume does not ask again.
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.builder();
            dialog.setTitle(getResources().getString(R.string.tip_title));
            dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
            dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            Intent intent = new Intent(PayByDianFeiActivity.this, PayResultActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }
                    });
            dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pay.setClickable(true);
                            isBackgroundRunning = true;
                            dialog.dismiss();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();

        }


    }

    /**
     * 支付成功后的处理
     */
    private void showPaySucDialog() {

        // Shown from onResult and onActivityResult. Its single, non-cancellable button is the only
        // way out, and it leads to PayResultActivity.
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
        dialog.setPositiveButton(getResources().getString(R.string.sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish() only marks this activity to end, so the intent below is still
                        // built and started within the same click.
                        finish();
                        Intent intent = new Intent(PayByDianFeiActivity.this, PayResultActivity.class);
                        intent.putExtra("order_id", orderId);
                        startActivity(intent);
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
