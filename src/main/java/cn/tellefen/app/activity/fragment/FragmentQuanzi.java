/*
 * Builds a scrollable fragment that loads one QuanziData response for the current city and shows
 * it as an ad banner plus four rows of cards: activities, xianzhi goods, huati topics and time
 * posts. Data goes from loadData through MainService.getQuanziData into mData, and fillData then
 * rebuilds every section from scratch. Pull-to-refresh, location events, the error retry panel and
 * a successful like all lead back to the same loadData call. Taps on cards, tiles and the banner
 * open list or detail activities, passing ids, urls or titles as intent extras. Scanning and
 * liking need a logged-in user with a non-empty token, otherwise the login screen opens, and a
 * scan result comes back through onActivityResult.
 */
package cn.tellefen.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.ListMessageActivity;
import cn.tellefen.app.activity.MainActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.me.SaoDetailActivity;
import cn.tellefen.app.activity.quanzi.DetailHuatiActivity;
import cn.tellefen.app.activity.quanzi.DetailTimeActivity;
import cn.tellefen.app.activity.quanzi.DetailXianZhiActivity;
import cn.tellefen.app.activity.quanzi.ListActivityActivity;
import cn.tellefen.app.activity.quanzi.ListHuatiActivity;
import cn.tellefen.app.activity.quanzi.ListTimeActivity;
import cn.tellefen.app.activity.quanzi.ListXianzhiActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.PictureShowAdapter;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.ADItem;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.entity.quanzi.QuanziData;
import cn.tellefen.app.entity.quanzi.QuanziHuati;
import cn.tellefen.app.entity.quanzi.QuanziTime;
import cn.tellefen.app.entity.quanzi.QuanziXianZhi;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;
import cn.tellefen.app.widget.LoadStateView;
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
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Implements OnClickListener so the header buttons, section tiles and more links registered in
 * setListener all go through the single switch in onClick.
 */
public class FragmentQuanzi extends Fragment implements OnClickListener {

    private Banner banner;
    private PullToRefreshScrollView scrollview;
    private LoadStateView mLoadStateView;

    private MyApplication mApp;
    private PictureShowAdapter mAdapter;

    /**
     * Last successful response, replaced whole on each load; fillData and setViewpager read it
     * rather than a callback argument.
     */
    private QuanziData mData;
    /**
     * Host activity cached in onAttach; the banner's createImageView uses it to resolve a theme
     * attribute.
     */
    private Activity mActivity;

    /**
     * Starts with a fixed default, but loadData overwrites it from Constant.currentCity at the
     * start of every request, and onEvent also assigns it.
     */
    private String city_id = "320100";

    /**
     * Root view kept from onCreateView so the fill methods can find the section containers when
     * the asynchronous load callback arrives later.
     */
    private View fragmentView;

