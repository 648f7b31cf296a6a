/*
 * Lists a contract's billing groups, each with detail rows, lets the user tick details one at a
 * time, per group or all at once, and passes the ticked details and their total to
 * KaipiaoActivity. loadData fetches the groups for hetong_id and resets the selection. fillItem
 * builds nested rows whose listeners edit the shared mSelList, and chooseAllOrNot sets every row
 * from the select-all toggle. fillInfo must run after each change to mSelList, because it
 * recomputes the count and moneyAll that txt_info shows and sends on. A CHANGE_FAPIAO event
 * reloads the list while the activity is registered, from onCreate until onDestroy.
 */
package cn.tellefen.app.activity.fapiao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.pay.FPBillItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBillFapiaoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Contract id from the launching Intent; it goes with every list request and is passed on to
	 * the history and invoicing screens.
	 */
	private String hetong_id = "";
	private LoadStateView mLoadStateView;
	private PrivateService mService;
	private List<FPBillItem> mList;

	private TextView txt_all, txt_info;
	private LinearLayout layout;
	/**
	 * Selected detail items across all groups; every selection path must keep it in step with the
	 * checkbox views, since fillInfo sums it and txt_info hands it on.
	 */
	private List<FPBillItem.BillItemItem> mSelList = new ArrayList<>();
	/**
	 * Formatted total of mSelList from the last fillInfo run, sent along as the money extra.
	 */
	private String moneyAll = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_fapiao);
		hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
		EventBus.getDefault().register(this);
		mService = new PrivateService(this);
		initView();
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		txt_all = (TextView) findViewById(R.id.txt_chooseall);
		txt_info = (TextView) findViewById(R.id.txt_info);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		loadData();
		setListener();
	}

	private void setListener() {
		txt_all.setOnClickListener(this);
		txt_info.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_history).setOnClickListener(this);
	}

	private void loadData() {
		// Each load drops the old selection and clears select-all before the rows are rebuilt, so
		// no item from an earlier list stays counted; fillInfo then shows zero.
		mSelList.clear();
		txt_all.setSelected(false);
		fillInfo();
		// Requests page 1 with a page size of 1000, so a single request is expected to hold the
		// whole list.
		mService.getFPBillList(hetong_id, 1, 1000, new HttpCallback<ListBean<FPBillItem>>() {

			@Override
			public void success(ListBean<FPBillItem> result) {
				mList = result.getData();
				// An empty list removes any rows from a previous load and shows the no-item view
				// in their place.
				if (mList.size() == 0) {
					layout.removeAllViews();
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					// getPlan_nums is the total detail count that the selection listeners compare
					// against mSelList's size to set select-all.
					fillItem(result.getPlan_nums());
				}
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView(
						String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The retry listener removes itself first, so a second tap while loading
						// cannot start another request; a later failure installs a new one.
						mLoadStateView.setFullScreenListener(null);
						mLoadStateView.showLoadingView();
						loadData();
					}
				});
			}

		});
	}

	/**
	 * Builds one group row per mList entry, each with one detail row per getDetail item, in data
	 * order; chooseAllOrNot relies on this index alignment to map views back to items.
	 */
	private void fillItem(final int allItemNum) {
		layout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			final FPBillItem item = mList.get(i);
			final RelativeLayout layout_One = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.item_list_bill_fapiao_item, null);
			final ImageButton checkbox = (ImageButton) layout_One.findViewById(R.id.checkbox);
			TextView title = (TextView) layout_One.findViewById(R.id.txt_title);
			TextView money = (TextView) layout_One.findViewById(R.id.txt_money);
			final LinearLayout layout_item = (LinearLayout) layout_One.findViewById(R.id.layout);
			layout_item.removeAllViews();
			for (int ii = 0; ii < item.getDetail().size(); ii++) {
				final FPBillItem.BillItemItem detailItem = item.getDetail().get(ii);
				final RelativeLayout layout_Two = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.item_list_bill_fapiao_item_detail, null);
				TextView txt_title = (TextView) layout_Two.findViewById(R.id.txt_title);
				TextView txt_money = (TextView) layout_Two.findViewById(R.id.txt_money);
				TextView txt_date = (TextView) layout_Two.findViewById(R.id.txt_date);
				final ImageButton checkbox_item = (ImageButton) layout_Two.findViewById(R.id.checkbox_item);
				ZUtil.setTextOfTextView(txt_title, detailItem.getName());
				ZUtil.setTextOfTextView(txt_money, String.format(getResources().getString(R.string.sss_danwei_yuan2),
						String.valueOf(detailItem.getMoney())));
				ZUtil.setTextOfTextView(txt_date, String.format(getResources().getString(R.string.sss_tip_zhi),
						detailItem.getSdate(), detailItem.getEdate()));
				layout_Two.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkbox_item.setSelected(!checkbox_item.isSelected());
						// Membership in mSelList, not the view state, decides between add and
						// remove; removing always clears select-all, while adding sets it only
						// when the size reaches allItemNum, e.g. 5 of 5.
						if (mSelList.contains(detailItem)) {
							txt_all.setSelected(false);
							mSelList.remove(detailItem);
						} else {
							mSelList.add(detailItem);
							txt_all.setSelected(mSelList.size() == allItemNum);
						}
						fillInfo();
						// The group checkbox is selected only when every detail row is selected
						for (int j = 0; j < item.getDetail().size(); j++) {
							// With three details and the third unticked, j reaches 2, finds it
							// unselected and clears the group box; the true branch is reached only
							// at the last index.
							if (!layout_item.getChildAt(j).findViewById(R.id.checkbox_item).isSelected()) {
								checkbox.setSelected(false);
								break;
							} else if (j == item.getDetail().size() - 1
									&& layout_item.getChildAt(j).findViewById(R.id.checkbox_item).isSelected()) {
								checkbox.setSelected(true);
							}
						}
					}
				});
				layout_item.addView(layout_Two);
			}
			// Ticking a group sets every detail view to the group's new state and adds or removes
			// each of its details in mSelList; the contains checks keep an item from being added
			// twice.
			checkbox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					checkbox.setSelected(!checkbox.isSelected());
					for (int k = 0; k < layout_item.getChildCount(); k++) {
						layout_item.getChildAt(k).findViewById(R.id.checkbox_item).setSelected(checkbox.isSelected());
					}
					for (int tt = 0; tt < item.getDetail().size(); tt++) {
						if (checkbox.isSelected() && !mSelList.contains(item.getDetail().get(tt))) {
							mSelList.add(item.getDetail().get(tt));
						}
						if (!checkbox.isSelected() && mSelList.contains(item.getDetail().get(tt))) {
							mSelList.remove(item.getDetail().get(tt));
						}
						// Rechecked after each detail, so after the last pass select-all is true
						// only if the size equals allItemNum.
						txt_all.setSelected(mSelList.size() == allItemNum);
					}
					fillInfo();
				}
			});

			ZUtil.setTextOfTextView(title, item.getName());
			ZUtil.setTextOfTextView(money,
					String.format(getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
			layout.addView(layout_One);
		}
	}

	/**
	 * A detail is ticked only when isAll is true and its getInvoice is 1, and a group box only
	 * when all its details ended up ticked; details with invoice 1 and 0 leave the group unticked.
	 */
	private void chooseAllOrNot(boolean isAll) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			final int k = i;
			boolean groupAll = isAll;
			for (int ii = 0; ii < ((LinearLayout) layout.getChildAt(k).findViewById(R.id.layout)).getChildCount(); ii++) {
				boolean sel = isAll && mList.get(k).getDetail().get(ii).getInvoice() == 1;
				((LinearLayout) layout.getChildAt(k).findViewById(R.id.layout)).getChildAt(ii)
						.findViewById(R.id.checkbox_item).setSelected(sel);
				groupAll = groupAll && sel;
			}
			layout.getChildAt(i).findViewById(R.id.checkbox).setSelected(groupAll);
		}
		// Items are added without contains checks, so the caller must clear mSelList first, as the
		// txt_chooseall branch does; unticking adds nothing and leaves the list empty.
		if (isAll) {
			for (int i = 0; i < mList.size(); i++) {
				for (int j = 0; j < mList.get(i).getDetail().size(); j++) {
					if (mList.get(i).getDetail().get(j).getInvoice() == 1) {
						mSelList.add(mList.get(i).getDetail().get(j));
					}
				}
			}
		}
		fillInfo();
	}

	/**
	 * Sums getMoney over the selection as a float (12.5 and 7.25 give 19.75), passes the sum to
	 * ZUtil.getFloat with pattern #.00, and shows the count and that total in txt_info.
	 */
	private void fillInfo() {
		float money = 0;
		for (int i = 0; i < mSelList.size(); i++) {
			money += mSelList.get(i).getMoney();
		}
		moneyAll = String.valueOf(ZUtil.getFloat(money, "#.00"));
		ZUtil.setTextOfTextView(txt_info,
				String.format(getResources().getString(R.string.sss_kaipiao_choose), String.valueOf(mSelList.size()),
						moneyAll));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_history: {
			Intent intent = new Intent(this, ListBillFPHistoryActivity.class);
			intent.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
			startActivity(intent);
		}
			break;
		case R.id.txt_info:
			// With nothing selected, a toast is shown and KaipiaoActivity is not opened.
			if (mSelList != null && mSelList.size() > 0) {
				Intent intent = new Intent(this, KaipiaoActivity.class);
				// The selection is sent under selected_list as a Serializable ArrayList, so its
				// items must be serializable for the extra to be written.
				intent.putExtra("selected_list", (Serializable) mSelList);
				intent.putExtra("money", moneyAll);
				intent.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
				startActivity(intent);
			} else {
				showToast(getResources().getString(R.string.tip_fp_chooseone));
			}
			break;
		case R.id.txt_chooseall:
			// Clearing before the toggle lets chooseAllOrNot refill mSelList from scratch.
			mSelList.clear();
			txt_all.setSelected(!txt_all.isSelected());
			chooseAllOrNot(txt_all.isSelected());
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus calls this onEvent method while the activity is registered; only CHANGE_FAPIAO is
	 * handled, and it reloads the list, which wipes the current selection.
	 */
	public void onEvent(BaseEvent event) {
		if (event.what == EventType.CHANGE_FAPIAO) {
			loadData();
		}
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
