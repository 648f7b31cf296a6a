/*
 * Shows the user's stored bank card details and the front and back card photos, read from the info
 * bean in Constant.getUserInfo(), and opens ChangeBankActivity to edit them. onCreate inflates the
 * layout and registers on the default EventBus, then initView, setListener and fillData run as a
 * chain, so the views are bound before any data is written into them. When a CHANGE_BANK_INFO
 * event arrives, the bean is fetched again and the views are refilled. The activity unregisters
 * from the bus in onDestroy.
 */
package cn.tellefen.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 银行卡信息
 */
public class BankActivity extends BaseActivity implements View.OnClickListener {

    private InfoItemView info_city;
    private InfoItemView info_mingcheng;
    private InfoItemView info_zhihang;
    private InfoItemView info_kahao;
    private InfoItemView info_mobile;
    private ImageView img_pic1;
    private ImageView img_pic2;

    /**
     * The bean is captured when the activity object is created, so later edits to the shared user
     * info appear here only after onEvent fetches it again.
     */
    private UserInfo.InfoBean userInfo = Constant.getUserInfo().getInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_bank);
        // Registering here, before the screen is first shown, means a save made in
        // ChangeBankActivity while this screen sits in the back stack still reaches onEvent.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        info_city = (InfoItemView) findViewById(R.id.info_city);
        info_mingcheng = (InfoItemView) findViewById(R.id.info_mingcheng);
        info_zhihang = (InfoItemView) findViewById(R.id.info_zhihang);
        info_kahao = (InfoItemView) findViewById(R.id.info_kahao);
        info_mobile = (InfoItemView) findViewById(R.id.info_mobile);

        img_pic1 = (ImageView) findViewById(R.id.img_pic1);
        img_pic2 = (ImageView) findViewById(R.id.img_pic2);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_changebank).setOnClickListener(this);
        // fillData is reached only through this chain, because it needs the views that initView
        // looked up.
        fillData();
    }

    /**
     * 填充数据
     */
    private void fillData() {
        info_city.setValue(userInfo.getBank_city());
        info_mingcheng.setValue(userInfo.getBank_name());
        info_zhihang.setValue(userInfo.getBank_brname());
        info_kahao.setValue(userInfo.getBank_card_no());
        info_mobile.setValue(userInfo.getBank_user_mobile());
        // Both card photos are loaded through Glide into 200 by 200 targets.
        ImageUtil.setImageByGlide(this, img_pic1, userInfo.getBank_card_photo(), 200,200);
        ImageUtil.setImageByGlide(this, img_pic2, userInfo.getBank_card_photo_back(), 200,200);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_changebank:
                startActivity(new Intent(BankActivity.this, ChangeBankActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * The greenrobot bus delivers posted events to methods named onEvent. Only CHANGE_BANK_INFO,
     * which ChangeBankActivity posts after a successful save, causes a refresh.
     */
    public void onEvent(BaseEvent event){
        if (event.what == EventType.CHANGE_BANK_INFO){
            userInfo = Constant.getUserInfo().getInfo();
            fillData();
        }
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

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate, so the bus stops holding a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
