/*
 * Lists the billing days of one contract. It uses the same flow as the contract detail screen:
 * read the id from fromIntent, bind views, then load through PrivateService, with a tap-to-retry
 * error view. Each returned ZhangDanRiItem becomes one row. The row shows the stage as a title,
 * the planned date with a smaller stage counter, and the payment deadline.
 */
package cn.tellefen.app.activity.hetong;

import android.os.Bundle;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.hetong.ZhangDanRiItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import java.util.List;

/**
 * 合同账单日详情
 * 
 */
public class DetailZhangDanRiActivity extends BaseActivity implements View.OnClickListener {

	private String hetong_id = "";
	private List<ZhangDanRiItem> mList;
	private PrivateService mService;
	private LinearLayout layout;
	private LoadStateView mLoadStateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_detail_hetong_zhandanri);
		mService = new PrivateService(this);
		hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
		// initView calls setListener, which calls loadData, so the request starts only after
		// layout and mLoadStateView are set.
		initView();
	}
	
	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		loadData();
	}
	
	private void loadData(){
		mService.getHetongZhangDanRiDetail(hetong_id, new HttpCallback<List<ZhangDanRiItem>>() {

			@Override
			public void success(List<ZhangDanRiItem> result) {
				Log.i("xliang", result.toString());
				mLoadStateView.setVisibility(View.GONE);
				mList = result;
				fillData();
			}
			
			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
				// The listener clears itself before the spinner shows, so each tap gives exactly
				// one new request.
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
		// Old rows are dropped so a repeated fill replaces the schedule instead of adding to it.
		layout.removeAllViews();
		for(int i=0;i<mList.size();i++){
			final ZhangDanRiItem detailItem = mList.get(i);
			// Each row is inflated without a parent and added to the container afterwards.
			final RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_zhangdanri, null);
			final TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
			final TextView txt_info1 = (TextView) layout_item.findViewById(R.id.txt_info1);
			final TextView txt_info2 = (TextView) layout_item.findViewById(R.id.txt_info2);
			
			// For stage 3 of 12 this yields the plan date followed by "(3/12期)".
			String str = String.format("%s(%s/%s期)", detailItem.getPlan_date(),detailItem.getStage(),detailItem.getStage_total());
			
			// The span runs from the first "(" to the end, so the counter is drawn at size 12 and
			// the date stays at the view's normal size. The format always inserts a "(", so
			// indexOf never returns -1 here.
			Spannable sp = ZUtil.getSizeChangeString(str, str.indexOf("("),str.length(), 12);
			
			txt_info1.setText(sp);
			
			// The title repeats the stage number on its own.
			ZUtil.setTextOfTextView(title,String.format("第%s期", detailItem.getStage()));
			// The payment date is tagged as the last repayment day.
			ZUtil.setTextOfTextView(txt_info2,String.format("%s(最后还款日)", detailItem.getPayment_date()));
			layout.addView(layout_item);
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


	
	@Override
	protected void onResume() {
		// These overrides only call through to the superclass.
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
