/*
 * Lets the user pay one bill through one of three channels, with optional coupons. The bill id and
 * amount come from the launching intent, and the coupon list is loaded on start. Paying asks the
 * server for a pay entity. If money is due, its appPayRequest goes to the WeChat mini program, the
 * unified pay plugin (channel "01" or "02") or UPPayAssistEx, according to payType. Results return
 * through onResult for the plugin, onActivityResult for UPPay's pay_result, or onResume when
 * isBackgroundRunning is false. While a request is in flight the pay button is unclickable, and
 * every failure branch makes it clickable again.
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
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.pay.MoneyByBill;
import cn.tellefen.app.entity.user.YHQItem;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UnifyPayListener so the plugin registered in onCreate delivers its outcome to
 * onResult.
 */
public class PayByBillActivity extends BaseActivity implements OnClickListener, UnifyPayListener{
	public static final String PARAMS_PAY_MONEY = "pay_money";
	public static final String PARAMS_ZHANGDAN_ID = "zhandan_id";
	
	/**
	 * getPayEntity sends these values to the server as text, so WeChat goes as "2". Changing a
	 * number changes what the server receives.
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;
	private final int TYPE_WEIXIN = 2;
	private final int TYPE_ALIPAY = 3;
	
	private TextView pay, txt_yhq, txt_money;
	private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;
	private String zhangdan_id = "", price = "";
	
	/**
	 * Must match the changePayType(pay_weixin) call in initView, or the checked box and the type
	 * sent would disagree on first use.
	 */
	private int payType = TYPE_WEIXIN;
	/**
	 * Set to ZUtil.isBackground right after a WeChat or Alipay request; false makes onResume ask
	 * the user for the result once. It is reset to true when onResume reads it, when the coupon
	 * picker opens, and after UPPay starts, since UPPay reports through onActivityResult.
	 */
	private boolean isBackgroundRunning = true;
	private String orderId = "";
	
