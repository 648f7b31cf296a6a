/*
 * Files a complaint against a contract with a complaint type, a text and up to nine images. Each
 * tap on the type field reloads public data into a wheel dialog, and the chosen entry's value is
 * stored in type_id. Images come from the picture selector and replace selectList in
 * onActivityResult. Committing disables the button, uploads the selected images through the upload
 * manager and collects the returned ids in picAddList. It then posts the type, contract, text and
 * comma-joined ids, and each failure on that path re-enables the button.
 */
package cn.tellefen.app.activity.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.PictureEditSelectorAdapter;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PicAddItem;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.manager.UploadPhotoByFileManager;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.WheelHelper;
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

public class TousuActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_tousu;
    private TextView txt_type;
    private String hetong_id = "";
    /**
     * Empty until a type is picked in the wheel dialog; doCommit refuses to post while it is
     * empty.
     */
    private String type_id = "";
    private MyGridView mGridView;
    private PictureEditSelectorAdapter mAdapter;
    private UploadPhotoByFileManager uploadPhotoManager;
    private ServiceService mService;
    /**
     * Directory under external storage, created during view setup if it does not exist yet.
     */
    private File savePath;
    /**
     * Ids and urls of images uploaded during the current commit; rebuilt at the start of each
     * commit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current picker selection shown by the adapter; replaced as a whole by each picker result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload queue built from selectList, holding only entries that have a path.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        mService = new ServiceService(this);
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();

    }

    private void initView() {
        edt_tousu = (EditText) findViewById(R.id.edt_tousu);
        txt_type = (TextView) findViewById(R.id.txt_type);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Tellefen/photo");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // Nine matches the picker's maxSelectNum, so the grid and the picker share one limit.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.txt_history).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        txt_type.setOnClickListener(this);
        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                // Any grid item opens the picker; the position is not used.
                doChooseDialog();
            }
        });
    }


    private void doChooseDialog() {
        RxPermissions rp = new RxPermissions(this);
        // RxPermissions reports granted only when both camera and storage access are granted; on
        // refusal the commit button is re-enabled and a message dialog explains the failure.
        rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                chooseMedia();
            } else {
                findViewById(R.id.txt_commit).setEnabled(true);
                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
            }
        });
    }

    private void chooseMedia() {
        // Passing selectList preselects the current images, so the picker returns the whole new
        // selection rather than additions; the result comes back in onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/Tellefen/Media")// 自定义拍照保存路径
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    private void doUploadPhotos() {
        // Both lists are recreated, so ids from an earlier failed attempt are not carried into
        // this commit.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a path are skipped, so photos can hold fewer items than selectList.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }

        // With nothing to upload, the complaint is posted at once with an empty id list.
        if (photos.size() == 0) {
            doCommit();
        } else {
            uploadPhotoManager.setPhotos(photos);
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
                @Override
                public void onProgress(UploadPhotoResult result, int position, int total) {
                    // A null result adds nothing, so picAddList can end shorter than photos; the
                    // dialog shows position over total, for example 2/5.
                    if (result != null) {
                        picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                    }
                    showProgressDialog(TousuActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(position), String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // Checked against the same photos list given to the manager; the complaint is
                    // posted only when the check passes, otherwise the user is asked to retry.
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

    private void doCommit() {
        String content = edt_tousu.getText().toString();
        // Checked only after any uploads have finished; an empty text or a missing type stops the
        // post and re-enables the button.
        if (ZUtil.isNullOrEmpty(content) || ZUtil.isNullOrEmpty(type_id)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            findViewById(R.id.txt_commit).setEnabled(true);
        } else {
            mService.AddTousu(type_id, hetong_id, content, getPicsIds(picAddList), new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    // A null result counts as failure and shows no message; only a non-null result
                    // shows the success toast and closes the screen.
                    if (result != null) {
                        showToast(String.format(getResources().getString(R.string.sss_tip_success), getResources().getString(R.string.me_tousu)));
                        goback();
                    } else {
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                }

                @Override
                public void error(Exception e) {
                    showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
                    findViewById(R.id.txt_commit).setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_history:
                startActivity(new Intent(this, ListTousuHistoryActivity.class));
                break;
            case R.id.txt_commit:
                // Disabled first so repeated taps cannot start a second upload; the failure paths
                // re-enable it.
                v.setEnabled(false);
                doUploadPhotos();
                break;
            case R.id.txt_type:
                // The complaint types are loaded on every tap. A null or empty list shows no
                // dialog, and an error shows its message.
                final PublicDataManager mpManager = new PublicDataManager(this);
                mpManager.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(PublicData result) {
                        if (result.getComplaint_type() != null && result.getComplaint_type().size() != 0) {
                            WheelHelper.showWheelDialog(TousuActivity.this, changeListToStrings(result.getComplaint_type()), null, null, null, null, getResources().getString(R.string.hint_input_type_tousu), new WheelHelper.onWheelIndexListener() {
                                @Override
                                public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
                                    ZUtil.setTextOfTextView(txt_type, str);
                                    // index1 is the row chosen in the wheel and is used to pick
                                    // from the same complaint_type list, so choosing the third
                                    // name stores the value of element 2.
                                    type_id = String.valueOf(result.getComplaint_type().get(index1).getValue());
                                }
                            });
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
                    }
                });
                break;
            default:
                break;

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            mAdapter.setData(selectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for a null list or when every entry's path is empty, and false at the first
     * non-empty path. doUploadPhotos adds only entries with non-empty paths, so a true result
     * needs those paths to have been emptied after the list was handed to the upload manager.
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                    return false;
                }
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * Joins ids with commas and no trailing separator, so ids 12 and 15 give "12,15" and an empty
     * list gives an empty string; the separator depends on whether the text joined so far is
     * empty.
     */
    private String getPicsIds(List<PicAddItem> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (ZUtil.isNullOrEmpty(ids)) {
                ids = ids + list.get(i).getId();
            } else {
                ids = ids + "," + list.get(i).getId();
            }
        }
        return ids;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
