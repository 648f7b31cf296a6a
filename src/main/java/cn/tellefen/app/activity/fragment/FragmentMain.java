/*
 * Builds the home screen for the current city: a city label, an image banner, a popup ad and six
 * content sections (stores, room types, venues, circle posts, stories, news), all filled from one
 * home-data response per city. Loading runs as a chain: loadAdData fetches the popup ad for
 * city_id and then always calls loadData, whose success stores mData and runs fillData to rebuild
 * every section and, once per city, the ad dialog. The fields city_id, isNeedLocation and
 * isADShowed are shared state. onEvent and showChangeCityDialog change them when a location fix or
 * a manual city choice arrives, and both store the chosen city in the "city_item" preferences.
 * Every button goes through the single onClick, which dispatches by view id. The scan flow comes
 * back through onActivityResult.
 */
package cn.tellefen.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.ListCityActivity;
import cn.tellefen.app.activity.ListMessageActivity;
import cn.tellefen.app.activity.MainActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.main.DetailChangDiActivity;
import cn.tellefen.app.activity.main.ListChangDiActivity;
import cn.tellefen.app.activity.main.ListHuXingActivity;
import cn.tellefen.app.activity.main.ListNewsActivity;
import cn.tellefen.app.activity.main.ListSeachActivity;
import cn.tellefen.app.activity.main.ListStoryActivity;
import cn.tellefen.app.activity.mall.MallActivity;
import cn.tellefen.app.activity.me.SaoDetailActivity;
import cn.tellefen.app.activity.mendian.ListMenDianActivity;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.activity.tejiaroom.RoomListActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.ADShowDialog;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.ADItem;
import cn.tellefen.app.entity.DialogAdData;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.entity.main.HuXingItem;
import cn.tellefen.app.entity.main.MainData;
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.entity.service.ChangDi;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.SoftKeyboardUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyGridView;
import cn.tellefen.app.widget.OvalImageView;
import cn.tellefen.app.zxing.android.CaptureActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The fragment is its own click listener, so setListener hands "this" to every button and onClick
 * tells them apart by view id.
 */
public class FragmentMain extends Fragment implements OnClickListener {

    /**
     * Root view inflated in onCreateView. The fill methods look up their section containers in it,
     * so they can only run after onCreateView has returned it.
     */
    private View fragmentView;

    private MyApplication mApp;

    private Banner banner;

    private TextView cityTitle;
    private MyGridView mGridView;
    private ViewPager viewpager;
    private PullToRefreshScrollView scrollview;
    private LoadStateView mLoadStateView;

    /**
     * Issues both the home-data and the popup-ad requests. It is created in onCreateView before
     * initView, because initView starts the first request.
     */
    private MainService mService;

    /**
     * Latest home payload. It is assigned only in loadData's success callback, right before
     * fillData reads every section list from it.
     */
    private MainData mData;
    /**
     * Popup ad from the latest successful ad request. showAdDialog sets it back to null after
     * using it, so a pull-to-refresh, which does not fetch a new ad, leaves the dialog alone.
     */
    private DialogAdData adData;

    /**
     * City code sent with every request; initView replaces this initial value with
     * Constant.currentCity's id. Codes taken from a location fix keep the first four characters of
     * the adcode and append "00", so an adcode such as 320106 becomes 320100.
     */
    private String city_id = "320100";// 区域ID

    /**
     * True once the located city has been matched or accepted. onEvent then answers a LOCATION
     * event by reloading data instead of opening showChangeCityDialog again.
     */
    public boolean isNeedLocation = false;

    /**
     * Created anew in each successful ad callback and still null if no ad request has succeeded
     * yet.
     */
    private ADShowDialog adDialog;

    /**
     * Set by showAdDialog and reset only in onEvent when a different city is chosen, so the popup
     * is offered at most once per city even across pull-to-refresh reloads.
     */
    private boolean isADShowed = false;

    /**
     * Read from the app config key "is_first_use", defaulting to true; showXieYiDialog is its only
     * reader.
     */
    private boolean isFirsrtUse = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentView = inflater.inflate(R.layout.fragment_main, container, false);