    /**
     * Created in onCreateView; mService serves the page load and oService serves the like request.
     */
    private MainService mService;
    private OthersService oService;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout without attaching it, since the fragment manager attaches the returned
     * view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_quanzi, container,
                false);
        // This registration is paired with the unregister in onDestroyView, giving one
        // registration for each created view.
        EventBus.getDefault().register(this);
        mApp = (MyApplication) getActivity().getApplicationContext();
        // The services must exist before initView runs, because initView calls loadData, which
        // uses mService at once.
        mService = new MainService(getActivity());
        oService = new OthersService(getActivity());
        initView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity here, after super.onAttach, so it is available to the banner
        // loader callbacks later.
        mActivity = getActivity();
    }

    private void initView(View v) {
        banner = (Banner) v.findViewById(R.id.banner);
        scrollview = (PullToRefreshScrollView) v.findViewById(R.id.scrollview);
        mLoadStateView = (LoadStateView) v
                .findViewById(R.id.load_state_view);
        // The load state view stays visible until the first request succeeds and hides it, or
        // fails and turns it into a retry panel.
        mLoadStateView.setVisibility(View.VISIBLE);
        loadData();
        setListener(v);
    }

    /**
     * Three tiles and their matching more links share destinations in onClick; the xianzhi section
     * has only its more link.
     */
    private void setListener(View v) {
        v.findViewById(R.id.txt_more_huati).setOnClickListener(this);
        v.findViewById(R.id.txt_more_shiguang).setOnClickListener(this);
        v.findViewById(R.id.txt_more_activity).setOnClickListener(this);
        v.findViewById(R.id.txt_more_xianzhi).setOnClickListener(this);
        v.findViewById(R.id.ibtn_sao).setOnClickListener(this);
        v.findViewById(R.id.ibtn_message).setOnClickListener(this);

        v.findViewById(R.id.layout_sqhd).setOnClickListener(this);
        v.findViewById(R.id.layout_syxz).setOnClickListener(this);
        v.findViewById(R.id.layout_htqz).setOnClickListener(this);
        // Pull-to-refresh just reruns loadData; both callbacks call onRefreshComplete, so the
        // refresh indicator stops on success and on failure alike.
        scrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        loadData();
                    }
                });
    }

    /**
     * The city id is read again from Constant.currentCity on each call, so the city stored there
     * drives every request, whichever path triggered it.
     */
    public void loadData() {
        city_id = Constant.currentCity.getId();
        mService.getQuanziData(city_id,new HttpCallback<QuanziData>() {

            @Override
            public void success(QuanziData result) {
                // Success stops the refresh, hides the load state view and stores the result
                // before fillData, because fillData reads mData rather than an argument.
                scrollview.onRefreshComplete();
                mLoadStateView.setVisibility(View.GONE);
                mData = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // On failure the panel shows the exception message after a fixed prefix and
                // becomes a tap-to-retry area.
                scrollview.onRefreshComplete();
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败："
                        + e.getMessage());
                mLoadStateView
                        .setFullScreenListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The retry clears its own listener and shows the loading view
                                // before reloading; error installs a new listener if this attempt
                                // also fails.
                                mLoadStateView
                                        .setVisibility(View.VISIBLE);
                                mLoadStateView.setFullScreenListener(null);
                                mLoadStateView.showLoadingView();
                                loadData();
                            }
                        });
            }
        });
    }

    /**
     * The banner is configured only when at least one ad exists, so an empty ad list leaves the
     * banner as it was.
     */
    private void fillData() {
        if (mData.getAds().size() != 0) {
            setViewpager();
        }
        // The four rows are rebuilt on every load, and each fill method clears its container
        // first, so a reload replaces cards instead of appending them.
        fillActivityData(fragmentView, mData.getActivities());
        fillXianzhiData(fragmentView, mData.getSecondhand());
        fillHuatiData(fragmentView, mData.getCircle());
        fillTimeData(fragmentView, mData.getTime());
    }

    /**
     * Configures the banner in one builder chain ending in setImages and start; the ADItem objects
     * themselves are passed as images, so the loader and click listener both work on ADItems.
     */
    private void setViewpager() {
        final List<ADItem> ads = mData.getAds();
        banner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path,
                                     final ImageView imageView) {
                // path is one of the ADItems given to setImages, so the cast holds; the picture is
                // requested at the banner's current width and height.
                ImageUtil.setImageByGlide(getActivity(), imageView,
                        ((ADItem) path).getPicture(), banner.getWidth(),
                        banner.getHeight());
            }

            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = super.createImageView(context);
                // View.setForeground is available on every view only from API 23, so older devices
                // get plain image views without the borderless ripple.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The styled attribute array is read for its single drawable and recycled
                    // straight after.
                    TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
                    imageView.setForeground(typedArray.getDrawable(0));
                    typedArray.recycle();
                }
                return imageView;
            }
        }).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setIndicatorGravity(Gravity.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position indexes the same ad list passed to setImages, so a click
                        // resolves against the list the banner was built from.
                        ADItem item = ads.get(position);
                        // Type 2 launches a mini program through the WeChat SDK, using wx_apid as
                        // the program's user name and url as its path, opening the release build.
                        // Any other type opens the url in WapActivity with the title, and does
                        // nothing when the url is null or empty.
                        if (item.getUrl_type() == 2) {
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = item.getWx_apid();
                            req.path = item.getUrl();
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);

                        } else if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                            Intent intent = new Intent(
                                    getActivity(), WapActivity.class);
                            intent.putExtra("url", item.getUrl());
                            intent.putExtra("title", item.getTitle());
                            startActivity(intent);
                        }
                    }
                }).setBannerAnimation(Transformer.Default).setImages(ads)
                .start();

    }

    /**
     * Rebuilds the activity row: each item gets its own inflated card with image, title and tag,
     * and a tap opens its url in WapActivity. An empty list leaves the row with no cards.
     */
    private void fillActivityData(View view, List<QuanziActivity> list) {
        LinearLayout newsLayout = (LinearLayout) view
                .findViewById(R.id.layout_activity);
        newsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Declared final so the click listener created in this iteration captures this item
            // and not a later one.
            final QuanziActivity mItem = list.get(i);
            // Inflating with a null parent drops the layout params from the XML root, so explicit
            // LinearLayout params with 5dp side margins are set before the card is added.
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.layout_hd_qz_news_ht, null);
            final ImageView picture = (ImageView) layout_item
                    .findViewById(R.id.img);
            final TextView title = (TextView) layout_item
                    .findViewById(R.id.txt_title);
            final TextView type = (TextView) layout_item
                    .findViewById(R.id.txt_type);
            LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            layout_item.setLayoutParams(lp);

            // The tag view is made visible for activities; the shared card layout is also used for
            // huati, which never sets it.
            type.setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(title, mItem.getTitle());
            ZUtil.setTextOfTextView(type, mItem.getTag());
            ImageUtil.setImageByGlide(getActivity(), picture,
                    mItem.getPicture(), 300, 220);
            layout_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class)
                            .putExtra("url", mItem.getUrl()).putExtra("title",
                                    mItem.getTitle()));
                }
            });
            newsLayout.addView(layout_item);
        }

    }

    /**
     * Same card pattern as fillActivityData, but with a price line; a tap opens
     * DetailXianZhiActivity with the item id as goods_id.
     */
    private void fillXianzhiData(View view, List<QuanziXianZhi> list) {
        LinearLayout newsLayout = (LinearLayout) view
                .findViewById(R.id.layout_xianzhi);
        newsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziXianZhi mItem = list.get(i);
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.layout_quanzi_xianzhi, null);
            final ImageView picture = (ImageView) layout_item
                    .findViewById(R.id.img);
            final TextView title = (TextView) layout_item
                    .findViewById(R.id.txt_title);
            final TextView price = (TextView) layout_item
                    .findViewById(R.id.txt_price);
            LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            layout_item.setLayoutParams(lp);

            ZUtil.setTextOfTextView(title, mItem.getTitle());
            // The price is formatted into the sss_danwei_yuan2 string resource, which supplies the
            // text around the number.
            ZUtil.setTextOfTextView(
                    price,
                    String.format(
                            getResources().getString(R.string.sss_danwei_yuan2),
                            mItem.getPrice()));
            ImageUtil.setImageByGlide(getActivity(), picture,
                    mItem.getPicture(), 300, 220);
            layout_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            DetailXianZhiActivity.class);
                    intent.putExtra("goods_id", mItem.getId());
                    startActivity(intent);
                }
            });
            newsLayout.addView(layout_item);
        }

    }

    /**
     * Reuses the activity card layout without setting the tag; a tap passes the item id as
     * huati_id to DetailHuatiActivity.
     */
    private void fillHuatiData(View view, List<QuanziHuati> list) {
        LinearLayout newsLayout = (LinearLayout) view
                .findViewById(R.id.layout_huati);
        newsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziHuati mItem = list.get(i);
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.layout_hd_qz_news_ht, null);
            final ImageView picture = (ImageView) layout_item
                    .findViewById(R.id.img);
            final TextView title = (TextView) layout_item
                    .findViewById(R.id.txt_title);
            LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            layout_item.setLayoutParams(lp);

            ZUtil.setTextOfTextView(title, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(), picture,
                    mItem.getPicture(), 300, 220);
            layout_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            DetailHuatiActivity.class);
                    intent.putExtra("huati_id", mItem.getId());
                    startActivity(intent);
                }
            });
            newsLayout.addView(layout_item);
        }

    }

    /**
     * Rebuilds the time post row: each card shows the author, avatar, content, time, like state
     * and up to three pictures, with its own like and detail listeners.
     */
    private void fillTimeData(View view, List<QuanziTime> list) {
        LinearLayout storyLayout = (LinearLayout) view
                .findViewById(R.id.layout_time);
        storyLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziTime mItem = list.get(i);
            RelativeLayout layout_item = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.layout_quanzi_time, null);
            final CircleImageView header = (CircleImageView) layout_item
                    .findViewById(R.id.img_header);
            final TextView name = (TextView) layout_item
                    .findViewById(R.id.txt_name);
            final TextView type = (TextView) layout_item
                    .findViewById(R.id.txt_type);
            final TextView content = (TextView) layout_item
                    .findViewById(R.id.txt_content);
            final TextView time = (TextView) layout_item
                    .findViewById(R.id.txt_time);
            final TextView zan = (TextView) layout_item
                    .findViewById(R.id.txt_zan);
            final TextView comment = (TextView) layout_item
                    .findViewById(R.id.txt_pinglun);
            // layout_base is the tappable body that opens the detail screen; the like view has a
            // separate listener.
            final RelativeLayout layout_base = (RelativeLayout) layout_item.findViewById(R.id.layout_item);
            final RelativeLayout layout_pic = (RelativeLayout) layout_item.findViewById(R.id.layout_pic);
            final LinearLayout layout_3pic = (LinearLayout) layout_item.findViewById(R.id.layout_3pic);
            final TextView pic_num = (TextView) layout_item.findViewById(R.id.txt_pic_num);
            final OvalImageView pic1 = (OvalImageView) layout_item.findViewById(R.id.img_pic1);
            final OvalImageView pic2 = (OvalImageView) layout_item.findViewById(R.id.img_pic2);
            final OvalImageView pic3 = (OvalImageView) layout_item.findViewById(R.id.img_pic3);
            final OvalImageView pic_only = (OvalImageView) layout_item.findViewById(R.id.img_pic_only);

            ZUtil.setTextOfTextView(name, mItem.getAuthor_name());
            ZUtil.setTextOfTextView(content, mItem.getContent());
            ZUtil.setTextOfTextView(time, mItem.getCreate_time());
            // Badge text by picture count: two pictures give 1+, four or more give 3+, and zero,
            // one or three give an empty string.
            ZUtil.setTextOfTextView(pic_num, mItem.getPicture_list().size() == 2 ? "1+" : (mItem.getPicture_list().size() > 3 ? "3+" : ""));
            ImageUtil.setImageByGlide(getActivity(), header,
                    mItem.getAuthor_avatar(), 200,200);

            // The like view's selected state mirrors is_praise being 1; any other value shows it
            // unselected.
            zan.setSelected(mItem.getIs_praise() == 1);
            // Empty or null content hides the text view, so posts with pictures only take no space
            // for text.
            content.setVisibility(ZUtil.isNullOrEmpty(mItem.getContent()) ? View.GONE : View.VISIBLE);
            // Layout by picture count: zero hides the whole picture block, one or two show the
            // single large view, three or more show the three-image row. For example five pictures
            // show the row with the first three and the 3+ badge.
            layout_pic.setVisibility(mItem.getPicture_list().size() > 0 ? View.VISIBLE : View.GONE);
            pic_only.setVisibility(mItem.getPicture_list().size() == 1 || mItem.getPicture_list().size() == 2 ? View.VISIBLE : View.GONE);
            layout_3pic.setVisibility(mItem.getPicture_list().size() == 1 || mItem.getPicture_list().size() == 2 ? View.GONE : View.VISIBLE);
            // The single large view gets the first picture for any non-empty list.
            if (mItem.getPicture_list().size() > 0) {
                ImageUtil.setImageByGlide(getActivity(), pic_only,
                        mItem.getPicture_list().get(0), 900, 440);
            }
            // The three-image row is loaded only with at least three pictures, so indices 0 to 2
            // are always in range.
            if (mItem.getPicture_list().size() > 2) {
                ImageUtil.setImageByGlide(getActivity(), pic1,
                        mItem.getPicture_list().get(0), 600, 440);
                ImageUtil.setImageByGlide(getActivity(), pic2,
                        mItem.getPicture_list().get(1), 300, 220);
                ImageUtil.setImageByGlide(getActivity(), pic3,
                        mItem.getPicture_list().get(2), 300, 220);
            }
            // Liking needs the login flag and a non-empty token; otherwise the login screen slides
            // in from the bottom. After a successful like the whole page reloads, which is how the
            // new like state reaches this view.
            zan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Constant.isLogin
                            && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                        oService.addTimeZan(mItem.getId(),
                                new HttpCallback<EntityString>() {

                                    @Override
                                    public void success(
                                            EntityString result) {
                                        loadData();
                                    }

                                    @Override
                                    public void error(Exception e) {
                                        // A failed like only shows the exception message; the page
                                        // is not reloaded.
                                        Toast.makeText(getActivity(),
                                                e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        startActivity(new Intent(getActivity(),
                                LoginActivity.class));
                        getActivity().overridePendingTransition(
                                R.anim.bottom_enter, R.anim.do_nothing);
                    }
                }
            });
            layout_base.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            DetailTimeActivity.class);
                    intent.putExtra("time_id", mItem.getId());
                    startActivity(intent);
                }
            });
            storyLayout.addView(layout_item);
        }

    }

    /**
     * Events arrive through the EventBus registration made in onCreateView. The two checks are
     * independent ifs, and each ends by calling loadData.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.LOCATION) {
            // Keeps the first four characters of the located ad code and appends 00, so 123456
            // becomes 123400; an ad code shorter than four characters throws here.
            city_id = Constant.Location.getAdCode().substring(0, 4)
                    + "00";
            Log.i("xlianglocation", "QUANZZI  LOCATION: "
                    + city_id);
            loadData();
        }
        if (event.what == EventType.LOCATION_BY_CHOOSE) {
            // A manually chosen city copies its id directly and logs it before reloading.
            city_id = Constant.currentCity.getId();
            Log.i("xlianglocation", "QUANZZI  LOCATION_BY_CHOOSE: "
                    + city_id);
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_sao:
                // Scanning needs the login flag and a non-empty token. Camera and storage
                // permissions are requested together, and RxPermissions emits true only when all
                // requested permissions are granted.
                if (Constant.isLogin
                        && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    //申请权限
                    new RxPermissions(getActivity())
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        // 20011 is the request code that onActivityResult matches
                                        // to handle the scan result.
                                        startActivityForResult(intent, 20011);
                                    } else {

                                        // A refusal shows an alert with the permission failure
                                        // message instead of opening the scanner.
                                        MyAlertDialog dialog = new MyAlertDialog(getActivity());
                                        dialog.builder();
                                        dialog.setTitle(getResources().getString(R.string.tip_title));
                                        dialog.setMsg(getResources().getString(R.string.permissions_failed));
                                        dialog.show();
                                    }
                                }
                            });

                } else {
                    startActivity(new Intent(getActivity(),
                            LoginActivity.class));
                    getActivity().overridePendingTransition(
                            R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            // The login check for messages is left to MainActivity, so this cast needs the
            // fragment to be hosted by MainActivity.
            case R.id.ibtn_message:
                ((MainActivity) getActivity())
                        .doCheckLoginIntent(new Intent(getActivity(),
                                ListMessageActivity.class));
                break;
            // Each section tile shares its destination with the matching more link, so both open
            // the same list screen.
            case R.id.layout_sqhd:
            case R.id.txt_more_activity:
                startActivity(new Intent(getActivity(), ListActivityActivity.class));
                break;
            case R.id.layout_syxz:
            case R.id.txt_more_shiguang:
                startActivity(new Intent(getActivity(), ListTimeActivity.class));
                break;
            case R.id.layout_htqz:
            case R.id.txt_more_huati:
                startActivity(new Intent(getActivity(), ListHuatiActivity.class));
                break;
            // The xianzhi list opens only from its more link, as no tile is registered for it.
            case R.id.txt_more_xianzhi:
                startActivity(new Intent(getActivity(), ListXianzhiActivity.class));
                break;
            default:
                break;
        }
    }

    public void onStart() {
        super.onStart();

        // Banner autoplay runs only while the fragment is started, paired with stopAutoPlay in
        // onStop.
        banner.startAutoPlay();
    }

    public void onStop() {
        super.onStop();

        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name in onResume and onPause so the analytics library
        // can pair them into one page visit.
        MobclickAgent.onPageStart("FragmentQuanzi");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentQuanzi");
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super pairs with the registration in onCreateView, so location
        // events stop reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 20011 && resultCode == Activity.RESULT_OK) {
            // The codedContent string from the scanner is passed on unchanged as goods_id to
            // SaoDetailActivity.
            String shangpin_id = data.getStringExtra("codedContent");
            Intent intent = new Intent(getActivity(), SaoDetailActivity.class);
            intent.putExtra("goods_id", shangpin_id);
            startActivity(intent);
        }
    }

}
