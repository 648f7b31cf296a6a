/*
 * Lets the user fill in a form for the contract item passed in the launching intent and submit it
 * through PrivateService.applyTuizu. The form has a date, a reason type picked from a
 * server-loaded list, and optional free text. onCreate reads the item first, and initView and
 * setListener run only when it is present. onClick sends each tapped view to a date dialog, the
 * reason wheel, submission or going back. The reason wheel stores both the shown label and its
 * numeric id, and doCommit later reads both.
 */
package cn.tellefen.app.activity.hetong;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.DatePickerDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.hetong.HeTongItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.WheelHelper;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;

public class TuizuActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key for the Serializable HeTongItem; without it the screen closes at once.
	 */
	public static final String PARAMS_HETONG_ITEM="hetong_item";
	private HeTongItem item;
	private PrivateService mService;
	private InfoItemView info_time;
	private EditText edt_reason;
	private InfoItemView info_date;
	private InfoItemView info_reason;
	/**
	 * Stays 0 until a reason is picked from the wheel; it is then the value of the chosen
	 * Tui_reason entry.
	 */
	private int reasonId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuizu);
		item = (HeTongItem) getIntent().getSerializableExtra(PARAMS_HETONG_ITEM);
		mService = new PrivateService(this);
		// When the extra is absent, no views are bound and no listeners are set before goback
		// runs.
		if(item!=null){
			initView();
		}else{
			goback();
		}
	}

	private void initView() {
		edt_reason=(EditText) findViewById(R.id.edt_reason);
		info_date=(InfoItemView) findViewById(R.id.info_date);
		info_time=(InfoItemView) findViewById(R.id.info_time);
		info_reason=(InfoItemView) findViewById(R.id.info_reason_type);
		// Prefilled with the contract's end date; it gets no click listener, so it cannot be
		// changed here.
		info_date.setValue(item.getEnd_date());
		setListener();
	}

	private void setListener() {
		info_time.setOnClickListener(this);
		info_reason.setOnClickListener(this);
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
		case R.id.info_time:
			// The current text is passed as the dialog's initial date, and the picked date string
			// replaces it.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(String dateString) {
					info_time.setValue(dateString);	
				}
			}, info_time.getValue().toString());
			break;
		case R.id.info_reason_type:
			// The reason list is fetched on every tap. A failed load shows a message, and the user
			// can tap again.
			new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

				@Override
				public void error(Exception e) {
					showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.hint_input_tuizu_type), e.getMessage()));
				
				}

				@Override
				public void success(final PublicData result) {
					// A null or empty list opens no wheel and shows no message.
					if(result.getTui_reason()!=null && result.getTui_reason().size()!=0){
						WheelHelper.showWheelDialog(TuizuActivity.this, changeListToStrings(result.getTui_reason()), null, null, null, null, getResources().getString(R.string.hint_input_tuizu_type),
								new WheelHelper.onWheelIndexListener() {
									
									@Override
									public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
										info_reason.setValue(str);
										// index1 is the position in the list built from
										// getTui_reason, so picking the third label stores the
										// third entry's value.
										reasonId=result.getTui_reason().get(index1).getValue();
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
	private void doCommit() {
		// The date and the reason label must both be non-empty; the free-text reason may be blank.
		if(ZUtil.isNullOrEmpty(info_time.getValue().toString())||ZUtil.isNullOrEmpty(info_reason.getValue().toString())){
			showToast(getResources().getString(R.string.tip_wrong_infomation));	
		}else{
			// reasonId is sent as a decimal string, for example 3 becomes "3".
			mService.applyTuizu(item.getId(), info_time.getValue().toString(), String.valueOf(reasonId), edt_reason.getText().toString(), new HttpCallback<EntityString>() {
				
				@Override
				public void error(Exception e) {
					showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.title_pay_tuizu),e.getMessage()));
				}
				
				@Override
				public void success(EntityString result) {
					// On success a dialog is shown that leaves the screen.
					showMessageGobackDialog(getResources().getString(R.string.tip_title), String.format(getResources().getString(R.string.sss_tip_success), getResources().getString(R.string.title_pay_tuizu)));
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
