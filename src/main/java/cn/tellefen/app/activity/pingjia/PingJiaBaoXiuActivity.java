/*
 * Shows a rating form for the PingJiaItem passed in the launching Intent. When its is_comment flag
 * is 0 the form is editable; otherwise it shows the stored content, images and choices read-only.
 * The satisfaction level and three yes/no answers live in the which_* fields: click and radio
 * listeners update them, and changeManYi and changeOtherStatus redraw the views from them.
 * Pressing commit disables the button and runs doUploadPhotos. That uploads the picked images
 * through UploadPhotoByFileManager, gathers each result into picAddList, then calls doCommit to
 * send everything through PrivateService. Every failure path re-enables the commit button.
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
 * 评价维修
 */
public class PingJiaBaoXiuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate; only used when there are selected images to upload before committing.
     */
    private UploadPhotoByFileManager uploadPhotoManager;

    // 满意度：30好评 31中评 32差评
    private int which_manyi = 30;
    // 以下三项：2是 1否
    private int which_shixiao = 2;
    /**
     * Same encoding as which_shixiao; the three fields feed rbtn group 1, 2 and 3 respectively.
     */
    private int which_jieguo = 2;
    private int which_fuwu = 2;

    /**
     * Filled with id and url pairs from upload results, then serialized to JSON as the picture
     * payload of the review; rebuilt empty on each commit attempt.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();

    /**
     * Read from the Intent in onCreate; initView and setListener dereference it without a null
     * check, so the Intent must carry this extra.
     */
    private PingJiaItem mDetail;

    /**
     * Intent extra key under which callers must put a Serializable PingJiaItem.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    private MyGridView mGridView;
    /**
     * Exactly one of sAdapter and mAdapter is created, depending on the item's is_comment flag.
     */
    private PictureShowAdapter sAdapter;
    private PictureEditSelectorAdapter mAdapter;
    /**
     * Media chosen in the picker; replaced wholesale by each picker result and passed back into
     * the picker so earlier picks stay selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Rebuilt for every commit from the non-empty paths in selectList and handed to the upload
     * manager.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_baoxiu);
        // Must run before initView, which branches on this item.
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // An is_comment of 0 means no review exists yet, so the grid becomes an editable selector
        // capped at nine images, matching maxSelectNum in chooseMedia.
        if (mDetail.getIs_comment() == 0) {
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Tellefen/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mAdapter = new PictureEditSelectorAdapter(this, selectList);
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        } else {
            // Read-only branch: the grid shows the stored image URLs, and tapping one opens the
            // preview at that position within the same URL list.
            sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()),position,null);
                }
            });
        }
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // Only the editable branch attaches click and radio listeners, so in read-only mode the
        // faces and radio buttons cannot change the which_* values.
        if (mDetail.getIs_comment() == 0) {
            ((EditText) findViewById(R.id.edt_content)).setEnabled(true);
            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);
            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) {
                    doChooseDialog();
                }
            });
            ((RadioGroup) findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_3)).setOnCheckedChangeListener(new RadioGroupListener());
        } else {
            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.edt_content)).setEnabled(false);
            // A space is appended to the stored content before it is shown.
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " ");
            // Loads the saved choices so the shared redraw calls below show the stored review
            // instead of the defaults.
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
        // Both branches end here, so the views always reflect the which_* fields. In editable mode
        // setChecked fires the radio listeners, which write back the same values.
        changeManYi(which_manyi);

        changeOtherStatus();
    }

    /**
     * Highlights exactly one face: 32 lights img_1, 31 lights img_2 and 30 lights img_3. For
     * example, which = 31 gives icon_bad_1, icon_normal_2 and icon_good_1. setBounds is needed
     * because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void changeManYi(int which) {
        Drawable drawable_1 = this.getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable_1, null, null);

        Drawable drawable_2 = this.getResources().getDrawable(which == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable_2, null, null);

        Drawable drawable_3 = this.getResources().getDrawable(which == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), drawable_3.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, drawable_3, null, null);
    }

    /**
     * Maps each stored answer onto its pair of radio buttons, 2 checking the yes button and 1 the
     * no button. A value that is neither leaves both unchecked.
     */
    private void changeOtherStatus() {
        ((RadioButton) findViewById(R.id.rbtn_yes_1)).setChecked(which_shixiao == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_1)).setChecked(which_shixiao == 1);
        ((RadioButton) findViewById(R.id.rbtn_yes_2)).setChecked(which_jieguo == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_2)).setChecked(which_jieguo == 1);
        ((RadioButton) findViewById(R.id.rbtn_yes_3)).setChecked(which_fuwu == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_3)).setChecked(which_fuwu == 1);
    }

    /**
     * Asks for camera and external storage permission before opening the picker. The callback gets
     * a single boolean that is true only if every requested permission was granted.
     */
    private void doChooseDialog() {
        RxPermissions rp = new RxPermissions(this);
        rp.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> {
            if (aBoolean) {
                chooseMedia();
            } else {
                // On refusal the commit button is re-enabled and an explanation dialog is shown
                // instead of the picker.
                findViewById(R.id.txt_commit).setEnabled(true);
                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
            }
        });
    }

    /**
     * The picker returns through onActivityResult with PictureConfig.CHOOSE_REQUEST; passing
     * selectList lets the user edit the previous selection instead of starting over.
     */
    private void chooseMedia() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 最大图片选择数量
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

    /**
     * 提交图片
     */
    private void doUploadPhotos() {
        // Fresh lists on every attempt, so a retry after a failed upload does not carry ids from
        // the earlier run.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries with a null or empty path are skipped; if none remain, the review is
            // committed with an empty picture list.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }
        if (photos.size() == 0) {
            doCommit();
        } else {
            uploadPhotoManager.setPhotos(photos);
            // Images are sent without compression.
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
                @Override
                public void onProgress(UploadPhotoResult result, int position, int total) {
                    // A null result is not added to picAddList, but progress is still shown. For
                    // example, the second of three uploads displays 已完成2/3.
                    if (result != null)
                        picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                    showProgressDialog(PingJiaBaoXiuActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(position), String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // Completion is judged on the photos list given to the manager. Every entry
                    // must have an empty photo path, so a photo whose path is still set counts as
                    // not uploaded and blocks the commit.
                    if (isUploadComplete(photos)) {
                        closeProgressDialog();
                        doCommit();// 已成功上传图片，继续提交评价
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
     * 提交点评内容
     */
    private void doCommit() {
        // With no uploads this serializes an empty list. Otherwise it holds one entry per non-null
        // upload result, in callback order.
        String json_pic = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();
        showProgressDialog(PingJiaBaoXiuActivity.this, "正在提交评价....");
        // The satisfaction level and the three yes/no answers go in their positions, and the
        // remaining numeric arguments are sent as zero. Content is sent exactly as typed,
        // including an empty string.
        new PrivateService(this).addPingJia(
                mDetail.getScene(),
                mDetail.getId(),
                which_manyi,
                0,
                0,
                0,
                0,
                0,
                0,
                content,
                json_pic,
                0,
                0,
                0,
                which_shixiao,
                which_jieguo,
                which_fuwu,
                new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();
                        // A rating of 32 gets an apology text; any other rating gets a thank-you
                        // text.
                        showMessageGobackDialog("温馨提示",
                                which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception e) {
                        // On failure the button disabled in onClick is re-enabled so the user can
                        // submit again; the uploaded picture ids are kept until the next attempt
                        // rebuilds them.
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
                // Disabled first so repeated taps cannot start parallel uploads; each failure path
                // turns it back on.
                v.setEnabled(false);
                doUploadPhotos();
                break;
            case R.id.img_1:
                // The field is set before redrawing, because doCommit reads which_manyi rather
                // than the icons.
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the existing selection untouched. mAdapter only exists in
        // editable mode, the only mode in which the picker can be opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * One instance is attached to each of the three groups; the checked button id alone tells
     * which answer to update.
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

    /**
     * Returns true for a null list and for a list whose paths are all empty, so an empty list also
     * counts as complete.
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Converts stored image beans into their URL strings in order; a null or empty input gives an
     * empty list, so the adapter never receives null.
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

    /**
     * Set in initView, only in editable mode, to the photo folder under external storage, which is
     * created if missing.
     */
    private File savePath;
}
