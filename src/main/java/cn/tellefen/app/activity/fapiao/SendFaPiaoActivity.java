/*
 * Resends the invoice named by the fapiao_id extra to an email address the user enters. It reports
 * success in a dialog and failure in a toast with the error message.
 */
package cn.tellefen.app.activity.fapiao;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ZUtil;

public class SendFaPiaoActivity extends BaseActivity implements OnClickListener {

	private String fapiao_id = "";
	public static final String PARAMS_FAPIAO_ID = "fapiao_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaipiao_chongfa);
		// PARAMS_FAPIAO_ID names the extra the caller must set; the id is sent unchanged with each
		// request.
		fapiao_id = getIntent().getStringExtra(PARAMS_FAPIAO_ID);
		initView();
	}

	private void initView() {
		setListener();
	}

	private void setListener() {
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
		default:
			break;
		}
	}

	private void doCommit() {
		String email = ((EditText) findViewById(R.id.edt_email)).getText().toString();
		// Only a null or empty address is rejected here; any other text goes to sendKaiFaPiao as
		// typed.
		if (ZUtil.isNullOrEmpty(email)) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
		} else {
			// Each tap with an address creates a new PrivateService and sends its own request.
			PrivateService mService = new PrivateService(this);
			mService.sendKaiFaPiao(fapiao_id, email, new HttpCallback<EntityString>() {

				@Override
				public void success(EntityString result) {
					showMessageGobackDialog(getResources().getString(R.string.tip_title),
							getResources().getString(R.string.tip_fp_send_suc));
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
