/*
 * Lets the user tick coupons for the bill id passed under PARAMS_ZHANGDAN_ID and returns the
 * ticked ones. loadData fetches the list through PrivateService, and fillData inflates one row per
 * coupon into a LinearLayout. A tap on a row toggles its tick mark and its membership in mSelList,
 * and the first ticked coupon limits which others may join. The back button returns RESULT_OK with
 * mSelList attached to fromIntent under PARAMS_SELECTED_LIST.
 */
package cn.tellefen.app.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.user.YHQItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListYHQByZDActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra keys shared with the caller: one carries the bill id in, the other carries the chosen
	 * coupons back.
	 */
	public static final String PARAMS_ZHANGDAN_ID = "zhandan_id";
	public static final String PARAMS_SELECTED_LIST = "selected_list";
	private String zhangdan_id = "";
	private List<YHQItem> mList;
	private LoadStateView mLoadStateView;
	/**
	 * Ticked coupons in tap order; element 0 sets the superposition value that later picks must
	 * match.
	 */
	private List<YHQItem> mSelList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_yhq);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),
				getResources().getString(R.string.title_choose_yhq));
		zhangdan_id = fromIntent.getStringExtra(PARAMS_ZHANGDAN_ID);
		initView();
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		loadData();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	/**
	 * Builds a new service on each call; on error only the state view is hidden and a toast shown,
	 * so no rows appear.
	 */
	private void loadData() {
		PrivateService service = new PrivateService(this);
		service.getYHQList(zhangdan_id, 2, 1, 1000,
				new HttpCallback<ListBean2<YHQItem>>() {
					@Override
					public void success(ListBean2<YHQItem> result) {
						mList = result.getData();
						mLoadStateView.setVisibility(View.GONE);
						fillData(mList);
					}

					@Override
					public void error(Exception e) {
						mLoadStateView.setVisibility(View.GONE);
						showToast(e.getMessage());
					}
				});
	}

	private void fillData(List<YHQItem> list) {
		LinearLayout yhqLayout = (LinearLayout) findViewById(R.id.layout);
		// Clears old rows so that refilling does not duplicate them.
		yhqLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final YHQItem item = list.get(i);
			RelativeLayout layout_item = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.item_list_youhuiquan, null);
			TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
			TextView date = (TextView) layout_item.findViewById(R.id.txt_date);
			TextView describe = (TextView) layout_item.findViewById(R.id.txt_describe);
			TextView content = (TextView) layout_item.findViewById(R.id.txt_content);
			final ImageView img_sel = (ImageView) layout_item.findViewById(R.id.img_sel);
			TextView money = (TextView) layout_item.findViewById(R.id.txt_money);
			LinearLayout layout = (LinearLayout) layout_item.findViewById(R.id.layout_right);
			ZUtil.setTextOfTextView(title, item.getCost_type_name()
					+ item.getPrice_type_name());
			ZUtil.setTextOfTextView(date, String.format(getResources()
					.getString(R.string.sss_youxiaoqi), item.getValid_end()));
			// The stackable note is shown only when is_superposition equals 1; any other value
			// leaves the text empty.
			ZUtil.setTextOfTextView(content, item.getIs_superposition() == 1 ? "("
					+ getResources().getString(R.string.tip_yhq_kediejia) + ")"
					: "");
			ZUtil.setTextOfTextView(money, item.getPrice());
			// The right-hand panel is drawn selected only for coupons whose status is 0.
			layout.setSelected(item.getStatus() == 0);
			describe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMessageTitleDialog(
							getResources().getString(R.string.tip_shiyongshuoming),
							item.getDescrib());
				}
			});
			layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: if the first pick has is_superposition 1, another coupon with 1 is
					// added, but one with 0 gives a toast; if the first pick has 0, nothing more
					// can be added until it is unticked and the list is empty again.
					if (mSelList.size() > 0) {
						int isSingle = mSelList.get(0).getIs_superposition();
						if (img_sel.getVisibility() == View.GONE) {
							if (item.getIs_superposition() == isSingle
									&& item.getIs_superposition() != 0) {
								img_sel.setVisibility(View.VISIBLE);
								mSelList.add(item);
							} else {
								showToast(getResources().getString(
										R.string.tip_yhq_unused));
							}
						} else {
							img_sel.setVisibility(View.GONE);
							// remove(Object) drops the first element equal to this item.
							mSelList.remove(item);
						}
					} else {
						img_sel.setVisibility(View.VISIBLE);
						mSelList.add(item);
					}
				}
			});
			yhqLayout.addView(layout_item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			// putExtra returns the same intent, so mSelList is attached to fromIntent itself; the
			// cast relies on the list being an ArrayList, which is Serializable.
			gobackWithResult(RESULT_OK, fromIntent.putExtra(PARAMS_SELECTED_LIST, (Serializable)mSelList));
			break;
		default:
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
