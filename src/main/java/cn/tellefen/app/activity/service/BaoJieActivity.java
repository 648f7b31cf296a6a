/*
 * Fetches a nested list of card groups from ServiceService and shows each card as its own inflated
 * layout_baojieka row inside one LinearLayout. Rows are grouped: only the first card of a group
 * shows the group's header with its project name. While the request runs, a LoadStateView covers
 * the list. On failure it shows the error message, and a full-screen tap repeats the same request.
 * Each row's buy button opens BaoJieBuyActivity with that card's name, description, id and price.
 * The top-right text opens BaoJieMyActivity.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.service.BaoJieDianItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.OvalImageView;

import java.util.List;

//保洁卡列表界面
public class BaoJieActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before initView, because initView leads through setListener to loadData,
     * which uses it straight away.
     */
    private ServiceService mService;
    private LinearLayout layout;
    private LoadStateView mLoadStateView;

    /**
     * Holds the latest successful result. The buy listeners read it at tap time by index, so it is
     * replaced only when a request succeeds.
     */
    private List<BaoJieDianItem> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie);

        mService = new ServiceService(this);

        initView();
    }

    /**
     * Views must be bound before setListener runs, because setListener also starts the first load,
     * and its callbacks write to layout and mLoadStateView.
     */
    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_my_baojie).setOnClickListener(this);

        loadData();
    }

    private void loadData() {
        mService.getBaoJieKaList(new HttpCallback<List<BaoJieDianItem>>() {
            @Override
            public void success(List<BaoJieDianItem> result) {
                // The list is stored before fillData runs, since fillData iterates mList rather
                // than the callback argument.
                mList = result;
                fillData();

                mLoadStateView.setVisibility(View.GONE);
            }

            @Override
            public void error(Exception e) {
                // The exception message is inserted into the sss_load_fail_reason format string,
                // so the user sees why the load failed.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared and the loading view restored before retrying,
                        // so further taps during the new request do not start extra requests.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });

    }

    private void fillData() {
        // Clears earlier rows so that a retry or reload rebuilds the list instead of appending
        // duplicates.
        layout.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            //每个项目的数据
            for (int j = 0; j < mList.get(i).getData().size(); j++) {
                //每张保洁卡
                LinearLayout layoutItem = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_baojieka, null);

                RelativeLayout layout_top = (RelativeLayout) layoutItem.findViewById(R.id.layout_top);

                TextView txt_mendian = (TextView) layoutItem.findViewById(R.id.txt_mendian);
                OvalImageView img_pic = (OvalImageView) layoutItem.findViewById(R.id.img_pic);
                TextView txt_title = (TextView) layoutItem.findViewById(R.id.txt_title);
                TextView txt_info = (TextView) layoutItem.findViewById(R.id.txt_info);
                TextView txt_price = (TextView) layoutItem.findViewById(R.id.txt_price);
                TextView txt_buy = (TextView) layoutItem.findViewById(R.id.txt_buy);

                ImageUtil.setImageByGlide(this, img_pic,mList.get(i).getData().get(j).getImage_url(), 200, 200);
                ZUtil.setTextOfTextView(txt_mendian, mList.get(i).getProject_name());
                // The header shows only on the first card of each group. For example, a group with
                // three cards shows it on row j=0 and hides it on rows 1 and 2.
                layout_top.setVisibility(j == 0 ? View.VISIBLE : View.GONE);
                ZUtil.setTextOfTextView(txt_title, mList.get(i).getData().get(j).getName());
                ZUtil.setTextOfTextView(txt_info, mList.get(i).getData().get(j).getDescrib());
                // The price string from the server is formatted into the sss_danwei_yuan2 pattern.
                // It is then styled with the same ZUtil call and arguments (range 0–1, size 14)
                // that BaoJieBuyActivity.fillPrice uses for its total.
                String str = String.format(getResources().getString(R.string.sss_danwei_yuan2), mList.get(i).getData().get(j).getPrice());
                Spannable sp = ZUtil.getSizeChangeString(str, 0, 1, 14);
                txt_price.setText(sp);
                //购买
                int finalI = i;
                int finalJ = j;
                txt_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaoJieActivity.this, BaoJieBuyActivity.class);
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_NAME, mList.get(finalI).getData().get(finalJ).getName());
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_DEC, mList.get(finalI).getData().get(finalJ).getDescrib());
                        // The id is sent as a String because BaoJieBuyActivity reads it with
                        // getStringExtra and rejects an empty value.
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_ID, String.valueOf(mList.get(finalI).getData().get(finalJ).getId()));
                        // The price is parsed to float to match getFloatExtra in
                        // BaoJieBuyActivity. A price string that is not numeric throws
                        // NumberFormatException when the button is tapped.
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_PRICE, Float.parseFloat(mList.get(finalI).getData().get(finalJ).getPrice()));
                        startActivity(intent);
                    }
                });


                // Rows are appended in server order, group by group, so each header row sits
                // directly above its group's other cards.
                layout.addView(layoutItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_my_baojie:
                Intent intent = new Intent(BaoJieActivity.this, BaoJieMyActivity.class);
                startActivity(intent);
                break;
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
