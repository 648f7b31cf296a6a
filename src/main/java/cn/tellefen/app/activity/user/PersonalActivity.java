/*
 * Shows the signed-in user's avatar, nickname and masked mobile from the cached user info, and
 * lets the user replace the avatar and the nickname. Tapping the avatar asks for camera and
 * storage permission, opens a one-image picker with request code 9001, and onActivityResult passes
 * the pick to UploadPhotoByFileManager. The upload listener fills picId and img_header_url, and
 * doSave later sends these with the nickname through UserService.changeUserInfo. A successful save
 * writes the new values into the cached user info, stores them through the login manager and posts
 * a CHANGE_USER_INFO event. The other rows open related screens.
 */
package cn.tellefen.app.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.UploadPhotoByFileManager;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的-个人信息页面
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_header;

	private InfoItemView info_nickname, info_phone;

	private UserService mService;
	private File savePath;
	private UploadPhotoByFileManager uploadPhotoManager;

	/**
	 * picId stays empty until an avatar upload reports progress. doSave reads an empty picId as
	 * "avatar unchanged" and copies img_header_url into the cache only when picId is set.
	 */
	private String picId = "", img_header_url = "";

	private UploadPhoto photo;
	private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
	/** 图片集合 */
	private List<UploadPhoto> photos = new ArrayList<UploadPhoto>();
	/** 返回码集合 */
	private final int[] BACK_CODE = new int[] {
			// 1 头像选取从新回调处理
			9001, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		mService = new UserService(this);
		uploadPhotoManager = new UploadPhotoByFileManager(PersonalActivity.this);
		initView();
	}

	/**
	 * 添加事件
	 */
	private void initView() {
		img_header = (ImageView) findViewById(R.id.img_header);
		info_nickname = (InfoItemView) findViewById(R.id.info_nickname);
		info_phone = (InfoItemView) findViewById(R.id.info_phone);

		savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Brightlane/photo");
		if (!savePath.exists()) {
			savePath.mkdirs();
		}
		// setListener ends by calling fillData, so the views above must be bound before it runs.
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
		findViewById(R.id.info_jinji).setOnClickListener(this);
		findViewById(R.id.info_bank).setOnClickListener(this);
		findViewById(R.id.info_zizhi).setOnClickListener(this);
		img_header.setOnClickListener(this);
		fillData();
	}

	private void fillData() {
		if (!ZUtil.isNullOrEmpty(Constant.getUserInfo().getInfo().getAvatar())) {
			ImageUtil.setImageByGlide(this, img_header, Constant.getUserInfo().getInfo().getAvatar(), 300, 300);
		}
		String name = Constant.getUserInfo().getInfo().getNickname();
		// With no nickname, the masked mobile is shown in both name views. doSave has to recognise
		// this placeholder so that it is not saved as a nickname.
		if (ZUtil.isNullOrEmpty(name)) {
			name = ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile());
		}
		info_nickname.setValue(name);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_name), name);
		info_phone.setValue(ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.img_header:
			// Only the single-pick path is used, so the picker returns with request code 9001,
			// which onActivityResult matches.
			doChooseDialog(true, BACK_CODE[0]);
			break;
		case R.id.txt_save:
			doSave();
			break;
		case R.id.info_zizhi:
			startActivity(new Intent(this, ZizhiActivity.class));
			break;
		case R.id.info_bank:
			// A value of 1 opens the bound card's screen. Any other value opens
			// ChangeBankActivity.
			if (Constant.getUserInfo().getInfo().getIsset_bank() == 1) {// 已绑定
				startActivity(new Intent(this, BankActivity.class));
			} else {
				startActivity(new Intent(this, ChangeBankActivity.class));
			}
			break;
		case R.id.info_jinji:
			startActivity(new Intent(this, LianxirenActivity.class));
			break;
		}
	}

	/**
	 * 需要上传单张图片的
	 * 
	 * @param list
	 *            要上传的图片集合
	 * @param backCode
	 *            回调类型码
	 */
	private void doUploadSinglePhoto(List<LocalMedia> list, final int backCode) {
		// Precondition: list has at least one entry, and only list.get(0) is uploaded. photos is
		// replaced by a fresh one-item list, so the completion check in onFinish sees only this
		// upload.
		photos = new ArrayList<UploadPhoto>();
		UploadPhoto photo = new UploadPhoto();
		photo.setPhoto_path(list.get(0).getPath());
		photos.add(photo);
		uploadPhotoManager.setPhotos(photos);
		uploadPhotoManager.setCompress(false);
		uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {

			@Override
			public void onProgress(UploadPhotoResult result, int position, int total) {
				closeProgressDialog();
				// For 9001 the server id becomes picId and the URL is kept for display and for the
				// cache update after a save. Other codes are ignored.
				switch (backCode) {
				case 9001:
					picId = String.valueOf(result.getId());
					img_header_url = result.getUrl();
					break;
				}
			}

			@Override
			public void onFinish() {
				closeProgressDialog();
				// The avatar view shows img_header_url only when no photo still has a path.
				// Otherwise a retry toast appears and picId keeps whatever onProgress set.
				if (isUploadComplete(photos)) {// 图片全部上传完毕(有未上传的图片不员图片回填)
					switch (backCode) {
					case 9001:
						ImageUtil.setImageNormal(PersonalActivity.this, img_header, img_header_url);
						break;
					}
				} else {
					showToast("图片未能上传成功！请重试");
				}
			}
		});
		uploadPhotoManager.start();
	}

	/** 打开相册选择对话框 */
	private void doChooseDialog(boolean single, int backCode) {
		RxPermissions rp = new RxPermissions(this);
		// RxPermissions emits true only if both permissions are granted. Any denial shows the
		// permissions message instead of opening the picker.
		rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
			if (aBoolean) {
				chooseMedia(single, backCode);
			} else {
				showMessageDialog(getResources().getString(R.string.permissions_failed_file));
			}
		});
	}

	/** 选择图片 */
	private void chooseMedia(boolean single, int backCode) {
		// With single, the picker allows 1 image, starts from an empty preselection and returns
		// with backCode. Otherwise it allows up to 6 images, preselects selectList and returns
		// PictureConfig.CHOOSE_REQUEST, which onActivityResult here does not handle.
		PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(single ? 1 : 6)// 最大图片选择数量
				.minSelectNum(0)// 最小选择数量
				.imageSpanCount(4)// 每行显示个数
				.selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选
				.previewImage(true)// 是否可预览图片
				.enablePreviewAudio(false) // 是否可播放音频
				.isCamera(true)// 是否显示拍照按钮
				.imageFormat(".JPEG")// 拍照保存图片格式后缀
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.setOutputCameraPath("/Brightlane/Media")// 自定义拍照保存路径
				.selectionMedia(single ? new ArrayList<LocalMedia>() : selectList)// 是否传入已选图片
				.previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
				.forResult(!single ? PictureConfig.CHOOSE_REQUEST : backCode);// 结果回调onActivityResult code
	}

	private void doSave() {
		String oldNickname = ZUtil.isNullOrEmpty(Constant.getUserInfo().getInfo().getNickname()) ? "" : Constant.getUserInfo().getInfo().getNickname();
		String nickname = info_nickname.getValue().toString();
		// The masked mobile shown in place of a missing nickname is not a nickname.
		if (oldNickname.isEmpty() && nickname.equals(ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile()))) {
			nickname = "";
		}
		final String newNickname = nickname;
		// Example: cached nickname null, field showing the masked mobile, no upload. nickname
		// becomes "", which equals oldNickname "", so the no-change toast appears and nothing is
		// sent.
		if (ZUtil.isNullOrEmpty(picId) && newNickname.equals(oldNickname)) {
			showToast(getResources().getString(R.string.tip_no_change_info));
		} else {
			mService.changeUserInfo(newNickname, picId, new HttpCallback<EntityString>() {

				@Override
				public void success(EntityString result) {
					// The cached avatar is replaced only when this session uploaded one. The
					// nickname is always overwritten, and then the whole user info is stored.
					if (!ZUtil.isNullOrEmpty(picId)) {
						Constant.getUserInfo().getInfo().setAvatar(img_header_url);
					}
					Constant.getUserInfo().getInfo().setNickname(newNickname);
					mApp.getLoginManager().setUserInfo(Constant.getUserInfo());
					// txt_name takes the field text, so when the placeholder was cleared to "" it
					// still shows the masked mobile.
					ZUtil.setTextOfTextView(findViewById(R.id.txt_name), info_nickname.getValue().toString());
					showToast(getResources().getString(R.string.tip_change_info_suc));
					BaseEvent event = new BaseEvent();
					event.what = EventType.CHANGE_USER_INFO;
					EventBus.getDefault().post(event);
				}

				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker leaves picId and the avatar unchanged.
		// The media list comes from a serializable extra through an unchecked cast.
		switch (resultCode) {
		case Activity.RESULT_OK:// 选择图片后回调
			if (requestCode == BACK_CODE[0]) {
				List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_MEDIA);
				doUploadSinglePhoto(result, BACK_CODE[0]);
			}
			break;
		}
	}

	/**
	 * 所选图片是否上传完毕了
	 * 
	 * @param photos
	 *            传入所选的图片集合 List
	 * @return boolean
	 */
	private boolean isUploadComplete(List<UploadPhoto> photos) {
		// Returns false as soon as any entry still has a non-empty photo path. A null or empty
		// list counts as complete.
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
					return false;
				}
			}
		}
		return true;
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
