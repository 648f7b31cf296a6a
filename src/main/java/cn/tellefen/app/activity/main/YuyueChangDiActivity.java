/*
 * Booking form for one venue, which arrives as a serialized ChangDiDetail extra. onCreate fills
 * the header from that detail, then initView finds the name, phone, date and remark fields. The
 * date row opens ReservePickerDialog and stores its two picked values joined by a space. Commit
 * requires name, phone and date, checks the phone with ZUtil.isMobileNumber, and then sends the
 * project id, venue id, form values and remark through OthersService. On success it shows a
 * message dialog, and on failure a toast.
 */
package cn.tellefen.app.activity.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.dialog.ReservePickerDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.service.ChangDiDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;
import cn.tellefen.app.widget.OvalImageView;

public class YuyueChangDiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put a Serializable ChangDiDetail.
     */
    public static final String PARAMS_CHANGDI_DETAIL = "changdi_detail";

    /**
     * Read once in onCreate; doCommit sends its project id and id with the booking.
     */
    private ChangDiDetail mDetailCD;

    private EditText edtBiezhu;

    private OthersService mService;

    private InfoItemView info_name;

    private InfoItemView info_phone;

    private InfoItemView info_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_changdi);
        mDetailCD = (ChangDiDetail) fromIntent.getSerializableExtra(PARAMS_CHANGDI_DETAIL);
        // With no detail extra, the header is not filled and goback is called instead.
        if (mDetailCD != null) {
            fillDataCD();
        } else {
            goback();
        }
        mService = new OthersService(this);
        initView();
    }

    private void initView() {
        info_name = (InfoItemView) this.findViewById(R.id.info_name);
        info_phone = (InfoItemView) this.findViewById(R.id.info_phone);
        info_date = (InfoItemView) this.findViewById(R.id.info_date);
        edtBiezhu = (EditText) this.findViewById(R.id.edt_beizhu);
        setListener();
    }

    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);
        this.findViewById(R.id.txt_commit).setOnClickListener(this);
        // Tapping the date row opens the picker handled in onClick.
        this.findViewById(R.id.info_date).setOnClickListener(this);

    }

    private void fillDataCD() {
        //1 填充头部
        OvalImageView imgHead = (OvalImageView) this.findViewById(R.id.img_pic);
        ImageUtil.setImageByGlide(this, imgHead, mDetailCD.getCover_img(), 200, 120);

        ZUtil.setTextOfTextView(this.findViewById(R.id.txt_info1), mDetailCD.getName());
        ZUtil.setTextOfTextView(this.findViewById(R.id.txt_info2), mDetailCD.getAddress());
        // The price goes into a format string resource, so the wording around the number comes
        // from resources.
        ZUtil.setTextOfTextView(this.findViewById(R.id.txt_price),
                String.format(getResources().getString(R.string.sss_tip_yuan_zhi2), mDetailCD.getPrice()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                doCommit();
                break;
            case R.id.info_date:
                // The picker opens with empty initial values; on confirm its two strings are
                // joined with one space, e.g. "A" and "B" give "A B", and that text is what
                // doCommit later sends as the date.
                new ReservePickerDialog(this, new ReservePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(String frist, String second) {
                        info_date.setValue(frist + " " + second);
                    }
                }, "", "").show();
                break;
            default:
                break;
        }

    }

    private void doCommit() {
        // Each getValue() result is turned into text with toString, so it must not be null.
        String name = info_name.getValue().toString();
        String phone = info_phone.getValue().toString();
        String date = info_date.getValue().toString();
        String beizhu = edtBiezhu.getText().toString();
        // The empty-field check comes before the phone format check, so a blank phone gets the
        // generic missing-information toast rather than the wrong-phone one.
        if (ZUtil.isNullOrEmpty(name) ||
                ZUtil.isNullOrEmpty(date) ||
                ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        } else if (!ZUtil.isMobileNumber(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_phone));
            return;
        }
        // Nothing is sent when no detail was passed, even if the form is valid.
        if (mDetailCD != null) {
            Log.i("tmorgan", "预约信息------" + mDetailCD.getId() + "  " + mDetailCD.getName() + "  " + mDetailCD.getAddress() + "  " +
                    name + "  " +
                    date + "  " +
                    phone + "  " +
                    beizhu);
            mService.yuyueChangDi(mDetailCD.getProject_id(), mDetailCD.getId(), name, phone, date,
                    beizhu, new HttpCallback<EntityString>() {
                        @Override
                        public void success(EntityString result) {
                            // The dialog uses the title and booking-success strings; on error only
                            // the exception message is toasted and the form keeps what was typed.
                            showMessageGobackDialog(getResources().getString(R.string.tip_title),
                                    getResources().getString(R.string.tip_success_yuyue));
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
    }

    @Override
    protected void onPause() {
        super.onPause();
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
