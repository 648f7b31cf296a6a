/*
 * Builds the order screen for one mall goods item passed in the intent: the user sets a quantity,
 * sees the running total, picks a pickup store and is sent on to payment. onCreate reads the
 * goods, then initView binds views through setListener and builds the goods row in fillGoods. The
 * plus and minus buttons change the shared field num and call reSetCountPrice, which rewrites the
 * total. Tapping pay goes to login when there is no session; otherwise chooseProject loads the
 * stores, shows a picker, and payNow starts payment with the total text, store id, goods id and
 * num.
 */
package cn.tellefen.app.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.pay.PayByMallGoodsActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.entity.mall.GoodsNew;
import cn.tellefen.app.entity.mall.GoodsNewMD;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.WheelHelper;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.OvalImageView;

import java.util.List;

public class MallGoodsCreateOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the goods; onCreate reads it back as a Serializable GoodsNew.
     */
    public static final String PARAMS_GOODS = "goods";

    private LoadStateView mLoadStateView;
    private TextView txt_price;
    private GoodsNew mdetail;
    private LinearLayout layout;
    /**
     * Current quantity, starting at 1; only the add and minus buttons change it, and
     * reSetCountPrice and payNow both read it.
     */
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods_createorder);
        // mdetail must be set before initView, because fillGoods and reSetCountPrice read it
        // straight away.
        mdetail = (GoodsNew) fromIntent.getSerializableExtra(PARAMS_GOODS);
        initView();
    }


    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        // setListener has to run before fillGoods, since fillGoods calls reSetCountPrice, which
        // writes into the txt_price view looked up there.
        setListener();
        fillGoods();
    }

    private void setListener() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        txt_price = (TextView) findViewById(R.id.txt_price);

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_pay).setOnClickListener(this);
    }

    private void fillGoods() {
        // Clears earlier rows so the container holds exactly one goods row.
        layout.removeAllViews();
        reSetCountPrice();
        RelativeLayout layoutItem = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods, null);
        OvalImageView img_view = (OvalImageView) layoutItem.findViewById(R.id.img_pic);
        TextView title = (TextView) layoutItem.findViewById(R.id.txt_title);
        TextView info = (TextView) layoutItem.findViewById(R.id.txt_info);
        TextView price = (TextView) layoutItem.findViewById(R.id.txt_price);
        final TextView count = (TextView) layoutItem.findViewById(R.id.txt_count);
        ImageButton ibtn_add = (ImageButton) layoutItem.findViewById(R.id.ibtn_add);
        ImageButton ibtn_jian = (ImageButton) layoutItem.findViewById(R.id.ibtn_jian);
        ZUtil.setTextOfTextView(title, mdetail.getTitle());
        ZUtil.setTextOfTextView(count, "1");
        ZUtil.setTextOfTextView(info, mdetail.getSpecifications());
        ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_danwei_yuan2), mdetail.getPrice()));
        // Only the first picture is loaded, and only when the list is non-empty; its path is
        // appended to a fixed host prefix and requested at 200x200.
        if (mdetail.getPicture().size() > 0)
            ImageUtil.setImageByGlide(this, img_view, "https://static.example" + mdetail.getPicture().get(0), 200, 200);

        ibtn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new quantity is read from the count text, not from num, so the visible value
                // drives the step; for example "3" becomes 4, the text shows "4" and the total is
                // recomputed.
                num = Integer.parseInt(count.getText().toString()) + 1;
                ZUtil.setTextOfTextView(count, String.valueOf(num));
                reSetCountPrice();
            }
        });
        ibtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newNum = Integer.parseInt(count.getText().toString()) - 1;
                // Going below 1 would give 0, so a dialog is shown and num, the text and the total
                // stay unchanged; the quantity never drops under 1.
                if (newNum == 0) {
                    showMessageTitleDialog("温馨提示", "商品数量不可为0");
                } else {
                    num = newNum;
                    ZUtil.setTextOfTextView(count, String.valueOf(num));
                    reSetCountPrice();
                }
            }
        });

        layout.addView(layoutItem);
    }

    private void reSetCountPrice() {
        // The price string is parsed on every call and multiplied as a float. For example, "20"
        // with num 3 gives "60.00".
        float price = Float.parseFloat(mdetail.getPrice()) * num;
        ZUtil.setTextOfTextView(txt_price, String.format("%.2f", price));
    }

    /**
     * On success with stores, shows a wheel picker for the pickup store and passes the chosen
     * store's project id to payNow; an empty list only shows a toast, and a failure toasts the
     * exception message.
     */
    private void chooseProject() {
        new OthersService(this).getChooseMenDian(new HttpCallback<GoodsNewMD>() {
            @Override
            public void success(final GoodsNewMD result) {
                if (result.getProject_list().size() > 0) {
                    WheelHelper.showWheelDialog(MallGoodsCreateOrderActivity.this,
                            changeProjectListToStrings(result.getProject_list()), null, null, null, null, "提货门店", new WheelHelper.onWheelIndexListener() {

                                @Override
                                public void onOK(String value, int index1, int index2, int index3, int index4, int index5) {
                                    payNow(result.getProject_list().get(index1).getProject_id());
                                }
                            });
                } else {
                    showToast("当前暂无入住门店，不支持门店提货！");
                }
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    private void payNow(String project_id) {
        Intent intent = new Intent(this, PayByMallGoodsActivity.class);
        // The amount sent is the displayed total, already formatted to two decimals by
        // reSetCountPrice; the quantity goes as a string.
        intent .putExtra("pay_money", txt_price.getText().toString());
        intent .putExtra("project_id", project_id);
        intent .putExtra("goods_id", mdetail.getGoods_id());
        intent .putExtra("num", ""+num);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay:
                // Both the login flag and a non-empty user token are required; otherwise the login
                // screen opens with a bottom-enter animation.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())){
                    chooseProject();
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps each store to its name in the same order; an empty list yields an empty array.
     */
    public String[] changeProjectListToStrings(List<GoodsNewMD.ProjectListBean> list) {
        String[] strs = new String[list.size()];
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                strs[i] = list.get(i).getProject_name();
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
