/*
 * Collects photos into a grid and uploads them. onCreate reads the intent extras, creates the
 * storage folder and requests camera and storage permissions, and initView wires the grid and
 * buttons only once both are granted. Tapping a cell stores its index in position and opens the
 * album (request 10) or camera (request 11) as the Params mode allows. onActivityResult turns the
 * result into a File, and dealPickPhoto appends it or replaces the photo at that index. Submit
 * asks for confirmation, then passes the shared photos list to the upload manager, whose callbacks
 * update progress and report the outcome.
 */
package cn.tellefen.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.adapter.PictureEditAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.manager.UploadPhotoByFileManager;
import cn.tellefen.app.utils.UriCompat;
import cn.tellefen.app.utils.UriParser;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.MyGridView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//用于上传凭证照片的界面
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The two %s take the progress position and total, e.g. 2 and 5 give "…已完成2/5".
	 */
	private static final String FORMAT_STATE_UPLOAD = "正在上传图片，已完成%s/%s";

	/**
	 * Intent extra keys read in onCreate; missing int extras default to 0 and missing strings are
	 * null.
	 */
	public static final String PARAM_PID = "pid";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_EXTRA = "params";
	public static final String PARAM_PAGE_TITLE = "page_title";
	public static final String PARAM_DIRNAME = "dirname";// 文件夹名称
	public static final String PARAM_PICTURE_TYPE = "picture_type";// 照片类型

	private List<UploadPhoto> photos = new ArrayList<UploadPhoto>();
	private PictureEditAdapter mAdapter;
	private MyGridView mGridView;

	/**
	 * Cell index remembered between doPickPhoto and the activity result; a value equal to
	 * photos.size() means append rather than replace.
	 */
	private int position;
	private int type = 0;// UploadPhoto的type存储
	private int pid = 0;// UploadPhoto的pid存储
	private String pageTitle = "";
	private String dirName = "";
	private int picture_type = 0;
	private UploadPhotoByFileManager uploadPhotoManager;
	/**
	 * Picture names from upload results joined with commas, e.g. "a" then "a,b".
	 */
	private String pics = "";
	private File savePath;// 图片储存路径
	private File mOutPutFile;// 拍摄的原图

	private Params mParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_photo);
		dirName = fromIntent.getStringExtra(PARAM_DIRNAME);
		pageTitle = fromIntent.getStringExtra(PARAM_PAGE_TITLE);
		pid = fromIntent.getIntExtra(PARAM_PID, 0);
		type = fromIntent.getIntExtra(PARAM_TYPE, 0);
		picture_type = fromIntent.getIntExtra(PARAM_PICTURE_TYPE, 0);
		mParams = (Params)fromIntent.getSerializableExtra(PARAM_EXTRA);
		// Without a Params extra, both album and camera are offered.
		if(mParams==null){
			this.mParams = new Params(Params.ALL);
		}
		// 初始化界面
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), pageTitle);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "相关图片");
		uploadPhotoManager = new UploadPhotoByFileManager(UploadPhotoActivity.this);
		savePath = new File(Environment
				.getExternalStorageDirectory().toString() + "/Tellefen/photo");
		if (!savePath.exists()) {
			savePath.mkdirs();// 创建文件夹
		}
		// The grid and buttons are only set up in initView when both permissions are granted; on
		// denial the dialog's button leaves the screen.
		RxPermissions rp = new RxPermissions(this);
		rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean aBoolean) throws Exception {
						if(aBoolean){
							initView();
						}else{
							final MyAlertDialog dialog = new MyAlertDialog(UploadPhotoActivity.this);
							dialog.builder().setTitle("温馨提示").setMsg("您拒绝了此权限的使用，可在设置中的应用程序中开启权限后再使用！")
									.setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											goback();
										}
									});
							dialog.show();
						}
					}
				});
	}

	private void initView() {
		mGridView = (MyGridView) findViewById(R.id.gridView);
		mAdapter = new PictureEditAdapter(this, photos);
		mGridView.setAdapter(mAdapter);
		mAdapter.setItemListener(new PictureEditAdapter.ItemListener() {

			@Override
			public void onUpload(int position) {
			}

			@Override
			public void onClick(int position) {
				doPickPhoto(position);
			}

			@Override
			public void onDelete(int position) {
				doDeletePhoto(position);
			}
		});
		findViewById(R.id.txt_submit).setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_submit:
			AlertDialog dialog = DialogFactory.showAlertDialog(this, "提示", "确定要上传凭证照片吗？", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					doUploadPhotos();
				}
			}, "取消", null);
			dialog.show();
			break;
		}
	}

	/*
	*添加图片
	* */
	private void doPickPhoto(int position) {
		this.position = position;
		// Mode values other than the three constants do nothing.
		switch(mParams.getMode()){
			case Params.ALL:
				AlertDialog dialog1 = DialogFactory.showAlertDialog(this, "选择照片", this.getResources().getStringArray(R.array.pick_photo),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the album and 1 the camera, following the order of the
						// pick_photo array.
						if (which == 0) {
							pickPhotoByAlbum();
						} else if (which == 1) {
							pickPhotoByCamera();
						}
					}
				});
				dialog1.show();
				break;
			case Params.MODE_ALBUM_ONLY:
				pickPhotoByAlbum();
				break;
			case Params.MODE_CAMERA_ONLY:
				pickPhotoByCamera();
				break;
			default:
				break;
		}


	}

	private void pickPhotoByAlbum() {
		// 相册获取图片
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/jpeg");
		// Request code 10 is matched in onActivityResult to handle the album result.
		startActivityForResult(getImage, 10);
	}

	private void pickPhotoByCamera() {
		// 照相获取图片
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		// The file is named from the current time in milliseconds. It is held in a field so that
		// request 11 can hand it to dealPickPhoto when the camera returns.
		if (!savePath.exists()) {
			// The folder is checked again because it may have been removed since onCreate.
			savePath.mkdirs();// 创建文件夹
		}
		mOutPutFile = new File(savePath, System.currentTimeMillis()
				+ ".jpg");
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, UriCompat.fromFile(this,mOutPutFile));
		startActivityForResult(getImageByCamera, 11);
	}

	/*
	* 删除照片
	* */
	private void doDeletePhoto(final int position) {
		final UploadPhoto photo = photos.get(position);
		AlertDialog dialog = DialogFactory.showAlertDialog(this, "友情提示", "确定要删除该图片吗？", "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removal happens only on confirmation, using the index captured at tap time;
				// later photos shift down one place.
				photos.remove(position);
				mAdapter.setData(photos);
				mAdapter.notifyDataSetChanged();
			}
		}, "取消", null);
		dialog.show();
	}

	private void doUploadPhotos() {
		// An empty list shows a toast and never starts the manager.
		if (photos.size() == 0) {
			DialogFactory.showToast(getApplicationContext(), "请选择凭证照片");
			return;
		}
		showProgressDialog(this, "正在上传图片");
		// The manager gets this same list object, which isUploadComplete later inspects.
		uploadPhotoManager.setPhotos(photos);
		uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {

			@Override
			public void onFinish() {
				if (isUploadComplete(photos)) {
					closeProgressDialog();
					showMessageGobackDialog("温馨提示", "图片上传完成");
				} else {
					closeProgressDialog();
					showMessageGobackDialog("温馨提示", "有图片未能上传成功！请重试");
				}
			}

			@Override
			public void onProgress(UploadPhotoResult result, int position,
								   int total) {
				// A null result adds nothing to pics, but the progress text is still updated.
				if (result != null) {
					if (ZUtil.isNullOrEmpty(pics)) {
						pics = result.getPicture();
					} else {
						pics += "," + result.getPicture();
					}
				}
				showProgressDialog(UploadPhotoActivity.this,
						String.format(FORMAT_STATE_UPLOAD, position, total));
			}

		});
		uploadPhotoManager.start();

	}

	/**
	 * Reports completion only when no photo has a non-empty path; a null or empty list counts as
	 * complete.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:// 相册获取图片
			if (resultCode == Activity.RESULT_OK) {
				try {
					// A null intent or a path that cannot be resolved throws here or in new File,
					// and the catch below ignores it, so nothing is added.
					Uri originalUri = data.getData();
					String path = UriParser.parserUri(this, originalUri);
					dealPickPhoto(new File(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 11:// 照相获取图片
			if (resultCode == Activity.RESULT_OK) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Bitmap bitmap = null;
					// With returned data, the file is used only if it exists on disk. With no
					// data, mOutPutFile is passed on unchecked. The bitmap extra is read but never
					// used.
					if (data != null) {
						if (data.hasExtra("data")) {
							bitmap = data.getParcelableExtra("data");
						}
						if (mOutPutFile != null && mOutPutFile.exists()) {
							dealPickPhoto(mOutPutFile);
						}
					} else {
						dealPickPhoto(mOutPutFile);
					}
				} else {
					DialogFactory.showToast(getApplicationContext(), "sd card unmount");
				}
			}
		}
	}

	/**
	 * Example: with three photos, position 3 appends a new UploadPhoto stamped with this screen's
	 * pid, type, dirname and picture type. Position 1 keeps the existing entry and only changes
	 * its path.
	 */
	private void dealPickPhoto(File file) {
		// 修改或者添加图片
		if (position == photos.size()) {
			UploadPhoto photo = new UploadPhoto();
			photo.setPid(String.valueOf(pid));
			photo.setType(type);
			photo.setDirname(dirName);
			photo.setPicture_type(picture_type);
			photo.setPhoto_path(file.getAbsolutePath());
			photos.add(photo);
		} else {
			UploadPhoto photo = photos.get(position);
			photo.setPhoto_path(file.getAbsolutePath());
		}
		mAdapter.setData(photos);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Serializable so callers can pass it under PARAM_EXTRA; mode selects which sources
	 * doPickPhoto offers.
	 */
	public static class Params implements Serializable{

		public static final int ALL = 0;
		public static final int MODE_ALBUM_ONLY = 1;
		public static final int MODE_CAMERA_ONLY = 2;

		private int mode;

		public Params(int mode) {
			this.mode = mode;
		}
		public int getMode() {
			return mode;
		}
		
		public void setMode(int mode) {
			this.mode = mode;
		}
	}
}
