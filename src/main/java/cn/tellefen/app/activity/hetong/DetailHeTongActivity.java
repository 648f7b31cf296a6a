/*
 * Shows the details of one contract and offers viewing and sending its PDF. onCreate reads the
 * contract id and PDF address from fromIntent, binds the container and load-state view, registers
 * the buttons and starts loadData, in that order, because the callbacks write into those views. A
 * successful fetch hides the load-state view and fillData builds one titled grid per returned
 * section. A failure shows the error text, and tapping the load-state view retries.
 */
package cn.tellefen.app.activity.hetong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.HetongGridViewAdapter;
import cn.tellefen.app.entity.hetong.HeTongDetailItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyGridView;

import java.util.List;

/**
 * 合同详情
 * 
 */
public class DetailHeTongActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the PDF address; ListHetongActivity fills it when it opens this screen.
	 */
	public static final String PARAMS_PDF_URL = "pdf_url";
	private String hetong_id = "";
	private String pdf_url = "";
	
	private HetongGridViewAdapter mAdapter;
	private List<HeTongDetailItem> mList;
	private PrivateService mService;
	private LinearLayout layout;
	private LoadStateView mLoadStateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_detail_hetong);
		mService = new PrivateService(this);
		// getStringExtra returns null when an extra is missing, so both fields can end up null
		// despite their empty defaults.
		hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
		pdf_url = fromIntent.getStringExtra(PARAMS_PDF_URL);
		initView();
	}
	
	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// setListener also starts the first load, so the request only begins once both views are
		// bound.
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_look).setOnClickListener(this);
		findViewById(R.id.txt_down).setOnClickListener(this);
		loadData();
	}
	
	private void loadData(){
		mService.getHetongDetail(hetong_id, new HttpCallback<List<HeTongDetailItem>>() {

			@Override
			public void success(List<HeTongDetailItem> result) {
				Log.i("xliang", result.toString());
				mLoadStateView.setVisibility(View.GONE);
				mList = result;
				fillData();
			}
			
			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
				// The retry listener removes itself before reloading, so extra taps while the
				// spinner shows start no further requests; a new listener is set only if that
				// retry fails again.
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLoadStateView.setFullScreenListener(null);
						mLoadStateView.showLoadingView();
						loadData();
					}
				});
			}
		});
	}
	
	private void fillData(){
		// Clearing first keeps a later fill from stacking the sections a second time.
		layout.removeAllViews();
		for(int i=0;i<mList.size();i++){
			final HeTongDetailItem detailItem = mList.get(i);
			// Each section gets its own inflated row, with a title above a grid.
			final LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hetong_shape, null);
			final TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
			final MyGridView gridView = (MyGridView) layout_item.findViewById(R.id.gridView);
			// The column count comes from each item, so sections can have grids of different
			// widths.
			gridView.setNumColumns(detailItem.getColumn());
			// mAdapter is reassigned on each pass, so after the loop it refers only to the last
			// section's adapter.
			mAdapter = new HetongGridViewAdapter(this,mList.get(i),hetong_id);
			gridView.setAdapter(mAdapter);
			// A null or empty title hides the header, leaving just the grid for that section.
			if(ZUtil.isNullOrEmpty(detailItem.getTitle())){
				title.setVisibility(View.GONE);
			}else{
				title.setVisibility(View.VISIBLE);
				ZUtil.setTextOfTextView(title,detailItem.getTitle());
			}
			layout.addView(layout_item);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_reback:
				goback();
				break;
			case R.id.txt_look:
				// Without an address the user only gets a toast and no intent is sent.
				if(!ZUtil.isNullOrEmpty(pdf_url)){
					Intent intent= new Intent();
					// A VIEW intent on the parsed URI lets the system choose an app to show the
					// PDF; FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(pdf_url);
					intent.setData(content_url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else{
					showToast("未找到pdf地址");
				}
				break;
			case R.id.txt_down:
				// The send screen gets only the contract id, not the PDF address.
				Intent intent = new Intent(this,DownHeTongActivity.class);
				intent.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
				startActivity(intent);
				break;
		default:
			break;
		}
	}


	
	@Override
	protected void onResume() {
		// These lifecycle overrides only delegate to the superclass; the activity keeps nothing to
		// save or release.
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

}
