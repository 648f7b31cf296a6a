/*
 * Shows the team list in a pull-to-refresh list under a title header, fetched through
 * ServiceService, switching between the list and a LoadStateView for the loading, empty and error
 * states. Each successful load builds a new adapter and then restores the scroll position saved
 * when scrolling last stopped, so the user keeps their place. Rows open a detail screen or open a
 * dialog to submit a good or bad rating. A successful rating, a pull to refresh and a REFRESH
 * event each run loadData again. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.TeamAdapter;
import cn.tellefen.app.dialog.TeamDissDialog;
import cn.tellefen.app.dialog.TeamGoodDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.service.TeamItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListTeamActivity extends BaseActivity implements View.OnClickListener {

	private ServiceService mService;
	private XListView mListView;
	private LoadStateView mLoadStateView;
	private List<TeamItem> mList;
	private TeamAdapter mAdapter;
	
	private boolean isNewData = false;
	
	/**
	 * Adapter position of the first visible row and the pixel offset of its top edge, saved when
	 * scrolling goes idle and passed to setSelectionFromTop after each reload; both start at 0, so
	 * the first load shows the top.
	 */
	private int scrollTop = 0;
	private int scrollPos = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		mService = new ServiceService(this);
		
		// Paired with the unregister in onDestroy; between the two, onEvent can trigger reloads.
		EventBus.getDefault().register(this);
		
		initView();
	}

	private void initView(){
		mListView = (XListView) findViewById(R.id.listview);
		// The title row is inflated without a parent and added as a non-selectable header, so it
		// scrolls with the rows and counts in every list position.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title,null);
		TextView title = (TextView) layout.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(title, getResources().getString(R.string.title_team));
		mListView.addHeaderView(layout,null,false);
		
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The loading view goes up before the request starts; the callback later decides whether
		// the list or the state view is shown.
		showSearchView();
		
		loadData();
		
		// Pull-to-load-more is switched on here, but onLoad turns it off after the first response
		// and onLoadMore does nothing, so only refresh applies on this screen.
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
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
			
			// 停止滚动时记录位置，刷新后恢复
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state records a position, so intermediate positions during a fling
				// are ignored. Example: stopping with position 4 first and its top 25 px above the
				// list edge stores scrollPos 4 and scrollTop -25, which the next reload restores.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollPos = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(0);
					// An empty list has no child, so the offset falls back to 0.
					scrollTop = (v == null) ? 0 : v.getTop();
					break;
				}
			}
		});
	}
	
	private void loadData() {
			mService.getTeamList( new HttpCallback<List<TeamItem>>() {
					@Override
					public void success(List<TeamItem> result) {
						// Each success replaces mList instead of appending, and the whole list is
						// redrawn.
						mList = result;
						
						// 判断列表数据是否为空
						if(mList.size() == 0){
							mListView.setVisibility(View.GONE);
	        			    mLoadStateView.setVisibility(View.VISIBLE);
	        			    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
	        			    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
	        			    
						} else {
							
							mLoadStateView.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							
							// A new adapter is built on every load, so the listener below is
							// attached again each time and works on the current rows.
							mAdapter = new TeamAdapter(ListTeamActivity.this, mList);
							
							mAdapter.setOnTeamListener(new TeamAdapter.OnTeamListener() {

								@Override
								public void doDetail(View v,int position, TeamItem item) {
									Intent intent = new Intent(ListTeamActivity.this, DetailTeamActivity.class);
									intent.putExtra("duty_id", item.getDuty_id());
									startActivity(intent);
								}

								@Override
								public void doGood(View v,int position, final TeamItem item) {

									// A good rating is sent with type 0; the bad-rating dialog
									// below sends 1 for the same duty_id.
									TeamGoodDialog dialog = new TeamGoodDialog(ListTeamActivity.this, R.style.dialog,
											new TeamGoodDialog.onGoodSubmitListener(){

												@Override
												public void onGoodSubmit(String content) {

													mService.addTeamPingjia(item.getDuty_id(), content, 0, new HttpCallback<EntityString>() {

														@Override
														public void success(EntityString result) {
															isNewData = true;
															// Once the server accepts the rating, the list is
															// fetched again so the row reflects it.
															loadData();
															showToast(getResources().getString(R.string.tip_do_success));
														}

														@Override
														public void error(Exception e) {
															showToast(getResources().getString(R.string.tip_do_fail)+e.getMessage());
														}
														
													});
												}
										});
									dialog.show();
								}
								
								@Override
								public void doDiss(View v,int position, final TeamItem item) {

									TeamDissDialog dialog = new TeamDissDialog(ListTeamActivity.this, R.style.dialog,
											new TeamDissDialog.onDissSubmitListener(){

												@Override
												public void onDissSubmit(String content) {

													mService.addTeamPingjia(item.getDuty_id(), content, 1, new HttpCallback<EntityString>() {

														@Override
														public void success(EntityString result) {
															isNewData = true;
															loadData();
															showToast(getResources().getString(R.string.tip_do_success));
														}

														@Override
														public void error(Exception e) {
															showToast(getResources().getString(R.string.tip_do_fail)+e.getMessage());
														}
														
													});
												}
										});
									dialog.show();
								}
							});
							
							mListView.setAdapter(mAdapter);
							// This must follow setAdapter, because setting a new adapter puts the
							// list back at the top.
							mListView.setSelectionFromTop(scrollPos,scrollTop);
						}
						
						// Called on both success and error, so the pull-refresh header is stopped
						// whatever the outcome.
						onLoad();
					}

					@Override
					public void error(Exception e) {
						mListView.setVisibility(View.GONE);
						mLoadStateView.setVisibility(View.VISIBLE);
						// The exception message fills a placeholder in the string resource;
						// tapping the full-screen state shows the loading view and retries.
						mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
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
	
	@Subscribe
	public void onEvent(BaseEvent event){
		// Only REFRESH events trigger a reload; other event types are ignored.
		if(event.what == EventType.REFRESH){

    		isNewData = true;
    		
			loadData();
		}
	}
	
	private void showSearchView() {
		mListView.setVisibility(View.GONE);
	    // Clearing the retry listener while loading stops taps on the loading view from firing
	    // another retry.
	    mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}
	
	private void onLoad() {
		// Load-more is switched off after every response, leaving only pull-to-refresh.
		mListView.setPullLoadEnable(false);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired across onResume and onPause.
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
		EventBus.getDefault().unregister(this);
	}

}
