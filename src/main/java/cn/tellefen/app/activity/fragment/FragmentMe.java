/*
 * Builds the account tab: it inflates the layout, fills the header from the logged-in user held in
 * Constant, and wires the rows to one click handler that opens screens, web pages or the QR
 * scanner. While logged in, loadData fires five separate contract-list requests and caches their
 * results in mList, mListZhangdan, dList, rList and tList, so later taps can hand a list to
 * MainActivity's check methods without waiting. The bill and contract lists are refetched on tap
 * when they are still null or empty. loadRedPointData toggles badge views, and loadAdData fills a
 * banner for city_id. EventBus events refresh the user header or update city_id. The host activity
 * must be a MainActivity, because many handlers cast getActivity() to it.
 */
package cn.tellefen.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.ListMessageActivity;
import cn.tellefen.app.activity.MainActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.hetong.ListHetongActivity;
import cn.tellefen.app.activity.me.ListCollectActivity;
import cn.tellefen.app.activity.me.ListDingDanActivity;
import cn.tellefen.app.activity.me.ListJiFenActivity;
import cn.tellefen.app.activity.me.ListOrderActivity;
import cn.tellefen.app.activity.me.ListXuZuDanActivity;
import cn.tellefen.app.activity.me.ListYHQActivity;
import cn.tellefen.app.activity.me.SaoDetailActivity;
import cn.tellefen.app.activity.pay.ListBillActivity;
import cn.tellefen.app.activity.pingjia.ListPingJiaActivity;
import cn.tellefen.app.activity.service.DianBiaoActivity;
import cn.tellefen.app.activity.service.DianFeiActivity;
import cn.tellefen.app.activity.service.ReShuiFeiActivity;
import cn.tellefen.app.activity.service.RoomLockActivity;
import cn.tellefen.app.activity.service.TousuActivity;
import cn.tellefen.app.activity.setting.AboutUsActivity;
import cn.tellefen.app.activity.setting.SettingActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.activity.user.PersonalActivity;
import cn.tellefen.app.activity.user.ZizhiActivity;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.ADItem;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.RedPointBaseData;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.HeTongListByBillManager;
import cn.tellefen.app.manager.HeTongListManager;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.MyScrollView;
import cn.tellefen.app.zxing.android.CaptureActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the single switch in onClick routes taps from every
 * view registered in setListener.
 */
public class FragmentMe extends Fragment implements View.OnClickListener {


    private ImageButton ibtn_sao;
    private ImageButton ibtn_setting;
    private ImageButton ibtn_message;
    private TextView txt_jifen;
    private TextView txt_username;
    private ImageView img_header;

    private MainService mService;
    /**
     * Ads shown by the banner. A non-empty server result replaces the whole list, and
     * OnBannerClick indexes it by banner position, so it must stay the same list that was passed
     * to setImages.
     */
    private List<ADItem> adList = new ArrayList<>();
    private ConstraintLayout layoutAd;
    private Banner banner;
    private MyScrollView scrollView;

    /**
     * City code sent with the ad request. It starts at a fixed default and is replaced by LOCATION
     * or LOCATION_BY_CHOOSE events.
     */
    private String city_id = "320100";


    /**
     * Cached in initView for the banner loader's createImageView, which needs an activity to
     * resolve theme attributes.
     */
    private Activity mActivity;
    /**
     * Contracts fetched with the filter "0,1,2" and consumed by doHeTongData for the door lock and
     * meter screens. The field is null until a request succeeds, and it is reset to null when a
     * tap-time fetch fails.
     */
    private List<HeTongSampleItem> mList;
    /**
     * Contracts from HeTongListByBillManager, consumed by doZhangDanData for the bill screen. It
     * follows the same null and refetch rules as mList.
     */
    private List<HeTongSampleItem> mListZhangdan;
    /**
     * Filled only by loadData and passed as-is to doCheckHeTongIntent for the electricity fee
     * screen. If the user taps before that request returns, the field still holds its earlier
     * value, possibly null.
     */
    private List<HeTongSampleItem> dList;
    /**
     * List for the hot water fee screen, from getHeTongChooseList with "2" as its last argument.
     * Like dList, it is set only by loadData.
     */
    private List<HeTongSampleItem> rList;
    /**
     * List for the complaint screen (TousuActivity), set only by loadData.
     */
    private List<HeTongSampleItem> tList;
    private ImageView img;

