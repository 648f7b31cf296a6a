/*
 * Shows an evaluation-and-move-out screen for a PingJiaItem passed in the intent. Its is_comment
 * flag picks the mode: 0 makes an editable form, and any other value shows the saved evaluation
 * read-only. The satisfaction, recommend, contract and reason choices live in the which_* fields,
 * which the click and radio listeners update and the change* methods redraw. Reason options come
 * from an asynchronous type request whose success builds the reason grid and sets which_reason.
 * Submitting disables the commit button, uploads the picked pictures, collects the returned id and
 * url pairs, and only then posts the evaluation.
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

/**
 * 评价&退租
 */
public class PingJiaTuiZuActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key under which the caller must put a serializable PingJiaItem, since initView
     * reads it straight away.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    private PingJiaItem mDetail;

    private PictureShowAdapter sAdapter;
    /**
     * Created only in edit mode (is_comment 0); in read-only mode it stays null, and the
     * picture-picking listeners that use it are never set up.
     */
    private PictureEditSelectorAdapter mAdapter;
    private PingJiaReasonAdapter reasonAdapter ;
    private MyGridView mGridView;
    private MyGridView mGridView_reason;
    private PingJiaType mType;
    /**
     * Defaults for a new evaluation: satisfaction 30 highlights the img_3 icon, recommend 2 checks
     * the first yes button, contract 1 checks the second no button, and reason 0 means no reason
     * has been set yet.
     */
    private int which_manyi = 30,which_tuijian=2,which_hetong = 1,which_reason = 0;


    /* 图片 */
    private UploadPhotoByFileManager uploadPhotoManager;
    private File savePath;
    /**
     * Filled with id and url pairs as uploads report back, then serialized to JSON for the submit
     * request.
     */
    private List<PicAddItem> picAddList = new ArrayList<PicAddItem>();
    /**
     * Current gallery selection; it is handed back to the picker so earlier picks stay selected,
     * and each picker result replaces it wholesale.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<UploadPhoto> photos = new ArrayList<UploadPhoto>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_pingjia_tuizu);

		mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);

		uploadPhotoManager = new UploadPhotoByFileManager(this);
		initView();
	}

	private void initView() {  
		mGridView = (MyGridView) findViewById(R.id.gridView);
		mGridView_reason = (MyGridView) findViewById(R.id.gridView_reason);
		// Edit mode prepares a photo folder on external storage and a picker grid capped at 9
		// pictures, matching the picker's maxSelectNum.
		if(mDetail.getIs_comment() == 0){
			savePath = new File(Environment.getExternalStorageDirectory().toString()
					+ "/Tellefen/photo");
			if (!savePath.exists())
				savePath.mkdirs();
			mAdapter = new PictureEditSelectorAdapter(this, selectList);
			mAdapter.setMaxCount(9);
			mGridView.setAdapter(mAdapter);
		}else{
			// Read-only mode shows the saved image urls, and tapping one opens the full-screen
			// preview at that index.
			sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
			mGridView.setAdapter(sAdapter);        
	        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                ImageShowActivity.preview(changeListToStr(mDetail.getImages()),position, null);
	            }
	        });
		}
		
		getType();

		setListener();
	}
	
	private void getType() {  
		// Also called from onClick when commit is pressed before a reason is set, so a failed or
		// slow first load can be retried; each success rebuilds the reason grid.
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

	private void setListener() {
	    findViewById(R.id.ibtn_reback).setOnClickListener(this);
		// Edit mode enables the text, the three satisfaction icons, commit and both radio groups.
		// Read-only mode loads the saved text and scores into the which_* fields and disables
		// every radio button.
		if(mDetail.getIs_comment() == 0){
		    ((EditText)findViewById(R.id.edt_content)).setEnabled(true);
		    findViewById(R.id.img_1).setOnClickListener(this);findViewById(R.id.img_2).setOnClickListener(this);findViewById(R.id.img_3).setOnClickListener(this);
		    findViewById(R.id.txt_commit).setOnClickListener(this);findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);
		    mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
		        
                @Override
                public void onClick(int position) {
                	doChooseDialog();
                }
            });
		    
		    ((RadioGroup)findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
		    ((RadioGroup)findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(new RadioGroupListener());
			
		}else{
		    findViewById(R.id.txt_commit).setVisibility(View.GONE);
		    ((EditText)findViewById(R.id.edt_content)).setEnabled(false);
		    ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent()+" ");
		    
		    which_manyi = mDetail.getService_score();
		    which_tuijian = mDetail.getRecommend_friend();
		    which_hetong = mDetail.getViolation_cost();
		    
		    ((RadioButton)findViewById(R.id.rbtn_yes_1)).setEnabled(false);
		    ((RadioButton)findViewById(R.id.rbtn_no_1)).setEnabled(false);
		    ((RadioButton)findViewById(R.id.rbtn_yes_2)).setEnabled(false);
		    ((RadioButton)findViewById(R.id.rbtn_no_2)).setEnabled(false);
		}
		
		// Redraws the icons and radio states from the which_* fields, so they show the saved
		// scores in read-only mode and the defaults in edit mode.
		changeManYi(which_manyi);
		changeTJStatus();
		changeHTStatus();
	}
	
	private void fillReason(){
		// The adapter's selection is set by reason value, not by grid position.
		reasonAdapter = new PingJiaReasonAdapter(this, mType.getTuizuyuanyin());
		mGridView_reason.setAdapter(reasonAdapter);
		// no saved reason yet: preselect reason value 28
		reasonAdapter.setSelectedValue(which_reason = mDetail.getType() == 0 ? 28 : mDetail.getType());
		reasonAdapter.notifyDataSetChanged();
		// Only an editable evaluation lets a tap change the reason; the tap reads the value at
		// that position in the same list the adapter was built from.
		if(mDetail.getIs_comment() == 0){
			mGridView_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					which_reason = mType.getTuizuyuanyin().get(position).getValue();
					reasonAdapter.setSelectedValue(which_reason);
					reasonAdapter.notifyDataSetChanged();
				}
			}); 
		}
	}
	
	/**
	 * Shared by both radio groups, it only records the choice, yes as 2 and no as 1, in
	 * which_tuijian or which_hetong, leaving the checked state to RadioGroup itself.
	 */
	class RadioGroupListener implements RadioGroup.OnCheckedChangeListener{   
        @Override   
        public void onCheckedChanged(RadioGroup rg, int checkedId) {   
          switch (checkedId) {   
            case R.id.rbtn_yes_1: {
            	which_tuijian = 2;
            	break;
            }   
            case R.id.rbtn_no_1:
            	which_tuijian = 1;
            	break;
            case R.id.rbtn_yes_2: {
            	which_hetong = 2;
            	break;
            } 
            case R.id.rbtn_no_2:
            	which_hetong = 1;
            	break;
            default:
            	break;
          }   
 
        }   
    }  

	/**
	 * Gives each satisfaction label a top icon and uses the highlighted variant only for the
	 * match: 32 for img_1, 31 for img_2, 30 for img_3. Any other value leaves all three plain.
	 * setBounds is needed because setCompoundDrawables draws each drawable at its bounds.
	 */
	private void changeManYi(int which){
		Drawable drawable_1 = getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 :  R.mipmap.icon_bad_1);  
		drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());  
		((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
		((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable_1, null,  null);
		
		Drawable drawable_2 = getResources().getDrawable(which == 31 ? R.mipmap.icon_normal_2 :   R.mipmap.icon_normal_1);  
		drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());  
		((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
		((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable_2, null,  null);
		
		Drawable drawable_3 = getResources().getDrawable(which == 30 ? R.mipmap.icon_good_2 :  R.mipmap.icon_good_1);  
		drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), drawable_3.getMinimumHeight());  
		((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
		((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, drawable_3, null,  null);
	}
	
	/**
	 * Checks yes for 2 and no for 1; any other saved value leaves both unchecked.
	 */
	private void changeTJStatus(){
    	((RadioButton) findViewById(R.id.rbtn_yes_1)).setChecked(which_tuijian == 2);
    	((RadioButton) findViewById(R.id.rbtn_no_1)).setChecked(which_tuijian == 1);
    } 
	
	/**
	 * Same mapping as changeTJStatus, applied to the contract pair.
	 */
	private void changeHTStatus(){
    	((RadioButton) findViewById(R.id.rbtn_yes_2)).setChecked(which_hetong == 2);
    	((RadioButton) findViewById(R.id.rbtn_no_2)).setChecked(which_hetong == 1);
    } 
	
	/**
	 * Asks for camera and storage permission each time a picker cell is tapped; on denial it shows
	 * a message and re-enables commit instead of opening the gallery.
	 */
	private void doChooseDialog(){
		RxPermissions rp = new RxPermissions(this);
		rp.request(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
		.subscribe(aBoolean -> {
			if(aBoolean){
				chooseMedia();
			}else{
				findViewById(R.id.txt_commit).setEnabled(true);
				showMessageDialog(getResources().getString(R.string.permissions_failed_file));
			}
		});
    }
	
	/**
	 * Opens a multi-select gallery with camera capture for up to 9 images; the picks come back
	 * through onActivityResult under CHOOSE_REQUEST.
	 */
	private void chooseMedia() {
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
	
	private void doUploadPhotos() {
		// Both lists are rebuilt on each attempt, so a retry after a failed upload does not carry
		// old ids into picAddList.
		photos = new ArrayList<UploadPhoto>();
		picAddList = new ArrayList<PicAddItem>();
		for (int i = 0; i < selectList.size(); i++) {
			if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
				UploadPhoto photo = new UploadPhoto();
				photo.setPhoto_path(selectList.get(i).getPath());
				photos.add(photo);
			}
		}
		// With no picture paths the upload is skipped and the evaluation is posted at once with an
		// empty image list.
		if (photos.size() == 0) {
			doCommit();
		} else {
			uploadPhotoManager.setPhotos(photos);
			uploadPhotoManager.setCompress(false);
			uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {

				@Override
				public void onProgress(UploadPhotoResult result, int position, int total) {
					// A null result is skipped, so picAddList holds only the pictures that
					// returned a result; the dialog shows position over total, for example 2/5.
					if (result != null) {
						picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
					}
					showProgressDialog(PingJiaTuiZuActivity.this,String.format("正在上传图片，已完成%s/%s",String.valueOf(position),String.valueOf(total)));
				}

				@Override
				public void onFinish() {
					// The evaluation is posted only when isUploadComplete finds no remaining
					// paths; otherwise the user is told to retry and commit is re-enabled.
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
	
	private void doCommit(){
		// With no pictures, picAddList is empty and serializes as an empty JSON array.
		String json_pic = GsonHelper.getGson().toJson(picAddList);
		String content = ((EditText)findViewById(R.id.edt_content)).getText().toString();
		showProgressDialog(this,"正在提交评价....");

		PrivateService service = new PrivateService(this);  
        // Sends the item's scene and id with satisfaction, text, image JSON, contract, recommend
        // and reason; every other numeric slot is sent as 0.
        service.addPingJia(mDetail.getScene(), mDetail.getId(),
        		which_manyi, 0,0,0,0,0,0, content, json_pic, 
        		which_hetong, which_tuijian, which_reason,0,0,0,
        		new HttpCallback<EntityString>() {

			@Override
			public void success(EntityString result) { 
				closeProgressDialog();
				// A satisfaction of 32, the img_1 choice, gets an apology; any other value gets a
				// thank-you.
				showMessageGobackDialog("温馨提示", which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");  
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_reback: 
			goback();
			break;
		case R.id.txt_commit:
			// which_reason stays 0 until fillReason runs after the type request succeeds, so
			// commit fetches the types again instead of submitting.
			if (which_reason == 0) {
				getType();
				break;
			}
			// Disabled to block double submits; permission denial, upload failure and commit error
			// all re-enable it.
			findViewById(R.id.txt_commit).setEnabled(false);
			
			doUploadPhotos();
			
			break;
		case R.id.img_1:
			// Each icon stores its score and redraws all three, so only one is highlighted at a
			// time.
			which_manyi = 32;
			changeManYi(which_manyi);
			break;
		case R.id.img_2:
			which_manyi = 31;
			changeManYi(which_manyi);
			break;
		case R.id.img_3:
			which_manyi = 30;
			changeManYi(which_manyi);
			break;
	    default:
	        break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the earlier selection untouched; mAdapter is set here because
		// the picker can only be opened in edit mode.
		if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
			selectList = PictureSelector.obtainMultipleResult(data);
			mAdapter.setData(selectList);
			mAdapter.notifyDataSetChanged();
		}
    }

	/**
	 * Returns true only if no photo still has a non-empty path; a null or empty list counts as
	 * complete.
	 */
	private boolean isUploadComplete(List<UploadPhoto> photos) {
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				if (!TextUtils.isEmpty(photos.get(i).getPhoto_path()))
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps the saved image entries to their url strings; a null or empty list gives an empty list,
	 * so the preview grid shows nothing.
	 */
	private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list){
		List<String> strs = new ArrayList<String>();
		if(list != null && list.size() > 0){
			for(int i=0;i<list.size();i++){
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
