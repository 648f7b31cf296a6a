/*
 * Shows a booking form for viewing a property, headed by one of three detail objects passed in the
 * launching intent, and submits the booking through PrivateService. onCreate picks the header
 * source, then initView binds the form fields and listeners. The gender radio group keeps sexId in
 * step with the selection. Tapping the look-time row opens a picker that writes the chosen pair
 * back into that row. doCommit validates name, phone and look time, then sends one addYuyue
 * request for each non-null detail object; success shows a toast and closes the screen, while
 * failure shows the exception message and leaves the form filled.
 */
package cn.tellefen.app.activity.mendian;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.ReservePickerDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.mendian.FangXingDetail;
import cn.tellefen.app.entity.mendian.MenDianDetail;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;
import cn.tellefen.app.widget.OvalImageView;

import com.umeng.analytics.MobclickAgent;

/**
 * Describe: 线上预约看房
 */
public class YuyueOnlineActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys; a caller puts a Serializable detail object under one of these names, and
     * onCreate uses it to choose the header while doCommit uses it to choose the request ids.
     */
    public static final String  PARAMS_MENDIAN_DETAIL       = "mendian_detail";
    public static final String  PARAMS_ROOM_DETAIL          = "room_detail";
    public static final String  PARAMS_TEJKIA_ROOM_DETAIL   = "tejia_room_detail";

    private PrivateService      mService;
    private MenDianDetail       mDetailMD;
    private FangXingDetail      mDetailRD;
    private TeJiaRoomDetail     mDetailTJD;

    /**
     * Gender code sent with the booking: 2 for the woman button, and 1 for the man button or any
     * other id. It starts at 1 because setListener makes its initial check before the change
     * listener is attached.
     */
    private int                 sexId = 1;

    private RadioGroup          sexRadioGroup;
    private RadioButton         manBtn;             //男
    private RadioButton         womanBtn;           //女
    private InfoItemView        info_name;
    private InfoItemView        info_phone;
    private InfoItemView        info_looktime;
    private EditText            edtBiezhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        // fromIntent comes from BaseActivity; a key that is absent yields null, so each of the
        // three fields is null unless the caller supplied it.
        mDetailMD  = (MenDianDetail)fromIntent.getSerializableExtra(PARAMS_MENDIAN_DETAIL);
        mDetailRD  = (FangXingDetail)fromIntent.getSerializableExtra(PARAMS_ROOM_DETAIL);
        mDetailTJD = (TeJiaRoomDetail)fromIntent.getSerializableExtra(PARAMS_TEJKIA_ROOM_DETAIL);
        // The header is filled from the first non-null detail in the order MD, RD, TJD. With none
        // at all the screen calls goback, and the rest of onCreate still runs.
        if(mDetailMD!=null){
            fillDataMD();
        }else if(mDetailRD!=null){
            fillDataRD();
        }else if(mDetailTJD!=null){
            fillDataTJD();
        }else{
            goback();
        }
        // Both steps must finish before any click, because doCommit reads mService and the views
        // bound in initView.
        mService = new PrivateService(this);
        initView();
    }


    private void initView(){
        sexRadioGroup   = (RadioGroup)findViewById(R.id.rg_sex);
        manBtn          = (RadioButton)findViewById(R.id.rb_man);
        womanBtn        = (RadioButton)findViewById(R.id.rb_woman);

        info_name       = (InfoItemView)findViewById(R.id.info_name);
        info_phone      = (InfoItemView)findViewById(R.id.info_phone);
        info_looktime   = (InfoItemView)findViewById(R.id.info_looktime);
        edtBiezhu       = (EditText)findViewById(R.id.edt_beizhu);

        setListener();
    }

    private void setListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.info_looktime).setOnClickListener(this);

        // Checks the group's first child directly. The change listener is not registered yet, so
        // this does not alter sexId.
        RadioButton genderBtn   = (RadioButton)sexRadioGroup.getChildAt(0);
        genderBtn.setChecked(true);

        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // Compares against the bound buttons' ids. A cleared group reports -1, which falls
                // through to the default of 1.
                if (checkedId == manBtn.getId()) {
                    sexId = 1;
                } else if (checkedId == womanBtn.getId()) {
                    sexId = 2;
                }else {
                    sexId = 1;
                }
            }
        });
    }


    private void fillDataMD(){
        // Loads the cover image into the oval view at 200 by 120. The price line uses the minimum
        // price in the yuan template.
        ImageUtil.setImageByGlide(this,(OvalImageView)findViewById(R.id.img_pic),mDetailMD.getCover_img(),200,120);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info1),mDetailMD.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info2),mDetailMD.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_yuan),mDetailMD.getPrice_min()));
    }

    private void fillDataRD(){
        // The size check guards get(0): a detail with no pictures keeps the layout's default image
        // instead of throwing.
        if(mDetailRD.getPicture().size()!=0){
            ImageUtil.setImageByGlide(this,(OvalImageView)findViewById(R.id.img_pic),mDetailRD.getPicture().get(0),200,120);
        }
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info1),mDetailRD.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info2),mDetailRD.getHouse_type_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_yuan),mDetailRD.getPrice_min()));
    }

    private void fillDataTJD(){
        if(mDetailTJD.getPicture().size()!=0){
            ImageUtil.setImageByGlide(this,(OvalImageView)findViewById(R.id.img_pic),mDetailTJD.getPicture().get(0),200,120);
        }
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info1),mDetailTJD.getTitle());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info2),mDetailTJD.getHuxing());
        // Unlike the other two variants, this one shows its single price in the monthly template
        // rather than a minimum price.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_price_month),mDetailTJD.getPrice()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:          //返回
                goback();
                break;
            case R.id.txt_commit:
                doCommit();
                break;
            case R.id.info_looktime:        //看房时间
                // The picker opens with empty initial values. Its two returned strings are joined
                // with one space, so "A" and "B" become "A B", which doCommit later sends as the
                // look time.
                new ReservePickerDialog(this, new ReservePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(String frist, String second) {
                            info_looktime.setValue(frist+" "+second);
                        }
                }, "", "").show();
                break;
            default:
                break;
        }
    }

    private void doCommit(){
        String name         = info_name.getValue().toString();
        String phone        = info_phone.getValue().toString();
        String looktime     = info_looktime.getValue().toString();
        String beizhu       = edtBiezhu.getText().toString();

        // Emptiness is checked before the phone format, so an empty phone gets the
        // missing-information toast rather than the wrong-phone one. Remarks may be left empty.
        if(ZUtil.isNullOrEmpty(name) || ZUtil.isNullOrEmpty(looktime) || ZUtil.isNullOrEmpty(phone) ){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }

        if(!ZUtil.isMobileNumber(phone)){
            showToast(getResources().getString(R.string.tip_wrong_phone));
            return;
        }

        // The three blocks are independent ifs, so each non-null detail sends its own request. The
        // first three addYuyue arguments are ids, with empty strings where the detail has none;
        // this store variant fills only the first slot.
        if(mDetailMD!=null){        //门店
            mService.addYuyue(String.valueOf(mDetailMD.getId()),"","",name,phone,String.valueOf(sexId),looktime,beizhu, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    showToast(getResources().getString(R.string.tip_success_yuyue));
                    // Closing only on success lets the user correct the form and retry after an
                    // error.
                    YuyueOnlineActivity.this.goback();
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());

                }
            });
        }

        if(mDetailRD!=null){        //房型
            // Puts the room's project id in the first slot and its own id in the second, leaving
            // the third slot empty.
            mService.addYuyue(String.valueOf(mDetailRD.getProject_id()),String.valueOf(mDetailRD.getId()),"",name,phone,String.valueOf(sexId),looktime,beizhu, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    showToast(getResources().getString(R.string.tip_success_yuyue));
                    YuyueOnlineActivity.this.goback();
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());

                }
            });
        }

        if(mDetailTJD!=null){       //特价房
            // The special room's ids are passed as returned, without String.valueOf, and they fill
            // all three id slots.
            mService.addYuyue(mDetailTJD.getProject_id(),mDetailTJD.getRoom_type_id(),mDetailTJD.getId(),name,phone,String.valueOf(sexId),looktime,beizhu, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    showToast(getResources().getString(R.string.tip_success_yuyue));
                    YuyueOnlineActivity.this.goback();
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());

                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can time the page
        // session. Both calls come after the super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