    /**
     * Root view returned from onCreateView. loadRedPointData, fillUser and the tap-time loaders
     * find badge, button and loading views through it, so none of them may run before onCreateView
     * assigns it.
     */
    private View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Registers with EventBus, creates the MainService and finds the views before any loading
     * starts. The order matters because the load callbacks and fillUser touch the views that
     * initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_me, container, false);
        // The isRegistered check is needed because onCreateView can run again for the same
        // fragment instance, while unregistering happens only in onDestroy. EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mService = new MainService(getActivity());

        initView(fragmentView);
        loadData();
        loadAdData();
        return fragmentView;
    }

    /**
     * fillUser runs only after every header view has been found. It also reads ibtn_infomation
     * through fragmentView, which onCreateView has already set by this point.
     */
    private void initView(View v) {

        mActivity = getActivity();
        layoutAd = v.findViewById(R.id.layout_ad);
        banner = v.findViewById(R.id.banner);
        scrollView = v.findViewById(R.id.scrollView);
        img = v.findViewById(R.id.img);
        txt_username = v.findViewById(R.id.txt_username);
        txt_jifen = v.findViewById(R.id.txt_jifen);
        img_header = v.findViewById(R.id.img_header);
        ibtn_setting = v.findViewById(R.id.ibtn_setting);
        ibtn_message = v.findViewById(R.id.ibtn_message);
        ibtn_sao = v.findViewById(R.id.ibtn_sao);

        fillUser();

        setListener(v);
    }

    private void setListener(View v) {

        ibtn_setting.setOnClickListener(this);
        ibtn_message.setOnClickListener(this);
        ibtn_sao.setOnClickListener(this);
        txt_username.setOnClickListener(this);
        txt_jifen.setOnClickListener(this);
        img_header.setOnClickListener(this);
        v.findViewById(R.id.txt_aboutus).setOnClickListener(this);
        v.findViewById(R.id.txt_pingjia).setOnClickListener(this);
        v.findViewById(R.id.txt_gongyue).setOnClickListener(this);
        v.findViewById(R.id.txt_kefu).setOnClickListener(this);//在线客服
        v.findViewById(R.id.ibtn_kefu).setOnClickListener(this);//在线客服
        v.findViewById(R.id.txt_zhinan).setOnClickListener(this);//入住指南
        v.findViewById(R.id.txt_wenti).setOnClickListener(this);//常见问题
        v.findViewById(R.id.txt_wenti_zixun).setOnClickListener(this);//常见问题咨询
        v.findViewById(R.id.txt_quanyi).setOnClickListener(this);
        v.findViewById(R.id.txt_hetong).setOnClickListener(this);
        v.findViewById(R.id.txt_zhangdan).setOnClickListener(this);
        v.findViewById(R.id.txt_dingdan).setOnClickListener(this);
        v.findViewById(R.id.txt_dianbiao).setOnClickListener(this);
        v.findViewById(R.id.txt_mensuo).setOnClickListener(this);
        v.findViewById(R.id.txt_yuyue).setOnClickListener(this);
        v.findViewById(R.id.txt_collect).setOnClickListener(this);
        v.findViewById(R.id.txt_xu).setOnClickListener(this);
        v.findViewById(R.id.txt_dianfei).setOnClickListener(this);
        v.findViewById(R.id.txt_reshuifei).setOnClickListener(this);

        v.findViewById(R.id.txt_youhuiquan).setOnClickListener(this);
        v.findViewById(R.id.txt_yijian).setOnClickListener(this);
        v.findViewById(R.id.ibtn_infomation).setOnClickListener(this);

    }

    /**
     * Returns at once when logged out or when the token is empty, leaving every cached list
     * untouched. Otherwise it starts five asynchronous requests whose callbacks only store the
     * returned list. Errors are ignored, so a failed list keeps its previous value. Completion
     * order is not fixed and nothing here waits for the requests. It is called on view creation
     * and again after a LOGIN event.
     */
    public void loadData() {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            return;
        }
        // Bill contracts, requested with an empty filter string. doZhangDanData repeats the same
        // request on demand.
        HeTongListByBillManager pManager = new HeTongListByBillManager(getActivity());
        pManager.getHetongListData("", new HttpCallback<ListBean<HeTongSampleItem>>() {
            @Override
            public void success(ListBean<HeTongSampleItem> result) {
                mListZhangdan = result.getData();
            }

            @Override
            public void error(Exception e) {
            }
        });

        HeTongListManager hManager = new HeTongListManager(getActivity());
        // Uses the same "0,1,2" filter that doHeTongData uses when it refetches, so both paths
        // fill mList with the same kind of list.
        hManager.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongSampleItem>>() {
            @Override
            public void success(ListBean<HeTongSampleItem> result) {
                mList = result.getData();
            }

            @Override
            public void error(Exception e) {
            }
        });

        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService privateService = new PrivateService(getActivity());
            // Page 1 with size 1000 asks for the whole list in one page. The last argument "1"
            // marks this as the electricity fee list. The hot water list below passes "2" to
            // getHeTongChooseList instead.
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
            privateService.getHeTongChooseList(1, 1000, "", "", "2", new HttpCallback<ListBean<HeTongSampleItem>>() {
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
            // Calls the same method as the dList request, but puts "0,1,2" in the third argument
            // and leaves the fifth empty. The result feeds the complaint screen.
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
        // Badges refresh together with the lists, so a LOGIN event updates both.
        loadRedPointData();
    }

    /**
     * Hides all four badge views when logged out and again when the request fails. On success,
     * txt_unread_num shows the comment count capped as text, for example 7 becomes "7" and 150
     * becomes "99+". The renewal, electricity and hot water badges each show only when their count
     * is positive.
     */
    public void loadRedPointData() {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_dian_qian).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_shui_qian).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_xu_dian).setVisibility(View.GONE);
            return;
        }
        PrivateService privateService = new PrivateService(getActivity());
        privateService.getRedPointData(new HttpCallback<RedPointBaseData>() {
            @Override
            public void success(RedPointBaseData result) {
                if (result.getComment() > 0) {
                    fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.VISIBLE);
                    // The conditional mixes a String and an int, so concatenating with "" turns
                    // either branch into text.
                    ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_unread_num), (result.getComment() > 99 ? "99+" : result.getComment()) + "");
                } else {
                    fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.GONE);
                }

                fragmentView.findViewById(R.id.txt_xu_dian).setVisibility(result.getRenewal() > 0 ? View.VISIBLE : View.GONE);
                // For electricity and hot water, the value 2 switches the badge to icon_qian, and
                // any other positive value keeps icon_point. For example, getElec() of 1 shows
                // icon_point, 2 shows icon_qian, and 0 hides the view.
                fragmentView.findViewById(R.id.txt_dian_qian).setVisibility(result.getElec() > 0 ? View.VISIBLE : View.GONE);
                fragmentView.findViewById(R.id.txt_shui_qian).setVisibility(result.getHotwater() > 0 ? View.VISIBLE : View.GONE);

                ((ImageView) fragmentView.findViewById(R.id.txt_dian_qian)).setImageResource(result.getElec() == 2 ? R.mipmap.icon_qian : R.mipmap.icon_point);
                ((ImageView) fragmentView.findViewById(R.id.txt_shui_qian)).setImageResource(result.getHotwater() == 2 ? R.mipmap.icon_qian : R.mipmap.icon_point);
            }

            @Override
            public void error(Exception e) {
                fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.txt_dian_qian).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.txt_shui_qian).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.txt_xu_dian).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses city_id as it stands at call time; a later location event does not reload ads by
     * itself. An empty list or an error hides layoutAd, so the banner is only set up when there is
     * something to show.
     */
    public void loadAdData() {
        mService.getMyPageAd(city_id, new HttpCallback<List<ADItem>>() {
            @Override
            public void success(List<ADItem> result) {
                if (result.size() != 0) {
                    layoutAd.setVisibility(View.VISIBLE);
                    // adList is replaced before setViewpager runs, so the click listener indexes
                    // the same list the banner receives.
                    adList = result;

                    setViewpager();
                } else {
                    layoutAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Exception e) {
                layoutAd.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Configures the banner in one builder chain and starts it with adList. Each page's data
     * object is the ADItem itself, and displayImage receives it as path.
     */
    private void setViewpager() {
        Log.i("banner_viewpager","setsetsetsetset       "+city_id);

        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {

                // Objects that are not ADItem get no image. Every "https" in the picture URL
                // becomes "http", and a resize query is built from the banner's current size. For
                // example, height 300 and width 900 give
                // "?x-oss-process=image/resize,m_fill,h_300,w_900". The load uses 5 dp rounded
                // corners and center-crop options.
                if (path instanceof ADItem)
                    Glide.with(context).load(((ADItem) path).getPicture().replace("https", "http") + String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d", banner.getHeight(), banner.getWidth())).apply(RequestOptions.bitmapTransform(new RoundedCorners(ZUtil.dp2px(5))).centerCrop()).into(imageView);

            }

            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = super.createImageView(context);
                // View.setForeground exists only from API 23, so older devices get the plain image
                // view without the borderless touch feedback.
                if (Build.VERSION.SDK_INT >= 23) {
                    TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
                    imageView.setForeground(typedArray.getDrawable(0));
                    // The TypedArray must be recycled once its one drawable has been read.
                    typedArray.recycle();
                }

                return imageView;
            }
        }).setBannerStyle(1).setIndicatorGravity(17).setOnBannerListener(new OnBannerListener() {
            // position indexes adList, which matches the list passed to setImages. If url_type is
            // 2, a WeChat mini program opens in its release build, with wx_apid as the user name
            // and the item's url as the page path. Otherwise a non-empty url opens WapActivity
            // with the item's title, and an item with neither does nothing.
            @Override
            public void OnBannerClick(int position) {
                ADItem item = adList.get(position);
                if (item.getUrl_type() == 2) {
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = item.getWx_apid(); // 填小程序原始id

                    req.path = item.getUrl();
                    //拉起小程序页面的可带参路径，不填默认拉起小程序首页

                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            }
        }).setBannerAnimation(Transformer.Default).setImages(adList).start();
    }


    /**
     * When logged in, loads the avatar only if it is non-empty (otherwise the current image
     * stays). It shows the nickname, or the mobile number passed through ZUtil.getSecretPhone when
     * the nickname is empty. ibtn_infomation shows only when getNewperson_coupon() is 0. txt_jifen
     * is set GONE in both branches, but its points text is still filled when logged in. When
     * logged out, the default avatar and the unlogin string are shown.
     */
    private void fillUser() {
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            if (!ZUtil.isNullOrEmpty(Constant.getUserInfo().getInfo().getAvatar())) {
                ImageUtil.setImageByGlide(getActivity(), img_header, Constant.getUserInfo().getInfo().getAvatar(), 300, 300);
            }
            String name = Constant.getUserInfo().getInfo().getNickname();
            if (ZUtil.isNullOrEmpty(name)) {
                name = ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile());
            }
            ZUtil.setTextOfTextView(txt_username, name);
            txt_jifen.setVisibility(View.GONE);

            fragmentView.findViewById(R.id.ibtn_infomation).setVisibility(Constant.getUserInfo().getInfo().getNewperson_coupon() == 0 ? View.VISIBLE : View.GONE);

            ZUtil.setTextOfTextView(txt_jifen, String.format(getResources().getString(R.string.sss_tip_jifen), Constant.getUserInfo().getInfo().getIntegral()));
        } else {
            img_header.setImageResource(R.mipmap.icon_header_default);
            ZUtil.setTextOfTextView(txt_username, getActivity().getResources().getString(R.string.unlogin));
            txt_jifen.setVisibility(View.GONE);
        }
    }

    /**
     * Login-gated screens go through MainActivity.doCheckLoginIntent. Contract-dependent screens
     * pass a cached list to doCheckHeTongIntent, either directly or after doZhangDanData or
     * doHeTongData make sure a list exists. Static pages open WapActivity with a url and a title.
     * About, the coupon info button and settings open with no check at all.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_hetong:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListHetongActivity.class));
                break;
            case R.id.txt_yuyue:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListOrderActivity.class));
                break;
            case R.id.txt_kefu://在线客服
            case R.id.ibtn_kefu://在线客服
                Intent intent_jiaoliu = new Intent(getActivity(), WapActivity.class);
                intent_jiaoliu.putExtra("url", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
                intent_jiaoliu.putExtra("title", getActivity().getResources().getString(R.string.me_lianxikefu));
                // Only the customer service page passes is_auto_close; the other WapActivity
                // launches in this switch do not.
                intent_jiaoliu.putExtra("is_auto_close", 10);
                startActivity(intent_jiaoliu);
                break;
            case R.id.txt_collect:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListCollectActivity.class));
                break;
            case R.id.img_header:
            case R.id.txt_username:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), PersonalActivity.class));
                break;
            // The scanner checks login itself rather than using doCheckLoginIntent, because it
            // must request runtime permissions before launching. When logged out, it opens
            // LoginActivity with the bottom_enter animation.
            case R.id.ibtn_sao:
                if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                } else {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    // RxPermissions emits a single true only when both camera and storage are
                    // granted. The scanner then starts for result with request code 20011, which
                    // onActivityResult matches. A false result shows the permission-failed dialog
                    // and nothing else.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(intent, 20011);
                                    } else {
                                        //拒绝
                                        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
                                        myAlertDialog.builder();
                                        myAlertDialog.setTitle(getResources().getString(R.string.tip_title));
                                        myAlertDialog.setMsg(getResources().getString(R.string.permissions_failed));
                                        myAlertDialog.show();
                                    }
                                }
                            });
                }
                break;
            case R.id.ibtn_message:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListMessageActivity.class));
                break;
            case R.id.txt_jifen:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListJiFenActivity.class));
                break;
            case R.id.txt_pingjia:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListPingJiaActivity.class));
                break;
            case R.id.txt_dingdan:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListDingDanActivity.class));
                break;
            case R.id.txt_youhuiquan:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListYHQActivity.class));
                break;
            // The bill, door lock and meter screens need a contract list that may have to be
            // loaded first, so they go through the helpers below instead of launching directly.
            case R.id.txt_zhangdan:
                doZhangDanData(new Intent(getActivity(), ListBillActivity.class));
                break;
            case R.id.txt_mensuo:
                doHeTongData(new Intent(getActivity(), RoomLockActivity.class));
                break;
            case R.id.txt_dianbiao:
                doHeTongData(new Intent(getActivity(), DianBiaoActivity.class));
                break;
            case R.id.txt_xu:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListXuZuDanActivity.class));
                break;
            // dList, rList and tList come only from loadData and are not refetched here, so a tap
            // passes whatever they currently hold.
            case R.id.txt_dianfei:
                ((MainActivity) getActivity()).doCheckHeTongIntent(dList, new Intent(getActivity(), DianFeiActivity.class));
                break;
            case R.id.txt_reshuifei:
                ((MainActivity) getActivity()).doCheckHeTongIntent(rList, new Intent(getActivity(), ReShuiFeiActivity.class));
                break;
            case R.id.txt_gongyue:
                Intent intent_gongyue = new Intent(getActivity(), WapActivity.class);
                intent_gongyue.putExtra("url", "https://wap.rentapp.example/news/standard.html");
                intent_gongyue.putExtra("title", getActivity().getResources().getString(R.string.me_linligongyue));
                startActivity(intent_gongyue);
                break;
            case R.id.txt_wenti:
                Intent intent_wenti = new Intent(getActivity(), WapActivity.class);
                intent_wenti.putExtra("url", "https://wap.rentapp.example/news/normalQuestion.html");
                intent_wenti.putExtra("title", getActivity().getResources().getString(R.string.me_changjian));
                startActivity(intent_wenti);
                break;
            case R.id.txt_wenti_zixun:
                Intent intent_wenti_zixun = new Intent(getActivity(), WapActivity.class);
                intent_wenti_zixun.putExtra("url", "https://m.rentapp.example/news/complaintQuestion");
                intent_wenti_zixun.putExtra("title", getActivity().getResources().getString(R.string.me_changjian_zixun));
                startActivity(intent_wenti_zixun);
                break;
            case R.id.txt_zhinan:
                Intent intent_xuzhi = new Intent(getActivity(), WapActivity.class);
                intent_xuzhi.putExtra("url", "https://wap.rentapp.example/news/checkInGuide.html");
                intent_xuzhi.putExtra("title", getActivity().getResources().getString(R.string.me_ruzhuzhinan));
                startActivity(intent_xuzhi);
                break;
            case R.id.txt_quanyi:
                Intent intent_xueli = new Intent(getActivity(), WapActivity.class);
                intent_xueli.putExtra("url", "https://wap.rentapp.example/news/interests.html");
                intent_xueli.putExtra("title", getActivity().getResources().getString(R.string.me_shiyouquanyi));
                startActivity(intent_xueli);
                break;
            case R.id.txt_yijian:
                ((MainActivity) getActivity()).doCheckHeTongIntent(tList, new Intent(getActivity(), TousuActivity.class));
                break;
            case R.id.txt_aboutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ibtn_infomation:
                startActivity(new Intent(getActivity(), ZizhiActivity.class));
                break;
            case R.id.ibtn_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * When logged out, opens LoginActivity with the slide-in animation and does not launch the
     * intent. With a cached non-empty bill list, it hands that list to doCheckHeTongIntent at
     * once. Otherwise it shows load_state_view and refetches. On success it calls
     * doCheckHeTongIntent with the fresh list and hides the view. On failure it toasts the
     * message, hides the view and resets the cache to null, so the next tap tries again.
     */
    private void doZhangDanData(final Intent intent) {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);

        } else {
            if (mListZhangdan == null || mListZhangdan.size() == 0) {
                fragmentView.findViewById(R.id.load_state_view).setVisibility(View.VISIBLE);
                // While the request is pending, the cache holds an empty list instead of null. A
                // server result that is empty also sends the next tap back through a refetch.
                mListZhangdan = new ArrayList<>();
                HeTongListByBillManager pManager = new HeTongListByBillManager(getActivity());
                pManager.getHetongListData("", new HttpCallback<ListBean<HeTongSampleItem>>() {
                    @Override
                    public void success(ListBean<HeTongSampleItem> result) {
                        mListZhangdan = result.getData();
                        ((MainActivity) getActivity()).doCheckHeTongIntent(mListZhangdan, intent);
                        fragmentView.findViewById(R.id.load_state_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void error(Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        mListZhangdan = null;
                        fragmentView.findViewById(R.id.load_state_view).setVisibility(View.GONE);
                    }
                });
            } else {
                ((MainActivity) getActivity()).doCheckHeTongIntent(mListZhangdan, intent);
            }
        }
    }

    /**
     * Follows the same flow as doZhangDanData but for mList, using HeTongListManager with the
     * filter "0,1,2". The door lock and meter screens share it, so a list fetched for one also
     * serves the other.
     */
    private void doHeTongData(final Intent intent) {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);

        } else {
            if (mList == null || mList.size() == 0) {
                fragmentView.findViewById(R.id.load_state_view).setVisibility(View.VISIBLE);
                mList = new ArrayList<>();
                HeTongListManager pManager = new HeTongListManager(getActivity());
                pManager.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongSampleItem>>() {
                    @Override
                    public void success(ListBean<HeTongSampleItem> result) {
                        mList = result.getData();
                        ((MainActivity) getActivity()).doCheckHeTongIntent(mList, intent);
                        fragmentView.findViewById(R.id.load_state_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void error(Exception e) {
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


    /**
     * greenrobot EventBus of this package delivers posted events to a public method named onEvent,
     * so the name must stay. LOGIN reloads every list and refreshes the header, while
     * CHANGE_USER_INFO refreshes only the header.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.LOGIN) {
            loadData();
            fillUser();

        }
        if (event.what == EventType.CHANGE_USER_INFO) {
            fillUser();
        }
        if (event.what == EventType.LOCATION) {
            // Keeps the first four characters of the location ad code and appends "00", for
            // example "123456" becomes "123400". The ad code needs at least four characters, or
            // substring throws. The new id is used only by the next loadAdData call.
            city_id = Constant.Location.getAdCode().substring(0, 4) + "00";
        }
        if (event.what == EventType.LOCATION_BY_CHOOSE) {
            // A city picked by the user replaces city_id with that city's id, with no trimming.
            city_id = Constant.currentCity.getId();
        }
    }


    /**
     * Page analytics start here and end in onPause under the same name, so the pair brackets the
     * time the tab is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentMe");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentMe");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; after this the fragment receives no
        // more events.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Handles only the scanner launched with request code 20011 and a RESULT_OK result. The
     * scanned text from the codedContent extra is forwarded to SaoDetailActivity as goods_id.
     * Other results go to the superclass only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20011 && resultCode == Activity.RESULT_OK) {
            String shangpin_id = data.getStringExtra("codedContent");
            Intent intent = new Intent(getActivity(), SaoDetailActivity.class);
            intent.putExtra("goods_id", shangpin_id);
            startActivity(intent);
        }
    }

}
