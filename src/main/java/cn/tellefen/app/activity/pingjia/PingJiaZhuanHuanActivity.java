/*
 * Shows and submits a rating for a lease transfer or lease change, driven by the PingJiaItem
 * passed in the launching intent. When the item's is_comment is 0 the screen is editable.
 * Satisfaction icons, two five-star rows, a contract radio group, a reason grid, free text and up
 * to nine photos feed the which_* fields and selectList. When is_comment is non-zero the same
 * widgets are filled from the stored item and locked, and tapped photos open in a previewer. The
 * reason list arrives through a PrivateService callback that calls fillReason. Commit first
 * uploads the picked photos and collects their ids and urls in picAddList, and only then sends the
 * rating through doCommit.
 */
package cn.tellefen.app.activity.pingjia;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ImageShowActivity;
import cn.tellefen.app.adapter.PictureEditSelectorAdapter;
import cn.tellefen.app.adapter.PictureShowAdapter;
import cn.tellefen.app.adapter.PingJiaReasonAdapter;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PicAddItem;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.entity.pingjia.PingJiaItem;
import cn.tellefen.app.entity.pingjia.PingJiaType;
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

public class PingJiaZhuanHuanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key; the value must be a Serializable PingJiaItem, because onCreate casts it
     * and later methods read mDetail without a null check.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    private PingJiaItem mDetail;
    /**
     * Reason types from the server; null until the getType callback succeeds, and both fillReason
     * and the reason-grid click read it.
     */
    private PingJiaType mType;

    /**
     * Photo picker grid adapter, built only for unrated items; sAdapter is its read-only
     * counterpart for rated ones.
     */
    private PictureEditSelectorAdapter mAdapter;
    private PictureShowAdapter sAdapter;
    private PingJiaReasonAdapter reasonAdapter;

    private MyGridView mGridView;
    private MyGridView mGridView_reason;

    private File savePath;
    private UploadPhotoByFileManager uploadPhotoManager;

    /**
     * Satisfaction code: 30, 31 and 32 match img_3, img_2 and img_1 in onClick and changeManYi, so
     * the default 30 shows img_3 as chosen.
     */
    private int which_manyi = 30;
    /**
     * Star counts for the two rows, from 1 to 5; the default 5 lights every star.
     */
    private int which_one = 5;
    private int which_two = 5;
    /**
     * Contract answer: 2 when rbtn_yes_1 is checked and 1 for rbtn_no_1, so the default 1 selects
     * the second button.
     */
    private int which_hetong = 1;
    /**
     * Stays 0 until fillReason assigns a stored or default reason; onClick treats 0 as a sign that
     * the reason types have not loaded.
     */
    private int which_reason= 0; //评价原因

    /**
     * Star view ids in display order; index i is star i + 1, which changeStarColorOne and
     * changeStarColorTwo rely on.
     */
    private int[] ids_1 = {R.id.img_11, R.id.img_12, R.id.img_13, R.id.img_14, R.id.img_15};
    private int[] ids_2 = {R.id.img_21, R.id.img_22, R.id.img_23, R.id.img_24, R.id.img_25};

    /**
     * Uploaded photo ids and urls; rebuilt on every upload and serialized into the rating as JSON.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current picks; passed to the picker as pre-selected media and replaced by the picker's
     * result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Paths queued for upload; doUploadPhotos rebuilds it and isUploadComplete inspects it once
     * the manager finishes.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_zhuanhuan);
        // A missing extra leaves mDetail null, and initView then fails on its first use of it.
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        // Built before initView so the upload manager exists whenever commit is tapped.
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Scene 8 gets the first wording for both the title and the tip, and every other scene
        // gets the second.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), mDetail.getScene()==8 ?"换租评价":"转租评价");
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tips),"何种原因办理" + (mDetail.getScene()==8 ? "换租":"转租"));

        mGridView = (MyGridView) findViewById(R.id.gridView);
        mGridView_reason = (MyGridView) findViewById(R.id.gridView_reason);
        // setListener relies on mAdapter existing in this branch, since it tests the same
        // is_comment condition.
        if (mDetail.getIs_comment()==0){ //未评价
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Tellefen/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mAdapter = new PictureEditSelectorAdapter(this, selectList);
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        }else{ //已评价
            // Stored images are shown by url; the click below rebuilds the same ordered list, so
            // position selects the tapped image.
            sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), position, null);
                }
            });
        }

        getType();
        setListener();

    }

    /**
     * 获取评价类型并填充原因
     */
    private void getType(){
        // Called from initView and again from commit while which_reason is still 0. On success it
        // stores the types and rebuilds the reason grid. On error it only shows a toast and leaves
        // which_reason at 0, so the next commit tap retries the request.
        PrivateService service = new PrivateService(this);
        service.getPingjiaType(new HttpCallback<PingJiaType>() {
            @Override
            public void success(PingJiaType result) {
                mType = result;
                fillReason();
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 事件监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        // In this branch mAdapter is non-null because initView built it under the same condition.
        if (mDetail.getIs_comment()==0){ //未评价
            ((EditText)findViewById(R.id.edt_content)).setEnabled(true);

            //评价满意度
            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);

            //工作人员
            findViewById(R.id.img_11).setOnClickListener(this);
            findViewById(R.id.img_12).setOnClickListener(this);
            findViewById(R.id.img_13).setOnClickListener(this);
            findViewById(R.id.img_14).setOnClickListener(this);
            findViewById(R.id.img_15).setOnClickListener(this);

            //居住体验
            findViewById(R.id.img_21).setOnClickListener(this);
            findViewById(R.id.img_22).setOnClickListener(this);
            findViewById(R.id.img_23).setOnClickListener(this);
            findViewById(R.id.img_24).setOnClickListener(this);
            findViewById(R.id.img_25).setOnClickListener(this);

            // The commit button is shown and wired only for unrated items.
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);

            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) {
                    doChooseDialog();
                }
            });

            (( RadioGroup )findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());

        }else{ //已评价
            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText)findViewById(R.id.edt_content)).setEnabled(false);
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " ");
            // Rated items show their stored scores, which overwrite the defaults before the shared
            // refresh below.
            which_manyi = mDetail.getService_score();
            which_one = mDetail.getWorker_score();
            which_two = mDetail.getLive_score();
            which_hetong = mDetail.getViolation_cost();

            ((RadioButton) findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_1)).setEnabled(false);
        }

        // Runs for both branches, so it paints the defaults for a new rating or the stored values
        // for a rated one.
        changeManYi(which_manyi);
        changeStarColorOne(which_one);
        changeStarColorTwo(which_two);

        ((RadioButton) findViewById(R.id.rbtn_yes_1)).setChecked(which_hetong == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_1)).setChecked(which_hetong == 1);
    }

    /**
     * 填充原因
     */
    private void fillReason(){
        // Scene 7 takes the getZhuanzuyuanyin list and any other scene the getHuanzuyuanyin list;
        // the click handler below picks from the same list, so grid positions line up with values.
        reasonAdapter = new PingJiaReasonAdapter(this, mDetail.getScene()==7 ? mType.getZhuanzuyuanyin() : mType.getHuanzuyuanyin());
        mGridView_reason.setAdapter(reasonAdapter);

        // 未选过原因时默认选中“其他”
        which_reason = mDetail.getType()==0 ? (mDetail.getScene()==7? 16: 21) : mDetail.getType();
        // Example: stored type 0 in scene 7 gives 16, type 0 in any other scene gives 21, and a
        // stored type of 12 stays 12; in every case which_reason ends non-zero.
        reasonAdapter.setSelectedValue(which_reason);
        reasonAdapter.notifyDataSetChanged();

        // Rated items keep the grid unclickable, so it only displays the stored reason.
        if (mDetail.getIs_comment()==0){ //未评价
            mGridView_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the value from the same list the adapter was built with, so the tapped
                    // position maps to its reason value.
                    which_reason = (mDetail.getScene() == 7 ? mType.getZhuanzuyuanyin() : mType.getHuanzuyuanyin()).get(position).getValue();
                    reasonAdapter.setSelectedValue(which_reason);
                    reasonAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 改变满意度
     * @param type
     */
    private void changeManYi(int type){
        // Only the icon whose code equals type uses its _2 variant; a code outside 30 to 32 leaves
        // all three icons in their _1 form.
        Drawable drawable = getResources().getDrawable(type == 32? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        // setCompoundDrawables draws with the bounds already set on the drawable, so each icon is
        // sized to its minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable, null, null);

        Drawable drawable_1 = getResources().getDrawable(type == 31? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable_1, null, null);

        Drawable drawable_2 = getResources().getDrawable(type == 30? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, drawable_2, null, null);

    }

    /**
     * Resets all five stars, then lights the first position of them; for example, position 3
     * lights img_11 to img_13 and leaves img_14 and img_15 plain. position must be 0 to 5, because
     * larger values index past ids_1.
     */
    private void changeStarColorOne(int position) {
        for (int i = 0; i < ids_1.length; i++) {
            ((ImageView) findViewById(ids_1[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        for (int i = 0; i < position; i++) {
            ((ImageView) findViewById(ids_1[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }

    /**
     * Same as for the first row, but over ids_2 for the second row.
     */
    private void changeStarColorTwo(int position) {
        for (int i = 0; i < ids_2.length; i++) {
            ((ImageView) findViewById(ids_2[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        for (int i = 0; i < position; i++) {
            ((ImageView) findViewById(ids_2[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }

    /**
     * 对话框--拍照和相册
     */
    private void doChooseDialog() {
        // The emitted boolean is true only when both camera and storage permissions are granted. A
        // denial re-enables commit and shows a message instead of opening the picker.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(aBoolean -> {
                    if (aBoolean){
                        chooseMedia();
                    }else{
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });

    }

    /**
     * 选择照片
     */
    private void chooseMedia() {
        // The request code PictureConfig.CHOOSE_REQUEST must match the case in onActivityResult. maxSelectNum(9) matches
        // the adapter's setMaxCount(9), and selectionMedia pre-marks the current picks.
        PictureSelector.create(this)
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
     * 上传图片
     */
    private void doUploadPhotos() {
        // Fresh lists on each attempt keep a retry from sending ids collected in an earlier round.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Picks without a path are skipped, so photos can be shorter than selectList.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }

        // With no photos the rating is sent at once, and picAddList serializes as an empty JSON
        // array.
        if (photos.size() == 0) {
            doCommit();
        } else {
            uploadPhotoManager.setPhotos(photos);
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
                @Override
                public void onProgress(UploadPhotoResult result, int index, int total) {
                    // A null result adds nothing, so picAddList holds entries only for photos that
                    // returned a result.
                    if (result != null) {
                        picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                    }
                    // The dialog text is refreshed on every progress callback; for example, index
                    // 2 of total 5 reads 2/5.
                    showProgressDialog(PingJiaZhuanHuanActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(index), String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // If the check fails, the dialog closes, commit is re-enabled and the picks
                    // stay in place for another tap.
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
     * 提交
     */
    private void doCommit() {
        // picAddList is empty when no photos were uploaded.
        String json_pic = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();
        showProgressDialog(PingJiaZhuanHuanActivity.this, "正在提交评价....");
        PrivateService service = new PrivateService(this);
        // Arguments are positional; which_two fills three slots, and the fifth slot is forced to 0
        // for scenes 2 and 3.
        service.addPingJia(
                mDetail.getScene(),
                mDetail.getId(),
                which_manyi,
                which_one,
                (mDetail.getScene() == 2 || mDetail.getScene() == 3) ? 0 : which_two,
                0,
                which_two,
                which_two,
                0,
                content,
                json_pic,
                which_hetong,
                0,
                which_reason,
                0,0,0,
                new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();
                        // which_manyi 32, the img_1 choice, gets the apology text; 30 and 31 get
                        // the thank-you text.
                        showMessageGobackDialog("温馨提示", which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。": "感谢你的支持，您的好评是我们前进的动力。");
                    }
                    @Override
                    public void error(Exception e) {
                        closeProgressDialog();
                        showToast(e.getMessage());
                        // Re-enabling lets the user retry; because doUploadPhotos starts over from
                        // selectList, the photos are uploaded again.
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit: //提交
                // fillReason always leaves which_reason non-zero, so 0 means the reason types
                // never arrived. This tap re-requests them and submits nothing, and the user must
                // tap again.
                if (which_reason == 0) {
                    getType();
                    break;
                }
                // Stays disabled until an upload or commit fails, which blocks a second submission
                // while one is running.
                findViewById(R.id.txt_commit).setEnabled(false);
                doUploadPhotos();
                break;
            // 32, 31 and 30 are the codes changeManYi tests for img_1, img_2 and img_3.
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
            // Each star stores its 1-based rank and repaints its row up to that rank.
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
        }
    }

    /**
     * 合同选项单选按钮
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Checked ids other than the two buttons leave which_hetong unchanged.
            switch (checkedId) {
                case R.id.rbtn_yes_1: //是
                    which_hetong = 2;
                    break;
                case R.id.rbtn_no_1: //否
                    which_hetong = 1;
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no RESULT_OK, so the previous selectList is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // selectList now refers to a new list, so the adapter must be handed it. Only
                    // unrated items open the picker, so mAdapter is set here.
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * 检测是否全部上传成功
     *
     * @param photos
     * @return
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null list counts as complete.
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                // A photo whose path is still non-empty counts as not uploaded. doUploadPhotos
                // queues only non-empty paths, so a true result requires every path to have been
                // cleared after the photos were queued.
                if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 获取图片集合
     *
     * @return
     */
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list) {
        // Returns an empty list for null or empty input; the urls keep the input order, which the
        // preview position depends on.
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
