/*
 * Shows the details of a short-stay order passed in the intent and offers an invoice entry when
 * the server allows one. onCreate registers with EventBus and reads the DuanZuItem before
 * initView. On API 21 and up, initView lays content behind a transparent status bar; setListener
 * then binds the clicks, fills the fields from the item and requests the invoice status, which
 * shows or hides the invoice button. An event of type CHANGE_FAPIAO_DUANZU_SAOMAGOU repeats that
 * request until onDestroy unregisters. Clicks open the fee dialog, the store details or the
 * invoice details.
 */
package cn.tellefen.app.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.dialog.PriceDetailDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.dingdan.DuanZuItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class DetailDingdanActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_DETAIL = "detail";
    private DuanZuItem detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan_detail);
        // Registration here pairs with unregister in onDestroy; onEvent receives events only
        // between the two.
        EventBus.getDefault().register(this);
        applyLightStatusBar(false);
        detail = (DuanZuItem) fromIntent.getSerializableExtra(PARAMS_DETAIL);
        initView();
    }


    private void initView() {
        // The layout flags let content draw under the status bar, so the top bar is padded by the
        // platform status bar height to keep its contents below it.
        if (Build.VERSION.SDK_INT >= 21) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
        }
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_feiyong).setOnClickListener(this);
        findViewById(R.id.txt_detail).setOnClickListener(this);
        // fillData and getKaipiaoStatus both read detail, which onCreate sets before initView
        // runs.
        fillData();
        getKaipiaoStatus();
        findViewById(R.id.txt_kaipiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailDingdanActivity.this, DetailGoodsKaipiaoMingxiActivity.class);
                // The order id goes as a string, with type_id "1" for this order kind; the goods
                // order screen sends "2" to the same invoice screen.
                intent.putExtra("goods_order_id", "" + detail.getId());
                intent.putExtra("type_id", "1");
                startActivity(intent);
            }
        });
    }

    private void getKaipiaoStatus() {
        new OthersService(this).getDuanzuStatusDetail("" + detail.getId(), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // The invoice button is visible only when the server reports invoice == 1; any
                // other value hides it, and on error its visibility is left as it was.
                findViewById(R.id.txt_kaipiao).setVisibility(result.getInvoice() == 1?View.VISIBLE:View.GONE);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }


    private void fillData() {
        // Builds the amount text from a format resource, then styles it with ZUtil before setting
        // it.
        Spannable str = ZUtil.getColorAndSizeString(String.format(getResources().getString(R.string.sss_dingdan_jine), detail.getMoney()), 0, 6, 14, 0, 5, getResources().getColor(R.color.txt_gray_dark2));
        ((TextView) findViewById(R.id.txt_price)).setText(str);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_status), detail.getStatus_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_status_info), detail.getStatus_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getProject_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_fjbh), detail.getDoor_no());
        // Stay period: the check-in and check-out dates go through the format resource, followed
        // by the night count in full-width parentheses.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_flsj), String.format(getResources().getString(R.string.sss_tip_zhi), detail.getCheck_in_date(), detail.getCheck_out_date()) + "（" + detail.getRoom_night() + "晚）");
        ZUtil.setTextOfTextView(findViewById(R.id.txt_rzr), detail.getUser_name() + "   " + detail.getUser_mobile());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_ddbh), detail.getContract_no());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_ydsj), detail.getSign_date());
        // All fields come from the intent item, so the loading view is hidden at once without
        // waiting for the network.
        findViewById(R.id.load_state_view).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_feiyong:
                new PriceDetailDialog(this, R.style.dialog, detail).show();
                break;
            case R.id.txt_detail:
                Intent intent = new Intent(this, MenDianDetailActivity.class);
                // The store id is sent as a string under the key "mendain_detail", which the store
                // detail screen must read by that exact key.
                intent.putExtra("mendain_detail", String.valueOf(detail.getProject_id()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called by EventBus for posted BaseEvents; an invoice change for this kind of order refreshes
     * only the invoice button.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU)
            getKaipiaoStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's onResume here and onPause below bracket the time this screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
