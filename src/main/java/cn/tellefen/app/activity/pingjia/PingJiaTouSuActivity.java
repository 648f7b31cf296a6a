/*
 * Shows a complaint and rating screen for the PingJiaItem passed in the intent, in one of two
 * modes chosen by its is_comment value. When it is 0, the user can pick one of three rating icons,
 * answer three yes/no radio groups, type text and attach up to 9 images; commit uploads the images
 * through UploadPhotoByFileManager and then sends everything through PrivateService. Otherwise the
 * stored answers, text and image URLs are shown read-only, and tapping an image opens
 * ImageShowActivity. The which_* fields are the shared state: the click and radio listeners write
 * them, and the render methods and doCommit read them. onCreate must read mDetail before initView,
 * and initView must create mAdapter before setListener attaches its item listener.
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

/**
 * 投诉主界面
 * */
public class PingJiaTouSuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The caller must put a Serializable PingJiaItem under this key, because initView reads
     * mDetail right away without a null check.
     */
    public final static String PARAMS_PINGJIE_ITEM = "pingjia_item";
    /**
     * These defaults (good, timely, satisfied, satisfied) are what a fresh form first shows and
     * what doCommit sends if the user changes nothing; read-only mode overwrites them with the
     * stored values.
     */
    private int which_manyi = 30; // 30 好评，31 中评，32 差评
    private int which_shixiao = 2; //2 是及时，1 是不及时
    private int which_jieguo = 2; // 1是不满意，2是满意
    private int which_fuwu = 2; //1是不满意，2是满意

    private MyGridView mGridView;
    private File savePath;
    private PictureEditSelectorAdapter mAdapter;
    private PictureShowAdapter sAdapter;
    private PingJiaItem mDetail;
    /**
     * Filled with the id and URL of each uploaded photo by the upload progress callback, then sent
     * as JSON in doCommit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * This is the current picker selection. It is shared with mAdapter, replaced in
     * onActivityResult, and passed back to the picker so earlier picks stay selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private UploadPhotoByFileManager uploadPhotoManager;
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_tousu);
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // An is_comment of 0 means the item has not been rated yet, so the grid becomes an
        // editable picture selector; any other value shows the stored images.
        if (0 == mDetail.getIs_comment()) {
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Tellefen/photo");
            if (!savePath.exists())
                savePath.mkdirs();
            mAdapter = new PictureEditSelectorAdapter(this, selectList);
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        } else {
            // Read-only mode lists the stored image URLs in the order changeListToStr keeps, so a
            // tapped position matches the same index in the preview list.
            sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), position, null);
                }
            });
        }
        setListener();
    }

    private void setListener() {
        // 返回按钮事件
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // 未评价时可编辑并提交，已评价时只展示
        if (0 == mDetail.getIs_comment()) {
            ((EditText) findViewById(R.id.edt_content)).setEnabled(true);
            // The three icon views work as a single three-way choice; onClick maps img_1, img_2
            // and img_3 to 32, 31 and 30.
            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);
            // Any grid cell tap opens the picker; the position is ignored because the picker edits
            // the whole selection at once.
            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int pos) {
                    doChooseDialog();
                }
            });
            ((RadioGroup) findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_3)).setOnCheckedChangeListener(new RadioGroupListener());
        } else {
            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.edt_content)).setEnabled(false);
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " ");
            // The stored values replace the defaults before the render calls that follow, so those
            // calls must stay after these assignments.
            which_manyi = mDetail.getService_score();
            which_shixiao = mDetail.getTime_satisfied();
            which_jieguo = mDetail.getResult_satisfied();
            which_fuwu = mDetail.getWorker_satisfied();
            ((RadioButton)findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_no_1)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_yes_2)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_no_2)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_yes_3)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_no_3)).setEnabled(false);
        }
        // Both modes render from the which_* fields. In editable mode the radio listeners are
        // already attached, so the setChecked calls in changeOtherStatus fire them and write back
        // the same values.
        changeManYi(which_manyi);
        changeOtherStatus();
    }

    /**
     * 改变满意状态
     * @param which 30 好评，31 中评，32 差评
     */
    private void changeManYi(int which) {
        // 差评图标
        Drawable drawable_1 = getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the icon
        // would have zero size. For example, which 31 gives img_2 the icon_normal_2 variant, while
        // img_1 and img_3 keep their _1 variants.
        drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable_1, null, null);
        // 中评图标
        Drawable drawable_2 = getResources().getDrawable(which == 31 ?  R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable_2, null, null);
        // 好评图标
        Drawable drawable_3 = getResources().getDrawable(which == 30 ?  R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), drawable_3.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, drawable_3, null, null);
    }

    /**
     * 改变其他状态
     */
    private void changeOtherStatus() {
        ((RadioButton)findViewById(R.id.rbtn_yes_1)).setChecked(which_shixiao == 2);
        ((RadioButton)findViewById(R.id.rbtn_no_1)).setChecked(which_shixiao == 1);
        ((RadioButton)findViewById(R.id.rbtn_yes_2)).setChecked(which_jieguo == 2);
        ((RadioButton)findViewById(R.id.rbtn_no_2)).setChecked(which_jieguo == 1);
        ((RadioButton)findViewById(R.id.rbtn_yes_3)).setChecked(which_fuwu == 2);
        ((RadioButton)findViewById(R.id.rbtn_no_3)).setChecked(which_fuwu == 1);
    }

    /**
     * 申请权限后选择图片
     */
    private void doChooseDialog() {
        // Asks for camera and storage permission together; RxPermissions emits true only when both
        // are granted.
        RxPermissions rp = new RxPermissions(this);
        rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        chooseMedia();
                    } else {
                        // Turns the commit button back on along with the permission message.
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }

    /**
     * 选择图片
     */
    private void chooseMedia() {
        // Request code PictureConfig.CHOOSE_REQUEST must match the check in onActivityResult. Passing selectList
        // pre-selects the earlier picks, and the limit of 9 matches mAdapter.setMaxCount(9).
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(9).minSelectNum(0)
                .imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).enablePreviewAudio(false).isCamera(true)
                .imageFormat(".JPEG").isZoomAnim(true).setOutputCameraPath("/Tellefen/Media").selectionMedia(selectList)
                .previewEggs(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 上传相片
     */
    private void doUploadPhotos() {
        // Fresh lists on each commit let a retry after a failed upload start clean. Otherwise
        // picAddList would keep the entries from the earlier attempt and send them twice.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Selections with an empty path are left out of the upload.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto item = new UploadPhoto();
                item.setPhoto_path(selectList.get(i).getPath());
                photos.add(item);
            }
        }
        // With no images, the commit goes straight ahead and picAddList stays empty, so it is sent
        // as an empty JSON array.
        if (photos.size() == 0) {
            doCommit();
        } else {
            uploadPhotoManager.setPhotos(photos);
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
                @Override
                public void onProgress(UploadPhotoResult photo, int curr, int total) {
                    // Only non-null results are recorded in picAddList. The progress text shows,
                    // for example, curr 2 and total 5 as 已完成2/5.
                    if (photo != null) {
                        picAddList.add(new PicAddItem(photo.getId(), photo.getUrl()));
                    }
                    showProgressDialog(PingJiaTouSuActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(curr), String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // The result is decided by isUploadComplete on the photos list, not by
                    // counting the entries in picAddList.
                    if (isUploadComplete(photos)) {
                        closeProgressDialog();
                        doCommit();
                    } else {
                        closeProgressDialog();
                        showToast("有图片未能上传成功！请重试");
                        // Turning the button back on lets the user retry, and the retry rebuilds
                        // both lists in doUploadPhotos.
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                }
            });
            uploadPhotoManager.start();
        }
    }

    /**
     * 提交评价
     */
    private void doCommit() {
        // Serializes the id and URL pairs collected during upload.
        String json_pic = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString().toString();
        showProgressDialog(this, "正在提交评价....");
        // Scene and id identify the item being rated, the zero arguments are fixed, and the
        // which_* fields carry the user's choices.
        new PrivateService(this).addPingJia(mDetail.getScene(), mDetail.getId(), which_manyi,
                0, 0, 0, 0, 0, 0, content,
                json_pic, 0, 0, 0, which_shixiao,
                which_jieguo, which_fuwu, new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();
                        // Only a bad rating (32) gets the apology text; both 30 and 31 get the
                        // thank-you text.
                        showMessageGobackDialog("温馨提示", which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" :
                                "感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception e) {
                        closeProgressDialog();
                        showToast(e.getMessage());
                        // On a server or network error the button is turned back on so the user
                        // can submit again.
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback :
                goback();
                break;
            case R.id.txt_commit :
                // The button is disabled to stop a double submit. Each failure path in
                // doChooseDialog, doUploadPhotos and doCommit turns it back on, and on success the
                // go-back dialog is shown instead.
                v.setEnabled(false);
                doUploadPhotos();
                break;
            case R.id.img_1 :
                // The field is stored first so that doCommit sends the choice that was just drawn.
                which_manyi = 32;
                changeManYi(32);
                break;
            case R.id.img_2 :
                which_manyi = 31;
                changeManYi(31);
                break;
            case R.id.img_3 :
                which_manyi = 30;
                changeManYi(30);
                break;
        }
    }

    /**
     * One class handles all three groups, because the six radio ids are distinct and each case
     * updates only its own field.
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
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or another request code leaves the current selection as it is.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The list is replaced rather than changed in place, so the adapter gets the new list
            // through setData before the refresh.
            selectList = PictureSelector.obtainMultipleResult(intent);
            mAdapter.setData(selectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断文件是否上传完成
     * @param photos    上传的文件
     * @return 是否全部上传完成
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // Returns true for a null list. Otherwise it returns false at the first entry whose path
        // is not empty; for example, paths "" and "/a.jpg" give false, and an all-empty list gives
        // true.
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (!TextUtils.isEmpty(photos.get(i).getPhoto_path()))
                    return false;
            }
            return true;
        } else {
            return true;
        }

    }


    /**
     * Maps each image bean to its URL in order; a null or empty list gives an empty list, so the
     * adapters never receive null.
     */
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
}
