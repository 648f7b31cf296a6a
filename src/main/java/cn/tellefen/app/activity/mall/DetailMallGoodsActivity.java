/*
 * Shows one mall product passed in as a serialized GoodsNew extra: a top image, title,
 * specification, market price, current price and a column of description images. fillData runs
 * once during onCreate, by way of initView and setListener, and prefixes each picture path with a
 * fixed host before loading it. The submit button forwards the same GoodsNew to
 * MallGoodsCreateOrderActivity, and onResume and onPause report the page to MobclickAgent.
 */
package cn.tellefen.app.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.mall.GoodsNew;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

public class DetailMallGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the GoodsNew; onCreate reads it without a null check, so the caller must
     * supply it.
     */
    public static final String PARAMS_GOODS = "goods";

    private GoodsNew mDetail;

    private LoadStateView mLoadStateView;

    /**
     * Container that fillData empties and then fills with one inflated row per description image.
     */
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_mall_goods);
        mDetail = (GoodsNew) fromIntent.getSerializableExtra(PARAMS_GOODS);
        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) this.findViewById(R.id.load_state_view);
        layout = (LinearLayout) this.findViewById(R.id.layout);
        setListener();
    }

    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);
        this.findViewById(R.id.txt_submit).setOnClickListener(this);
        // fillData runs only after initView has found layout and the state view, because it writes
        // into layout.
        fillData();
    }

    private void fillData() {
        // Only the first picture path feeds the top image, and the image is skipped when the
        // picture list is empty; the list itself must not be null.
        if (mDetail.getPicture().size() > 0) {
            ImageView imgTop = (ImageView) this.findViewById(R.id.img_top);
            ImageUtil.setImageNormal(this, imgTop, 
                    "https://static.mall.example" + mDetail.getPicture().get(0));
        }

        ZUtil.setTextOfTextView(this.findViewById(R.id.txt_title), mDetail.getTitle());
        ZUtil.setTextOfTextView(this.findViewById(R.id.txt_guige), mDetail.getSpecifications());

        // The market price is plain text: a label, the yen sign U+00A5 and the original price.
        String stg_shicang = "市场价" + "\u00A5" + mDetail.getOriginal_price();
        ZUtil.setTextOfTextView(this.findViewById(R.id.txt_price_shichang), stg_shicang);

        String stg = "\u00A5" + mDetail.getPrice();
        Spannable spannableString = new SpannableString(stg);
        // Only the first character, the yen sign, is shrunk to 12sp; e.g. for price 99 the text is
        // "¥99" and the span 0 to 1 covers only "¥". The same spannable is set on both price
        // views.
        spannableString.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) this.findViewById(R.id.txt_price)).setText(spannableString);
        ((TextView) this.findViewById(R.id.txt_price2)).setText(spannableString);

        //填充商品图
        layout.removeAllViews();
        // Each description path becomes one layout_goods_img row, in list order; the
        // removeAllViews just above keeps a repeat call from adding them twice.
        for (int i = 0; i < mDetail.getDes_picture().size(); i++) {
            RelativeLayout layout_base = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods_img, null);
            ImageView img = (ImageView) layout_base.findViewById(R.id.img_goods);
            ImageUtil.setImageNormal(this, img, "https://static.mall.example" + mDetail.getDes_picture().get(i));
            layout.addView(layout_base);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_submit:
                Intent intent = new Intent(this, MallGoodsCreateOrderActivity.class);
                // Passed under the literal key "goods", the same value as PARAMS_GOODS.
                intent.putExtra("goods", mDetail);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // MobclickAgent.onResume here pairs with MobclickAgent.onPause in onPause for session
        // tracking.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
