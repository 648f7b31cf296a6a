/*
 * Shows one post with its comment list, identified by the goods id read from the launching intent.
 * onCreate calls initView, which shows the loading view and calls loadData. Each successful load
 * builds the list header once, refills the poster fields and replaces the comment adapter; a
 * failed load shows a message that retries when tapped. Sending from the comment box posts the
 * text and then reloads the whole detail. Deleting the post posts a REFRESH event and then closes
 * the screen.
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
import cn.tellefen.app.adapter.PictureShowXZAdapter;
import cn.tellefen.app.adapter.PingLunAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.quanzi.PingLunItem;
import cn.tellefen.app.entity.quanzi.QuanziXianZhiDetail;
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

public class DetailXianZhiActivity extends BaseActivity implements View.OnClickListener {
	public static final String PARAM_GOODS_ID = "goods_id";
	private LoadStateView mLoadStateView;
	private XListView mListView;
	/**
	 * Stays 0 when the intent has no goods_id extra, and 0 is then sent unchanged to every
	 * request.
	 */
	private int goods_id = 0;
	private OthersService mService;
	private List<PingLunItem> mList;
	private PingLunAdapter mAdapter;
	private EditText edt_pinglun;
	/**
	 * Cleared by the first addHeaderTop call, so only one header view is ever added to the list.
	 */
	private boolean isFirstPage = true;
	private PictureShowXZAdapter mPicAdapter;
	private View mNoItemView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_xianzhi);
		mService = new OthersService(this);
		goods_id = getIntent().getIntExtra(PARAM_GOODS_ID, 0);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		edt_pinglun = (EditText) findViewById(R.id.edt_info);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		showSearchView();
		loadData();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the whole detail. onLoadMore does nothing because each
				// detail response carries the full comment list.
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
				// Users who are not logged in, or who have no token, are sent to the login screen;
				// for logged-in users the tap just focuses the field.
				if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
					startActivity(new Intent(DetailXianZhiActivity.this, LoginActivity.class));
					overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				}
			}
		});
		edt_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action submits. Returning true for every action consumes them all,
				// so other IME actions get no default handling.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEND:
					// On success the keyboard is hidden, the loading view is shown and the detail
					// is reloaded so the new comment appears; the field is cleared last.
					mService.addXianZhiPinglun(goods_id, edt_pinglun.getText().toString(), new HttpCallback<EntityString>() {
						@Override
						public void success(EntityString result) {
							hideInput();
							showSearchView();
							loadData();
							showToast(String.format(getResources().getString(R.string.sss_tip_success2), "留言"));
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
				return true;
			}
		});
	}

	private void loadData() {
		mService.getXianZhiDetail(goods_id, new HttpCallback<QuanziXianZhiDetail>() {
			@Override
			public void success(final QuanziXianZhiDetail result) {
				// The header is added before setAdapter is first called, because older Android
				// ListView versions reject headers added after an adapter is set.
				addHeaderTop(result);
				fillData(result);
				mList = result.getComments_list();
				mLoadStateView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// A new adapter is built for each response instead of updating the old one, so a
				// refresh replaces the comment list wholesale.
				mAdapter = new PingLunAdapter(DetailXianZhiActivity.this, mList);
				mListView.setAdapter(mAdapter);
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				// The retry listener shows the loading view again before reloading; showSearchView
				// clears this listener so it can't fire during the retry.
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

	private void addHeaderTop(final QuanziXianZhiDetail item) {
		// The header is built only on the first successful load. Later refreshes keep its title
		// and pictures from that first response; the "no comments" hint follows each response.
		if (isFirstPage) {
			isFirstPage = false;
			RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.layout_quanzi_xianzhi_deail_top, null);

			TextView content = (TextView) layout.findViewById(R.id.txt_content);
			final MyGridView gridView = (MyGridView) layout.findViewById(R.id.gridView);
			TextView title = (TextView) layout.findViewById(R.id.txt_title);
			TextView time = (TextView) layout.findViewById(R.id.txt_time);
			final TextView zan_num = (TextView) layout.findViewById(R.id.txt_zan);
			final TextView delete = (TextView) layout.findViewById(R.id.txt_delete);
			// The like count is hidden on this screen, whatever the response holds.
			zan_num.setVisibility(View.GONE);
			content.setVisibility(ZUtil.isNullOrEmpty(item.getDescribe()) ? View.GONE : View.VISIBLE);
			// only the publisher may delete the post
			if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
				if (Constant.getUserInfo().getUser_id().equals(item.getUser_id())) {
					delete.setVisibility(View.VISIBLE);
				} 
			}
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFactory.showAlertDialog(DetailXianZhiActivity.this, getResources().getString(R.string.tip_title),
							getResources().getString(R.string.tip_do_delete), getResources().getString(R.string.sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletion uses the post id from the first response, which is
									// the one captured in this header.
									mService.DeleteXianZhi(item.getId(), new HttpCallback<EntityString>() {
										@Override
										public void success(EntityString result) {
											// REFRESH goes out before goback, so any EventBus
											// subscriber can reload before this screen is gone.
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
			ZUtil.setTextOfTextView(content, item.getDescribe());
			ZUtil.setTextOfTextView(time, item.getCreate_time());
			ZUtil.setTextOfTextView(title, item.getTitle());

			// With an empty picture list the grid is hidden and no adapter or click handler is
			// attached.
			if (item.getPicture_list().size() > 0) {
				mPicAdapter = new PictureShowXZAdapter(this, item.getPicture_list());
				gridView.setAdapter(mPicAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The preview gets the grid view and the tapped index into the same
						// picture list. The click callback is empty, so tapping inside the preview
						// does nothing here.
						ImageShowActivity.preview(DetailXianZhiActivity.this, gridView, item.getPicture_list(), position,
								new ImageShowActivity.OnImageClickListener() {
									@Override
									public void onImageClick(List<String> imgs, int position) {
									}
								});
					}
				});
			} else {
				gridView.setVisibility(View.GONE);
			}

			mNoItemView = layout.findViewById(R.id.txt_noitem);
			// Passing false for isSelectable makes the header ignore list item clicks.
			mListView.addHeaderView(layout, null, false);
		}
		// This runs on every load, so the hint follows the current comment count. mNoItemView is
		// always set by the first call's block before this line is reached.
		mNoItemView.setVisibility(item.getComments_list().size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * These views sit outside the list and are refilled on each load; the avatar is requested at
	 * 300x300.
	 */
	private void fillData(final QuanziXianZhiDetail item) {
		ZUtil.setTextOfTextView(findViewById(R.id.txt_name), item.getUser_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_mendian), item.getProject_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price), item.getPrice());
		ImageUtil.setImageByGlide(this, (ImageView) findViewById(R.id.img_header), item.getUser_avatar(), 300, 300);
	}
	
	private void doEventBus(){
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

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {
		// Pull-load is switched off after every response, so the empty onLoadMore is never
		// reached. Both animations are stopped and the refresh label is set to "just now".
		mListView.setPullLoadEnable(false);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are paired for Umeng session statistics.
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
