/*
 * Shows a service screen that loads one service-data response and, when the user is signed in,
 * four contract lists, then routes taps on its grids and panels to other activities. onCreateView
 * inflates the layout, registers with EventBus and builds MainService; initView then calls
 * setListener, which ends by calling loadData, so every request starts as soon as the view exists.
 * A successful service response is stored in detail and rendered by fillData and doBoBao. The grid
 * click handlers read detail, and onFunctionClick passes the contract lists (mList, dList, rList,
 * tList), filled by separate callbacks, to MainActivity's doCheckHeTongIntent. A LOGIN event runs
 * loadData again, and the EventBus registration is removed in onDestroyView.
 */
package cn.tellefen.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.MainActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.main.ListChangDiActivity;
import cn.tellefen.app.activity.mendian.ListMenDianActivity;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.activity.service.BaoJieActivity;
import cn.tellefen.app.activity.service.DetailTeamActivity;
import cn.tellefen.app.activity.service.DianBiaoActivity;
import cn.tellefen.app.activity.service.DianFeiActivity;
import cn.tellefen.app.activity.service.FixActivity;
import cn.tellefen.app.activity.service.ListGonggaoActivity;
import cn.tellefen.app.activity.service.ListShangPuActivity;
import cn.tellefen.app.activity.service.ListTeamActivity;
import cn.tellefen.app.activity.service.ReShuiFeiActivity;
import cn.tellefen.app.activity.service.RoomLockActivity;
import cn.tellefen.app.activity.service.TousuActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.IconGridViewAdapter;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.entity.service.ServiceData;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.HeTongListManager;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyGridView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentService extends Fragment implements View.OnClickListener {

    private MyApplication mApp;
    /**
     * Created once per view in onCreateView and used by loadData to fetch the service data.
     */
    private MainService mService;
    /**
     * Holds the last successful service response and stays null until the first success; fillData,
     * doBoBao and both grid click handlers read from it.
     */
    private ServiceData detail;
    /**
     * view
     */
    private LoadStateView mLoadStateView;
    /**
     * Root view inflated in onCreateView; fillData, doBoBao and doHeTongData find their child
     * views through it.
     */
    private View fragmentView;
    private MyGridView mGridview_sqfw;
    private MyGridView mGridview_zlfw;
    private IconGridViewAdapter mAdapter_sqfw;
    private IconGridViewAdapter mAdapter_zlfw;
    private ViewFlipper viewFlipper;
    /**
     * Result of HeTongListManager.getHetongListData("0,1,2"). It is null until loaded, and
     * doHeTongData swaps it to an empty list during a fetch and to null when that fetch fails.
     */
    private List<HeTongSampleItem> mList;
    /**
     * Filled from getHeTongChooseListWithTongzhuren with "1" as the last argument and passed on
     * for the "prepayment_2" service.
     */
    private List<HeTongSampleItem> dList;
    /**
     * Filled by the same call with "2" as the last argument and passed on for the "prepayment_16"
     * service.
     */
    private List<HeTongSampleItem> rList;
    /**
     * Filled by the same call with "0,1,2" as the third argument, and shared by the "repair" and
     * "complaint" services.
     */
    private List<HeTongSampleItem> tList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_service, container,
                false);
        // Registration happens here and is undone in onDestroyView, so onEvent is only delivered
        // while this view exists.
        EventBus.getDefault().register(this);
        mApp = (MyApplication) getActivity().getApplicationContext();
        mService = new MainService(getActivity());
        // initView leads to setListener and then loadData, so all network requests start from this
        // call.
        initView(fragmentView);
        return fragmentView;
    }

    /**
     * 初始化View
     */
    private void initView(View v) {
        mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);
        mGridview_zlfw = (MyGridView) v.findViewById(R.id.gridview_zlfw);
        mGridview_sqfw = (MyGridView) v.findViewById(R.id.gridview_sqfw);
        viewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
        setListener(v);
    }

    /**
     * 设置监听事件
     */
    private void setListener(View v) {
        v.findViewById(R.id.layout_gonggao).setOnClickListener(this);
        v.findViewById(R.id.txt_more_team).setOnClickListener(this);
        // The position indexes detail.getCommunity(), the same list handed to this grid's adapter
        // in fillData. An adapter is only set after detail has loaded with a non-empty list, so a
        // click implies detail is non-null.
        mGridview_sqfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ServiceData.ServiceArea item = detail.getCommunity().get(position);
                // An is_native value of 1 routes to a native screen. Any other value opens the
                // item's url in WapActivity, or shows a "暂无" toast followed by the title when the
                // url is null or empty.
                if (item.getIs_native() == 1) {
                    onFunctionClick(item);
                } else {
                    if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                        Intent intent = new Intent(getActivity(),
                                WapActivity.class);
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    } else {
                        DialogFactory
                                .showToast(getActivity(), "暂无" + item.getTitle());
                    }
                }
            }
        });

        // The rental grid checks is_open instead of is_native and never falls back to a web page.
        // Items that are not open only show a notice dialog built from the item's title.
        mGridview_zlfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ServiceData.ServiceArea item = detail.getRent().get(position);
                if (item.getIs_open() == 1) {
                    onFunctionClick(item);
                } else {
                    MyAlertDialog dialog = new MyAlertDialog(getActivity());
                    dialog.builder();
                    dialog.setTitle("温馨提示");
                    dialog.setMsg("“" + detail.getRent().get(position).getTitle() + "”功能建设中...");
                    dialog.show();
                }
            }
        });
        // The load starts only after both grid listeners are attached.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // On success the load-state view is hidden, the result is stored and the screen is filled.
        // On error the view shows the exception message and becomes a full-screen retry button.
        mService.getServiceData(new HttpCallback<ServiceData>() {
            @Override
            public void success(ServiceData result) {
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }
            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry handler clears itself and shows the loading view before
                        // calling loadData again.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });

        // Each of the four contract requests runs only with a login flag and a non-empty token.
        // They complete independently and in no fixed order, and their errors are ignored, so a
        // failed request leaves its field at its previous value (null on the first load).
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            HeTongListManager manager = new HeTongListManager(getActivity());
            manager.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongSampleItem>>() {
                @Override
                public void success(ListBean<HeTongSampleItem> result) {
                    mList = result.getData();
                }

                @Override
                public void error(Exception e) {
                }
            });
        }
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService privateService = new PrivateService(getActivity());
            // This call and the next two differ only in their string arguments: "1" or "2" in the
            // last position for dList and rList, and "0,1,2" in the third position for tList.
            privateService.getHeTongChooseListWithTongzhuren(1, 1000, "", "", "1", new HttpCallback<ListBean<HeTongSampleItem>>() {
                @Override
                public void success(ListBean<HeTongSampleItem> result) {
                    dList = result.getData();
                }
                @Override
                public void error(Exception e) {
                }
            });
        }
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService privateService = new PrivateService(getActivity());
            privateService.getHeTongChooseListWithTongzhuren(1, 1000, "", "", "2", new HttpCallback<ListBean<HeTongSampleItem>>() {
                @Override
                public void success(ListBean<HeTongSampleItem> result) {
                    rList = result.getData();
                }
                @Override
                public void error(Exception e) {
                }
            });
        }
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService privateService = new PrivateService(getActivity());
            privateService.getHeTongChooseListWithTongzhuren(1, 1000, "0,1,2", "", "", new HttpCallback<ListBean<HeTongSampleItem>>() {
                @Override
                public void success(ListBean<HeTongSampleItem> result) {
                    tList = result.getData();
                }
                @Override
                public void error(Exception e) {
                }
            });
        }
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // This runs first; doBoBao also reads detail.getNotice(), so detail must already be
        // assigned.
        doBoBao(detail.getNotices());

        // Adapters are replaced only when the new list is non-empty. An empty list keeps any
        // adapter from an earlier load, while on the first load the grid simply stays empty.
        if (detail.getCommunity().size() != 0) {
            mAdapter_sqfw = new IconGridViewAdapter<>(getActivity(),
                    detail.getCommunity());
            mGridview_sqfw.setAdapter(mAdapter_sqfw);
        }

        if (detail.getRent().size() != 0) {
            mAdapter_zlfw = new IconGridViewAdapter<>(getActivity(),
                    detail.getRent());
            mGridview_zlfw.setAdapter(mAdapter_zlfw);
        }

        // Shows the notice title, or the tip_no_gonggao string when the title is empty; doBoBao
        // sets the same text when there are fewer than two notices.
        ZUtil.setTextOfTextView(
                fragmentView.findViewById(R.id.txt_gonggao),
                ZUtil.isNullOrEmpty(detail.getNotice().getTitle()) ? getResources()
                        .getString(R.string.tip_no_gonggao) : detail.getNotice().getTitle());

        // Click targets for the three member cards, in the same order as group entries 0, 1 and 2.
        int[] ids = new int[]{R.id.layout1, R.id.layout2, R.id.layout3};
        // Cards are filled only when at least three group entries exist, and entries past the
        // third are ignored. For example, five entries show entries 0–2, while two entries hide
        // the whole layout_group section.
        if (detail.getGroup().size() >= 3) {
            fragmentView.findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name1), detail.getGroup().get(0).getName());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name2), detail.getGroup().get(1).getName());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name3), detail.getGroup().get(2).getName());

            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info1), detail.getGroup().get(0).getProject_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info2), detail.getGroup().get(1).getProject_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info3), detail.getGroup().get(2).getProject_name());

            ImageUtil.setImageByGlide(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header1), detail.getGroup().get(0).getAvatar(), 200, 200);
            ImageUtil.setImageByGlide(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header2), detail.getGroup().get(1).getAvatar(), 200, 200);
            ImageUtil.setImageByGlide(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header3), detail.getGroup().get(2).getAvatar(), 200, 200);

            for (int i = 0; i < 3; i++) {
                // The final copy k lets each listener keep its own index. The entry is read from
                // detail at click time, so after a reload a card opens the newer entry's duty_id.
                final int k = i;
                fragmentView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailTeamActivity.class);
                        intent.putExtra("duty_id", detail.getGroup().get(k).getDuty_id());
                        startActivity(intent);
                    }
                });
            }
        } else {
            fragmentView.findViewById(R.id.layout_group).setVisibility(View.GONE);
        }
    }

    /**
     * 公告轮播
     *
     * @param tlist 公告列表
     */
    private void doBoBao(List<ServiceData.NoticeBean> tlist) {
        Log.i("jdoe_bobao", "tlist-" + tlist.size());
        // Old pages are removed first, so calling this again after a LOGIN reload does not add
        // duplicate notices.
        viewFlipper.removeAllViews();
        viewFlipper.clearFocus();
        // With zero or one notice the flipper is hidden and the static text shows
        // detail.getNotice()'s title, not the single list entry. With two or more, for example
        // three, three TextViews are added and rotated.
        if (tlist.size() == 0 || tlist.size() == 1) {
            viewFlipper.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_gonggao).setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(
                    fragmentView.findViewById(R.id.txt_gonggao),
                    ZUtil.isNullOrEmpty(detail.getNotice().getTitle()) ? getResources()
                            .getString(R.string.tip_no_gonggao) : detail.getNotice().getTitle());
        } else {
            fragmentView.findViewById(R.id.txt_gonggao).setVisibility(View.GONE);
            viewFlipper.setVisibility(View.VISIBLE);
            for (int i = 0; i < tlist.size(); i++) {
                // Each notice becomes a plain TextView created in code: 14sp, vertically centred,
                // using the txt_gray_dark2 colour.
                TextView txtview = new TextView(getActivity());
                txtview.setGravity(Gravity.CENTER_VERTICAL);
                txtview.setTextColor(getResources().getColor(R.color.txt_gray_dark2));
                txtview.setTextSize(14);
                txtview.setText(tlist.get(i).getTitle());
                viewFlipper.addView(txtview);
            }
            // Flipping starts right away, and auto-start is also enabled so the flipper starts
            // again whenever it is attached to a window.
            viewFlipper.startFlipping();
            viewFlipper.setAutoStart(true);
            viewFlipper.isAutoStart();
        }
    }

    /**
     * 判断业务类型
     */
    private void onFunctionClick(ServiceData.ServiceArea item) {
        // Each case is matched on the identify string. "move", "dryclean", "meeting" and any value
        // not listed do nothing.
        switch (item.getIdentify()) {//业务标识
            // The casts require this fragment's host to be MainActivity. The lists are passed as
            // they are, so they may still be null if the user is not signed in or the request has
            // not returned, and doCheckHeTongIntent decides what happens in that case.
            case "prepayment_2"://电费提前充值
                ((MainActivity) getActivity()).doCheckHeTongIntent(dList, new Intent(getActivity(), DianFeiActivity.class));
                break;
            case "prepayment_16"://冷热水费提前充值
                ((MainActivity) getActivity()).doCheckHeTongIntent(rList, new Intent(getActivity(), ReShuiFeiActivity.class));
                break;
            case "repair"://上门维修
                ((MainActivity) getActivity()).doCheckHeTongIntent(tList, new Intent(getActivity(), FixActivity.class));
                break;
            case "complaint"://投诉建议
                ((MainActivity) getActivity()).doCheckHeTongIntent(tList, new Intent(getActivity(), TousuActivity.class));
                break;
            case "move": //搬屋

                break;
            case "clean_card"://开荒保洁
                // This case does its own login check and uses mList without fetching it again. A
                // null or empty list shows tip_no_hetong instead of opening BaoJieActivity.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    if (mList == null || mList.size() == 0) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.tip_no_hetong),
                                Toast.LENGTH_SHORT).show();
                    } else
                        startActivity(new Intent(getActivity(), BaoJieActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter,
                            R.anim.do_nothing);
                }
                break;
            case "elec"://电表抄录
                // Meter reading and door access both go through doHeTongData, which can load mList
                // when it is needed.
                doHeTongData(new Intent(getActivity(), DianBiaoActivity.class));
                break;
            case "dryclean": //洗衣

                break;
            case "door": //门禁
                doHeTongData(new Intent(getActivity(), RoomLockActivity.class));
                break;
            case "meeting": //会议室

                break;
            case "fandApartment": //门店列表
                startActivity(new Intent(getActivity(), ListMenDianActivity.class));
                break;
            case "fandLocation": //场地列表
                startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;
            // Both "fandHomestay" and "officeLease" open MenDianDetailActivity and pass the item's
            // project_id under the key "mendain_detail".
            case "fandHomestay": //门店详情
                Intent mdintent = new Intent(getActivity(), MenDianDetailActivity.class);
                mdintent.putExtra("mendain_detail",item.getProject_id());
                startActivity(mdintent);
                break;
            case "findShop": //商铺列表
                startActivity(new Intent(getActivity(), ListShangPuActivity.class));
                break;
            case "officeLease": //门店详情
                Intent qjintent = new Intent(getActivity(), MenDianDetailActivity.class);
                qjintent.putExtra("mendain_detail",item.getProject_id());
                startActivity(qjintent);
                break;

        }
    }

    /**
     * Signed-out users are sent to LoginActivity with a bottom-enter animation. Signed-in users go
     * straight to doCheckHeTongIntent when mList has entries. Otherwise mList is fetched first,
     * and only a successful fetch goes on to the intent.
     */
    private void doHeTongData(Intent intent) {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        } else {
            if (mList == null || mList.size() == 0) {
                // The load-state view is shown during the fetch and hidden again in both
                // callbacks.
                fragmentView.findViewById(R.id.load_state_view).setVisibility(View.VISIBLE);
                // mList stays an empty list while the request runs. It is replaced by the result
                // on success and set to null on error, so the next tap fetches again.
                mList = new ArrayList<>();
                HeTongListManager manager = new HeTongListManager(getActivity());
                manager.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongSampleItem>>() {
                    @Override
                    public void success(ListBean<HeTongSampleItem> result) {
                        mList = result.getData();
                        ((MainActivity) getActivity()).doCheckHeTongIntent(mList, intent);
                        fragmentView.findViewById(R.id.load_state_view).setVisibility(View.GONE);
                    }
                    @Override
                    public void error(Exception e) {
                        // On failure only the exception message is shown as a toast; the target
                        // intent is not started.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        mList = null;
                        fragmentView.findViewById(R.id.load_state_view).setVisibility(View.GONE);
                    }
                });
            } else {
                ((MainActivity) getActivity()).doCheckHeTongIntent(mList, intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The notice panel opens its list directly, while the team list goes through
        // MainActivity.doCheckLoginIntent.
        switch (v.getId()) {
            case R.id.layout_gonggao:
                startActivity(new Intent(getActivity(), ListGonggaoActivity.class));
                break;
            case R.id.txt_more_team:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListTeamActivity.class));
                break;
        }
    }

    /**
     * EventBus finds this handler by its onEvent name. A LOGIN event reloads everything, which now
     * also requests the contract lists because a token exists.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.LOGIN) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is recorded under
        // the name "FragmentService".
        MobclickAgent.onPageStart("FragmentService");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentService");
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onCreateView, so no events reach a
        // fragment whose view has been torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
