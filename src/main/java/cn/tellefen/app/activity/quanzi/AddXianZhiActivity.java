/*
 * Lets a user publish a listing with a title, a price, a description and up to nine images. The
 * image flow matches the time post screen: a permission request, then the picture selector, whose
 * result replaces selectList and refreshes the grid adapter. Commit is allowed only with the rules
 * checkbox ticked. It uploads the selected images through UploadPhotoByFileManager and gathers
 * their ids in picAddList. It then checks that all three text fields are filled before sending
 * them with the comma-joined ids through OthersService. Success posts a REFRESH event and closes
 * the screen, and every failure path re-enables the commit button.
 */
package cn.tellefen.app.activity.quanzi;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.PictureEditSelectorAdapter;
import cn.tellefen.app.dialog.GuiFanDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PicAddItem;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.UploadPhotoByFileManager;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.MyGridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddXianZhiActivity extends BaseActivity implements View.OnClickListener {

    private File savePath;

    private EditText edt_title;
    private EditText edt_price;
    private EditText edt_content;
    private CheckBox checkbox;
    private MyGridView mGridView;
    /**
     * Shares the selectList instance passed at construction until onActivityResult supplies a new
     * list through setData.
     */
    private PictureEditSelectorAdapter mAdapter;
    private UploadPhotoByFileManager uploadPhotoManager;
    private OthersService mService;

    /**
     * 上传成功后返回的图片信息
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * 暂时控制可选择的图片路径
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Upload jobs for the current commit attempt, rebuilt from selectList each time, and the list
     * isUploadComplete inspects after the manager finishes.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_xianzhi);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        mService = new OthersService(this);
        initView();
    }

    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_price = (EditText) findViewById(R.id.edt_price);
        edt_content = (EditText) findViewById(R.id.edt_content);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        // Creates the photo folder under external storage, with parents, only when it is missing.
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Brightwave/photo");
        if(!savePath.exists()){
            savePath.mkdirs();
        }

        //给GridView设置适配器
        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // Nine here matches maxSelectNum in chooseMedia, so the grid and the picker use the same
        // limit.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.txt_history).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.txt_guifan).setOnClickListener(this);

        // Each item click the adapter reports leads to the permission check and the picker,
        // whatever the position.
        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                // 进入相册
                doChooseDialog();
            }
        });
    }

    /**
     * 选择照片前的动态权限处理
     */
    private void doChooseDialog() {
        RxPermissions rp = new RxPermissions(this);
        // The picker opens only when the single emitted boolean is true, meaning camera and
        // storage were both granted. Otherwise the commit button is re-enabled and a message
        // dialog is shown.
        rp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if(aBoolean) {
                        chooseMedia();
                    }else{
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }

    /**
     * 相册选择或拍摄图片
     */
    private void chooseMedia() {
        // Image-only picker with a camera tile; its result returns through onActivityResult as
        // CHOOSE_REQUEST. Handing over selectList keeps earlier picks checked, so the returned
        // list is the complete new selection.
        PictureSelector.create(AddXianZhiActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath("/Brightwave/Media")// 自定义拍照保存路径
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 上传图片
     */
    private void doUploadPhotos() {
        // Both lists are replaced at the start of every attempt, so a retry re-uploads all images
        // and ids from a failed run are not reused.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i=0; i<selectList.size();i++){
            // Selections whose path is null or empty are not uploaded.
            if(!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }
        // Without images the flow jumps to doCommit, which still validates the text fields and
        // sends an empty id string.
        if(photos.size() == 0){
            doCommit();
        }else {
            uploadPhotoManager.setPhotos(photos);
            // Images are uploaded uncompressed.
            uploadPhotoManager.setCompress(false);
            uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
                @Override
                public void onProgress(UploadPhotoResult result, int position, int total) {
                    // Only non-null results add an id, so picAddList holds results in callback
                    // order. The progress text reads position over total, for example 3 of 9 gives
                    // "3/9".
                    if(result != null){
                        picAddList.add(new PicAddItem(result.getId(),result.getUrl()));
                    }
                    showProgressDialog(AddXianZhiActivity.this,String.format("正在上传图片，已完成%s/%s",String.valueOf(position),String.valueOf(total)));
                }

                @Override
                public void onFinish() {
                    // Completion is decided from the photos list alone; picAddList is not counted
                    // against the number of images.
                    if(isUploadComplete(photos)){
                        //上传成功
                        closeProgressDialog();
                        doCommit();
                    }else{
                        //有图片未能上传成功
                        closeProgressDialog();
                        showToast("有图片未能上传成功！请重试");
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                }
            });
            // Starts only after photos, the compress flag and the listener have been set on the
            // manager.
            uploadPhotoManager.start();
        }
    }

    /**
     * 提交
     */
    private void doCommit() {
        String title = edt_title.getText().toString();
        String price = edt_price.getText().toString();
        String content = edt_content.getText().toString();
        // The text fields are checked only after any uploads have finished. A missing title, price
        // or description therefore shows its toast after the images were already sent, and the
        // next commit uploads them again.
        if(ZUtil.isNullOrEmpty(title) || ZUtil.isNullOrEmpty(price) || ZUtil.isNullOrEmpty(content)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            // Re-enabling before returning keeps commit usable, since onClick disabled it before
            // uploading.
            findViewById(R.id.txt_commit).setEnabled(true);
            return;
        }
        // Price goes to the service as the raw text typed, with no numeric check here.
        mService.AddXianZhi(title, price, content, getPicsIds(picAddList), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // A null result gives no toast and no refresh; the screen stays open and commit
                // can be pressed again.
                if(result == null){
                    findViewById(R.id.txt_commit).setEnabled(true);
                }else{
                    BaseEvent event = new BaseEvent();
                    event.what = EventType.REFRESH;
                    // Subscribers receive REFRESH before goback closes this screen.
                    EventBus.getDefault().post(event);//发送事件
                    showToast(String.format(getResources().getString(R.string.sss_tip_success2),getResources().getString(R.string.title_xz_fabu)));
                    goback();
                }
            }

            @Override
            public void error(Exception e) {
                // Formats the error template with an empty first argument and the exception
                // message, then re-enables commit for another try.
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong),"",e.getMessage()));
                findViewById(R.id.txt_commit).setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_history:
                intent = new Intent(this, ListXianzhiHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_guifan:
                GuiFanDialog dialog = new GuiFanDialog(this,R.style.dialog_center);
                dialog.show();
                break;
            case R.id.txt_commit:
                if(!checkbox.isChecked()){
                    showToast("请阅读并同意《晨光公寓会员发布内容行为规范》后再操作");
                }else{
                    // The button is turned off before uploading so a double tap cannot start two
                    // uploads. Each failure path turns it back on.
                    v.setEnabled(false);
                    doUploadPhotos();
                }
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
        // A cancelled or failed pick keeps the existing selection as it is.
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
     * 检查所有图片是否都已上传成功
     */
    private boolean isUploadComplete(List<UploadPhoto> desc){
        // Returns false at the first photo whose path is still non-empty, and true when none are.
        // A null or empty list also counts as complete.
        if(desc != null){
            for(int i=0;i<desc.size();i++){
                if(!TextUtils.isEmpty(desc.get(i).getPhoto_path())){
                    return false;
                }
            }
            return true;
        }else{
            return true;
        }
    }

    /**
     * Builds a comma-separated id string with no leading or trailing comma: ids 5, 8 and 13 give
     * "5,8,13", and no items give "".
     */
    private String getPicsIds(List<PicAddItem> list) {
        String ids = "";
        for(int i=0;i<list.size();i++){
            if(ZUtil.isNullOrEmpty(ids))
                ids += list.get(i).getId();
            else
                ids += ","+list.get(i).getId();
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
