/*
 * Takes the user through paying for the order whose ID arrives in the launching intent under
 * PARAMS_QIANYUE_ID, asking the server through getPayEntityByBookOrder. The chosen method decides
 * which SDK receives the server's appPayRequest. The pay button stays unclickable while a request
 * is pending, and the HTTP error, parse error, non-success errCode, failed plugin result and
 * cancel-dialog paths turn it back on. Results come back through onResult for the unified plugin,
 * onActivityResult for UnionPay, or an onResume confirmation dialog when isBackgroundRunning was
 * left false. Success ends with result -1 and a return URL holding orderId.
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

public class PayBookOrderActivity extends BaseActivity implements View.OnClickListener,
        UnifyPayListener{

    private LoadStateView mLoadStateView;

    private PrivateService mService;
    /** 参数：合同ID */
    public static final String PARAMS_QIANYUE_ID = "qianyue_id";

    public static final String PARAMS_PAY_MONEY = "pay_money";

    public static final String PARAMS_URL = "url";

    private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;

    /**
     * Sent as the pay type via String.valueOf, so picking UnionPay sends "1".
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;// 银联

    private final int TYPE_WEIXIN = 2;// 微信

    private final int TYPE_ALIPAY = 3;// 支付宝

    private String qianyue_id = "";

    private String price = "";

    private TextView pay, txt_money;
    
    UnifyPayPlugin unifyPayPlugin;
    // 默认微信支付
    private int payType = TYPE_WEIXIN;
    
    /**
     * True at start so the first onResume shows nothing. After a WeChat or plugin hand-off it
     * holds ZUtil.isBackground's answer, and false makes the next onResume ask whether the payment
     * succeeded.
     */
    private boolean isBackgroundRunning = true;
    
    /**
     * Set from merOrderId once the server reply is parsed; both success dialogs append it to the
     * return URL.
     */
    private String orderId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // fromIntent is inherited from BaseActivity and is reused as the result intent when
        // leaving.
        qianyue_id = fromIntent.getStringExtra(PARAMS_QIANYUE_ID);
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
        mService = new PrivateService(this);
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        // Registering here routes the outcome of payAliPay and the non-mini-program WeChat path to
        // onResult.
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

        // button_pay is a format string taking the price from the PARAMS_PAY_MONEY extra.
        ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
        ZUtil.setTextOfTextView(txt_money, price);
        // Checks WeChat so the screen matches the default payType before any tap.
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
     * Each callback hides the loading view first. Success parses the body in getData, and error
     * toasts the message and re-enables pay.
     */
    private void getPayEntity() {
        mService.getPayEntityByBookOrder(qianyue_id, String.valueOf(payType), new HttpCallback<String>() {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay:
                mLoadStateView.setVisibility(View.VISIBLE);
                // Pay is disabled so a repeated tap cannot request a second payment while one is
                // pending.
                pay.setClickable(false);
                getPayEntity();
                break;
            case R.id.img_pay_weixin:
                // getData branches on this field, so it has to change together with the checked
                // box.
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

    private void changePayType(CheckBox checkBox) {
        // All three are cleared before one is checked, giving a single choice. Because a CheckBox
        // flips itself before its listener runs, re-tapping the checked method leaves it checked.
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);

        checkBox.setChecked(true);
    }

    /**
     * Reads errCode, appPayRequest, merOrderId and, for WeChat, new_call. A JSONException from any
     * of them prints a stack trace and makes pay clickable again.
     */
    private void getData(String result) {
        Log.i("PayDebug", "onPostExecute-->" + result);
        JSONObject json;
        try {
            json = new JSONObject(result);
            // Compared without case, so "success" passes too. Otherwise errMsg is shown through
            // the get_prepayid_fail format.
            if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
                Log.i("PayDebug","appPayRequest="+json.optString("appPayRequest"));
                // isNull covers both a missing key and a JSON null value.
                if (json.isNull("appPayRequest")) {
                    Toast.makeText(
                            this,
                            "服务器返回数据格式有问题，缺少“appPayRequest”字段",
                            Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                } else {
                    // Stored for the success dialogs, which run later and build the return URL
                    // from it.
                    orderId = json.getString("merOrderId");
                    if (payType == TYPE_WEIXIN) {
                        // A missing or non-int new_call throws into the catch below, which
                        // re-enables pay.
                        int new_call = json.getInt("new_call");
                        payWX(new_call, json.getString("appPayRequest"),orderId);
                    } else if (payType == TYPE_ALIPAY) {
                        payAliPay(json.getString("appPayRequest"));
                    } else if (payType == TYPE_CLOUD_QUICK_PAY) {
                        payCloudQuickPay(json.getString("appPayRequest"));
                    }
                }
            } else {
                String msg = String.format(getString(R.string.get_prepayid_fail),
                        json.getString("errMsg"));
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                pay.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pay.setClickable(true);
        }

    }
    
    private void payWX(int new_call,String parms,String order_id){
      // When new_call is 1 the WeChat mini program opens its pay page with mer_id set to the order
      // ID. Otherwise appPayRequest goes through the unified plugin, reporting back in onResult.
      if (new_call==1) {
        //微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/pay/index?mer_id="+order_id;//拉起小程序页面的可带参路径
        req.miniprogramType = 0;// 正式版
        api.sendReq(req);
        // No result from the mini program reaches this activity, so a false value here lets
        // onResume ask the user.
        isBackgroundRunning = ZUtil.isBackground(this);
      }else{
        UnifyPayRequest msg = new UnifyPayRequest();  
        msg.payChannel =  "01";  
        msg.payData =  parms;   
        unifyPayPlugin.sendPayRequest(msg); 
        isBackgroundRunning = ZUtil.isBackground(this);
      }
    }
    
    /**
     * Forwards appPayRequest as-is with channel "02"; the outcome arrives in onResult.
     */
    private void payAliPay(String parms){
      UnifyPayRequest msg = new UnifyPayRequest();  
      msg.payChannel =  "02";  
      msg.payData =  parms;   
      unifyPayPlugin.sendPayRequest(msg); 
      isBackgroundRunning = ZUtil.isBackground(this);
    }
    
    private void payCloudQuickPay(String appPayRequest){
      String tn = "";
      try {
        // Only tn is taken from appPayRequest. On a parse failure tn remains an empty string and
        // startPay still runs.
        tn = new JSONObject(appPayRequest).getString("tn");
      } catch (JSONException e1) {
        e1.printStackTrace();
      }
      UPPayAssistEx.startPay(this, null, null, tn, "00");
      // True here because UnionPay answers through onActivityResult, so the onResume dialog must
      // stay off.
      isBackgroundRunning = true;
    }
    @Override
    public void onResult(String resultCode, String resultInfo) {
      // Only "0000" is success, and pay is left disabled then since the success dialog exits.
      // Other codes re-enable pay and toast resultMsg parsed from resultInfo, or print a stack
      // trace if that parse fails.
      if (resultCode.equals("0000")) {
        showPaySucDialog();
      }else{
        pay.setClickable(true);
        JSONObject json;
        try {
          json = new JSONObject(resultInfo);
          showToast(json.getString("resultMsg"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      Log.i("PayDebug","onResult resultCode="+resultCode+", resultInfo="+resultInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pay_result of success opens the success dialog; fail and cancel re-enable pay and show
        // their tips; other values are ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String re = bundle.getString("pay_result");
            if (re.equalsIgnoreCase("success")) {
                showPaySucDialog();
            } else if (re.equalsIgnoreCase("fail")) {
              pay.setClickable(true);
                showMessageTitleDialog(
                        getResources().getString(R.string.tip_title),
                        getResources().getString(R.string.tip_pay_fail));
            } else if (re.equalsIgnoreCase("cancel")) {
              pay.setClickable(true);
                showMessageTitleDialog(
                        getResources().getString(R.string.tip_title),
                        getResources().getString(R.string.tip_pay_cancle2));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches MobclickAgent.onPause in onPause for analytics.
        MobclickAgent.onResume(this);
      // Not cancellable, so the user must choose between confirming the payment and dismissing.
      if (!isBackgroundRunning) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(
            R.string.tip_pay_alipay));
        dialog.setPositiveButton(
            getResources().getString(R.string.tip_pay_suc),
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                fromIntent.putExtra(PARAMS_URL,"https://wap.example/signContract/payReturn?app=1&merOrderId="+orderId);
                // -1 equals Activity.RESULT_OK, and the URL travels back under PARAMS_URL.
                gobackWithResult(-1, fromIntent);
              }
            });
        dialog.setNegativeButton(
            getResources().getString(R.string.tip_pay_cancle),
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pay.setClickable(true);
                // Resetting the flag stops the dialog from coming back on the next resume.
                isBackgroundRunning = true;
                dialog.dismiss();
              }
            });
        dialog.setCancelable(false);
        dialog.show();
      }
    }
    
    /**
     * Used for both plugin and UnionPay success. The dialog is not cancellable, and its button
     * returns the URL with orderId.
     */
    private void showPaySucDialog() {
      final MyAlertDialog dialog = new MyAlertDialog(this);
      dialog.builder();
      dialog.setTitle(getResources().getString(R.string.tip_title));
      dialog.setMsg(getResources().getString(
          R.string.tip_pay_suc));
      dialog.setPositiveButton(
          getResources().getString(R.string.sure),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              fromIntent.putExtra(PARAMS_URL,"https://wap.example/signContract/payReturn?app=1&merOrderId="+orderId);
              gobackWithResult(-1, fromIntent);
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
        EventBus.getDefault().unregister(this);
    }
}
