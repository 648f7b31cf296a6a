/*
 * Lets the user pick a new end date and a pay type for the contract item passed in the intent,
 * shows a price preview, and submits the end date through PrivateService.applyXuzu. The start date
 * is fixed to the contract's current end date. The price labels first show the item's own prices.
 * When both the end date and the pay type have been chosen, changePrice asks the server for new
 * prices and overwrites the labels. The pay type feeds only this preview; submission sends the
 * contract id and the end date.
 */
package cn.tellefen.app.activity.hetong;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.DatePickerDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.hetong.HeTongItem;
import cn.tellefen.app.entity.pay.ChangePrice;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.WheelHelper;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;

public class XuzuActivity extends BaseActivity implements View.OnClickListener{
	
	public static final String PARAMS_HETONG_ITEM="hetong_item";
	private HeTongItem item;
	private PrivateService mService;
	private InfoItemView info_start_date;
	private InfoItemView info_end_date;
	private InfoItemView info_pay_type;
	/**
	 * -1 until a pay type is chosen from the wheel; changePrice runs only after that, because it
	 * needs the pay type label to be non-empty.
	 */
	private int payType=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuzu);
		item = (HeTongItem) getIntent().getSerializableExtra(PARAMS_HETONG_ITEM);
		mService = new PrivateService(this);
		if(item!=null){
			initView();
		}else{
			goback();
		}
	}

	private void initView() {
		info_start_date=(InfoItemView) findViewById(R.id.info_start_date);
		info_end_date=(InfoItemView) findViewById(R.id.info_end_date);
		info_pay_type=(InfoItemView) findViewById(R.id.info_pay_type);
		// The start date is taken from the contract's current end date and has no listener, so it
		// is read-only.
		info_start_date.setValue(item.getEnd_date());
		// Initial monthly prices come from the item; changePrice replaces them with
		// server-computed values.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price_yue), String.format(getResources().getString(R.string.sss_tip_price_month), item.getRoom_price()));
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price_fuwu), String.format(getResources().getString(R.string.sss_tip_price_month), item.getRoom_service_price()));
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title), item.getName());
		setListener();
	}

	private void setListener() {
		info_end_date.setOnClickListener(this);
		info_pay_type.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_commit).setOnClickListener(this);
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
		case R.id.info_end_date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(String dateString) {
					info_end_date.setValue(dateString);
					// The price refresh needs both fields. Whichever of the end date or the pay
					// type is chosen second triggers it, and each later change triggers it again.
					if(!ZUtil.isNullOrEmpty(info_pay_type.getValue().toString())){
						changePrice();
					}
				}
			}, info_end_date.getValue().toString());
			break;
		case R.id.info_pay_type:
			new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}

				@Override
				public void success(final PublicData result) {
					if(result.getPay_type()!=null && result.getPay_type().size()!=0){
						// The wheel labels are built from getPay_type, so wheel positions match
						// list positions.
						WheelHelper.showWheelDialog(XuzuActivity.this, changeListToStrings(result.getPay_type()), null, null, null, null, getResources().getString(R.string.hint_input_pay_type),
								new WheelHelper.onWheelIndexListener() {
									
									@Override
									public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
										info_pay_type.setValue(str);
										// index1 picks the same entry in getPay_type, and its
										// value becomes the pay type code.
										payType = result.getPay_type().get(index1).getValue();
										if(!ZUtil.isNullOrEmpty(info_end_date.getValue().toString())){
											changePrice();
										}
									}

									
								});
					}
				}
			});
			break;
		default:
			break;
		}
	}
	private void changePrice() {
		// Sends the room id, the user id, both date strings and payType as text. The returned
		// price and service price fill the same two labels with the same monthly format.
		mService.getChangePrice(item.getRoom_id(), item.getUser_id(), info_start_date.getValue().toString(),
				info_end_date.getValue().toString(), String.valueOf(payType), new HttpCallback<ChangePrice>() {
					
					@Override
					public void success(ChangePrice result) {
						ZUtil.setTextOfTextView(findViewById(R.id.txt_price_yue), String.format(getResources().getString(R.string.sss_tip_price_month), result.getPrice()));
						ZUtil.setTextOfTextView(findViewById(R.id.txt_price_fuwu), String.format(getResources().getString(R.string.sss_tip_price_month), result.getService_price()));
					}
					@Override
					public void error(Exception e) {
						showToast(e.getMessage());
					}
				});	
	}

	private void doCommit() {
		// Only the end date is required to submit; the pay type may still be unset.
		if(ZUtil.isNullOrEmpty(info_end_date.getValue().toString())){
			showToast(getResources().getString(R.string.tip_wrong_infomation));	
		}else{
			// The request carries just the contract id and the chosen end date.
			mService.applyXuzu(item.getId(), info_end_date.getValue().toString(), new HttpCallback<EntityString>() {
				
				@Override
				public void error(Exception e) {
					showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.title_pay_xuzu),e.getMessage()));
				}
				
				@Override
				public void success(EntityString result) {
					// On success a dialog is shown that leaves the screen.
					showMessageGobackDialog(getResources().getString(R.string.tip_title), String.format(getResources().getString(R.string.sss_tip_success), getResources().getString(R.string.title_pay_xuzu)));
				}
			});
		}
	}


	/**
	 * The lifecycle overrides below only call through to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
