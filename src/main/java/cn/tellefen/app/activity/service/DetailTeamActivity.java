/*
 * Shows one team member, chosen by the duty id in the launching intent, with name, project and
 * avatar at the top and the member's appraisals in a pull-to-refresh list. Every load goes through
 * ServiceService.getTeamInfo. Success fills the header and either the list or an empty-state view;
 * failure shows the error with tap-to-retry. The good and diss buttons open dialogs whose text is
 * sent with type 0 or 1. After a successful submit, a REFRESH event is posted on EventBus and the
 * page reloads.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.TeamPinglunAdapter;
import cn.tellefen.app.dialog.TeamDissDialog;
import cn.tellefen.app.dialog.TeamGoodDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.service.TeamItem;
import cn.tellefen.app.entity.service.TeamPLItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DetailTeamActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key for the member's duty id. A missing extra gives 0.
     */
    public final static String PARAM_DUTY_ID ="duty_id";

    private ServiceService mService;

    /**
     * Replaced by each response's appraisals. A fresh adapter is built around the new list every
     * time.
     */
    private List<TeamPLItem> mList;
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private TeamPinglunAdapter mAdapter;

    private int duty_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_team);

        mService= new ServiceService(this);

        duty_id = getIntent().getIntExtra(PARAM_DUTY_ID,0);

        initView();

    }

    private void initView(){
        mListView = (XListView) findViewById(R.id.listview);

        // The title header is added as a non-selectable row before loadData's callback sets any
        // adapter, so it sits above the appraisals as a fixed first row.
        LinearLayout layout =  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title2,null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title,getResources().getString(R.string.little_tip_shiyoupinglun));
        mListView.addHeaderView(layout,null,false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // The list stays hidden and the state view shows loading until the first response.
        showSearchView();

        loadData();

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);


        // Pull-to-refresh repeats the full request. onLoadMore is empty, and onLoad turns
        // load-more off after each response.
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

    private void setListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.layout_good).setOnClickListener(this);
        findViewById(R.id.layout_diss).setOnClickListener(this);
    }


    //加载数据
    private void loadData(){
        mService.getTeamInfo(duty_id, new HttpCallback<TeamItem>() {
            @Override
            public void success(TeamItem result) {
                fillData(result);
                mList = result.getAppraises();
                // With no appraisals, the list is hidden and the state view shows a warning icon
                // with the tip_no_item text. Otherwise the list is shown with a new adapter.
                if(mList.size()==0){
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                }else{
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new TeamPinglunAdapter(DetailTeamActivity.this,mList);
                    mListView.setAdapter(mAdapter);
                }
                // Called in both success branches and in the error path, so the pull-to-refresh
                // indicator always stops.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The list is hidden behind the state view. A tap on the state view retries.
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showSearchView clears this listener and shows loading before the retry,
                        // so taps during the retry start no second request.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }


    private void fillData(TeamItem item){
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name),item.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_mendian),item.getProject_name());
        ImageUtil.setImageByGlide(this, (ImageView) findViewById(R.id.img_header),item.getAvatar(),300,300);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                // Back returns RESULT_OK to the caller, with fromIntent as the result data.
                gobackWithResult(RESULT_OK, fromIntent);
                break;
            case R.id.layout_good:
                new TeamGoodDialog(this, R.style.dialog, new TeamGoodDialog.onGoodSubmitListener() {
                    @Override
                    public void onGoodSubmit(String content) {
                        // A good appraisal is sent with type 0; the diss branch below sends type
                        // 1. On success the page posts REFRESH, shows loading, reloads so the new
                        // appraisal appears, then toasts. On failure only a toast appears, with
                        // the exception message after the fail text.
                        mService.addTeamPingjia(duty_id,content,0, new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                doEventBus();
                                showSearchView();
                                loadData();
                                showToast(getResources().getString(R.string.tip_do_success));
                            }

                            @Override
                            public void error(Exception e) {
                                showToast(getResources().getString(R.string.tip_do_fail)+e.getMessage());
                            }
                        });
                    }
                }).show();
                break;
            case R.id.layout_diss:
                new TeamDissDialog(this, R.style.dialog, new TeamDissDialog.onDissSubmitListener() {
                    @Override
                    public void onDissSubmit(String content) {
                        mService.addTeamPingjia(duty_id,content,1, new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                doEventBus();
                                showSearchView();
                                loadData();
                                showToast(getResources().getString(R.string.tip_do_success));
                            }

                            @Override
                            public void error(Exception e) {
                                showToast(getResources().getString(R.string.tip_do_fail)+e.getMessage());
                            }
                        });
                    }
                }).show();
                break;
        }
    }

    /**
     * Posts a BaseEvent whose what is REFRESH on the default EventBus, so subscribers elsewhere
     * can reload. This activity only posts the event.
     */
    private void doEventBus(){
        BaseEvent event = new BaseEvent();
        event.what = EventType.REFRESH;
        EventBus.getDefault().post(event);
    }


    /**
     * Runs before each request: it hides the list, clears any retry listener left by an error and
     * shows the loading animation. The list becomes visible again only in the non-empty success
     * branch.
     */
    private void showSearchView(){
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Runs after every response. It turns load-more off, stops the refresh and load-more
     * indicators and sets the refresh time label to "刚刚".
     */
    private void onLoad(){
        mListView.setPullLoadEnable(false);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause, so Umeng analytics can time the visit to this page.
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