        mApp = (MyApplication) getActivity().getApplicationContext();
        // Registered here (once, as the view may be made again) and unregistered in onDestroy, so
        // location and city events reach this fragment only while it exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirsrtUse = mApp.getConfig().getBoolean("is_first_use", true);

        mService = new MainService(getActivity());

        // initView starts the first network load, so mApp and mService must already be set at this
        // point.
        initView(fragmentView);
        return fragmentView;
    }

    /**
     * Host activity captured in onAttach; the banner's createImageView uses it to resolve a theme
     * attribute.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Inside onAttach the fragment is already attached, so getActivity() returns the host
        // passed in as context.
        mActivity = getActivity();
    }

    private void initView(View v) {
        banner = (Banner) v.findViewById(R.id.banner);
        cityTitle = (TextView) v.findViewById(R.id.txt_city);
        viewpager = (ViewPager) v.findViewById(R.id.viewpager);
        mGridView = (MyGridView) v.findViewById(R.id.gridView);
        scrollview = (PullToRefreshScrollView) v.findViewById(R.id.scrollview);
        mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);

        // The loading overlay covers the page while the first ad and data requests run; loadData's
        // success hides it again.
        mLoadStateView.setVisibility(View.VISIBLE);

        // Constant.currentCity must be non-null before the view is created, since both the label
        // and city_id are read from it here.
        ZUtil.setTextOfTextView(cityTitle, Constant.currentCity.getFullname());
        city_id = Constant.currentCity.getId();

        // Starts the load chain, which fetches the ad first and then the home data.
        loadAdData();

        // Listeners are attached after the first request has been sent, but responses arrive
        // through callbacks, so no click is missed.
        setListener(v);

        showXieYiDialog();

    }

    private void setListener(View v) {
        cityTitle.setOnClickListener(this);
        v.findViewById(R.id.txt_fujinmendian).setOnClickListener(this);
        v.findViewById(R.id.txt_mall).setOnClickListener(this);
        v.findViewById(R.id.txt_seach).setOnClickListener(this);
        v.findViewById(R.id.ibtn_message).setOnClickListener(this);
        v.findViewById(R.id.ibtn_sao).setOnClickListener(this);
        v.findViewById(R.id.txt_mapfind).setOnClickListener(this);
        v.findViewById(R.id.txt_service).setOnClickListener(this);
        v.findViewById(R.id.txt_mall).setOnClickListener(this);
        v.findViewById(R.id.layout_biye).setOnClickListener(this);
        v.findViewById(R.id.layout_qiye).setOnClickListener(this);
        v.findViewById(R.id.txt_more_mendian).setOnClickListener(this);
        v.findViewById(R.id.txt_more_huxing).setOnClickListener(this);
        v.findViewById(R.id.txt_more_changdi).setOnClickListener(this);
        v.findViewById(R.id.txt_more_quanzi).setOnClickListener(this);
        v.findViewById(R.id.txt_more_story).setOnClickListener(this);
        v.findViewById(R.id.txt_more_news).setOnClickListener(this);
        v.findViewById(R.id.txt_tjhf).setOnClickListener(this);

        v.findViewById(R.id.txt_dthf).setOnClickListener(this);
        v.findViewById(R.id.txt_fjhf).setOnClickListener(this);
        v.findViewById(R.id.txt_jkrz).setOnClickListener(this);

        // Pull-to-refresh reloads only the home data and not the ad. Both loadData callbacks call
        // onRefreshComplete, so the spinner stops on success and on failure alike.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }

    private void showXieYiDialog() {
        if (isFirsrtUse) {
        }
    }

    /**
     * Runs from onEvent when a LOCATION event arrives while isNeedLocation is false. There are
     * three cases: a fix matching the current city switches silently and reloads; a fix for
     * another city asks the user first; no fix keeps the chosen city.
     */
    private void showChangeCityDialog() {
        if (Constant.Location != null) {
            // Compares city-level codes built from the first four adcode characters plus "00". The
            // adcode needs at least four characters, otherwise substring throws.
            if ((Constant.Location.getAdCode().substring(0, 4) + "00").equals(Constant.currentCity.getId())) {
                Log.i("appdevlocation", "showChangeCityDialog  有定位 -上次城市");
                isNeedLocation = true;
                city_id = Constant.Location.getAdCode().substring(0, 4) + "00";

                // In the matching case the label takes the city name from the location fix rather
                // than Constant.currentCity's full name.
                ZUtil.setTextOfTextView(cityTitle, Constant.Location.getCity());

                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showLoadingView();
                loadAdData();
            } else {
                final MyAlertDialog dialog = new MyAlertDialog(getActivity());
                dialog.builder();
                // The dialog is not cancelable, so the user must press one of the two buttons
                // below and one of the two paths always runs.
                dialog.setCancelable(false);
                dialog.setTitle(getResources().getString(R.string.tip_title));
                dialog.setMsg(String.format(getResources().getString(R.string.sss_change_city), Constant.Location.getCity()));
                dialog.setPositiveButton(getResources().getString(R.string.sure), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("appdevlocation", "showChangeCityDialog  有定位-非上次城市-确定");

                        city_id = Constant.Location.getAdCode().substring(0, 4) + "00";

                        // Stores the located city under the same "city_item" keys that onEvent
                        // writes on a manual choice, with an empty pinyin. Each key gets its own
                        // edit and a synchronous commit.
                        SharedPreferences userInfo = getActivity()
                                .getSharedPreferences("city_item", 0);
                        userInfo.edit().putString("city_id", city_id)
                                .commit();
                        userInfo.edit().putString("city_fname", Constant.Location.getCity())
                                .commit();
                        userInfo.edit().putString("city_name", Constant.Location.getCity())
                                .commit();
                        userInfo.edit().putString("city_loc", Constant.Location.getLatitude() + "," + Constant.Location.getLongitude())
                                .commit();
                        userInfo.edit().putString("city_pinyin", "")
                                .commit();

                        dialog.dismiss();
                        isNeedLocation = true;

                        ZUtil.setTextOfTextView(cityTitle, Constant.Location.getCity());
                        // Constant.currentCity is replaced before the event is posted, so every
                        // receiver of LOCATION, this fragment included, already sees the new city.
                        Constant.currentCity = new CityItem(city_id, Constant.Location.getCity(), Constant.Location.getCity(), Constant.Location.getLatitude() + "," + Constant.Location.getLongitude());

                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.showLoadingView();
                        BaseEvent event = new BaseEvent();
                        event.what = EventType.LOCATION;
                        // This fragment also receives the event. Because isNeedLocation was set to
                        // true above, onEvent takes its loadData branch here; the loadAdData call
                        // below then loads the ad and the data as well.
                        EventBus.getDefault().post(event);

                        loadAdData();
                    }
                });

                dialog.setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("appdevlocation", "showChangeCityDialog  有定位-非上次城市-取消");
                        dialog.dismiss();

                        // Cancel keeps the previously chosen city. Since city_id is reset to match
                        // Constant.currentCity, the LOCATION_BY_CHOOSE branch of onEvent finds no
                        // change here and does not reload.
                        city_id = Constant.currentCity.getId();

                        ZUtil.setTextOfTextView(cityTitle, Constant.currentCity.getName());
                        isNeedLocation = false;

                        BaseEvent event = new BaseEvent();
                        event.what = EventType.LOCATION_BY_CHOOSE;
                        EventBus.getDefault().post(event);

                    }
                });

                dialog.show();
            }
        } else {
            // Without a location fix, the fragment keeps the stored city id but shows the
            // default-city text in the label.
            Log.i("appdevlocation", "showChangeCityDialog  无定位");
            BaseEvent event = new BaseEvent();
            event.what = EventType.LOCATION_BY_CHOOSE;
            EventBus.getDefault().post(event);

            city_id = Constant.currentCity.getId();
            ZUtil.setTextOfTextView(cityTitle, getActivity().getResources().getString(R.string.city_default));

            isNeedLocation = false;
        }
    }

    /**
     * Fetches the home data for the current city_id. Success hides the overlay and rebuilds the
     * page; error leaves the overlay showing a message that can be tapped to retry.
     */
    private void loadData() {
        mService.getMainData(city_id, new HttpCallback<MainData>() {
            @Override
            public void success(MainData result) {
                scrollview.onRefreshComplete();
                mLoadStateView.setVisibility(View.GONE);
                mData = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                scrollview.onRefreshComplete();
                mLoadStateView.setVisibility(View.VISIBLE);
                // The message includes the exception text. The retry listener first removes
                // itself, so further taps on the overlay during the new load do not start extra
                // requests.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Both outcomes continue with loadData, so the home data loads whether or not the ad request
     * succeeds.
     */
    private void loadAdData() {
        mService.getDialogAD(city_id, new HttpCallback<DialogAdData>() {
            @Override
            public void success(DialogAdData result) {
                adData = result;
                // The dialog is only built here. It is shown later by showAdDialog from fillData,
                // once the home data has arrived, so the popup never appears over an empty page.
                adDialog = new ADShowDialog(getActivity(), R.style.dialog_center, adData);

                loadData();


            }

            @Override
            public void error(Exception e) {
                loadData();
            }
        });
    }

    private void fillData() {

        // The banner is rebuilt only when the payload has ads; with an empty list it keeps its
        // previous images. Every section list is used with size(), so the payload must never hold
        // null lists.
        if (mData.getAd().size() != 0) {
            setViewpager();
        }

        // Each fill method clears its container before adding rows, so a refresh replaces the
        // content and does not append to it.
        fillMenDianData(fragmentView, mData.getProject());


        fillHuxingData(fragmentView, mData.getRoomtype());

        fillChangdiData(fragmentView, mData.getSpace());

        fillQuanziData(fragmentView, mData.getActivity());

        fillStoryData(fragmentView, mData.getStory());

        fillNewsData(fragmentView, mData.getNews());

        // Runs only on the first successful load for a city; later refreshes skip the popup until
        // onEvent resets isADShowed.
        if (!isADShowed) {
            showAdDialog();
        }

    }


    private void setViewpager() {
        Log.i("appdev_viewpager", "setsetsetsetset_main  " + city_id);
        // The same list is passed to setImages and read in the click listener, so a banner
        // position indexes straight into it to find the ADItem.
        final List<?> ads = mData.getAd();
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands each list element to the loader as path; elements that are not
                // ADItem get no image. The requested size is the banner's current width and
                // height.
                if (path instanceof ADItem) {

                    ImageUtil.setImageByGlide(getActivity(), imageView, ((ADItem) path).getPicture(), banner.getWidth(), banner.getHeight());
                }
            }


            @Override
            public ImageView createImageView(Context context) {
                ImageView view = super.createImageView(context);
                // View.setForeground exists only from API 23, so older devices get a plain image
                // view. The TypedArray is recycled after its one drawable has been read.
                if (Build.VERSION.SDK_INT >= 23) {
                    TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
                    view.setForeground(typedArray.getDrawable(0));
                    typedArray.recycle();
                }
                return view;
            }
        }).setBannerStyle(1).setIndicatorGravity(0x00000011).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                ADItem item = (ADItem) ads.get(position);


                // url_type 2 launches a WeChat mini program, using the item's wx_apid as its user
                // name and its url as the page path, in the release build. Any other type opens
                // the url in WapActivity, but only when the url is not empty.
                if (item.getUrl_type() == 2) {
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = item.getWx_apid(); // 填小程序原始id
                    req.path = item.getUrl();

                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {

                    if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                        Intent intent = new Intent(getActivity(), WapActivity.class);
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    }
                }

            }
        }).setBannerAnimation(Transformer.Default).setImages(ads).start();
    }

    private void fillMenDianData(View view, List<MenDianItem> list) {
        // With no items, the whole store section is hidden. Otherwise the section is shown again,
        // since a previous city may have hidden it, and rebuilt from scratch.
        if (list.size() == 0) {
            view.findViewById(R.id.layout_rezu_hide).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_rezu_hide).setVisibility(View.VISIBLE);
            LinearLayout storyLayout = (LinearLayout) view.findViewById(R.id.layout_mendian);
            storyLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final MenDianItem mItem = list.get(i);
                // Rows are inflated with a null parent, so they get explicit MATCH_PARENT layout
                // params before being added.
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_mendian, null);
                OvalImageView pic1 = (OvalImageView) layout_item.findViewById(R.id.img_pic1);
                OvalImageView pic2 = (OvalImageView) layout_item.findViewById(R.id.img_pic2);
                OvalImageView pic3 = (OvalImageView) layout_item.findViewById(R.id.img_pic3);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView price = (TextView) layout_item.findViewById(R.id.txt_price);
                TextView location = (TextView) layout_item.findViewById(R.id.txt_location);
                ImageView video = (ImageView) layout_item.findViewById(R.id.img_video);
                ImageView vr = (ImageView) layout_item.findViewById(R.id.img_vr);
                // The VR and video badges show only when their flag equals 1; any other value
                // hides them.
                vr.setVisibility(mItem.getIs_vr() == 1 ? View.VISIBLE : View.GONE);
                video.setVisibility(mItem.getIs_video() == 1 ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout_item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(title, mItem.getName());
                // The price text fills the min and max prices into a format string, giving one
                // range per store.
                ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_tip_yuan_zhi), mItem.getPrice_min(), mItem.getPrice_max()));
                ZUtil.setTextOfTextView(location, mItem.getAddress());
                // Thumbnails load only when there are at least three pictures. The first is
                // requested at twice the size of the other two, and with fewer pictures the row
                // keeps the inflated image views unchanged.
                if (mItem.getPictures().size() >= 3) {
                    ImageUtil.setImageByGlide(getActivity(), pic1, mItem.getPictures().get(0), 600, 440);
                    ImageUtil.setImageByGlide(getActivity(), pic2, mItem.getPictures().get(1), 300, 220);
                    ImageUtil.setImageByGlide(getActivity(), pic3, mItem.getPictures().get(2), 300, 220);
                }
                layout_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);
                        // The store id is passed as a String under the extra key "mendain_detail".
                        intent.putExtra("mendain_detail", String.valueOf(mItem.getId()));
                        startActivity(intent);
                    }
                });
                storyLayout.addView(layout_item);
            }
        }

    }


    private void fillHuxingData(View view, List<HuXingItem> list) {

        // Same rule as the store section: hidden when empty, otherwise shown and rebuilt from
        // scratch.
        if (list.size() == 0) {
            view.findViewById(R.id.layout_huxing_hide).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_huxing_hide).setVisibility(View.VISIBLE);
            LinearLayout newsLayout = (LinearLayout) view.findViewById(R.id.layout_huxing);
            newsLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final HuXingItem mItem = list.get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_huxing, null);
                ImageView picture = (ImageView) layout_item.findViewById(R.id.img);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView type = (TextView) layout_item.findViewById(R.id.txt_type);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Each room-type card gets 5dp of margin on its left and right sides.
                lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);

                layout_item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(title, mItem.getProject_name());
                ZUtil.setTextOfTextView(type, mItem.getName());
                ImageUtil.setImageByGlide(getActivity(), picture, mItem.getCover_img(), 300, 220);
                layout_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The room list takes its filters from the app config rather than from
                        // intent extras. The city comes from Constant.currentCity, together with
                        // the card's project id and room-type id.
                        mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                        mApp.getConfig().setString("project_id", "" + mItem.getProject_id());
                        mApp.getConfig().setString("fangxing_id", "" + mItem.getId());

                        Intent intent = new Intent(getActivity(), RoomListActivity.class);
                        startActivity(intent);

                    }
                });
                newsLayout.addView(layout_item);
            }
        }

    }

    private void fillChangdiData(View view, List<ChangDi> list) {
        // The venue section is hidden when the list is empty and rebuilt otherwise.
        if (list.size() == 0) {
            view.findViewById(R.id.layout_changdi_hide).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_changdi_hide).setVisibility(View.VISIBLE);
            LinearLayout layout_changdi = (LinearLayout) view.findViewById(R.id.layout_changdi);
            layout_changdi.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final ChangDi mItem = list.get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_changdi, null);
                ImageView picture = (ImageView) layout_item.findViewById(R.id.img);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView price = (TextView) layout_item.findViewById(R.id.txt_price);
                TextView info = (TextView) layout_item.findViewById(R.id.txt_info);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout_item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_danwei_yuan2), mItem.getPrice()));
                ZUtil.setTextOfTextView(title, mItem.getName());
                // The info line joins the formatted area and the formatted capacity with " | ".
                ZUtil.setTextOfTextView(info, String.format(getResources().getString(R.string.sss_tip_area2), mItem.getArea()) + " | " + String.format(getResources().getString(R.string.sss_tip_rongna), String.valueOf(mItem.getPersion_num())));
                ImageUtil.setImageByGlide(getActivity(), picture, mItem.getCover_img(), 300, 220);
                layout_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailChangDiActivity.class);
                        // The venue id is passed with its own type, not converted to a String as
                        // in the store section.
                        intent.putExtra("changdi_id", mItem.getId());
                        startActivity(intent);
                    }
                });
                layout_changdi.addView(layout_item);
            }
        }
    }

    private void fillQuanziData(View view, List<NewsStory> list) {
        // Unlike the first three sections, circle posts have no hide-when-empty container; an
        // empty list just leaves the container empty.
        LinearLayout layout_quanzi = (LinearLayout) view.findViewById(R.id.layout_quanzi);
        layout_quanzi.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final NewsStory mItem = list.get(i);
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_hd_qz_news_ht, null);
            ImageView picture = (ImageView) layout_item.findViewById(R.id.img);
            TextView title = (TextView) layout_item.findViewById(R.id.txt_title);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            layout_item.setLayoutParams(lp);
            ZUtil.setTextOfTextView(title, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(), picture, mItem.getPicture(), 300, 220);
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post's url and title open in WapActivity, the same target the news cards
                    // use.
                    startActivity(new Intent(getActivity(), WapActivity.class).putExtra("url", mItem.getUrl()).putExtra("title", mItem.getTitle()));
                }
            });
            layout_quanzi.addView(layout_item);
        }
    }

    private void fillStoryData(View view, List<NewsStory> list) {
        LinearLayout layout_story = (LinearLayout) view.findViewById(R.id.layout_story);
        // Stories are cleared and rebuilt the same way, also with no hide-when-empty container.
        layout_story.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            final NewsStory mItem = list.get(i);
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_story, null);
            ImageView picture = (ImageView) layout_item.findViewById(R.id.img_pic);
            TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
            TextView content = (TextView) layout_item.findViewById(R.id.txt_content);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout_item.setLayoutParams(lp);
            ImageUtil.setImageByGlide(getActivity(), picture, mItem.getPicture(), 300, 220);
            ZUtil.setTextOfTextView(title, mItem.getTitle());
            ZUtil.setTextOfTextView(content, mItem.getContent());
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Story cards pass only the url to WapActivity and no title.
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", mItem.getUrl());
                    startActivity(intent);
                }
            });
            layout_story.addView(layout_item);
        }
    }

    private void fillNewsData(View view, List<NewsStory> list) {

        LinearLayout newsLayout = (LinearLayout) view.findViewById(R.id.layout_news);
        newsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            final NewsStory mItem = list.get(i);
            // News cards reuse the circle-post card layout and the same 5dp side margins.
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_hd_qz_news_ht, null);
            ImageView picture = (ImageView) layout_item.findViewById(R.id.img);
            TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            layout_item.setLayoutParams(lp);
            ZUtil.setTextOfTextView(title, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(), picture, mItem.getPicture(), 300, 220);
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class).putExtra("url", mItem.getUrl()).putExtra("title", mItem.getTitle()));
                }
            });
            newsLayout.addView(layout_item);
        }
    }

    /**
     * An is_show value of 1 shows the popup, or refreshes its content if it is already open. A
     * value of 0 closes an open popup. Any other value, or a null adData, leaves the dialog as it
     * is.
     */
    private void showAdDialog() {

        if (adData != null && adData.getIs_show() == 1) {
            // adDialog is non-null whenever adData is non-null, because both are assigned in the
            // same success callback of loadAdData.
            if (adDialog.isShowing()) {
                adDialog.setNewData(adData);
            } else {
                adDialog.show();
            }
        } else if (adData != null && adData.getIs_show() == 0) {
            if (adDialog.isShowing()) {
                adDialog.dismiss();
            }
        }

        // isADShowed is set even when there was no ad to show, so each city gets a single attempt.
        // Clearing adData makes any later call a no-op until a new ad request succeeds.
        isADShowed = true;
        adData = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_city:

                // The city list opens with a bottom slide-in. A changed Constant.currentCity is
                // then picked up by onEvent's LOCATION_BY_CHOOSE branch, which compares it with
                // city_id.
                Intent intent = new Intent(getActivity(), ListCityActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                break;
            case R.id.txt_seach:
                startActivity(new Intent(getActivity(), ListSeachActivity.class).putExtra("city_id", city_id));
                break;
            case R.id.ibtn_sao:
                // Scanning needs both the login flag and a non-empty user token; if either is
                // missing, the login screen opens instead.
                if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    Intent login_intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(login_intent);
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                } else {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());

                    // The result is one Boolean that is true only when both camera and storage are
                    // granted. The scan result comes back under request code 20011 in
                    // onActivityResult.
                    rxPermissions
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(intent, 20011);
                                    } else {
                                        final MyAlertDialog dialog = new MyAlertDialog(getActivity());
                                        dialog.builder();
                                        dialog.setTitle(getResources().getString(R.string.tip_title));
                                        dialog.setMsg(getResources().getString(R.string.permissions_failed));
                                        dialog.show();
                                    }
                                }
                            });
                }
                break;
            case R.id.ibtn_message:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListMessageActivity.class));
                break;
            // The four room-list shortcuts each write a different config value, either paixu_id or
            // tag_id, together with the current city, and then open the same RoomListActivity,
            // which reads its filters from that config.
            case R.id.txt_fjhf:
                mApp.getConfig().setString("paixu_id", "6");
                mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                intent = new Intent(getActivity(), RoomListActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_tjhf:
                mApp.getConfig().setString("tag_id", "1");
                mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                intent = new Intent(getActivity(), RoomListActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_dthf:
                mApp.getConfig().setString("tag_id", "4");
                mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                intent = new Intent(getActivity(), RoomListActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_jkrz:
                mApp.getConfig().setString("tag_id", "5");
                mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                intent = new Intent(getActivity(), RoomListActivity.class);
                startActivity(intent);
                break;
            // Switches the host's tab; the cast means this fragment must be hosted by
            // MainActivity.
            case R.id.txt_mapfind:
                ((MainActivity) getActivity()).setTab(2);
                break;
            // The "nearby stores" and "more stores" buttons fall through to the same store list.
            case R.id.txt_fujinmendian:
            case R.id.txt_more_mendian:
                startActivity(new Intent(getActivity(), ListMenDianActivity.class));

                break;
            // Opens a fixed web page in WapActivity with sharing turned off.
            case R.id.txt_service:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://m.apartments.example/RecommendNew");
                intent.putExtra("title", "诗友老带新");
                intent.putExtra("isShare", false);
                startActivity(intent);
                break;
            case R.id.txt_mall:
                startActivity(new Intent(getActivity(), MallActivity.class));
                break;

            // Opens a fixed web page with sharing turned on, passing the share text, the share
            // icon resource and the share title as extras; the case below follows the same
            // pattern.
            case R.id.layout_qiye:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://m.apartments.example/qiyue/index?app=1");
                intent.putExtra("title", "企寓会");
                intent.putExtra("isShare", true);
                intent.putExtra("share_Content", "企业租房优选悦居寓，员工认证专享额外2%优惠");
                intent.putExtra("sharePic_int", R.mipmap.icon_qiye);
                intent.putExtra("shareTitle", "企业租房");
                startActivity(intent);

                break;
            case R.id.layout_biye:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://m.apartments.example/student/index?app=1");
                intent.putExtra("title", "青鸟计划");
                intent.putExtra("isShare", true);
                intent.putExtra("share_Content", "青鸟计划 学生认证租房专享2%额外房租优惠");
                intent.putExtra("sharePic_int", R.mipmap.icon_biyeji);
                intent.putExtra("shareTitle", "学生租房");
                startActivity(intent);
                break;
            case R.id.txt_more_huxing:
                // The room-type list gets city_id as an extra, as the search screen does; the
                // other "more" lists are opened without a city.
                startActivity(new Intent(getActivity(), ListHuXingActivity.class).putExtra("city_id", city_id));
                break;
            case R.id.txt_more_changdi:
                startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;
            case R.id.txt_more_quanzi:
                ((MainActivity) getActivity()).setTab(3);
                break;
            case R.id.txt_more_story:
                startActivity(new Intent(getActivity(), ListStoryActivity.class));
                break;
            case R.id.txt_more_news:
                startActivity(new Intent(getActivity(), ListNewsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay follows visibility: it starts in onStart and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // A location event reloads the data directly once the located city has been accepted;
        // otherwise it goes through showChangeCityDialog to compare the fix with the current city.
        if (event.what == EventType.LOCATION) {
            Log.i("appdevlocation", "BaseEvent  有定位----定位城市--" + city_id);
            if (isNeedLocation) {
                mLoadStateView.setVisibility(View.VISIBLE);
                loadData();
            } else {
                showChangeCityDialog();
            }

        }
        if (event.what == EventType.LOCATION_BY_CHOOSE) {

            // Acts only when the chosen city differs from the one loaded. It resets both flags so
            // the popup can show for the new city, stores the city in the same preference keys,
            // and restarts the full load chain with the ad first.
            if (!city_id.equals(Constant.currentCity.getId())) {
                city_id = Constant.currentCity.getId();
                isADShowed = false;
                isNeedLocation = false;

                SharedPreferences userInfo = getActivity().getSharedPreferences("city_item", 0);
                userInfo.edit().putString("city_id", Constant.currentCity.getId())
                        .commit();
                userInfo.edit().putString("city_fname", Constant.currentCity.getFullname())
                        .commit();
                userInfo.edit().putString("city_name", Constant.currentCity.getName())
                        .commit();
                userInfo.edit().putString("city_loc", Constant.currentCity.getLocation())
                        .commit();
                userInfo.edit().putString("city_pinyin", Constant.currentCity.getPinyin())
                        .commit();

                ZUtil.setTextOfTextView(cityTitle, Constant.currentCity.getFullname());
                mLoadStateView.setVisibility(View.VISIBLE);
                Log.i("appdevlocation", "MAIN  LOCATION_BY_CHOOSE: " + city_id);
                loadAdData();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any open soft keyboard each time the page comes back.
        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
        // Page-timing analytics: the start here is paired with the end call in onPause.
        MobclickAgent.onPageStart("FragmentMain");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentMain");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so no events are delivered after
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan returns its decoded text as the "codedContent" extra, which is
        // forwarded as goods_id to the scan detail screen. data must be non-null when the result
        // is RESULT_OK.
        if (requestCode == 20011 && resultCode == Activity.RESULT_OK) {
            String shangpin_id = data.getStringExtra("codedContent");
            Intent intent = new Intent(getActivity(), SaoDetailActivity.class);
            intent.putExtra("goods_id", shangpin_id);
            startActivity(intent);
        }
    }
}