	private LoadStateView mLoadStateView;
	private List<YHQItem> mSelectedList = new ArrayList<>();
	private List<YHQItem> mYHQList;
	private PrivateService mService;
	/**
	 * Comma-joined coupon numbers sent with getPayEntity; empty means none chosen and triggers the
	 * reminder dialog in onClick.
	 */
	private String coupon_no = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_bybill);
		
		// price is shown verbatim on the pay button and money label; it is not parsed here.
		price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
		zhangdan_id = fromIntent.getStringExtra(PARAMS_ZHANGDAN_ID);

		mService = new PrivateService(this);
		
		// The listener is set before any pay request can be sent, so onResult is never missed.
		unifyPayPlugin = UnifyPayPlugin.getInstance(this);
		unifyPayPlugin.setListener(this);
		
		initView();
	}

	private void initView(){
		pay = (TextView)findViewById(R.id.txt_pay);
		txt_yhq = (TextView)findViewById(R.id.txt_yhq);
		txt_money = (TextView)findViewById(R.id.txt_money);
		pay_weixin = (CheckBox)findViewById(R.id.img_pay_weixin);
		pay_zhifubao = (CheckBox)findViewById(R.id.img_pay_zhifubao);
		pay_yinlian = (CheckBox)findViewById(R.id.img_pay_yinlian);
		mLoadStateView = (LoadStateView)findViewById(R.id.load_state_view);
		
		ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
		ZUtil.setTextOfTextView(txt_money, price);
		
		changePayType(pay_weixin);
		
		setListener();
		loadData();
	}
	
	private void setListener(){
		pay_weixin.setOnClickListener(this);
		pay_zhifubao.setOnClickListener(this);
		pay_yinlian.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.layout_yhq).setOnClickListener(this);
		pay.setOnClickListener(this);
	}
	
	private void loadData(){
		// A null result or an error hides the coupon row and leaves mYHQList null, which disables
		// the coupon reminder in onClick. Otherwise the row shows how many items the list holds.
		mService.getYHQList(zhangdan_id, 2, 1, 1000, new HttpCallback<ListBean2<YHQItem>>() {

			@Override
			public void success(ListBean2<YHQItem> result) {
				if(result == null){
					findViewById(R.id.layout_yhq).setVisibility(View.GONE);
				}else{
					mYHQList = result.getData();
					findViewById(R.id.layout_yhq).setVisibility(View.VISIBLE);
					ZUtil.setTextOfTextView(txt_yhq, String.format(getResources()
							.getString(R.string.sss_yhq_canuse), String.valueOf(mYHQList.size())));
				}
			}

			@Override
			public void error(Exception e) {
				findViewById(R.id.layout_yhq).setVisibility(View.GONE);
			}
		});
	}
	
	private void getPayEntity(){
		// When need_pay is 1 the JSON goes to getData, which re-enables the button on its own
		// failures. Any other value opens PayResultActivity with the nopay_data string and makes
		// no third-party payment. The loading view is hidden on every branch.
		mService.getPayEntity(zhangdan_id, String.valueOf(payType), coupon_no, new HttpCallback<String>() {

			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if(json.getInt("need_pay") == 1){
						mLoadStateView.setVisibility(View.GONE);
						getData(result);
					}else{
						Intent intent = new Intent(PayByBillActivity.this, PayResultActivity.class);
						intent.putExtra("object_data_string", json.getString("nopay_data"));
						mLoadStateView.setVisibility(View.GONE);
						pay.setClickable(true);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mLoadStateView.setVisibility(View.GONE);
					pay.setClickable(true);
				}
			}
			
			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.GONE);
				showToast(e.getMessage());
				pay.setClickable(true);
			}
		});
	}
	
	
	//控件点击响应事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_pay:
			// The reminder appears only when coupons exist and none is chosen. "直接支付" pays without
			// a coupon; "选择优惠券" only closes the dialog, and the user must then tap the coupon row.
			if(mYHQList != null && mYHQList.size() > 0 && ZUtil.isNullOrEmpty(coupon_no)){
				final MyAlertDialog	dialog = new MyAlertDialog(this);
				dialog.builder();
				dialog.setTitle("温馨提示");
				dialog.setMsg("您还未选择优惠券，是否需要使用优惠券？");
				dialog.setPositiveButton("直接支付", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mLoadStateView.setVisibility(View.VISIBLE);
						pay.setClickable(false);
						getPayEntity();
					}
				});
				dialog.setNegativeButton("选择优惠券", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}else{
				mLoadStateView.setVisibility(View.VISIBLE);
				pay.setClickable(false);
				getPayEntity();
			}
			break;
		case R.id.img_pay_weixin:
			// Each channel click sets payType and then redraws the boxes, so exactly one stays
			// checked.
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
		case R.id.layout_yhq:
			// The previous selection is cleared first, because onActivityResult appends to
			// coupon_no with +=. If the picker returns without RESULT_OK, no coupon is used.
			isBackgroundRunning = true;
			coupon_no = "";
			mSelectedList = new ArrayList<>();
			Intent intent = new Intent(this, ListYHQByZDActivity.class);
			intent.putExtra("zhandan_id", zhangdan_id);
			startActivityForResult(intent, 1004);
			break;
		}

	}
	
	/**
	 * Unchecking all three and then checking one gives radio-button behaviour. It also re-checks a
	 * box the user just toggled off by tapping it again.
	 */
	private void changePayType(CheckBox checkBox){
		pay_yinlian.setChecked(false);
		pay_zhifubao.setChecked(false);
		pay_weixin.setChecked(false);
		checkBox.setChecked(true);
	}
	
	//解析服务器返回的数据
	private void getData(String result){
		// Needs errCode equal to SUCCESS (any case) and a non-null appPayRequest. merOrderId is
		// kept in orderId for the result screen. For example,
		// {"errCode":"SUCCESS","merOrderId":"A1","new_call":1,"appPayRequest":"{}"} with payType 2
		// calls payWX(1, "{}", "A1"). A missing field throws JSONException, which is caught, and
		// the button is re-enabled.
		Log.i("PayDebug", "onPostExecute-->" + result);
		JSONObject json;
		try {
			json = new JSONObject(result);
			if(json.getString("errCode").equalsIgnoreCase("SUCCESS")){
				
				Log.i("PayDebug", "appPayRequest=" +json.optString("appPayRequest"));
				if(json.isNull("appPayRequest")){
					Toast.makeText(PayByBillActivity.this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
					pay.setClickable(true);
				}else
				{
					orderId = json.getString("merOrderId");
					if(payType == TYPE_WEIXIN){
						int new_call = json.getInt("new_call");
						payWX(new_call, json.getString("appPayRequest"), orderId);
					}else if(payType == TYPE_ALIPAY){//支付包支付
						payAliPay(json.getString("appPayRequest"));
					}else if(payType == TYPE_CLOUD_QUICK_PAY){//云闪付
						payCloudQuickPay(json.getString("appPayRequest"));
					}
				}
			}else{
				// The server's errMsg is substituted into the get_prepayid_fail format string.
				String msg = this.getString(R.string.get_prepayid_fail);
				msg = String.format(msg, json.getString("errMsg"));
				Toast.makeText(PayByBillActivity.this, msg, Toast.LENGTH_LONG).show();
				pay.setClickable(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pay.setClickable(true);
		}
	}
	
	/**
	 * 微信支付
	 * @param new_call
	 * @param parms
	 * @param order_id
	 */
	private void payWX(int new_call, String parms, String order_id){
		// new_call 1 opens the WeChat mini program with the order id as the mer_id query in its
		// path. Any other value hands appPayRequest to the unified plugin on channel "01".
		if(new_call == 1){
			IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
	        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
	        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
	        req.path = "pages/pay/index?mer_id=" + order_id;                  
	        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
	        api.sendReq(req);
	        // If this is false, the next onResume asks the user whether the payment finished.
	        isBackgroundRunning = ZUtil.isBackground(this);
		}else{
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "01";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
			isBackgroundRunning = ZUtil.isBackground(this);
		}
	}
	
	private void payAliPay(String parms){
		UnifyPayRequest msg = new UnifyPayRequest();
		// Same plugin path as the WeChat fallback, but on channel "02"; the plugin answers through
		// onResult.
		msg.payChannel = "02";
		msg.payData = parms;
		unifyPayPlugin.sendPayRequest(msg);
		isBackgroundRunning = ZUtil.isBackground(this);
	}
	
	/**
	 * 云闪付支付
	 * @param appPayRequest
	 */
	private void payCloudQuickPay(String appPayRequest){
		String mode = "00";
		JSONObject json;
		String tn = "";
		try {
			json = new JSONObject(appPayRequest);
			// If parsing fails, tn stays empty and startPay is still called with it.
			tn = json.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UPPayAssistEx.startPay(this, null, null, tn, mode);
		// Forced to true because UPPay's result comes through onActivityResult, so onResume must
		// not also ask.
		isBackgroundRunning = true;
	}

	//CupsPay 支付结果回调
	UnifyPayPlugin unifyPayPlugin;
	@Override
	public void onResult(String resultCode, String resultInfo) {
		// "0000" counts as success. Otherwise the button is re-enabled first, then resultInfo is
		// read as JSON for resultMsg; non-JSON info only reaches the log.
		if (resultCode.equals("0000")) {
			showPaySucDialog();
        } else {
        	pay.setClickable(true);
        	try {
				JSONObject json = new JSONObject(resultInfo);
				showToast(json.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		
		Log.i("PayDebug", "onResult resultCode=" + resultCode + ", resultInfo=" +  resultInfo);
	}
    
    //优惠券选择结果及云闪付支付结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 1004 with RESULT_OK is the coupon picker. Selected numbers "A" and "B" become
		// coupon_no "A,B", and getMoneyByBill reprices the button. An empty selection restores the
		// available count and the original price.
		if(resultCode == RESULT_OK && requestCode == 1004){
			mSelectedList = (List<YHQItem>)data.getSerializableExtra("selected_list");
			if(mSelectedList.size() > 0){
				ZUtil.setTextOfTextView(txt_yhq, String.format(getResources()
						.getString(R.string.sss_yhq_select), String.valueOf(mSelectedList.size())));
				for(int i = 0; i < mSelectedList.size(); ++i){
					if(i == 0){
						coupon_no += mSelectedList.get(i).getCoupon_no();
					}else{
						coupon_no += ("," + mSelectedList.get(i).getCoupon_no());
					}
				}
				
				getMoneyByBill(coupon_no);
			}else{
				ZUtil.setTextOfTextView(txt_yhq, String.format(getResources()
						.getString(R.string.sss_yhq_canuse), String.valueOf(mYHQList.size())));
				ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
			}
		}else if(data != null){
			String re = data.getExtras().getString("pay_result");
			if(re.equalsIgnoreCase("success")){
				showPaySucDialog();
			}else if(re.equalsIgnoreCase("fail")){
				pay.setClickable(true);
				showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
			}else if(re.equalsIgnoreCase("cancel")){
				pay.setClickable(true);
				showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
			}
		}
		
	}
	
    private void getMoneyByBill(String ids){
    	// Only the pay button text takes the server price; txt_money keeps the intent price. On
    	// error a toast appears and the previous text stays.
    	mService.getPayMoneyByBill(zhangdan_id, ids, new HttpCallback<MoneyByBill>() {

			@Override
			public void success(MoneyByBill result) {
				ZUtil.setTextOfTextView(pay, String.format(
						getResources().getString(R.string.button_pay), result.getPrice()));
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
			}
		});
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// The flag is cleared before building the dialog, so it appears once per return.
		// Confirming finishes this screen and opens PayResultActivity with orderId; cancelling
		// re-enables the pay button.
		if(!isBackgroundRunning){	//从第三方支付返回本app时
			isBackgroundRunning = true;
			final MyAlertDialog dialog = new MyAlertDialog(PayByBillActivity.this);
			dialog.builder();
			dialog.setTitle(this.getResources().getString(R.string.tip_title));
			dialog.setMsg(this.getResources().getString(R.string.tip_pay_alipay));
			dialog.setPositiveButton(this.getResources().getString(R.string.tip_pay_suc), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
					Intent intent = new Intent(PayByBillActivity.this, PayResultActivity.class);
					intent.putExtra("order_id", orderId);//传的是商户订单号
					startActivity(intent);
				}
			});
			dialog.setNegativeButton(this.getResources().getString(R.string.tip_pay_cancle), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pay.setClickable(true);
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
	}
	
	/**
	 * 显示支付成功消息
	 */
	private void showPaySucDialog(){
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(this.getResources().getString(R.string.tip_title));
		dialog.setMsg(this.getResources().getString(R.string.tip_pay_suc));
		dialog.setPositiveButton(this.getResources().getString(R.string.sure), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
				Intent intent = new Intent(PayByBillActivity.this, PayResultActivity.class);
				intent.putExtra("order_id", orderId);
				startActivity(intent);
			}
		});
		// Not cancelable, so the only exit is the button that opens the result screen with
		// orderId.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pairs with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}

}
