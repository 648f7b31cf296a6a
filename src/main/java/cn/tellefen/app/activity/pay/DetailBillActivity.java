/*
 * Loads one bill by the id passed in the intent and shows its totals, one row per plan item and,
 * when any exist, one row per payment transaction. onCreate registers with the default EventBus
 * and onDestroy unregisters. Between those calls, a PAY_SUCCESS event reloads the bill through
 * getData, which rebuilds both lists via fillDetail. The pay button opens PayByBillActivity with
 * the bill id and the outstanding amount from the last loaded detail.
 */
package cn.tellefen.app.activity.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.pay.BillDetail;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class DetailBillActivity extends BaseActivity implements View.OnClickListener{

    public static final String    PARAMS_BILL_ID  = "bill_id";

    private PrivateService        mService;
    /**
     * Starts empty but is overwritten in onCreate. getStringExtra returns null when the key is
     * absent, and that value goes to getBillDetail unchanged.
     */
    private String                bill_id         = "";
    private LoadStateView         mLoadStateView;
    private LinearLayout          layout;
    private LinearLayout          layout_liushui;
    private TextView              txt_pay;

    /**
     * Last loaded bill; null until the first successful response, then replaced on each reload.
     */
    private BillDetail            detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_bill);
        // Registering here and unregistering in onDestroy means onEvent receives events for the
        // whole life of the screen, including while another activity is in front.
        EventBus.getDefault().register(this);
        mService    = new PrivateService(this);
        bill_id     = getIntent().getStringExtra(PARAMS_BILL_ID);
        applyLightStatusBar(false);
        initView();
    }

    private void initView(){
        // From Lollipop on, content is laid out under a transparent status bar. The top bar then
        // gets top padding equal to the platform's status_bar_height dimension so its controls
        // stay below the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            findViewById(R.id.layout_top).setPadding(0,statusBarHeight,0,0);
        }
        mLoadStateView      = (LoadStateView)findViewById(R.id.load_state_view);
        layout              = (LinearLayout)findViewById(R.id.layout);
        layout_liushui      = (LinearLayout)findViewById(R.id.layout_liushui);
        txt_pay             = (TextView)findViewById(R.id.txt_pay_now);
        setListener();
        // Loading starts as soon as the views are bound. The load state view stays visible until
        // the first response arrives.
        getData();
    }

    private void setListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_pay_now).setOnClickListener(this);
    }

    private void getData(){
        mService.getBillDetail(bill_id, new HttpCallback<BillDetail>() {
            @Override
            public void success(BillDetail result) {
                detail = result;
                fillDetail();
                mLoadStateView.setVisibility(View.GONE);
            }

            @Override
            public void error(Exception e) {
                // Both callbacks hide the load state view, so it disappears even when loading
                // fails. On error, any earlier content stays on screen.
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
            }
        });
    }

    private void fillDetail(){
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),detail.getPeriods_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),String.format(getResources().getString(R.string.sss_danwei_yuan2),detail.getMoney()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_money_pay),String.format(getResources().getString(R.string.sss_danwei_yuan2),detail.getArrears()));
        // A payment status of 2 hides the pay button, the outstanding amount and view2. Any other
        // value shows them.
        if(detail.getPayment_status()!=2){      //设置支付按钮
            txt_pay.setVisibility(View.VISIBLE);
            findViewById(R.id.txt_money_pay).setVisibility(View.VISIBLE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
        }else{
            txt_pay.setVisibility(View.GONE);
            findViewById(R.id.txt_money_pay).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
        }
        // Clearing first keeps a reload after payment from adding a second copy of each row.
        layout.removeAllViews();
        for(int i=0;i<detail.getPlanlist().size();i++){
            BillDetail.PlanlistBean mItem   = detail.getPlanlist().get(i);
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied and addView falls back to the container's defaults.
            LinearLayout layout_item        = (LinearLayout)getLayoutInflater().inflate(R.layout.item_list_bill_detail,null);
            TextView title                  = (TextView)layout_item.findViewById(R.id.txt_title);
            TextView date                   = (TextView)layout_item.findViewById(R.id.txt_date);
            TextView money                  = (TextView)layout_item.findViewById(R.id.txt_money);
            ImageView img_icon              = (ImageView)layout_item.findViewById(R.id.img_icon);
            ZUtil.setTextOfTextView(title,mItem.getCost_type_name());
            // The start and end dates fill the sss_tip_zhi template as its first and second
            // arguments.
            ZUtil.setTextOfTextView(date,String.format(getResources().getString(R.string.sss_tip_zhi),mItem.getSdate(),mItem.getEdate()));
            ZUtil.setTextOfTextView(money,String.format(getResources().getString(R.string.sss_danwei_yuan2),mItem.getMoney()));
            ImageUtil.setImageNormal(this,img_icon,mItem.getCost_type_icon());
            layout.addView(layout_item);
        }

        // The transaction section shows only when the list is non-empty. When the list is empty,
        // the section is hidden but not cleared, so earlier rows remain inside the hidden
        // container.
        if(detail.getTradlist().size()!=0){
            layout_liushui.setVisibility(View.VISIBLE);
            layout_liushui.removeAllViews();
            for(int i=0;i<detail.getTradlist().size();i++){
                BillDetail.TradlistBean mItem = detail.getTradlist().get(i);
                LinearLayout layout_item = (LinearLayout)getLayoutInflater().inflate(R.layout.item_list_bill_liushui,null);
                TextView paytime = (TextView)layout_item.findViewById(R.id.txt_paytime);
                TextView liushui = (TextView)layout_item.findViewById(R.id.txt_liushui);
                ZUtil.setTextOfTextView(paytime,mItem.getPay_time());
                ZUtil.setTextOfTextView(liushui,mItem.getTrading_no());
                layout_liushui.addView(layout_item);
            }
        }else{
            layout_liushui.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay_now:
                Intent intent = new Intent(this,PayByBillActivity.class);
                intent.putExtra("zhandan_id",bill_id);
                // The amount passed is the outstanding arrears rather than the bill total, read
                // from the last loaded detail.
                intent.putExtra("pay_money",detail.getArrears());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The method name follows the greenrobot EventBus onEvent convention. Only PAY_SUCCESS is
     * acted on: it refetches the bill so the outstanding amount, the button visibility and the
     * transactions update after a payment.
     */
    public void onEvent(BaseEvent event){
        if(event.what== EventType.PAY_SUCCESS){
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Unregistering stops the bus from holding this activity and delivering events to it after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
