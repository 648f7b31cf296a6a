/*
 * Shows the user's certificate and personal details from the cached user info and lets the user
 * edit income level, education, sex, birthday, politics, job, company and address. The certificate
 * rows and photos are display-only and are hidden when no certificate type name is cached. Sex and
 * politics come from fixed wheels, birthday from a date dialog, and income and education from
 * wheels built from PublicDataManager data fetched on each tap. Each pick updates its row and, for
 * the wheels other than politics, a code field. doSave sends the rows and codes through
 * changeZhizhiInfo, writes them back into the cache on success, and posts CHANGE_USER_INFO.
 */
package cn.tellefen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.DatePickerDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.WheelHelper;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ZizhiActivity extends BaseActivity implements View.OnClickListener {

	private InfoItemView info_type, info_zhengjianhao, // 证件类型, 证件号
			info_shouru, info_xueli, // 用户学历
			info_zhiye, // 用户工作
			info_danwei, // 用户单位名称
			info_address, // 单位地址
			info_sex, // 性别
			info_birthday, // 出生日期
			info_zhengzhi; // 用户政治面貌

	private ImageView img_pic1, img_pic2, img_pic3; // 证件图片

	private UserService mService;

	/**
	 * Read once when the activity is created. fillData uses it for most rows, while sex, birthday
	 * and politics are read from Constant directly.
	 */
	private UserInfo.InfoBean userInfo = Constant.getUserInfo().getInfo();

	/**
	 * Both ids start from the cached levels, so saving without picking again sends the current
	 * values back.
	 */
	private String shouru_id = Constant.getUserInfo().getInfo().getIncome_level();// 收入id
	private String xueli_id = Constant.getUserInfo().getInfo().getEdu_level();// 学历id
	/**
	 * sexId stays empty unless a sex is picked in this session. doSave sends it as is and, when it
	 * is not empty, writes it into the cached sex on success.
	 */
	private String sexId = "";

	private String[] sexStr = new String[] { "男", "女"};
	private String[] zhengZhiStr = new String[] { "党员", "团员", "群众", "其他"};
	/**
	 * zzData is set only by the politics wheel. doSave sends it as is, so an untouched politics
	 * row sends "", while on success the cache still takes the row's displayed text.
	 */
	private String zzData = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_zizhi);
		mService = new UserService(this);
		initView();
	}

	/**
	 * 添加事件
	 */
	private void initView() {
		info_type = (InfoItemView) findViewById(R.id.info_type);
		info_zhengjianhao = (InfoItemView) findViewById(R.id.info_zhengjianhao);
		info_shouru = (InfoItemView) findViewById(R.id.info_shouru);
		info_xueli = (InfoItemView) findViewById(R.id.info_xueli);
		info_zhiye = (InfoItemView) findViewById(R.id.info_zhiye);
		info_danwei = (InfoItemView) findViewById(R.id.info_danwei);
		info_address = (InfoItemView) findViewById(R.id.info_address);
		info_sex = (InfoItemView) findViewById(R.id.info_sex);
		info_birthday = (InfoItemView) findViewById(R.id.info_birthday);
		info_zhengzhi = (InfoItemView) findViewById(R.id.info_zhengzhi);

		img_pic1 = (ImageView) findViewById(R.id.img_pic1);
		img_pic2 = (ImageView) findViewById(R.id.img_pic2);
		img_pic3 = (ImageView) findViewById(R.id.img_pic3);
		setListener();
	}

	private void setListener() {
		info_xueli.setOnClickListener(this);
		info_shouru.setOnClickListener(this);
		findViewById(R.id.info_birthday).setOnClickListener(this);
		findViewById(R.id.info_sex).setOnClickListener(this);
		findViewById(R.id.info_zhengzhi).setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
		fillData();
	}

	private void fillData() {
		// All three certificate parts, including the photo row, depend on the same check: an empty
		// certificate type name hides them. doSave does not send them.
		info_type.setVisibility(ZUtil.isNullOrEmpty(userInfo.getCert_type_name()) ? View.GONE : View.VISIBLE);
		info_zhengjianhao.setVisibility(ZUtil.isNullOrEmpty(userInfo.getCert_type_name()) ? View.GONE : View.VISIBLE);
		findViewById(R.id.layout_img).setVisibility(ZUtil.isNullOrEmpty(userInfo.getCert_type_name()) ? View.GONE : View.VISIBLE);
		info_type.setValue(userInfo.getCert_type_name());
		info_zhengjianhao.setValue(userInfo.getCert_no());
		ImageUtil.setImageByGlide(this, img_pic1, userInfo.getCert_photo_front(), 200, 200);
		ImageUtil.setImageByGlide(this, img_pic2, userInfo.getCert_photo_back(), 200, 200);
		ImageUtil.setImageByGlide(this, img_pic3, userInfo.getCert_photo_inhand(), 200, 200);
		info_shouru.setValue(userInfo.getIncome_level_name());
		info_xueli.setValue(userInfo.getEdu_level_name());
		info_zhiye.setValue(userInfo.getJob());
		info_danwei.setValue(userInfo.getCompany());
		info_address.setValue(userInfo.getCompany_address());
		info_sex.setValue(Constant.getUserInfo().getInfo().getSex_name());
		info_birthday.setValue(Constant.getUserInfo().getInfo().getBirthday());
		info_zhengzhi.setValue(Constant.getUserInfo().getInfo().getPolitics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_save:
			doSave();
			break;
		case R.id.info_sex:// 性别
			WheelHelper.showWheelDialog(this, sexStr, null, null, null, null, getResources().getString(R.string.hint_input_sex), new WheelHelper.onWheelIndexListener() {

				@Override
				public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
					info_sex.setValue(str);
					// The code is the wheel index plus 1: picking 男 (index 0) gives "1", and 女
					// (index 1) gives "2".
					sexId = String.valueOf(index1 + 1);
				}
			});
			break;
		case R.id.info_birthday:// 出生日期
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(String dateString) {
					// The dialog starts from the row's current text, and the chosen date only
					// updates the row. It reaches the server only through doSave.
					info_birthday.setValue(dateString);
				}
			}, info_birthday.getValue().toString());
			break;
		case R.id.info_zhengzhi:// 政治面貌
			WheelHelper.showWheelDialog(this, zhengZhiStr, null, null, null, null, getResources().getString(R.string.hint_input_zzmm), new WheelHelper.onWheelIndexListener() {

				@Override
				public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
					info_zhengzhi.setValue(str);
					zzData = str;
				}
			});
			break;
		case R.id.info_shouru:// 选择收入水平
			// The income options are fetched again on every tap.
			new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

				@Override
				public void success(PublicData result) {
					// The wheel opens only when getIncome_level() is non-empty. Otherwise the tap
					// does nothing; an error gets its message.
					if (!(result.getIncome_level() == null || result.getIncome_level().size() == 0)) {
						WheelHelper.showWheelDialog(ZizhiActivity.this, changeListToStrings(result.getIncome_level()), null, null, null, null, getResources().getString(R.string.hint_input_shouru),
								new WheelHelper.onWheelIndexListener() {

									@Override
									public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
										info_shouru.setValue(str);
										// The id is read from the same fetched list at the picked
										// index1, so the label and the id come from one response.
										shouru_id = String.valueOf(result.getIncome_level().get(index1).getValue());
									}
								});
					}
				}

				@Override
				public void error(Exception e) {
					// sss_tip_wrong is formatted with the row's hint and the error message.
					showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.hint_input_shouru), e.getMessage()));
				}
			});
			break;
		case R.id.info_xueli:// 选择学历
			new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

				@Override
				public void success(PublicData result) {
					// Opens only when getEdu_level() is non-empty. Failures get their message.
					if (!(result.getEdu_level() == null || result.getEdu_level().size() == 0)) {
						WheelHelper.showWheelDialog(ZizhiActivity.this, changeListToStrings(result.getEdu_level()), null, null, null, null, getResources().getString(R.string.hint_input_xueli),
								new WheelHelper.onWheelIndexListener() {

									@Override
									public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
										info_xueli.setValue(str);
										// The id comes from the same response list at index1, as
										// for income.
										xueli_id = String.valueOf(result.getEdu_level().get(index1).getValue());
									}
								});
					}
				}

				@Override
				public void error(Exception e) {
					showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.hint_input_xueli), e.getMessage()));
				}
			});
			break;
		}
	}

	private void doSave() {
		// No field is checked before sending. Birthday, job, company and address go as their
		// displayed text, and sexId and zzData may be empty.
		mService.changeZhizhiInfo(info_birthday.getValue().toString(), sexId, zzData,// 信息修改
				shouru_id, xueli_id, info_zhiye.getValue().toString(), info_danwei.getValue().toString(), info_address.getValue().toString(), new HttpCallback<EntityString>() {

					@Override
					public void success(EntityString result) {
						// The cache takes both the ids and the displayed names, so the rows and
						// the cache match after the save. The sex code changes only when a sex was
						// picked.
						Constant.getUserInfo().getInfo().setIncome_level(shouru_id);
						Constant.getUserInfo().getInfo().setEdu_level(xueli_id);
						Constant.getUserInfo().getInfo().setIncome_level_name(info_shouru.getValue().toString());
						Constant.getUserInfo().getInfo().setEdu_level_name(info_xueli.getValue().toString());
						Constant.getUserInfo().getInfo().setJob(info_zhiye.getValue().toString());
						Constant.getUserInfo().getInfo().setCompany(info_danwei.getValue().toString());
						Constant.getUserInfo().getInfo().setCompany_address(info_address.getValue().toString());
						Constant.getUserInfo().getInfo().setBirthday(info_birthday.getValue().toString());
						Constant.getUserInfo().getInfo().setSex_name(info_sex.getValue().toString());
						Constant.getUserInfo().getInfo().setPolitics(info_zhengzhi.getValue().toString());
						if (!ZUtil.isNullOrEmpty(sexId)) {
							Constant.getUserInfo().getInfo().setSex(sexId);
						}
						// The new-person coupon value from the response is stored as well.
						Constant.getUserInfo().getInfo().setNewperson_coupon(result.getNewperson_coupon());
						// The event is posted after the cache is updated, and then the success
						// dialog is shown.
						BaseEvent event = new BaseEvent();
						event.what = EventType.CHANGE_USER_INFO;
						EventBus.getDefault().post(event);
						showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_change_info_suc));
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
		// Umeng session tracking needs this call paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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
