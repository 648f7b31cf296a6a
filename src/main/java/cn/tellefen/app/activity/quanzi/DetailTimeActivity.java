/*
 * Shows one circle post with its author, text, pictures, like count and comments, and lets the
 * user comment, like it, or delete their own post. onCreate reads the post id, and initView shows
 * the loading state and calls loadData. On success, addHeaderTop builds the list header, fillData
 * fills the author views outside the list, and a new PingLunAdapter replaces the list's adapter.
 * Unlike the topic page, the header is built only once and kept; later loads only update its
 * empty-comment hint. A like toggle or a successful delete posts a REFRESH BaseEvent on the
 * default EventBus, and a delete then closes the page.
 */
package cn.tellefen.app.activity.quanzi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ImageShowActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.PictureShowAdapter;
import cn.tellefen.app.adapter.PingLunAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.quanzi.PingLunItem;
import cn.tellefen.app.entity.quanzi.QuanziTimeDetail;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyGridView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * ClassName: DetailTimeActivity.java <br/>
 *
 * @Description: 圈子动态详情<br/>
 */
public class DetailTimeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the post id. It defaults to 0 when the extra is missing.
     */
    public static final String PARAM_TIME_ID = "time_id";

    private XListView mListView;
    private PingLunAdapter mAdapter;
    private OthersService mService;
    private LoadStateView mLoadStateView;

    private int time_id = 0;
    private List<PingLunItem> mList;

    private EditText edt_pinglun;

    /**
     * Starts true and is cleared when the header is first built and never reset, so each activity
     * instance builds its header once.
     */
    private boolean isFirstPage = true;
    /**
     * Only set when the post has at least one picture.
     */
    private PictureShowAdapter mPicAdapter;
    /**
     * Empty-comment hint inside the header. It is null until the first successful load, which is
     * also the first place it is read.
     */
    private View mNoItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_time);
        mService = new OthersService(this);

        time_id = getIntent().getIntExtra(PARAM_TIME_ID, 0);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        edt_pinglun = findViewById(R.id.edt_info);
        mLoadStateView = findViewById(R.id.load_state_view);
        showSearchView();
        loadData();

        // Load-more is switched off again by onLoad after every response, and onLoadMore does
        // nothing.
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
                // Opens the login screen when the login flag is off or the token is null or empty.
                if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    startActivity(new Intent(DetailTimeActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
            }
        });

        edt_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        // Posts the comment text exactly as typed. On success the page reloads so
                        // the new comment shows, and the input is then cleared.
                        mService.addTimePinglun(time_id, edt_pinglun.getText().toString(), new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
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
                // Returns false, so the action is reported as not handled and the TextView may
                // still apply its own default handling.
                return false;
            }
        });
    }

    private void loadData() {
        mService.getTimeDetail(time_id, new HttpCallback<QuanziTimeDetail>() {
            @Override
            public void success(QuanziTimeDetail result) {
                // The header is built before the first setAdapter call. fillData runs on every
                // load, so the author name, project name and avatar follow the latest response.
                addHeaderTop(result);
                fillData(result);
                mList = result.getComments_list();
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                mAdapter = new PingLunAdapter(DetailTimeActivity.this, mList);
                mListView.setAdapter(mAdapter);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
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
    private void addHeaderTop(final QuanziTimeDetail item) {
        // Runs only on the first successful load. Later reloads keep this header, so its like
        // count and pictures reflect the first response plus local like toggles. The empty hint
        // is updated on every load.
        if (isFirstPage) {
            isFirstPage = false;
            // Inflated with no parent, because the view is handed to the list as a header below.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_time_deail_top, null);

            TextView content = layout.findViewById(R.id.txt_content);
            final MyGridView gridView = layout.findViewById(R.id.gridView);
            TextView time = layout.findViewById(R.id.txt_time);
            final TextView zan_num = layout.findViewById(R.id.txt_zan);
            TextView delete = layout.findViewById(R.id.txt_delete);

            // The like view starts selected only when is_praise is 1.
            zan_num.setSelected(item.getIs_praise() == 1 ? true : false);
            content.setVisibility(ZUtil.isNullOrEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            // The delete button is made visible only when a user is logged in with a token and
            // that user's id equals the post's user_id; otherwise it keeps the layout's default
            // visibility.
            if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())
                    && Constant.getUserInfo().getUser_id().equals(item.getUser_id())) {//如果是自己，显示删除按钮
                delete.setVisibility(View.VISIBLE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; the cancel button has no listener, so it only
                    // closes the dialog.
                    DialogFactory.showAlertDialog(DetailTimeActivity.this,
                            getResources().getString(R.string.tip_title),
                            getResources().getString(R.string.tip_do_delete),
                            getResources().getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by the id in the loaded detail, while liking and
                                    // commenting use the id from the intent.
                                    mService.DeleteTime(item.getId(), new HttpCallback<EntityString>() {
                                        @Override
                                        public void success(EntityString result) {
                                            // The refresh event is posted before the page closes,
                                            // so subscribed screens can reload their data.
                                            doEventBus();
                                            goback();
                                        }

                                        @Override
                                        public void error(Exception e) {
                                            showToast(e.getMessage());
                                        }
                                    });
                                }
                            }, getResources().getString(R.string.cancel), null).show();

                }
            });
            ZUtil.setTextOfTextView(content, item.getContent());
            ZUtil.setTextOfTextView(time, item.getCreate_time());
            ZUtil.setTextOfTextView(zan_num, String.valueOf(item.getPraise_num()));

            zan_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same login check as the comment input guards the like toggle.
                    if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                        startActivity(new Intent(DetailTimeActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                    } else {
                        mService.addTimeZan(time_id, new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                //点赞成功之后，刷新数据
                                doEventBus();
                                // The shown count is read back from the view and moved by one. For
                                // example, "12" becomes "11" when the response id is 0 (like
                                // removed) and "13" otherwise. This parse relies on the view
                                // holding the plain integer set a few lines above.
                                if (result.getId() == 0) {//取消点赞
                                    zan_num.setSelected(false);
                                    ZUtil.setTextOfTextView(zan_num, String.valueOf(Integer.parseInt(zan_num.getText().toString()) - 1));
                                } else {//点赞
                                    zan_num.setSelected(true);
                                    ZUtil.setTextOfTextView(zan_num, String.valueOf(Integer.parseInt(zan_num.getText().toString()) + 1));
                                }
                            }

                            @Override
                            public void error(Exception e) {
                                showToast(e.getMessage());
                            }
                        });
                    }
                }
            });
            // The grid gets an adapter and click handling only when there are pictures; otherwise
            // it is hidden.
            if (item.getPicture_list().size() > 0) {
                mPicAdapter = new PictureShowAdapter(this, item.getPicture_list());
                gridView.setAdapter(mPicAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens a full-screen preview of every picture, starting at the tapped
                        // position and using the grid as the anchor view; the image-click callback
                        // does nothing.
                        ImageShowActivity.preview(DetailTimeActivity.this, gridView, item.getPicture_list(), position, new ImageShowActivity.OnImageClickListener() {
                            @Override
                            public void onImageClick(List<String> imgs, int position) {
                            }
                        });
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
            }
            // The empty hint view is kept so every load can update it.
            mNoItemView = layout.findViewById(R.id.txt_noitem);
            mListView.addHeaderView(layout, null, false);
        }
        // Runs on every successful load, so the hint follows the latest comment count.
        mNoItemView.setVisibility(item.getComments_list().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills views in the activity layout rather than in the list header, loading the author avatar
     * through Glide at 300x300.
     */
    private void fillData(QuanziTimeDetail item) {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), item.getAuthor_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_mendian), item.getProject_name());
        ImageUtil.setImageByGlide(this, (ImageView) findViewById(R.id.img_header), item.getAuthor_avatar(), 300, 300);
    }

    /**
     * 刷新列表
     */
    private void doEventBus() {
        // A REFRESH event on the default bus; any subscriber registered elsewhere receives it.
        BaseEvent event = new BaseEvent();
        event.what = EventType.REFRESH;
        EventBus.getDefault().post(event);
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
     * Shows the loading view and removes any retry listener, so a tap while loading cannot start
     * another request.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Called after every response to stop the refresh and load-more indicators and to keep
     * load-more off.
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
