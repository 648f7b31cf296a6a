/*
 * Fetches one detail record for an order id and a type string through OthersService, then shows
 * its total money and one inflated row per detail item. Until the request succeeds the load-state
 * view covers the screen, and after an error a tap on it retries. The commit button is wired only
 * after data arrives, and it opens KaipiaoActivity for type "1" or KaipiaoSaoMaGouActivity for
 * type "2". The screen registers with EventBus in onCreate and unregisters in onDestroy, and it
 * closes itself when a CHANGE_FAPIAO_DUANZU_SAOMAGOU event arrives.
 */
package cn.tellefen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.fapiao.KaipiaoActivity;
import cn.tellefen.app.activity.fapiao.KaipiaoSaoMaGouActivity;
import cn.tellefen.app.entity.dingdan.DuanzuSaomaKaipiaoDetail;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 类描述：段租发票明细界面
 */
public class DetailGoodsKaipiaoMingxiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 订单ID
     */
    public static final String PARAMS_GOODS_ORDER_ID = "goods_order_id";
    /**
     * 类型ID
     */
    public static final String PARAMS_TYPE_ID = "type_id";
    private LinearLayout layout;
    private OthersService mService;
    /**
     * Both are replaced in onCreate by the intent extras; type chooses the commit target in
     * fillData.
     */
    private String order_id = "";
    private String type = "";
    /**
     * Set only in the success callback; fillData and the commit click both read it.
     */
    private DuanzuSaomaKaipiaoDetail mDetail;
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kaipiao_mingxi);
        // Registration here pairs with the unregister in onDestroy so onEvent can receive
        // BaseEvent posts.
        EventBus.getDefault().register(this);
        mService = new OthersService(this);
        // The extras must be read before initView, because initView leads through setListener to
        // loadData, which sends them.
        order_id = getIntent().getStringExtra(PARAMS_GOODS_ORDER_ID);
        type = getIntent().getStringExtra(PARAMS_TYPE_ID);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();
    }

    /**
     * 设置listener监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // The first request is sent from here, so it goes out during onCreate once the back button
        // is wired.
        loadData();
    }

    /**
     * 查询数据
     */
    private void loadData() {
        mService.getDuanzuSoamaKaipiaoDetail(order_id, type, new HttpCallback<DuanzuSaomaKaipiaoDetail>() {
            @Override
            public void success(DuanzuSaomaKaipiaoDetail result) {
                // The load-state view is hidden only on success, so it keeps covering the empty
                // layout after a failure.
                mLoadStateView.setVisibility(View.GONE);
                mDetail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                // Each failure installs a retry handler on the full-screen state view.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadStateView.setVisibility(View.VISIBLE);
                        // Clearing the handler stops further taps from starting extra requests
                        // while this one is loading; a new handler is set if it fails again.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        Spannable moneyStr = ZUtil.getSizeChangeString(String.format(getResources().getString(R.string.sss_danwei_yuan2), mDetail.getInvoice_money()), 0, 1, 12);
        ((TextView) findViewById(R.id.txt_money_all)).setText(moneyStr);
        // Clearing first means a repeated fill replaces the rows instead of appending to them.
        layout.removeAllViews();
        for (int i = 0; i < mDetail.getDetail_list().size(); i++) {
            DuanzuSaomaKaipiaoDetail.KaipiaoDetailBean detailBean = mDetail.getDetail_list().get(i);
            RelativeLayout layout_One = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods_item_mingxi, null);
            TextView title = (TextView) layout_One.findViewById(R.id.txt_title);
            TextView price = (TextView) layout_One.findViewById(R.id.txt_price);
            ZUtil.setTextOfTextView(title, detailBean.getName());
            Spannable str = ZUtil.getSizeChangeString(String.format(getResources().getString(R.string.sss_danwei_yuan2), detailBean.getInvoice_money()), 0, 1, 12);
            price.setText(str);
            layout.addView(layout_One);
        }

        // The listener is attached only after a successful load, so the commit button does nothing
        // before data exists.
        findViewById(R.id.txt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent; a type other than "1" or "2" starts no screen.
                if (type.equals("1")) {
                    Intent intent = new Intent(DetailGoodsKaipiaoMingxiActivity.this, KaipiaoActivity.class);
                    intent.putExtra("selected_list", (Serializable) mDetail.getDetail_list());
                    intent.putExtra("money", mDetail.getInvoice_money());
                    intent.putExtra("type", 1);
                    intent.putExtra(Constant.PARAMS_HETONG_ID, mDetail.getId());
                    startActivity(intent);
                }
                // This target gets the record id as "order_id", the money and the project id, but
                // not the item list.
                if (type.equals("2")) {
                    Intent intent = new Intent(DetailGoodsKaipiaoMingxiActivity.this, KaipiaoSaoMaGouActivity.class);
                    intent.putExtra("order_id", mDetail.getId());
                    intent.putExtra("money", mDetail.getInvoice_money());
                    intent.putExtra("project_id", mDetail.getProject_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 更改发票后，closeActivity
     */
    public void onEvent(BaseEvent event) {
        // Other event types are ignored.
        if (event.what == EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU) {
            goback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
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

}
