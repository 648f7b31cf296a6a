/*
 * Loads a goods order by the id in the intent and shows its summary fields and one row per
 * purchased item. onCreate registers with EventBus, creates the service and reads the id; initView
 * finds the container and load view, and setListener binds the clicks and starts loadData. On
 * success loadData hides the load view, stores mDetail, shows or hides the invoice button and
 * calls fillData. On failure it shows the error with a tap-to-retry, and an invoice-change event
 * reloads the whole order.
 */
package cn.tellefen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.dingdan.GoodsOrderDetail;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.OvalImageView;

import de.greenrobot.event.EventBus;

public class DetailGoodsActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_GOODS_ORDER_ID = "goods_order_id";

    private LoadStateView mLoadStateView;
    /**
     * One service instance serves every load, including retries and event-driven reloads.
     */
    private OthersService mService;
    private GoodsOrderDetail mDetail;

    private LinearLayout layout;
    /**
     * Sent both to the detail request and to the invoice screen; getStringExtra gives null when
     * the extra is absent.
     */
    private String order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_goods);
        EventBus.getDefault().register(this);
        mService = new OthersService(this);
        order_id = getIntent().getStringExtra(PARAMS_GOODS_ORDER_ID);
        initView();
    }


    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_kaipiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailGoodsActivity.this, DetailGoodsKaipiaoMingxiActivity.class);
                intent.putExtra("goods_order_id", order_id);
                intent.putExtra("type_id", "2");
                startActivity(intent);
            }
        });
        // Loading starts only after layout and mLoadStateView are found, since the callbacks use
        // both.
        loadData();
    }


    private void loadData() {
        mService.getGoodsOrderDetail(order_id, new HttpCallback<GoodsOrderDetail>() {
            @Override
            public void success(GoodsOrderDetail result) {
                mLoadStateView.setVisibility(View.GONE);
                mDetail = result;
                // The invoice button shows only when the order reports invoice == 1.
                findViewById(R.id.txt_kaipiao).setVisibility(mDetail.getInvoice()==1?View.VISIBLE:View.GONE);
                fillData();
            }

            @Override
            public void error(Exception e) {
                // Shows the failure text with the exception message and makes the whole load view
                // a retry target.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared before retrying so more taps start no extra
                        // requests; a further failure sets it again.
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_ddbh), mDetail.getOrder_no());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_ssmd), mDetail.getProject_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_je), String.format(getResources().getString(R.string.sss_danwei_yuan2), mDetail.getPrice()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_ddzt), mDetail.getStatus_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_zffs), mDetail.getPay_type());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_zfsj), mDetail.getPay_time());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_xmdh), mDetail.getUser_info());

        // Old rows are removed first so a retry or an event reload does not duplicate the items.
        layout.removeAllViews();
        for (int i = 0; i < mDetail.getGoods_list().size(); i++) {
            GoodsOrderDetail.GoodsListBean goods = mDetail.getGoods_list().get(i);
            RelativeLayout layout_One = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods_item, null);
            RelativeLayout layout_info = (RelativeLayout) layout_One.findViewById(R.id.layout_info);
            TextView title = (TextView) layout_One.findViewById(R.id.txt_title);
            TextView info = (TextView) layout_One.findViewById(R.id.txt_info);
            TextView price = (TextView) layout_One.findViewById(R.id.txt_price);
            TextView count = (TextView) layout_One.findViewById(R.id.txt_count);
            OvalImageView pic = (OvalImageView) layout_One.findViewById(R.id.img_pic);
            // Each row's info block gets 10dp margins on the left, top and right and none at the
            // bottom, converted to pixels by ZUtil.dp2px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ZUtil.dp2px(10.0F), ZUtil.dp2px(10.0F), ZUtil.dp2px(10.0F), 0);
            layout_info.setLayoutParams(params);
            ZUtil.setTextOfTextView(title, goods.getTitle());
            ZUtil.setTextOfTextView(info, goods.getSpecifications());
            // The quantity is shown with an "x" prefix, for example 2 becomes "x2".
            ZUtil.setTextOfTextView(count, "x" + goods.getNumber());
            // The formatted price is passed to ZUtil with the range 0 to 1 and size 12 before it
            // is set.
            Spannable str = ZUtil.getSizeChangeString(String.format(getResources().getString(R.string.sss_danwei_yuan2), goods.getPrice()), 0, 1, 12);
            price.setText(str);
            // The picture path is passed unchanged, unlike the create-order screen, which adds a
            // host prefix, and is requested at 300x300.
            ImageUtil.setImageByGlide(this, pic, goods.getPicture(), 300, 300);
            layout.addView(layout_One);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to the same event type as the short-stay order screen, but here it reloads the whole
     * order, refreshing the invoice button and the item rows.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU)
            loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
