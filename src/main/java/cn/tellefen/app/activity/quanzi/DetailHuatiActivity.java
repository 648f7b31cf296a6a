/*
 * Shows one topic's detail and its comments, and lets a logged-in user post a comment on it.
 * onCreate reads the topic id from the intent, and initView shows the loading state and calls
 * loadData. loadData fetches the detail through OthersService. On success, addHeaderTop rebuilds
 * the list header and a new PingLunAdapter replaces the list's adapter. On failure, the load-state
 * view shows the error and retries when tapped. Pull-to-refresh and a successful comment post both
 * run loadData again, and mHeaderLayout and isFirstPage carry state between loads so that only one
 * header stays attached.
 */
package cn.tellefen.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.PingLunAdapter;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.quanzi.PingLunItem;
import cn.tellefen.app.entity.quanzi.QuanziHuatiDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * ClassName: DetailHuatiActivity.java <br/>
 *
 * @Description: 话题详情页<br/>
 */
public class DetailHuatiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the topic id. If the extra is missing, the id stays 0 and is still sent
     * to the service.
     */
    public static final String PARAM_HUATI_ID = "huati_id";

    private XListView mListView;
    private PingLunAdapter mAdapter;
    private OthersService mService;
    private LoadStateView mLoadStateView;

    private int huati_id = 0;
    private List<PingLunItem> mList;

    private EditText edt_pinglun;


    /**
     * Reset to true whenever the old header is removed, so in this class every successful load
     * builds a new header.
     */
    private boolean isFirstPage = true;
    /**
     * Header attached by the last successful load, kept so the next load can detach it before
     * adding a fresh one.
     */
    private LinearLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_huati);
        mService = new OthersService(this);

        huati_id = getIntent().getIntExtra(PARAM_HUATI_ID, 0);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        edt_pinglun = findViewById(R.id.edt_info);
        mLoadStateView = findViewById(R.id.load_state_view);
        // Hides the list and shows the loading view before the first request starts.
        showSearchView();
        loadData();

        // Load-more is switched on here, but onLoad turns it off after every response and
        // onLoadMore does nothing, so only pull-to-refresh reloads.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        edt_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input opens the login screen when the login flag is off or the token
                // is null or empty; otherwise the tap does nothing extra.
                if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    startActivity(new Intent(DetailHuatiActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
            }
        });

        edt_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action posts a comment, and the text is sent exactly as
                // typed.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        mService.addHuatiPinglun(huati_id, edt_pinglun.getText().toString(), new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                // After a successful post the page goes back to the loading state
                                // and fetches the whole detail again, so the new comment and
                                // participant count appear; the input is cleared last.
                                hideInput();
                                showSearchView();
                                loadData();
                                showToast(String.format(getResources().getString(R.string.sss_tip_success2), "评论"));
                                edt_pinglun.setText("");
                            }

                            @Override
                            public void error(Exception e) {
                                showToast(e.getMessage());
                            }
                        });
                        break;

                    default:
                        break;
                }
                // Returning true marks every editor action as handled, not only send.
                return true;
            }
        });
    }

    private void loadData() {
        mService.getHuatiDetail(huati_id, new HttpCallback<QuanziHuatiDetail>() {
            @Override
            public void success(QuanziHuatiDetail result) {
                addHeaderTop(result);
                mList = result.getComments_list();
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                // Each load builds a new adapter over the new list instead of updating the old
                // one.
                mAdapter = new PingLunAdapter(DetailHuatiActivity.this, mList);
                mListView.setAdapter(mAdapter);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // The retry listener set on failure is cleared again by showSearchView when the
                // retry starts.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * 添加头部
     */
    private void addHeaderTop(final QuanziHuatiDetail item) {
        // Later reloads remove the previous header and build a new one, so the title, avatars,
        // participant count and empty hint follow the latest detail.
        if (mHeaderLayout != null) {
            mListView.removeHeaderView(mHeaderLayout);
            isFirstPage = true;
        }
        if (isFirstPage) {
            isFirstPage = false;
            // Inflated with no parent, because the view is handed to the list as a header below.
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_huati_deail_top, null);
            mHeaderLayout = layout;

            ImageView img_top = layout.findViewById(R.id.img_top);
            TextView content = layout.findViewById(R.id.txt_content);
            TextView txt_num = layout.findViewById(R.id.txt_num);
            TextView title = layout.findViewById(R.id.txt_title);
            RelativeLayout layout_header = layout.findViewById(R.id.layout);

            content.setVisibility(ZUtil.isNullOrEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            ImageUtil.setImageByGlide(this, img_top, item.getPicture(), 600, 200);
            ZUtil.setTextOfTextView(content, item.getContent());
            ZUtil.setTextOfTextView(title, "#" + item.getTitle() + "#");

            // Clears the avatar container before it is filled with one view per commenter avatar.
            layout_header.removeAllViews();
            for (int i = 0; i < item.getComments_user_avatar().size(); i++) {
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_huati_headers, null);
                CircleImageView header = layout_item.findViewById(R.id.img_header);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each avatar gets a left margin of i*20 dp passed through ZUtil.dp2px; for
                // example, the third avatar (i=2) is offset by 40 dp, so the avatars form a
                // stepped row.
                lp.setMargins(ZUtil.dp2px(i * 20), 0, 0, 0);
                layout_item.setLayoutParams(lp);

                ImageUtil.setImageByGlide(this, header, item.getComments_user_avatar().get(i), 200, 200);
                layout_header.addView(layout_item);
            }

            // 参与人数部分着色
            String str = String.format(getResources().getString(R.string.sss_huati_canyu2), String.valueOf(item.getTotal_comments()));
            Spannable spannableString = new SpannableString(str);
            // Colours the first N characters of the formatted text, where N is the digit count;
            // for a total of 128 that is characters 0 to 2. This matches the number only if the
            // format string puts the count first.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0,
                    String.valueOf(item.getTotal_comments()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_num.setText(spannableString);
            // The "no comments" hint shows only when the returned comment list is empty.
            layout.findViewById(R.id.txt_noitem).setVisibility(item.getComments_list().size() == 0 ? View.VISIBLE : View.GONE);
            // Added as not selectable, so taps on the header do not count as list item clicks.
            mListView.addHeaderView(layout, null, false);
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
     * Shows the loading view and removes any retry listener, so a tap during loading cannot start
     * a second request.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Runs after every response, success or failure, to stop the refresh and load-more indicators
     * and to turn off load-more again.
     */
    private void onLoad() {
        mListView.setPullLoadEnable(false);//do not load more
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the onPause call below.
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
    }

}
