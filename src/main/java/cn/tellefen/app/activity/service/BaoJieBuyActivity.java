/*
 * Buys a chosen quantity of one card, and can optionally link the purchase to a contract. Card id,
 * name, description and price come from the launching intent, and the screen closes if the id or
 * name is empty. When the user is logged in with a token, a contract list is fetched for the card.
 * Contract picking becomes clickable only after that list arrives. The plus and minus buttons keep
 * the count at 1 or more and recompute the total with BigDecimal. Submit creates an order, then
 * hands the order id and the same computed total to PayByBaoJieCardActivity and closes this
 * screen.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.pay.PayByBaoJieCardActivity;
import cn.tellefen.app.dialog.ListViewDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.HeTongListByBaoJieManager;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;

import java.math.BigDecimal;
import java.util.List;

//保洁卡购买界面
public class BaoJieBuyActivity extends BaseActivity implements View.OnClickListener {

    private ServiceService mService;
    private TextView txt_price_all, txt_count, txt_hetong;

    /**
     * These extra keys are shared with BaoJieActivity, which fills them when a buy button is
     * tapped.
     */
    public static final String PARAMS_BAOJIECARD_ID = "baojiecard_id";
    public static final String PARAMS_BAOJIECARD_NAME = "baojiecard_name";
    public static final String PARAMS_BAOJIECARD_DEC = "baojiecard_dec";
    public static final String PARAMS_BAOJIECARD_PRICE = "baojiecard_price";

    private String card_id = "";
    private String card_name = "";
    private String card_dec = "";
    /**
     * Unit price from the intent; it is 0 if the extra is missing, which makes every total 0.
     */
    private float price = 0f;
    /**
     * Quantity to order. It starts at 1, the minus button never takes it below 1, and txt_count
     * always shows the same value.
     */
    private int count = 1;

    /**
     * Stays null until the contract request succeeds. The txt_hetong click listener is attached
     * only then, so doChooseHeTong is reached only with a loaded list.
     */
    private List<HeTongSampleItem> mList;
    /**
     * Stays empty until a contract is picked in the dialog. Submit sends whatever value it holds,
     * so an order can be created without a contract.
     */
    private String hetong_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_buy);

        card_id = getIntent().getStringExtra(PARAMS_BAOJIECARD_ID);
        card_name = getIntent().getStringExtra(PARAMS_BAOJIECARD_NAME);
        card_dec = getIntent().getStringExtra(PARAMS_BAOJIECARD_DEC);
        price = getIntent().getFloatExtra(PARAMS_BAOJIECARD_PRICE, 0f);

        mService = new ServiceService(this);

        // Both id and name must be non-empty for the screen to build. Otherwise it leaves at once,
        // and no request is made.
        if (!ZUtil.isNullOrEmpty(card_id) && !ZUtil.isNullOrEmpty(card_name)) {
            initView();
        } else {
            goback();
        }
    }

    private void initView() {
        // The contract list is requested only for a logged-in user with a token. Otherwise
        // txt_hetong never gets a listener, and tapping it does nothing.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            new HeTongListByBaoJieManager(this).getHetongListData("1,2", String.valueOf(card_id), new HttpCallback<ListBean<HeTongSampleItem>>() {
                @Override
                public void success(ListBean<HeTongSampleItem> result) {
                    mList = result.getData();
                    // Attaching the listener only on success means a tap before the list arrives,
                    // or after the request fails, is ignored.
                    findViewById(R.id.txt_hetong).setOnClickListener(BaoJieBuyActivity.this);
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());
                }
            });
        }

        txt_price_all = (TextView) findViewById(R.id.txt_price_all);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_hetong = (TextView) findViewById(R.id.txt_hetong);

        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), card_name);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_content), card_dec);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_price_zhang),String.valueOf(price)));

        // Runs after txt_price_all is bound, because fillPrice writes to it. It shows the total
        // for the starting count of 1.
        fillPrice(count);

        setListener();
    }

    private void fillPrice(int num) {
        // Multiplies using a BigDecimal built from the price's decimal string instead of float
        // arithmetic. For example, price 19.9 and num 3 gives "59.7", with no float rounding
        // digits.
        String str = String.format(getResources().getString(R.string.sss_danwei_yuan2), new BigDecimal(String.valueOf(price)).multiply(BigDecimal.valueOf(num)).toPlainString());
        Spannable sp = ZUtil.getSizeChangeString(str, 0, 1, 14);
        txt_price_all.setText(sp);
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);
        findViewById(R.id.ibtn_add).setOnClickListener(this);
        findViewById(R.id.ibtn_jian).setOnClickListener(this);
    }

    private void doSubmit() {
        mService.getBaoJieCardOrder(card_id, hetong_id, String.valueOf(count), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                Intent intent = new Intent(BaoJieBuyActivity.this, PayByBaoJieCardActivity.class);
                intent.putExtra("card_order_id", result.getCard_order_id());
                // The amount is computed the same way as fillPrice, so the amount passed to
                // payment matches the total shown on screen.
                intent.putExtra("pay_money", new BigDecimal(String.valueOf(price)).multiply(BigDecimal.valueOf(count)).toPlainString());
                startActivityForResult(intent, 1001);
                // This screen is closed once the payment screen is launched, so the order flow
                // continues only from there.
                finish();
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_hetong:
                doChooseHeTong();
                break;
            case R.id.ibtn_jian:
                // The guard keeps the count at 1 or more. For example, 2 becomes 1, and further
                // taps on minus are ignored.
                if (count > 1) {
                    // The new count is read back from txt_count. This works because every change
                    // writes count and txt_count together.
                    count = Integer.parseInt(txt_count.getText().toString()) - 1;
                    ZUtil.setTextOfTextView(txt_count, String.valueOf(count));
                    fillPrice(count);
                }
                break;
            case R.id.ibtn_add:
                // There is no upper limit; each tap adds one and refreshes the total.
                count = Integer.parseInt(txt_count.getText().toString()) + 1;
                ZUtil.setTextOfTextView(txt_count, String.valueOf(count));
                fillPrice(count);
                break;
            case R.id.txt_submit:
                doSubmit();
                break;
        }
    }

    private void doChooseHeTong() {
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            // Relies on mList being loaded, because this method is reached only through the
            // listener attached after a successful contract request.
            if (mList.size() == 0) {
                Toast.makeText(BaoJieBuyActivity.this, getResources().getString(R.string.tip_no_hetong), Toast.LENGTH_SHORT).show();
            } else {
                ListViewDialog dialog = new ListViewDialog(this, R.style.dialog_center, mList);
                dialog.setTitle(getResources().getString(R.string.little_tip_choose_hetong));
                // A local copy of the list for the item listener, so position maps into the list
                // the dialog was built from.
                List<HeTongSampleItem> finalMList = mList;
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HeTongSampleItem item = finalMList.get(position);
                        // Each pick overwrites the earlier choice and updates the label, so submit
                        // always sends the last selected contract.
                        hetong_id = item.getId();
                        ZUtil.setTextOfTextView(txt_hetong, item.getName());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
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
