/*
 * Lets the user enter or change bank card details plus a front and back card photo, then saves
 * them to the server. Tapping a photo slot asks for camera and storage permission, then opens the
 * image picker in single mode with request code 9001 or 9002. onActivityResult uploads the picked
 * image through UploadPhotoByFileManager and keeps the returned id and URL for that slot. doSave
 * needs every text field and both photo ids, calls UserService.changeBankInfo, writes the new
 * values into the shared user info and posts CHANGE_BANK_INFO so that BankActivity refreshes.
 */
package cn.tellefen.app.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 添加/修改银行卡信息
 */
public class ChangeBankActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_city;
    private EditText edt_mingcheng;
    private EditText edt_zhihang;
    private EditText edt_kahao;
    private EditText edt_mobile;
    private ImageView img_add1;
    private ImageView img_add2;

    private UserService mService;

    private File savePath;
    private UploadPhotoByFileManager uploadPhotoManager;
    /**
     * The ids are what doSave sends to the server, and the URLs are used for the preview and
     * copied into the shared user info after a save. An empty id means no photo has been uploaded
     * for that slot, which blocks doSave.
     */
    private String img_pic1_id = "";
    private String img_pic1_url = "";

    private String img_pic2_id = "";
    private String img_pic2_url = "";


    /**
     * This list is handed to the picker only in multi mode, and nothing here ever adds to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The list is rebuilt for every upload, and onFinish checks it through isUploadComplete.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    /**
     * Index 0 belongs to img_add1 and index 1 to img_add2. The upload listener switches on the
     * literal values 9001 and 9002, so these numbers must stay in step with them.
     */
    private final int[] BACK_CODE = {9001, 9002};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bank);
        mService = new UserService(this);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }


    private void initView() {
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_mingcheng = (EditText) findViewById(R.id.edt_mingcheng);
        edt_zhihang = (EditText) findViewById(R.id.edt_zhihang);
        edt_kahao = (EditText) findViewById(R.id.edt_kahao);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        img_add1 = (ImageView) findViewById(R.id.img_add1);
        img_add2 = (ImageView) findViewById(R.id.img_add2);

        savePath = new File("" + Environment.getExternalStorageDirectory().toString() + "/Tellefen/photo");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        setListener();
    }

    private void setListener() {
        img_add1.setOnClickListener(this);
        img_add2.setOnClickListener(this);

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
                doSave();
                break;
            case R.id.img_add1:
                // Both slots open the picker in single mode and differ only in the request code
                // that routes the result back.
                doChooseDialog(true, BACK_CODE[0]);
                break;
            case R.id.img_add2:
                doChooseDialog(true, BACK_CODE[1]);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first entry of the list is uploaded, so the list must hold at least one item. The
     * file is sent uncompressed.
     */
    private void doUploadSinglePhoto(List<LocalMedia> list, final int backCode) {
         /*上传照片*/
        photos = new ArrayList<>();
        UploadPhoto photo = new UploadPhoto();
        photo.setPhoto_path(list.get(0).getPath());//原始图
        photos.add(photo);

        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            // The uploaded photo's id, turned into a string, and its URL are stored in the slot
            // chosen by backCode.
            @Override
            public void onProgress(UploadPhotoResult result, int position, int total) {
                closeProgressDialog();
                switch (backCode) {
                    case 9001:
                        img_pic1_id = result.getId() + "";
                        img_pic1_url = result.getUrl();
                        break;
                    case 9002:
                        img_pic2_id = result.getId() + "";
                        img_pic2_url = result.getUrl();
                        break;
                }
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                // The upload counts as complete only if no entry in photos still holds a non-empty
                // photo_path. Otherwise the preview is left unchanged and a retry toast is shown.
                if (isUploadComplete(photos)) {
                    switch (backCode) {
                        case 9001:
                            ImageUtil.setImageNormal(ChangeBankActivity.this, img_add1, img_pic1_url);
                            break;
                        case 9002:
                            ImageUtil.setImageNormal(ChangeBankActivity.this, img_add2, img_pic2_url);
                            break;
                    }
                } else {
                    showToast("图片未能上传成功！请重试");
                }
            }
        });
        uploadPhotoManager.start();
    }

    /**
     * 拍照/选择图片 单张、多张
     */
    @SuppressLint("CheckResult")
    private void doChooseDialog(final boolean single, final int backCode) {
        // The request emits true only when both permissions are granted. A refusal of either one
        // shows the permission message, and the picker does not open.
        RxPermissions rp = new RxPermissions(this);
        rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        chooseMedia(single, backCode);
                    } else {
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }


    /**
     * In single mode the result comes back under backCode with at most one image. Multi mode
     * allows 6 and uses request code PictureConfig.CHOOSE_REQUEST, which onActivityResult does not handle. Both callers
     * pass single = true.
     */
    private void chooseMedia(boolean single, int backCode) {
        // 进入相册 以下是例子：用不到的api可以不写
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(single ? 1 : 6)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath("/Tellefen/Media")// 自定义拍照保存路径,可不填
                .selectionMedia(single ? new ArrayList<LocalMedia>() : selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(single ? backCode : PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 提交保存银行卡信息
     */
    private void doSave() {
        // These locals are used in the anonymous callback, which is allowed because none of them
        // is reassigned.
        final String city = edt_city.getText().toString();
        String mingcheng = edt_mingcheng.getText().toString();
        String zhihang = edt_zhihang.getText().toString();
        String kahao = edt_kahao.getText().toString();
        String mobile = edt_mobile.getText().toString();
        // All seven values must be non-empty. For example, if every text field is filled but the
        // second photo was never uploaded, img_pic2_id is still "" and only the
        // tip_wrong_infomation toast shows.
        if (!ZUtil.isNullOrEmpty(city)
                && !ZUtil.isNullOrEmpty(mingcheng)
                && !ZUtil.isNullOrEmpty(zhihang)
                && !ZUtil.isNullOrEmpty(kahao)
                && !ZUtil.isNullOrEmpty(mobile)
                && !ZUtil.isNullOrEmpty(img_pic1_id)
                && !ZUtil.isNullOrEmpty(img_pic2_id)) {
            // The mobile format is checked only after every field is present, and a failure
            // returns before any request is sent.
            if (!ZUtil.isMobileNumber(mobile)) {
                showToast(getResources().getString(R.string.tip_wrong_phone));
                return;
            }
            mService.changeBankInfo(city, mingcheng, zhihang, kahao, mobile, img_pic1_id, img_pic2_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    // The shared info bean is updated in place before the event is posted, so
                    // BankActivity's onEvent finds the new values when it fetches the bean again.
                    Constant.getUserInfo().getInfo().setBank_city(city);
                    Constant.getUserInfo().getInfo().setBank_name(mingcheng);
                    Constant.getUserInfo().getInfo().setBank_brname(zhihang);
                    Constant.getUserInfo().getInfo().setBank_card_no(kahao);
                    Constant.getUserInfo().getInfo().setBank_user_mobile(mobile);
                    // The photo URLs, not the ids, are stored here because BankActivity loads its
                    // images from these fields.
                    Constant.getUserInfo().getInfo().setBank_card_photo(img_pic1_url);
                    Constant.getUserInfo().getInfo().setBank_card_photo_back(img_pic2_url);

                    BaseEvent event = new BaseEvent();
                    event.what = EventType.CHANGE_BANK_INFO;
                    EventBus.getDefault().post(event);

                    showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_change_info_suc));
                }

                @Override
                public void error(Exception e) {
                    // On failure nothing is written to the shared info and no event is posted.
                    showToast(e.getMessage());
                }
            });
        } else {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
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
        // Each branch runs only on RESULT_OK, so a cancelled pick leaves that slot's earlier id,
        // URL and preview as they were.
        if (resultCode == RESULT_OK && requestCode == BACK_CODE[0]) {
            showProgressDialog(this, getResources().getString(R.string.tip_uploading_pic));
            // 结果回调
            List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            doUploadSinglePhoto(result, BACK_CODE[0]);
        }
        // This branch mirrors the one above for the second slot. The progress dialog it opens is
        // closed by the upload listener.
        if (resultCode == RESULT_OK && requestCode == BACK_CODE[1]) {
            showProgressDialog(this, getResources().getString(R.string.tip_uploading_pic));
            // 结果回调
            List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            doUploadSinglePhoto(result, BACK_CODE[1]);
        }
    }


    /**
     * The method starts at true and turns false at the first entry whose photo_path is non-empty.
     * A null or empty list therefore counts as complete.
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        boolean isFinish = true;

        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                    isFinish = false;
                    break;
                }
            }
        }
        return isFinish;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPause(this);
    }

}
