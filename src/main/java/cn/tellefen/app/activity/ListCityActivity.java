/*
 * Shows the public cities in a grid and lets the user pick one. onCreate builds the service, finds
 * the views and sets the listeners, and setListener then starts the first load. A successful load
 * fills mList and the grid; a failed one shows the load-state view with tap-to-retry. Picking a
 * city stores it in Constant.currentCity, posts a LOCATION_BY_CHOOSE event on the default
 * EventBus, and closes the activity with the bottom exit animation.
 */
package cn.tellefen.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tellefen.app.R;
import cn.tellefen.app.adapter.CityGridViewAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyGridView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListCityActivity extends BaseActivity implements View.OnClickListener {


    private MainService mService;
    /**
     * Filled only by a successful load. Item clicks index into it, and they can happen only after
     * success has given the grid an adapter built from this same list.
     */
    private List<CityItem> mList;
    private CityGridViewAdapter mAdapter;
    private MyGridView mGridview;

    private LoadStateView mLoadStateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        mService = new MainService(this);
        initView();
    }

    private void initView() {
        mGridview = (MyGridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityItem item = mList.get(position);
                // The global current city is set before the event is posted, so subscribers that
                // read Constant.currentCity on LOCATION_BY_CHOOSE see the new choice.
                Constant.currentCity = item;
                BaseEvent event = new BaseEvent();
                event.what = EventType.LOCATION_BY_CHOOSE;
                EventBus.getDefault().post(event);
                goback();
                // Called after goback so the closing runs no enter animation and the bottom exit
                // animation; the back button closes the same way.
                overridePendingTransition(0, R.anim.bottom_exit);
            }
        });
        // The first load starts only once the back button and grid listeners are in place.
        loadData();
    }

    private void loadData() {
        mService.getPublicCity("",  new HttpCallback<ListBean<CityItem>>() {
            @Override
            public void success(ListBean<CityItem> result) {
                mList = result.getData();
                mLoadStateView.setVisibility(View.GONE);
                mGridview.setVisibility(View.VISIBLE);
                mAdapter = new CityGridViewAdapter(ListCityActivity.this, mList);
                mGridview.setAdapter(mAdapter);
            }

            @Override
            public void error(Exception e) {
                mGridview.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the retry listener first means taps on the loading view start
                        // no second request; the next error sets it again.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
