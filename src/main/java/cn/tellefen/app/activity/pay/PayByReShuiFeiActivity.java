/*
 * Takes payment for a charge identified by hetong_id and plan_id; the amount arrives as an intent
 * extra and is also sent to the server. A tap on pay disables the button and asks PrivateService
 * for a payment entity using the payType chosen through three mutually exclusive check boxes.
 * getData checks the reply, keeps merOrderId in orderId and launches payWX, payAliPay or
 * payCloudQuickPay. Results return through onResult, onActivityResult or the dialog that onResume
 * shows when isBackgroundRunning is false. Success ends in PayResultActivity with orderId, and
 * failures re-enable the pay button.
 */
package cn.tellefen.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.MyAlertDialog;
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

/**
 * 付热水费
 */
public class PayByReShuiFeiActivity extends BaseActivity implements
        View.OnClickListener,UnifyPayListener {

    /**
     * Kept as a single choice by changePayType; payType carries the choice into the request and
     * into getData.
     */
    private CheckBox pay_yinlian, pay_zhifubao, pay_weixin;
    private TextView pay, txt_money;
    private String hetong_id = "";
    private String plan_id = "";
    /**
     * Unlike price on the goods screen, this value is both displayed and passed to
     * getPayEntityByReShuiFei.
     */
    private String price = "";
    private LoadStateView mLoadStateView;
    private PrivateService mService;
    /**
     * Sent as String.valueOf(payType), so the pay_yinlian box sends "1".
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;
    private final int TYPE_WEIXIN = 2;
    private final int TYPE_ALIPAY = 3;
    private int payType = TYPE_WEIXIN;
    /**
     * Stays true until payWX or payAliPay records ZUtil.isBackground after a hand-off; only a
     * false value makes onResume show the outcome dialog.
     */
    private boolean isBackgroundRunning = true;
    /**
     * Filled from merOrderId in getData before any launch; the success dialogs forward it as
     * order_id.
     */
    private String orderId = "";
    /**
     * All three extras are read as strings, so an absent key leaves null.
     */
    public final static String PARAMS_ID = "hetong_id";
    public final static String PARAMS_ID_PLAN = "plan_id";
    public final static String PARAMS_PAY_MONEY = "pay_money";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_reshuifei);

        hetong_id = fromIntent.getStringExtra(PARAMS_ID);
        plan_id = fromIntent.getStringExtra(PARAMS_ID_PLAN);
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
        mService = new PrivateService(this);
        // The listener is set before any pay request can run, so UnifyPayPlugin results reach
        // onResult.
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        unifyPayPlugin.setListener(this);
        initView();
    }

    /**
     * price is inserted into the button_pay format and into txt_money before the default box is
     * checked and the listeners are attached.
     */
    private void initView() {

        pay = (TextView) findViewById(R.id.txt_pay);
        txt_money = (TextView) findViewById(R.id.txt_money);
        pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
        pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
        pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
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


    /**
     * Both callbacks hide the loading view. The success reply goes straight to getData, which
     * handles text that is not JSON. The error path toasts the message and restores the pay button
     * that onClick disabled.
     */
    private void getPayEntity() {
        mService.getPayEntityByReShuiFei(hetong_id, plan_id, price, String.valueOf(payType), new HttpCallback<String>() {
            @Override
            public void success(String response) {
                mLoadStateView.setVisibility(View.GONE);
                getData(response);
            }
            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
                pay.setClickable(true);
            }
        });
    }

    /**
     * Pay disables its own button before requesting, which blocks repeat taps until a failure path
     * restores it. The method boxes update payType together with the check state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay:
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
     * Every box is cleared before the chosen one is checked, so exactly one stays selected even
     * after a click has toggled the tapped box off.
     */
    private void changePayType(CheckBox checkBox) {
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);
        checkBox.setChecked(true);
    }


    /**
     * A payment launches only for errCode SUCCESS, compared without case, with appPayRequest
     * present and not null. For example, with payType TYPE_ALIPAY,
     * {"errCode":"SUCCESS","appPayRequest":"x","merOrderId":"M2"} stores M2 and calls
     * payAliPay("x"). Any missing required key throws JSONException; this catch only re-enables
     * pay and shows no message.
     */
    private void getData(String result) {
        Log.i("xliang", "onPostExecute-->" + result);
        try {

            JSONObject json = new JSONObject(result);

            if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {

                Log.i("xliang", "appPayRequest=" + json.optString("appPayRequest"));
                // isNull covers both an absent key and a JSON null.
                if (json.isNull("appPayRequest")) {
                    Toast.makeText(PayByReShuiFeiActivity.this,
                            "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                } else {
                    orderId = json.getString("merOrderId");
                    if (payType == TYPE_WEIXIN) {
                        // Only the WeChat branch requires new_call in the reply.
                        int new_call = json.getInt("new_call");
                        payWX(new_call, json.getString("appPayRequest"), orderId);
                    } else if (payType == TYPE_ALIPAY) {
                        payAliPay(json.getString("appPayRequest"));
                    } else if (payType == TYPE_CLOUD_QUICK_PAY) {
                        payCloudQuickPay(json.getString("appPayRequest"));
                    }
                }
            } else {
                String msg = String.format(getString(R.string.get_prepayid_fail), json.getString("errMsg"));
                Toast.makeText(PayByReShuiFeiActivity.this, msg, Toast.LENGTH_LONG).show();
                pay.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pay.setClickable(true);
        }
    }


    /**
     * 使用第三方支付接口，商户直接拉取
     *
     * @param new_call
     * @param parms
     * @param order_id
     */
    private void payWX(int new_call, String parms, String order_id) {
        // When new_call is 1, a mini program page opens with order_id as mer_id (order "M2" gives
        // pages/pay/index?mer_id=M2) and parms is not used. Otherwise parms goes to
        // UnifyPayPlugin.
        if (new_call == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "pages/pay/index?mer_id=" + order_id;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            // The mini program launch returns no result to this activity, so onResume relies on
            // this flag to ask the user.
            isBackgroundRunning = ZUtil.isBackground(PayByReShuiFeiActivity.this);
        } else {
            UnifyPayRequest msg = new UnifyPayRequest();
            // The channel code differs from payAliPay's, and both send appPayRequest as payData
            // unchanged.
            msg.payChannel = "01";
            msg.payData = parms;
            unifyPayPlugin.sendPayRequest(msg);

            isBackgroundRunning = ZUtil.isBackground(PayByReShuiFeiActivity.this);
        }


    }

    /**
     * 使用第三方支付接口，商户直接拉取
     *
     * @param parms
     */
    private void payAliPay(String parms) {
        // The reply for this request comes back through onResult.
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "02";
        msg.payData = parms;
        unifyPayPlugin.sendPayRequest(msg);
        isBackgroundRunning = ZUtil.isBackground(PayByReShuiFeiActivity.this);
    }


    /**
     * 使用银联支付，商户直接拉取
     *
     * @param appPayRequest
     */
    private void payCloudQuickPay(String appPayRequest) {
        // If appPayRequest cannot be parsed or lacks tn, tn stays empty; the exception is printed
        // and startPay is called anyway.
        String tn = "";
        try {
            JSONObject json = new JSONObject(appPayRequest);
            tn = json.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mMode = "00";// 00为生产模式 01为测试模式
        UPPayAssistEx.startPay(PayByReShuiFeiActivity.this, null, null, tn, mMode);
        // Set to true because this flow reports through onActivityResult, so onResume must not
        // ask.
        isBackgroundRunning = true;
    }
    UnifyPayPlugin unifyPayPlugin;

    /**
     * "0000" alone shows the success dialog. Any other code re-enables pay first, then toasts
     * resultMsg only when resultInfo parses and has that key.
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        if (resultCode.equals("0000")) {
            // 支付成功，以服务器端的查询结果为准
            showPaySucDialog();
        } else {
            // 其它状态可不进行处理，或进行楼自己业务的处理
            pay.setClickable(true);
            try {
                JSONObject json = null;
                json = new JSONObject(resultInfo);
                String msg = json.getString("resultMsg");
                showToast(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    /**
     * 银联支付回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, and a null Intent returns early. pay_result
        // values other than success, fail and cancel, in any case, leave the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String re = data.getExtras().getString("pay_result");

        if (re.equalsIgnoreCase("success")) {
            // 支付成功，以服务器端的查询结果为准
            showPaySucDialog();

        } else if (re.equalsIgnoreCase("fail")) {
            // 支付状态未知，以服务器查询为准
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title),getResources().getString(R.string.tip_pay_fail));
        } else if (re.equalsIgnoreCase("cancel")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
        }
    }

    /**
     * Reports the resume to MobclickAgent, then, if the last hand-off left isBackgroundRunning
     * false, asks the user about the outcome in a non-cancelable dialog. Confirming opens
     * PayResultActivity with orderId; declining restores the pay button and the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (!isBackgroundRunning) {
            final MyAlertDialog dialog = new MyAlertDialog(
                    this);
            dialog.builder();
            dialog.setTitle(getResources().getString(R.string.tip_title));
            dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
            dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent intent = new Intent(PayByReShuiFeiActivity.this,PayResultActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {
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
     * 支付成功后的dialog
     */
    private void showPaySucDialog() {
        // Reached from onResult and onActivityResult on success. Because the dialog is
        // non-cancelable, the confirm button moves the user on to PayResultActivity with orderId.
        final MyAlertDialog dialog = new MyAlertDialog(PayByReShuiFeiActivity.this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
        dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(PayByReShuiFeiActivity.this,PayResultActivity.class);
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
        // Pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
