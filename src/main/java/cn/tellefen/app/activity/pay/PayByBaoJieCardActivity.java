/*
 * Pays for a cleaning card order whose id and amount come in as extras. The user picks a channel,
 * and tapping pay asks the server for a payment entity for that card order and type. getData
 * checks errCode, keeps merOrderId and passes appPayRequest to the launcher for the chosen
 * channel. Outcomes arrive through the plugin's onResult, through onActivityResult for the
 * UPPayAssistEx channel, or through a confirm dialog in onResume when isBackgroundRunning stayed
 * false. On success the screen puts a return URL built from merOrderId into fromIntent under
 * PARAMS_URL and goes back with RESULT_OK; on failure it stays open with pay enabled again.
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
 * 保洁卡支付
 *
 */
public class PayByBaoJieCardActivity extends BaseActivity implements View.OnClickListener ,UnifyPayListener{
	/**
	 * 参数常量-Url
	 */
	public static final String PARAMS_URL = "url";
	/**
	 * 参数常量-支付金额
	 */
	public static final String PARAMS_PAY_MONEY = "pay_money";
	/**
	 * 参数常量 保洁卡订单ID
	 */
	public static final String PARAMS_BAOJIECARD_ORDER_ID = "card_order_id";
	private PrivateService mService;
	private TextView pay,txt_money;
	private CheckBox pay_weixin,pay_zhifubao,pay_yinlian;
	private LoadStateView mLoadStateView;
	/**
	 * 云闪付
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;
	/**
	 * 微信支付
	 */
	private final int TYPE_WEIXIN = 2;
	/**
	 * 支付宝
	 */
	private final int TYPE_ALIPAY = 3;
	/**
	 * 保洁卡订单ID
	 */
	private String card_order_id = "",price="";
	/**
	 * Default 2 equals TYPE_WEIXIN, the box initView checks first; the server receives it as text.
	 */
	private int payType = 2;
	//标识是否在后台运行
	private boolean isBackgroundRunning  = true;
	/**
	 * Holds merOrderId from the reply and ends the return URL, e.g. "A1" makes it end in
	 * "merOrderId=A1".
	 */
	private String orderId = "";
	UnifyPayPlugin unifyPayPlugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		card_order_id = fromIntent.getStringExtra(PARAMS_BAOJIECARD_ORDER_ID);
		price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
		mService = new PrivateService(this);
		unifyPayPlugin = UnifyPayPlugin.getInstance(this);
		// Registering this activity lets results of sendPayRequest come back to onResult.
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
	 * 获取支付实体
	 */
	private void getPayEntity(){
		// Called only from the pay tap, with the loader visible and pay disabled; card_order_id
		// and payType as text are the request inputs.
		mService.getPayEntityByBaoJieCard(card_order_id,String.valueOf(payType), new HttpCallback<String>() {
			@Override
			public void success(String result) {
				mLoadStateView.setVisibility(View.GONE);
				// The loader is hidden before parsing, so any outcome of getData leaves it hidden.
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
				// Stops repeat requests until a failure path or a result turns pay back on.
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
	 * Unchecks every box and checks the given one, leaving a single selected channel.
	 */
	private void changePayType(CheckBox checkBox) {
		pay_yinlian.setChecked(false);
		pay_zhifubao.setChecked(false);
		pay_weixin.setChecked(false);
		checkBox.setChecked(true);
	}

	private void getData(String result) {
		Log.i("paytag", "onPostExecute-->" + result);

		JSONObject json;
		try {
			json = new JSONObject(result);
			// Missing fields throw JSONException, which is shown and makes pay clickable again,
			// with the loader already hidden.
			if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
				Log.i("paytag", "appPayRequest=" + json.optString("appPayRequest"));
				if (json.isNull("appPayRequest")) {
					Toast.makeText(this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
					pay.setClickable(true);
				} else {
					orderId = json.getString("merOrderId");
					// The channel is chosen from payType at reply time, not at tap time.
					if (payType == TYPE_WEIXIN) {
						// new_call is read only for WeChat; 1 launches the mini program and
						// anything else goes through the plugin.
						int new_call = json.getInt("new_call");
						payWX(new_call,json.getString("appPayRequest"),orderId);
					} else if (payType == TYPE_ALIPAY) {
						payAliPay(json.getString("appPayRequest"));
					} else if (payType == TYPE_CLOUD_QUICK_PAY) {
						payCloudQuickPay(json.getString("appPayRequest"));
					}
				}
			} else {
				String sysFooter = String.format(getString(R.string.get_prepayid_fail), json.getString("errMsg"));
				Toast.makeText(this, sysFooter, Toast.LENGTH_LONG).show();
				pay.setClickable(true);
			}
		} catch (JSONException e) {
			// This path shows the bare exception message, while a non-SUCCESS errCode is wrapped
			// in get_prepayid_fail.
			e.printStackTrace();
			showToast(e.getMessage());
			pay.setClickable(true);
		}
	}

	/**
	 * 微信支付
	 */
	private void payWX(int new_call,String parms,String order_id) {
		if (new_call == 1) {
			// 通过小程序支付
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = "YOUR_MINI_PROGRAM_ID";
			// The mini program receives merOrderId, not card_order_id.
			req.path = "pages/pay/index?mer_id="+order_id;
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
			api.sendReq(req);
			// A false result here makes the next onResume ask whether payment went through.
			isBackgroundRunning = ZUtil.isBackground(this);
		}else{
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "01";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
			isBackgroundRunning = ZUtil.isBackground(this);
		}
	}

	/**
	 * 支付宝支付
	 */
	private void payAliPay(String parms) {
		UnifyPayRequest msg = new UnifyPayRequest();
		msg.payChannel = "02";
		msg.payData = parms;
		unifyPayPlugin.sendPayRequest(msg);
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 云闪付
	 */
	private void payCloudQuickPay(String appPayRequest) {
		// A parse failure is only logged, and startPay then runs with tn empty.
		String tn = "";
		try {
			JSONObject appPayRequestJson = new JSONObject(appPayRequest);
			tn = appPayRequestJson.getString("tn");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// mMode: "00" - 银联正式环境
		UPPayAssistEx.startPay(this, null, null, tn, "00");
		// True skips the onResume dialog; this channel reports through onActivityResult.
		isBackgroundRunning = true;
	}

	@Override
	public void onResult(String resultCode, String resultInfo) {
		// Only "0000" counts as success; other codes turn pay back on and show resultMsg from the
		// JSON in resultInfo if it parses.
		if (resultCode.equals("0000")) { // 支付成功
			showPaySucDialog();
		} else { // 支付失败
			pay.setClickable(true);
			try {
				JSONObject json = new JSONObject(resultInfo);
				showToast(json.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.i("paytag", "onResult " + "resultCode=" + resultCode + ", resultInfo=" + resultInfo);
	}

	// 接收接口回调的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No result intent means nothing is shown and pay stays as it was.
		if (data == null) {
			return;
		}
		// 结果：success支付成功;fail支付失败;cancel取消支付
		String re = data.getExtras().getString("pay_result");
		// The pay_result value is matched ignoring case; unknown values do nothing.
		if (re.equalsIgnoreCase("success")) { // 支付成功
			showPaySucDialog();
		} else if (re.equalsIgnoreCase("fail")) { // 支付失败
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
		} else if (re.equalsIgnoreCase("cancel")) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The negative answer resets the flag and the positive one closes the screen, so the
		// dialog is not shown again until another payment is launched.
		if(!isBackgroundRunning){
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.builder();
			dialog.setTitle(getResources().getString(R.string.tip_title));
			dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
			dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The user's confirmation is taken as success, and the caller receives the
					// same return URL as after a confirmed payment.
					fromIntent.putExtra(PARAMS_URL,"https://wap.payreturn.example/signContract/payReturn?app=1&merOrderId=" + orderId);
					gobackWithResult(RESULT_OK,fromIntent);
				}
			});
			dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pay.setClickable(true);
					// Resetting the flag stops the dialog from appearing on the next resume.
					isBackgroundRunning = true;
					dialog.dismiss();
				}
			});
			// The user must answer; back or an outside tap cannot dismiss it.
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	private void showPaySucDialog() {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
		dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The return URL goes into fromIntent itself, which is handed back to the caller
				// with RESULT_OK.
				fromIntent.putExtra(PARAMS_URL,"https://wap.payreturn.example/signContract/payReturn?app=1&merOrderId=" + orderId);
				gobackWithResult(RESULT_OK,fromIntent);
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
