/*
 * Shows one review form and either collects a new review or displays a submitted one, depending on
 * whether the passed PingJiaItem reports is_comment 0. The item's scene (1, 2, 3 or 9) picks the
 * labels and, in view mode, which stored scores fill the three star rows. In add mode, clicks on
 * the three face icons and fifteen stars update the which_* fields, and the picture grid opens the
 * gallery after a permission request. Submitting first uploads the selected pictures, collecting
 * their id and url into picAddList, then sends the scores, text and picture JSON through
 * PrivateService.
 */
package cn.tellefen.app.activity.pingjia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ImageShowActivity;
import cn.tellefen.app.adapter.PictureEditSelectorAdapter;
import cn.tellefen.app.adapter.PictureShowAdapter;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PicAddItem;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.entity.pingjia.PingJiaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.UploadPhotoByFileManager;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.GsonHelper;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.MyGridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PingJiaBaseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which the caller must put a serializable PingJiaItem; onCreate reads
	 * it and initView dereferences it at once, so a missing extra fails there.
	 */
	public final static String PARAMS_PINGJIE_ITEM = "pingjia_item";
	private PingJiaItem mDetail;
	private MyGridView mGridView;
	private PictureEditSelectorAdapter mAdapter;
	private PictureShowAdapter sAdapter;

	/**
	 * Overall rating: 30, 31 or 32, which changeManYi shows as the good, normal and bad icon. With
	 * these defaults an untouched form submits 30 and five stars in every row.
	 */
	private int which_manyi = 30;
	private int which_one = 5;
	private int which_two = 5;
	private int which_three = 5;
	/**
	 * Star views for the first row in left-to-right order; the index plus one is the score a click
	 * on that star sets.
	 */
	private int[] ids_1 = new int[] { R.id.img_11, R.id.img_12, R.id.img_13,
			R.id.img_14, R.id.img_15 };
	private int[] ids_2 = new int[] { R.id.img_21, R.id.img_22, R.id.img_23,
			R.id.img_24, R.id.img_25 };
	private int[] ids_3 = new int[] { R.id.img_31, R.id.img_32, R.id.img_33,
			R.id.img_34, R.id.img_35 };
	private UploadPhotoByFileManager uploadPhotoManager;
	/**
	 * Filled by the upload callbacks with each uploaded picture's id and url, then serialized to
	 * JSON in doCommit.
	 */
	private List<PicAddItem> picAddList = new ArrayList<>();

	/**
	 * Pictures chosen in the gallery; the same list is handed to the grid adapter and passed back
	 * to the gallery as its preselection.
	 */
	private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
	private List<UploadPhoto> photos = new ArrayList<UploadPhoto>();
	private File savePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_pingjia_base);
		mDetail = (PingJiaItem) getIntent().getSerializableExtra(
				PARAMS_PINGJIE_ITEM);
		uploadPhotoManager = new UploadPhotoByFileManager(this);
		initView();
	}

	private void initView() {
		ZUtil.setTextOfTextView(findViewById(R.id.txt_score_1), "工作人员服务态度");
		// Scenes other than 1, 2, 3 and 9 leave the layout's own label text.
		if (mDetail.getScene() == 1) {
			ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "对本次服务整体满意度");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "看房评价");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "公区及房间整洁度");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "户型设计及配置");
		} else if (mDetail.getScene() == 2) {
			ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "对本次服务整体满意度");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "预定评价");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "租赁政策及合同解答");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "公区及房间整洁度");
		} else if (mDetail.getScene() == 3) {
			ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "对本次服务整体满意度");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "签约入住评价");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "租赁政策及合同解答");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "公区及房间整洁度");
		} else if (mDetail.getScene() == 9) {
			ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "居住整体体验");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "月度居住体验评价");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "公区及房间整洁度");
			ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "门店社群氛围满意度");
		}
		mGridView = (MyGridView) findViewById(R.id.gridView);
		// Add mode: an editable grid capped at 9 pictures, matching maxSelectNum in chooseMedia.
		if (mDetail.getIs_comment() == 0) {// 增加评论
			// 照片的存储目录
			savePath = new File(Environment.getExternalStorageDirectory()
					.toString() + "/Tellefen/photo");
			if (!savePath.exists()) {
				savePath.mkdirs();
			}

			mAdapter = new PictureEditSelectorAdapter(this, selectList);
			mAdapter.setMaxCount(9);
			mGridView.setAdapter(mAdapter);
		} else {// 查看评论
			// View mode: the grid shows the stored image urls, and tapping one previews the full
			// list starting at that position.
			sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
			mGridView.setAdapter(sAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImageShowActivity.preview(
							changeListToStr(mDetail.getImages()), position, null);
				}
			});

		}
		setListener();
	}

	/**
	 * Wires click handling for the current mode, then draws the icons and stars from the which_*
	 * fields; these calls run last so view mode shows the stored scores and add mode shows the
	 * defaults.
	 */
	private void setListener() {
		// 返回
		findViewById(R.id.ibtn_reback).setOnClickListener(this);

		if (mDetail.getIs_comment() == 0) {// 增加评论
			((EditText) findViewById(R.id.edt_content)).setEnabled(true);
			findViewById(R.id.img_1).setOnClickListener(this);
			findViewById(R.id.img_2).setOnClickListener(this);
			findViewById(R.id.img_3).setOnClickListener(this);
			findViewById(R.id.img_11).setOnClickListener(this);
			findViewById(R.id.img_12).setOnClickListener(this);
			findViewById(R.id.img_13).setOnClickListener(this);
			findViewById(R.id.img_14).setOnClickListener(this);
			findViewById(R.id.img_15).setOnClickListener(this);
			findViewById(R.id.img_21).setOnClickListener(this);
			findViewById(R.id.img_22).setOnClickListener(this);
			findViewById(R.id.img_23).setOnClickListener(this);
			findViewById(R.id.img_24).setOnClickListener(this);
			findViewById(R.id.img_25).setOnClickListener(this);
			findViewById(R.id.img_31).setOnClickListener(this);
			findViewById(R.id.img_32).setOnClickListener(this);
			findViewById(R.id.img_33).setOnClickListener(this);
			findViewById(R.id.img_34).setOnClickListener(this);
			findViewById(R.id.img_35).setOnClickListener(this);

			// 提交评价
			findViewById(R.id.txt_commit).setOnClickListener(this);
			findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);
			mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
				@Override
				public void onClick(int postion) {
					doChooseDialog();
				}
			});
		} else {// 查看评论
			findViewById(R.id.txt_commit).setVisibility(View.GONE);
			((EditText) findViewById(R.id.edt_content)).setEnabled(false);
			// The trailing space is appended to the stored content before it is shown.
			ZUtil.setTextOfEditText(findViewById(R.id.edt_content),
					mDetail.getContent() + " ");
			// Each scene maps its own stored score fields onto the second and third rows, in the
			// same order as the labels set in initView, e.g. scene 9 puts the room clean score in
			// row two and the project score in row three.
			if (mDetail.getScene() == 1) {
				which_manyi = mDetail.getService_score();
				which_one = mDetail.getWorker_score();
				which_two = mDetail.getRoom_clean_score();
				which_three = mDetail.getHouse_type_score();
			} else if (mDetail.getScene() == 2 || mDetail.getScene() == 3) {
				which_manyi = mDetail.getService_score();
				which_one = mDetail.getWorker_score();
				which_two = mDetail.getOrder_answer_score();
				which_three = mDetail.getRoom_clean_score();
			} else if (mDetail.getScene() == 9) {
				which_manyi = mDetail.getService_score();
				which_one = mDetail.getWorker_score();
				which_two = mDetail.getRoom_clean_score();
				which_three = mDetail.getProject_score();
			}
		}
		changeManYi(which_manyi);
		changeStarColorOne(which_one);
		changeStarColorTwo(which_two);
		changeStarColorThree(which_three);
	}

	/**
	 * Highlights at most one of three icons: 32 lights img_1, 31 lights img_2, 30 lights img_3;
	 * any other value leaves all three unlit.
	 */
	private void changeManYi(int which) {
		Drawable drawable_1 = getResources().getDrawable(
				which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
		drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), // 必须设置图片大小，否则不显示
				drawable_1.getMinimumHeight());
		((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil
				.dp2px(5.0F));
		((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null,
				drawable_1, null, null); // 设置上图标
		Drawable drawable_2 = getResources().getDrawable(
				which == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
		drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), // 必须设置图片大小，否则不显示
				drawable_2.getMinimumHeight());
		((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil
				.dp2px(5.0F));
		((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null,
				drawable_2, null, null); // 设置上图标
		Drawable drawable_3 = getResources().getDrawable(
				which == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
		drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), // 必须设置图片大小，否则不显示
				drawable_3.getMinimumHeight());
		((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil
				.dp2px(5.0F));
		((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null,
				drawable_3, null, null); // 设置上图标
	}

	/**
	 * Resets all five stars, then lights the first which of them; which must be 0 to 5, e.g. 3
	 * lights indices 0, 1 and 2, and a value above 5 would index past ids_1.
	 */
	private void changeStarColorOne(int which) {
		for (int i = 0; i < ids_1.length; i++) {
			((ImageView) findViewById(ids_1[i]))
					.setImageDrawable(getResources().getDrawable(
							R.mipmap.ic_star_default));
		}
		for (int i = 0; i < which; i++) {
			((ImageView) findViewById(ids_1[i]))
					.setImageDrawable(getResources().getDrawable(
							R.mipmap.ic_star_selected));
		}
	}

	private void changeStarColorTwo(int which) {
		for (int i = 0; i < ids_2.length; i++) {
			((ImageView) findViewById(ids_2[i]))
					.setImageDrawable(getResources().getDrawable(
							R.mipmap.ic_star_default));
		}
		for (int i = 0; i < which; i++) {
			((ImageView) findViewById(ids_2[i]))
					.setImageDrawable(getResources().getDrawable(
							R.mipmap.ic_star_selected));
		}
	}

	private void changeStarColorThree(int which) {
		for (int i = 0; i < ids_3.length; i++) {
			((ImageView) findViewById(ids_3[i]))
					.setImageDrawable(getResources().getDrawable(
							R.mipmap.ic_star_default));
		}
		for (int i = 0; i < which; i++) {
			((ImageView) findViewById(ids_3[i]))
					.setImageDrawable(getResources().getDrawable(
							R.mipmap.ic_star_selected));
		}
	}

	/**
	 * Asks for camera and storage access before opening the gallery; on refusal the commit button
	 * is enabled again and a message is shown instead.
	 */
	private void doChooseDialog() {
		// 调用相关权限，拍照
		RxPermissions rp = new RxPermissions(this);
		rp.request(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
				aBoolean -> {
					if (aBoolean) {
						chooseMedia();
					} else {
						findViewById(R.id.txt_commit).setEnabled(true);
						showMessageDialog(getResources().getString(
								R.string.permissions_failed_file));
					}
				});

	}

	/**
	 * Results arrive in onActivityResult under PictureConfig.CHOOSE_REQUEST; the gallery may
	 * return an empty selection because minSelectNum is 0.
	 */
	private void chooseMedia() {
		// 进入相册
		PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
				.maxSelectNum(9)// 最大图片选择数量
				.minSelectNum(0)// 最小选择数量 int
				.imageSpanCount(4)// 每行显示个数 int
				.selectionMode(PictureConfig.MULTIPLE)// 多选
				.previewImage(true)// 是否可预览图片 true or false
				.enablePreviewAudio(false) // 是否可播放音频 true or false
				.isCamera(true)// 是否显示拍照按钮 true or false
				.imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
				.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
				.setOutputCameraPath("/Tellefen/Media")// 自定义拍照保存路径
				.selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
				.previewEggs(true)// 预览图片 是否增加过渡动画
				.forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
	}

	/**
	 * Rebuilds photos and picAddList on every submit so a retry does not carry over results from
	 * an earlier attempt; entries with an empty path are skipped.
	 */
	private void doUploadPhotos() {
		photos = new ArrayList<UploadPhoto>();
		picAddList = new ArrayList<PicAddItem>();
		for (int i = 0; i < selectList.size(); i++) {
			if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
				UploadPhoto probono = new UploadPhoto();
				probono.setPhoto_path(selectList.get(i).getPath());
				photos.add(probono);
			}
		}
		// With no pictures the review is sent at once, and picAddList stays empty.
		if (photos.size() == 0) {
			doCommit();
		} else {
			uploadPhotoManager.setPhotos(photos);
			uploadPhotoManager.setCompress(false);// 不用压缩
			uploadPhotoManager
					.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
						@Override
						public void onProgress(UploadPhotoResult result,
								int currentPosition, int total) {
							// A null result adds nothing to picAddList, but the progress text
							// still advances, e.g. the third of five callbacks shows 3/5.
							if (result != null) {
								picAddList.add(new PicAddItem(result.getId(),
										result.getUrl()));
							}
							showProgressDialog(PingJiaBaseActivity.this,
									String.format("正在上传图片，已完成%s/%s",
											String.valueOf(currentPosition),
											String.valueOf(total)));
						}

						@Override
						public void onFinish() {
							// The review is sent only when isUploadComplete accepts photos;
							// otherwise the button is re-enabled so the user can submit again.
							if (isUploadComplete(photos)) {
								closeProgressDialog();
								doCommit();
							} else {
								closeProgressDialog();
								showToast("有图片未能上传成功！请重试");
								findViewById(R.id.txt_commit).setEnabled(true);
							}
						}
					});
			uploadPhotoManager.start();
		}
	}

	/**
	 * Posts the review. The success dialog's wording depends on whether the overall rating is the
	 * bad value 32, and an error shows the exception message and re-enables the commit button;
	 * after success the button stays disabled.
	 */
	private void doCommit() {
		String json_pic = GsonHelper.getGson().toJson(picAddList);
		String content = ((EditText) findViewById(R.id.edt_content)).getText()
				.toString();
		showProgressDialog(this, "正在提交评价....");
		PrivateService mService = new PrivateService(this);
		// For scenes 2 and 3 the third argument takes the third row's score instead of the
		// second's, and the first row's score and rows two and three are reused across several
		// score arguments; the trailing six zeros are passed unchanged.
		mService.addPingJia(
				mDetail.getScene(),
				mDetail.getId(),
				which_manyi,
				which_one,
				mDetail.getScene() == 2 || mDetail.getScene() == 3 ? which_three
						: which_two, which_three, which_two, which_two,
				which_three, content, json_pic, 0, 0, 0, 0, 0, 0,
				new HttpCallback<EntityString>() {
					@Override
					public void success(EntityString result) {
						closeProgressDialog();
						showMessageGobackDialog(
								"温馨提示",
								which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。"
										: "感谢你的支持，您的好评是我们前进的动力。");
					}

					@Override
					public void error(Exception e) {
						closeProgressDialog();
						showToast(e.getMessage());
						findViewById(R.id.txt_commit).setEnabled(true);
					}
				});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every rating click writes the value to its which_* field and redraws that row in the same
	 * step, so what the form shows always equals what doCommit sends.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			// 返回
			goback();
			break;
		case R.id.txt_commit:
			// Disabled first so repeated taps cannot start a second upload and commit while one is
			// running; failure paths turn it back on.
			v.setEnabled(false);
			doUploadPhotos();
			break;
		case R.id.img_1:
			which_manyi = 32;
			changeManYi(32);
			break;
		case R.id.img_2:
			which_manyi = 31;
			changeManYi(31);
			break;
		case R.id.img_3:
			which_manyi = 30;
			changeManYi(30);
			break;
		case R.id.img_11:
			which_one = 1;
			changeStarColorOne(1);
			break;
		case R.id.img_12:
			which_one = 2;
			changeStarColorOne(2);
			break;
		case R.id.img_13:
			which_one = 3;
			changeStarColorOne(3);
			break;
		case R.id.img_14:
			which_one = 4;
			changeStarColorOne(4);
			break;
		case R.id.img_15:
			which_one = 5;
			changeStarColorOne(5);
			break;
		case R.id.img_21:
			which_two = 1;
			changeStarColorTwo(1);
			break;
		case R.id.img_22:
			which_two = 2;
			changeStarColorTwo(2);
			break;
		case R.id.img_23:
			which_two = 3;
			changeStarColorTwo(3);
			break;
		case R.id.img_24:
			which_two = 4;
			changeStarColorTwo(4);
			break;
		case R.id.img_25:
			which_two = 5;
			changeStarColorTwo(5);
			break;
		case R.id.img_31:
			which_three = 1;
			changeStarColorThree(1);
			break;
		case R.id.img_32:
			which_three = 2;
			changeStarColorThree(2);
			break;
		case R.id.img_33:
			which_three = 3;
			changeStarColorThree(3);
			break;
		case R.id.img_34:
			which_three = 4;
			changeStarColorThree(4);
			break;
		case R.id.img_35:
			which_three = 5;
			changeStarColorThree(5);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// PictureConfig.CHOOSE_REQUEST matches the forResult code in chooseMedia. The new selection replaces the old
			// one. It is also passed back through selectionMedia, so the gallery opens with it
			// preselected. mAdapter exists only when adding a review, the only mode that opens the
			// gallery.
			case PictureConfig.CHOOSE_REQUEST:
				// Replaces the list reference, so selectList and the adapter's data point at the
				// same new list, which doUploadPhotos then reads.
				selectList = PictureSelector.obtainMultipleResult(data);
				mAdapter.setData(selectList);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Counts the upload as complete only when no entry has a non-empty photo path; a null or empty
	 * list also counts as complete. Example: paths empty, empty, non-empty gives false.
	 */
	private boolean isUploadComplete(List<UploadPhoto> photos) {
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Collects the url of each image in order; a null or empty list gives an empty, never null,
	 * result for the adapter and preview.
	 */
	private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list) {
		List<String> strs = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				strs.add(list.get(i).getUrl());
			}
		}
		return strs;
	}

}
