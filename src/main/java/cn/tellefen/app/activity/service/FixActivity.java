/*
 * Collects a repair request: the user picks a repair type from a wheel dialog, types a description
 * and may attach up to nine images, then the submit button uploads the images and posts the
 * request. Tapping submit disables the button. doUploadPhotos gathers non-empty image paths from
 * selectList and either commits at once or hands them to the upload manager, whose progress
 * callbacks fill picAddList with returned ids. doCommit then joins those ids with commas and sends
 * them with type_id, hetong_id and the text. Each path that ends an attempt re-enables the button,
 * so a new submit only starts after the previous one has finished.
 */
package cn.tellefen.app.activity.service;

import android.Manifest;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修
 **/
public class FixActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_type;
    private EditText edt_baoxiu;
    private PictureEditSelectorAdapter mAdapter;
    private MyGridView mGridView;
    private ServiceService mService;
    private UploadPhotoByFileManager uploadPhotoManager;

    /**
     * Ids and URLs the server returned for images uploaded in the current attempt. The list is
     * replaced with an empty one at the start of each upload, so ids from an earlier try are not
     * sent again.
     */
    private List<PicAddItem> picAddList = new ArrayList<PicAddItem>();
    /**
     * Images currently chosen in the picker. The adapter displays this list, and it is passed back
     * to the picker as preselected media, so reopening the picker keeps the selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload jobs built from selectList. isUploadComplete reads them after the manager finishes to
     * decide whether every image went up.
     */
    private List<UploadPhoto> photos = new ArrayList<>();
    private File savePath;
    /**
     * Contract id from the launching intent, sent unchanged with the repair request. It is null if
     * the extra is absent.
     */
    private String hetong_id = "";
    /**
     * Value of the chosen repair type. It stays empty until the user picks one in the wheel
     * dialog, and doCommit refuses to send while it is empty.
     */
    private String type_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxiu);

        mService = new ServiceService(this);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        txt_type = (TextView) findViewById(R.id.txt_type);
        edt_baoxiu = (EditText) findViewById(R.id.edt_baoxiu);
        mGridView = (MyGridView) findViewById(R.id.gridView);

        // 保存文件夹
        savePath = new File(Environment.getExternalStorageDirectory().toString()
                + "/Tellefen/photo");
        // The folder is created only if it is missing, and mkdirs also creates any absent parent
        // folders.
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // Nine matches maxSelectNum in chooseMedia, so the grid and the picker allow the same
        // number of images.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.txt_history).setOnClickListener(this);
        txt_type.setOnClickListener(this);
        // A tap on any grid cell reopens the picker with the whole current selection, whatever the
        // position.
        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                doChooseDialog();
            }
        });
    }

    /**
     * 申请权限后选择图片
     */
    private void doChooseDialog() {
        RxPermissions rp = new RxPermissions(this);
        // The picker opens only when both camera and storage permissions are granted, because it
        // offers a camera tile and writes captured photos to external storage.
        rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                chooseMedia();
            } else {
                findViewById(R.id.txt_commit).setEnabled(true);
                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
            }
        });
    }

    /**
     * 选择图片
     */
    private void chooseMedia() {
        // Opens a multiple-selection image gallery that allows 0 to 9 images, with a camera tile
        // and preview. The result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(FixActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .setOutputCameraPath("/Tellefen/Media")
                .selectionMedia(selectList)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 开始上传
     */
    private void doUploadPhotos() {
        // Both lists are fresh on every attempt, so a retry after a partial failure rebuilds the
        // jobs from the full selection instead of reusing the previous job objects.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {
            // Entries with a null or empty path are skipped, so photos can be shorter than
            // selectList.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }

        // With nothing to upload, picAddList is still empty, so the request is sent with an empty
        // id string.
        if (photos.size() == 0) {
            /**没有图片，点击不用上传*/
            doCommit();
        } else {
            /**上传*/
            uploadPhotoManager.setPhotos(photos);
            // Images are sent as chosen, without compression.
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {

                @Override
                public void onProgress(UploadPhotoResult result, int position, int total) {

                    // A null result adds no id, so picAddList can end up shorter than photos. The
                    // message formats position and total; for example, position 2 and total 3 give
                    // 已完成2/3.
                    if (result != null) {
                        picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                    }
                    showProgressDialog(FixActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(position), String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // Success is judged from the photos list, not from picAddList. On failure
                    // nothing is committed, and the next tap on submit uploads every image again.
                    if (isUploadComplete(photos)) {
                        /**没有图片未上传，正常发表*/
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
        // Validation runs only after any upload has finished. An empty description or no chosen
        // type stops the request and re-enables submit.
        String content = edt_baoxiu.getText().toString();
        if (ZUtil.isNullOrEmpty(content) || ZUtil.isNullOrEmpty(type_id)) {
            findViewById(R.id.txt_commit).setEnabled(true);
            showToast(getResources().getString(R.string.tip_wrong_infomation));
        } else {
            // Photo ids go to the server as a single comma-separated string built from picAddList.
            mService.AddRepair(type_id, hetong_id, content, getPicsIds(picAddList), new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    findViewById(R.id.txt_commit).setEnabled(true);
                    // A null result re-enables the button but shows nothing and keeps the screen
                    // open. A non-null result shows the success toast and leaves the screen.
                    if (result != null) {
                        showToast(String.format(getResources().getString(R.string.sss_tip_success), getResources().getString(R.string.me_baoxiu)));
                        goback();
                    }
                }

                @Override
                public void error(Exception e) {
                    findViewById(R.id.txt_commit).setEnabled(true);
                    showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                //返回
                goback();
                break;
            case R.id.txt_history:
                startActivity(new Intent(this, ListFixHistoryActivity.class));
                break;
            case R.id.txt_commit:
                // The button is disabled first, so repeated taps cannot start a second upload
                // while one is running.
                v.setEnabled(false);
                doUploadPhotos();
                break;
            case R.id.txt_type:
                /*获取基本数据*/
                PublicDataManager dataManager = new PublicDataManager(this);
                // The type list is fetched from the server on each tap, and no dialog appears when
                // the list is null or empty.
                dataManager.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(PublicData result) {
                        if (result.getRepair_type() != null && result.getRepair_type().size()!=0) {
                            WheelHelper.showWheelDialog(FixActivity.this,
                                    changeListToStrings(result.getRepair_type()),
                                    null, null, null, null, getResources().getString(R.string.hint_input_type_weixiu),
                                    new WheelHelper.onWheelIndexListener() {
                                        @Override
                                        public void onOK(String str, int select_0, int select_1, int select_2, int select_3, int select_4) {
                                            ZUtil.setTextOfTextView(txt_type, str);
                                            // select_0 indexes the same repair_type list the
                                            // labels came from. For example, picking the third
                                            // label gives select_0 = 2 and stores the value of
                                            // entry 2.
                                            type_id = String.valueOf(result.getRepair_type().get(select_0).getValue());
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker result replaces the whole selection rather than adding to it. A
                    // cancelled pick leaves the current selection untouched, because resultCode is
                    // not RESULT_OK.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * 判断图片是否全部上传完成
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A photo whose path is still non-empty counts as not uploaded, so a single such photo
        // makes the result false. A null or empty list counts as complete.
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
     * 获取所有的pic的ids
     */
    private String getPicsIds(List<PicAddItem> list) {
        // Joins ids with commas; for example, ids 12 and 15 give "12,15", and an empty list gives
        // an empty string. The separator test looks at the text built so far, so an empty first id
        // leaves no leading comma before the second.
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (ZUtil.isNullOrEmpty(ids)) {
                ids += list.get(i).getId();
            } else {
                ids += "," + list.get(i).getId();
            }
        }

        return ids;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page resume and pause to the Umeng analytics SDK. The two calls in onResume and
        // onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
