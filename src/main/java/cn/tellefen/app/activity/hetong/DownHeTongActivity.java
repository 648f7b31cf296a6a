/*
 * Sends a contract to an e-mail address the user types in. The contract id comes from getIntent.
 * Tapping send reads the text field, rejects only empty input, then asks PrivateService.sendHeTong
 * to deliver the contract. Success shows a message dialog through showMessageGobackDialog, and
 * failure shows the exception message as a toast.
 */
package cn.tellefen.app.activity.hetong;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;

/**
 * 下载合同
 * 
 */
public class DownHeTongActivity extends BaseActivity implements View.OnClickListener {

	private String hetong_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_down_hetong);
		// A missing extra leaves hetong_id null, and that null is what gets submitted.
		hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
		initView();
	}
	
	private void initView() {
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_send:
			doCommit();
			break;
		default:
			break;
		}
	}
	
	private void doCommit(){
		String email = ((EditText)findViewById(R.id.edt_email)).getText().toString();
		// Only emptiness is checked; any non-empty text, whatever its format, goes to the server.
		if(ZUtil.isNullOrEmpty(email)){
			showToast(getResources().getString(R.string.tip_wrong_infomation));
		}else{
			// A fresh PrivateService is built per tap, and each tap sends its own request.
			new PrivateService(this).sendHeTong(hetong_id, email, new HttpCallback<EntityString>() {
				
				@Override
				public void success(EntityString result) {
					showMessageGobackDialog(getResources().getString(R.string.tip_title),getResources().getString(R.string.tip_fp_send_suc));
				}
				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}
			});
		}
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
