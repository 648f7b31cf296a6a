/*
 * Builds a cart of scanned goods: the goods id passed in the launching intent is fetched and
 * listed, each scan through CaptureActivity adds another id, and the pay button sends the cart to
 * PayByGoodsActivity. mList is the shared state behind everything shown; fillGoods redraws every
 * row from it and reSetCountPrice recomputes the total shown in txt_price. Row buttons change an
 * item's count in place, and haveGoods turns a repeated id into one more of the listed item
 * instead of a new row. The total text is forwarded unchanged as the payment amount.
 */
package cn.tellefen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.pay.PayByGoodsActivity;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.mall.Goods;
import cn.tellefen.app.entity.pay.GoodsGsonItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.OvalImageView;
import cn.tellefen.app.zxing.android.CaptureActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描列表
 */
public class SaoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView txt_price;
	private LinearLayout layout;
	private LoadStateView mLoadStateView;

	private List<Goods> mList;
	private PrivateService mService;
	private String goodsID = "";

	public static final String PARAMS_GOODS_ID = "goods_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sao_detail);
		mService = new PrivateService(this);

		// Null when the extra is absent; the value goes straight to getGoods for the first
		// request.
		goodsID = fromIntent.getStringExtra(PARAMS_GOODS_ID);

		initView();
	}

	/**
	 * 初始化源件
	 */
	private void initView() {
		// Must exist before getGoods runs, because its success callback and reSetCountPrice both
		// read this list.
		mList = new ArrayList<Goods>();

		layout = (LinearLayout) findViewById(R.id.layout);
		// Besides wiring clicks, setListener looks up mLoadStateView and txt_price, which getGoods
		// and fillGoods use, so it has to run before the first load.
		setListener();

		getGoods(goodsID);
	}

	private void setListener() {

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		txt_price = (TextView) findViewById(R.id.txt_price);

		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.img_sao).setOnClickListener(this);
		findViewById(R.id.txt_pay).setOnClickListener(this);
	}

	/**
	 * Rebuilds every row from mList; each row's button listeners capture that row's Goods and
	 * count view, so a full redraw is needed whenever the list itself changes.
	 */
	private void fillGoods() {
		layout.removeAllViews();
		reSetCountPrice();

		// Shows the empty image once the last item has been removed, and hides it again when a row
		// exists.
		if (mList.size() == 0) {
			findViewById(R.id.img_nodata).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.img_nodata).setVisibility(View.GONE);
		}
		for (int j = 0; j < mList.size(); j++) {
			final Goods item = mList.get(j);
			RelativeLayout layoutItem = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.layout_goods, null);
			OvalImageView img_view = (OvalImageView) layoutItem
					.findViewById(R.id.img_pic);
			TextView title = (TextView) layoutItem.findViewById(R.id.txt_title);
			final TextView info = (TextView) layoutItem
					.findViewById(R.id.txt_info);
			TextView price = (TextView) layoutItem
					.findViewById(R.id.txt_price);
			final TextView count = (TextView) layoutItem
					.findViewById(R.id.txt_count);
			ImageButton ibtn_add = (ImageButton) layoutItem
					.findViewById(R.id.ibtn_add);
			ImageButton ibtn_jian = (ImageButton) layoutItem
					.findViewById(R.id.ibtn_jian);

			ZUtil.setTextOfTextView(title, item.getTitle());
			ZUtil.setTextOfTextView(count, String.valueOf(item.getCount()));
			ZUtil.setTextOfTextView(info, item.getSpecifications());
			ZUtil.setTextOfTextView(price,
					String.format(
							getResources().getString(
									R.string.sss_danwei_yuan2), item.getPrice()));
			ImageUtil.setImageByGlide(this, img_view, item.getPicture(), 200, 200);

			ibtn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reads the current count from the text, which matches the item because every
					// change sets both; for example "2" becomes 3 and the total is recomputed at
					// once.
					int num = Integer.parseInt(count.getText().toString()) + 1;
					item.setCount(num);
					ZUtil.setTextOfTextView(count, String.valueOf(num));
					reSetCountPrice();
				}
			});
			ibtn_jian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A decrement to zero asks for confirmation instead of storing 0: with count
					// 1, Cancel leaves it at 1 and Sure removes the row; with count 3 the count
					// simply becomes 2.
					int num = Integer.parseInt(count.getText().toString()) - 1;
					if (num == 0) {
						final MyAlertDialog dialog = new MyAlertDialog(SaoDetailActivity.this);
						dialog.builder();
						dialog.setTitle(getResources().getString(
								R.string.tip_title));
						dialog.setMsg(getResources().getString(
								R.string.tip_goods_num_zero));
						dialog.setNegativeButton(getResources().getString(
								R.string.cancel),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

						dialog.setPositiveButton(getResources().getString(
								R.string.sure),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Removal redraws all rows, so the remaining items keep
										// their counts and the empty image appears if nothing is
										// left.
										mList.remove(item);
										fillGoods();
										reSetCountPrice();
									}
								});
						dialog.show();
					} else {
						item.setCount(num);
						ZUtil.setTextOfTextView(count, String.valueOf(num));
						reSetCountPrice();
					}
				}
			});
			layout.addView(layoutItem);
		}

	}

	/**
	 * Shows the loader and fetches one goods record by id; the loader is hidden again on both
	 * success and error.
	 */
	private void getGoods(String goods_id) {
		mLoadStateView.setVisibility(View.VISIBLE);

		mService.getGoodsInfo(goods_id, new HttpCallback<Goods>() {

			@Override
			public void success(Goods result) {
				// Appends unless the id was listed while this request was pending,
				// in which case haveGoods adds one to the existing count.
				if (!haveGoods(result.getId())) {
					mList.add(result);
					fillGoods();
				}
				mLoadStateView.setVisibility(View.GONE);
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.GONE);
				showToast(e.getMessage());
			}
		});
		
	}

	/**
	 * Sum of price times count. For example, "12.5" x 2 plus "3" x 1 gives 28.0, shown as "28.00".
	 * A price that is not a number throws NumberFormatException.
	 */
	private void reSetCountPrice() {
		float price = 0;
		for (int i = 0; i < mList.size(); i++) {
			Goods goods = mList.get(i);
			price = price + Float.parseFloat(goods.getPrice()) * goods.getCount();
		}
		// Two decimals; this exact text is also what payNow sends as the amount to pay.
		ZUtil.setTextOfTextView(txt_price, String.format("%.2f", price));
	}

	/**
	 * When the id is already listed, raises that item's count by one, redraws the list and returns
	 * true; otherwise returns false and changes nothing. For example, scanning an id already at
	 * count 2 makes it 3 without any request.
	 */
	private boolean haveGoods(String goods_id) {
		boolean flag = false;
		for (int i = 0; i < mList.size(); i++) {
			Goods goods = mList.get(i);
			if (goods.getId().equals(goods_id)) {
				flag = true;
				goods.setCount(goods.getCount()+1);
				fillGoods();
				return flag;
			}
		}
		return flag;
	}

	/**
	 * Serializes the cart with Gson as a JSON array holding one id and count pair per listed item,
	 * in list order.
	 */
	private void payNow() {
		List<GoodsGsonItem> goodsGsonItemList = new ArrayList<GoodsGsonItem>();
		for (int i = 0; i < mList.size(); i++) {
			GoodsGsonItem item = new GoodsGsonItem(mList.get(i).getId(), mList
					.get(i).getCount());
			goodsGsonItemList.add(item);
		}

		String json = new Gson().toJson(goodsGsonItemList).toString();
		Intent intent = new Intent(SaoDetailActivity.this,
				PayByGoodsActivity.class);
		intent.putExtra("count_json", json);
		intent.putExtra("pay_money", txt_price.getText().toString());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_pay:
			payNow();
			break;
		case R.id.img_sao:
			Intent intent = new Intent(this, CaptureActivity.class);
			// 20011 is the request code that onActivityResult checks before reading the scan
			// result.
			startActivityForResult(intent, 20011);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20011 && resultCode == RESULT_OK) {
			// The scanned text itself is used as the goods id; a listed id only bumps its count,
			// an unknown one is fetched.
			String shangpin_id = data.getStringExtra("codedContent");
			if (!haveGoods(shangpin_id)) {
				getGoods(shangpin_id);
			}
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
