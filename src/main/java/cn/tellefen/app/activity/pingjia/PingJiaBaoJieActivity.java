/*
 * Shows one evaluation record taken from the launching Intent, either as an editable form when its
 * is_comment is 0 or read-only otherwise. In edit mode the user picks one of three icons (codes
 * 30/31/32), answers three yes/no radio groups (2 for yes, 1 for no), types text and picks up to 9
 * images. Submitting first uploads the selected images through UploadPhotoByFileManager,
 * collecting id/url pairs, then sends everything through PrivateService.addPingJia. The which_*
 * fields are shared state: click and radio listeners write them, changeManYi and changeOtherStatus
 * draw them, and doCommit reads them. In read-only mode the stored scores fill the same fields,
 * inputs are disabled and tapping an image opens a previewer.
 */
package cn.tellefen.app.activity.pingjia;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class PingJiaBaoJieActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; onCreate casts its value to PingJiaItem, so the caller must put a
     * Serializable PingJiaItem under it before starting this screen.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    private PingJiaItem mDetail;
    /**
     * Satisfaction code: 32 highlights img_1, 31 img_2, 30 img_3; the default 30 means an
     * untouched form submits 30.
     */
    private int which_manyi = 30;
    /**
     * 2 checks rbtn_yes_1 and 1 checks rbtn_no_1; any other value leaves both unchecked.
     */
    private int which_shixiao = 2;
    private int which_jieguo = 2;
    private int which_fuwu = 2;

    /**
     * Created only in edit mode; in read-only mode it stays null and sAdapter is used instead.
     */
    private PictureEditSelectorAdapter mAdapter;
    private PictureShowAdapter sAdapter;
    private MyGridView mGridView;

    /**
     * Id/url pairs from finished uploads, serialized to JSON in doCommit; replaced with a new list
     * at each submit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current picker selection; passed back into the picker so earlier choices stay checked, and
     * replaced wholesale by onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private UploadPhotoByFileManager uploadPhotoManager;// 上传图片manager
    /**
     * Upload jobs handed to the manager; isUploadComplete inspects their paths once uploading
     * finishes.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    private File savePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_baojie);

        // A missing extra leaves mDetail null, and initView dereferences it immediately.
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView(); // 初始化view
    }

    private void initView() {
        mGridView = findViewById(R.id.gridView);

        // is_comment 0 selects edit mode; any other value selects read-only.
        if(mDetail.getIs_comment() == 0) {// 没评价过，可以操作
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Tellefen/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mAdapter = new PictureEditSelectorAdapter(this, selectList);
            // The grid limit of 9 matches maxSelectNum(9) in chooseMedia.
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        }else {// 已经评价了，显示评价
            // Stored image beans become a list of URLs; a null or empty image list yields an empty
            // grid.
            sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The URL list is rebuilt on each tap in the same order as the grid, so
                    // position indexes the tapped image.
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), position, null);
                }
            });
        }

        // Must run after the adapter is created, because in edit mode setListener calls
        // mAdapter.setItemListener.
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        if(mDetail.getIs_comment() == 0) {// 没评价过，可以操作
            ((EditText)findViewById(R.id.edt_content)).setEnabled(true);
            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);

            // Any grid cell tap goes through the permission request before the picker opens.
            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) {
                    doChooseDialog();
                }
            });

            ((RadioGroup) findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_3)).setOnCheckedChangeListener(new RadioGroupListener());

        }else {// 已经评价了，显示评价
            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText)findViewById(R.id.edt_content)).setEnabled(false);
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent()+" ");

            // Stored values overwrite the defaults before the shared redraw at the end of this
            // method.
            which_manyi = mDetail.getService_score();
            which_shixiao = mDetail.getTime_satisfied();
            which_jieguo = mDetail.getResult_satisfied();
            which_fuwu = mDetail.getWorker_satisfied();
            ((RadioButton) findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_1)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_yes_2)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_2)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_yes_3)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_3)).setEnabled(false);
        }


        // Both modes finish by drawing the fields: edit mode shows 30/2/2/2, read-only the stored
        // values. In edit mode the radio listeners are already registered, so setChecked here
        // fires them and writes the same values back.
        changeManYi(which_manyi);
        changeOtherStatus();
    }


    private void changeManYi(int which) {
        // Exactly one icon gets its "_2" image when which is 30, 31 or 32; any other value shows
        // all three as "_1". setBounds is needed because setCompoundDrawables draws with the
        // drawable's own bounds.
        Drawable drawable_1 = getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
        ((TextView)findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView)findViewById(R.id.img_1)).setCompoundDrawables(null,drawable_1,null,null);

        Drawable drawable_2 = getResources().getDrawable(which == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        ((TextView)findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView)findViewById(R.id.img_2)).setCompoundDrawables(null,drawable_2,null,null);

        Drawable drawable_3 = getResources().getDrawable(which == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), drawable_3.getMinimumHeight());
        ((TextView)findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView)findViewById(R.id.img_3)).setCompoundDrawables(null,drawable_3,null,null);

    }

    /**
     * Each yes/no pair mirrors its field: 2 checks yes, 1 checks no, and any other value unchecks
     * both.
     */
    private void changeOtherStatus() {
        ((RadioButton)findViewById(R.id.rbtn_yes_1)).setChecked(which_shixiao == 2 ? true : false);
        ((RadioButton)findViewById(R.id.rbtn_no_1)).setChecked(which_shixiao == 1 ? true : false);

        ((RadioButton)findViewById(R.id.rbtn_yes_2)).setChecked(which_jieguo == 2 ? true : false);
        ((RadioButton)findViewById(R.id.rbtn_no_2)).setChecked(which_jieguo == 1 ? true : false);

        ((RadioButton)findViewById(R.id.rbtn_yes_3)).setChecked(which_fuwu == 2 ? true : false);
        ((RadioButton)findViewById(R.id.rbtn_no_3)).setChecked(which_fuwu == 1 ? true : false);
    }

    /**
     * 权限申请，申请使用相机、读写文件权限
     */
    private void doChooseDialog() {
        // Camera and storage are requested together; the callback receives true only when all
        // requested permissions are granted.
        RxPermissions rp = new RxPermissions(PingJiaBaoJieActivity.this);
        rp.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        chooseMedia();
                    } else {
                        // On refusal the commit button is re-enabled and a message shown, and the
                        // picker is not opened.
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }

    /**
     * 启动图片选择器
     */
    private void chooseMedia() {
        // 进入相册
        PictureSelector.create(PingJiaBaoJieActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/Tellefen/Media")// 自定义拍照保存路径
                .selectionMedia(selectList)// 传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Fresh lists on each submit keep a retry after a failed upload from adding the earlier
     * results a second time.
     */
    private void doUploadPhotos() {
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {
            // Only selections with a non-empty path become upload jobs.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }

        // With nothing to upload, the commit goes straight out with an empty picAddList, which
        // serializes to "[]".
        if (photos.size() == 0) {
            doCommit();
        } else {
            uploadPhotoManager.setPhotos(photos);
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
                @Override
                public void onProgress(UploadPhotoResult result, int position, int total) {
                    // A null result adds nothing, so picAddList can hold fewer entries than
                    // photos; the dialog text reads e.g. "3/5" after the third of five.
                    if (result != null) {
                        picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                    }
                    showProgressDialog(PingJiaBaoJieActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(position), String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // The commit proceeds only when isUploadComplete finds no photo with a
                    // non-empty path; otherwise the button is re-enabled so the user can retry.
                    if (isUploadComplete(photos)) {
                        closeProgressDialog();
                        doCommit();
                    } else {
                        closeProgressDialog();
                        showToast("有图片未能上传成功！请重试");
                        // 上传失败
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                }
            });
            // Started only after photos, compression and the listener are set, so every progress
            // and finish callback reaches this listener.
            uploadPhotoManager.start();
        }
    }

    /**
     * 提交数据
     */
    private void doCommit() {
        String json_pic = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();

        showProgressDialog(this, "正在提交评价....");
        // Arguments in order: scene, record id, satisfaction code, six fixed zeros, text, image
        // JSON, three fixed zeros, then the three yes/no codes.
        new PrivateService(PingJiaBaoJieActivity.this)
                .addPingJia(mDetail.getScene(), mDetail.getId(), which_manyi, 0, 0, 0, 0, 0, 0,
                        content, json_pic, 0, 0, 0, which_shixiao, which_jieguo, which_fuwu,new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                closeProgressDialog();

                                // Code 32 (img_1) gets the apology text; 30 and 31 get the
                                // thank-you text.
                                showMessageGobackDialog("温馨提示",
                                        which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");
                            }

                            @Override
                            public void error(Exception e) {
                                // On failure the error message is toasted and the commit button
                                // re-enabled for another attempt.
                                closeProgressDialog();
                                showToast(e.getMessage());
                                findViewById(R.id.txt_commit).setEnabled(true);
                            }
                        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                // Disabled at once to block a second submit; the upload and commit failure paths
                // enable it again.
                v.setEnabled(false);
                doUploadPhotos();
                break;
            case R.id.img_1:
                // Each icon stores its code and redraws; these constants must match the
                // comparisons in changeManYi.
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
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so the previous selection is kept.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The selection is replaced, not appended; the adapter gets the new list
                    // because the field now points to a different object. mAdapter exists here
                    // since the picker opens only in edit mode.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * 监听图片是否都上传成功
     * @param photos
     * @return true：当前没有要上传的图片
     *         false：当前还有要上传的图片
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null or empty list returns true. Example: paths "" and "/a.jpg" return false at the
        // second entry.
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

    // item list<bean> 转 list<string>
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list) {
        List<String> strs = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                strs.add(list.get(i).getUrl());
            }
        }
        return strs;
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
     * One instance is attached to each group, but each handles all six ids; a group only reports
     * its own buttons, and yes maps to 2, no to 1.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_yes_1:
                    which_shixiao = 2;
                    break;
                case R.id.rbtn_no_1:
                    which_shixiao = 1;
                    break;
                case R.id.rbtn_yes_2:
                    which_jieguo = 2;
                    break;
                case R.id.rbtn_no_2:
                    which_jieguo = 1;
                    break;
                case R.id.rbtn_yes_3:
                    which_fuwu = 2;
                    break;
                case R.id.rbtn_no_3:
                    which_fuwu = 1;
                    break;
                default:
                    break;
            }
        }
    }

}
