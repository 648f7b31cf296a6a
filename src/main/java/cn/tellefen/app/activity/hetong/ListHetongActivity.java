/*
 * Shows the user's contracts as a paged pull-to-refresh list. Refresh and first load go through
 * loadData, and load-more goes through loadMore, both via HeTongManager. Every response ends in
 * onLoad, which stops the pull indicators and allows load-more only while HeTongManager.isLastPage
 * is false. Rows open the contract detail, a renew, terminate or sign flow (a web page when the
 * item carries a URL, otherwise a native screen), or a phone call. A RESULT_OK return for request
 * 1002 reloads the list.
 */
package cn.tellefen.app.activity.hetong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.adapter.HeTongAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.HeTongManager;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.CallUtil;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import java.util.List;

/**
 * 合同列表
 * 
 */
public class ListHetongActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the paging state; after loadMore the full list is read back from getAllList rather
	 * than from the single page in the callback.
	 */
	private HeTongManager mManager;
	private HeTongAdapter mAdapter;
	
	private List<HeTongItem> mList;
	private PrivateService mService;
	
	private XListView mListView;
	private LoadStateView mLoadStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_list);
		mManager = new HeTongManager(this);
		mService = new PrivateService(this);
		initView();
	}
	
	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		
		// Title row added as a non-selectable header, so taps on it do not reach the item
		// listener.
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		final TextView title = (TextView) layout.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(title,getResources().getString(R.string.me_hetong));
		mListView.addHeaderView(layout, null, false);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The spinner is shown before the first request so the screen is never blank while
		// loading.
		showSearchView();
		loadData();
		// 设置相关内容
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The item is fetched through the view's own adapter with the clicked position,
				// not by indexing mList.
				HeTongItem item = (HeTongItem) parent.getAdapter().getItem(position);
				// Only status 2 or below opens the detail; status 3 or higher only shows a toast.
				if(item.getStatus()>2){
					showToast("仅可查看履行中合同，历史合同请联系签约门店工作人员");
				}else{
					Intent intent = new Intent(ListHetongActivity.this,DetailHeTongActivity.class);
					intent.putExtra(Constant.PARAMS_HETONG_ID, String.valueOf(item.getId()));
					// Passing the PDF address lets the detail screen open it without fetching it.
					intent.putExtra(DetailHeTongActivity.PARAMS_PDF_URL, item.getPdf_url());
					startActivity(intent);
				}
			}
		});
	}
	
	private void loadData(){
		// onCreate already creates the manager, so this only matters if the field is ever cleared.
		if(mManager==null){
			mManager = new HeTongManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<HeTongItem>>() {
			@Override
			public void success(ListBean<HeTongItem> result) {
				mList = result.getData();
				// An empty first page hides the list and shows the empty icon and text.
				if(mList.size()==0){
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				}else{
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// A new adapter per load means a refresh replaces the rows instead of
					// appending to them.
					mAdapter = new HeTongAdapter(ListHetongActivity.this,mList);
					mAdapter.setOnButtonListener(new HeTongAdapter.onButtonListerner() {
						@Override
						public void onXuzulick(View v, int position,final HeTongItem item) {
							// Renewal opens the item's web page when it has one; otherwise
							// XuzuActivity runs with request code 1002, so a RESULT_OK return
							// reloads the list.
							if(!ZUtil.isNullOrEmpty(item.getXu_url())){
								Intent intent=new Intent(ListHetongActivity.this,WapActivity.class);
								intent.putExtra("url", item.getXu_url());
								intent.putExtra("title", getResources().getString(R.string.title_xuzu_detail));
								startActivity(intent);
							}else{
								Intent intent=new Intent(ListHetongActivity.this,XuzuActivity.class);
								intent.putExtra("hetong_item", item);
								startActivityForResult(intent,1002);
							}
						}

						@Override
						public void onTuizuClick(View v, int position,final HeTongItem item) {
							// The native termination screen is started without a request code, so
							// returning from it does not reload the list.
							if(!ZUtil.isNullOrEmpty(item.getTui_url())){
								Intent intent=new Intent(ListHetongActivity.this,WapActivity.class);
								intent.putExtra("url", item.getTui_url());
								intent.putExtra("title", getResources().getString(R.string.title_tuizu_detail));
								startActivity(intent);
							}else{
								Intent intent=new Intent(ListHetongActivity.this,TuizuActivity.class);
								intent.putExtra("hetong_item", item);
								startActivity(intent);
							}
						}

						@Override
						public void onQianShuClick(View v, int position,final HeTongItem item) {
							// Signing without a URL also falls back to XuzuActivity under code
							// 1002, sharing the renewal reload path.
							if(!ZUtil.isNullOrEmpty(item.getSign_url())){
								Intent intent=new Intent(ListHetongActivity.this,WapActivity.class);
								intent.putExtra("url", item.getSign_url());
								intent.putExtra("title", getResources().getString(R.string.button_sign_hetong));
								startActivity(intent);
							}else{
								Intent intent=new Intent(ListHetongActivity.this,XuzuActivity.class);
								intent.putExtra("hetong_item", item);
								startActivityForResult(intent,1002);
							}
						}

						@Override
						public void onCallClick(View v, int position, String mobile) {
							CallUtil.callWithEdit(ListHetongActivity.this, mobile);
						}
					});
					mListView.setAdapter(mAdapter);
				}
				// Runs for both empty and non-empty results so the refresh indicator always stops.
				onLoad();
			}
			@Override
			public void error(Exception e) {
				// If a list is already showing (a failed refresh), it is kept and the error only
				// appears as a toast.
				if(mListView.getVisibility()==View.VISIBLE){
					DialogFactory.showToast(ListHetongActivity.this, e.getMessage());
					onLoad();
					return;
				}
				// Otherwise the error reason is formatted into the full-screen load-state view.
				// Tapping it calls showSearchView, which clears this listener, and then loads
				// again.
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
	
	private void loadMore(){
		mManager.searchMore(new HttpCallback<ListBean<HeTongItem>>() {
			@Override
			public void success(ListBean<HeTongItem> result) {
				// The whole accumulated list replaces the adapter data, so pages stay in order and
				// are not appended twice.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
			@Override
			public void error(Exception e) {
				DialogFactory.showToast(ListHetongActivity.this, e.getMessage());
				onLoad();
			}
		});
	}
	
	/**
	 * 取消退租
	 * @param item
	 */
	private void doCancelTuizu(final HeTongItem item){
		// Asks for confirmation before calling cancelTuizu; the negative button only dismisses.
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_tuizu_cancel));
		dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.cancelTuizu(String.valueOf(item.getId()), new HttpCallback<EntityString>() {
					@Override
					public void success(EntityString result) {
						
					}
					@Override
					public void error(Exception e) {
						// The message template takes two values: an empty string goes in first and
						// the exception message second.
						showToast(String.format(
								getResources().getString(R.string.sss_tip_wrong),"",e.getMessage()));
					}
				});
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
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
	 * 显示查询视图
	 */
	private void showSearchView(){
		// Clearing the retry listener stops taps during loading from starting a second request.
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}
	
	/**
	 * 加载完成处理工作：
	 * 关闭(上拉加载/下拉更多)，设置最新更新时间
	 */
	private void onLoad(){
		// On the last page load-more is disabled, so pulling up cannot request past the end.
		if(mManager.isLastPage()){
			mListView.setPullLoadEnable(false);
		}else{
			mListView.setPullLoadEnable(true);
		}
		mListView.stopRefresh();
        mListView.stopLoadMore();
        // The header's refresh time is set to "just now" after every response, whether it
        // succeeded or failed.
        mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns and other request codes leave the list as it is.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1002:
				loadData();//刷新合同列表
				break;

			default:
				break;
			}
		}
	}

}
