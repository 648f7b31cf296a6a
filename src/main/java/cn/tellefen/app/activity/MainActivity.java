/*
 * Hosts the app's five bottom-tab screens in one content frame and switches between them by hiding
 * every fragment and showing one. If the app status is still -1 on creation, it hands control back
 * to SplashActivity, which sets status 1 before launching this activity. Otherwise initView adds
 * all five fragments once and keeps them in a list ordered like tab indexes 1 to 5. It then starts
 * public data and location loading and selects tab 1. Tabs 2 and 3 use an immersive layout whose
 * bottom padding comes from navigation bar values recorded by a listener. It also gates screen
 * launches on login or contract selection and needs two back presses within one second to exit.
 */
package cn.tellefen.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.fragment.FragmentMain;
import cn.tellefen.app.activity.fragment.FragmentMap;
import cn.tellefen.app.activity.fragment.FragmentMe;
import cn.tellefen.app.activity.fragment.FragmentQuanzi;
import cn.tellefen.app.activity.fragment.FragmentService;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.dialog.ListViewDialog;
import cn.tellefen.app.dialog.UpdateDialog;
import cn.tellefen.app.entity.VersionNew;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.manager.AppStatusManager;
import cn.tellefen.app.manager.VersionManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.NetworkUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.coresdk.util.NavBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Each tab's selected state marks the current tab, and hideTabBtn relies on it; their
     * clickable state is switched off and on around tab changes.
     */
    TextView Tab_main, Tab_find, Tab_quanzi, Tab_service, Tab_me;
    FrameLayout content;
    FragmentMain fragment_main;
    FragmentMap fragment_find;
    FragmentQuanzi fragment_quanzi;
    FragmentService fragment_service;
    FragmentMe fragment_me;
    FragmentManager manager;
    /**
     * The same five fragments in tab order, so setTab(index) shows fragmentLists.get(index - 1);
     * tab 3 is at position 2.
     */
    private List<Fragment> fragmentLists;
    /**
     * Static, so it is shared by all instances; it stays true for one second after the first back
     * press and is reset from a Timer thread.
     */
    private static Boolean isExit = false;
    private RelativeLayout layout_main;

    //当前底部导航条是否展示
    private boolean mIsNavigationBarShow;
    //底部导航条高度
    private int mNavigationBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On this branch initView never runs, so manager and the fragment fields stay null;
        // onResume checks fragment_me for null because of this.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            this.finish();
        } else {
            manager = getSupportFragmentManager();
            initView();
        }
    }

    public void initView() {
        content = (FrameLayout) findViewById(R.id.content);
        layout_main = (RelativeLayout) findViewById(R.id.layout_main);
        Tab_main = (TextView) findViewById(R.id.tv_main);
        Tab_find = (TextView) findViewById(R.id.tv_find);
        Tab_quanzi = (TextView) findViewById(R.id.tv_quanzi);
        Tab_service = (TextView) findViewById(R.id.tv_service);
        Tab_me = (TextView) findViewById(R.id.tv_me);

        Tab_main.setOnClickListener(this);
        Tab_find.setOnClickListener(this);
        Tab_quanzi.setOnClickListener(this);
        Tab_service.setOnClickListener(this);
        Tab_me.setOnClickListener(this);

        // All five fragments are added once in a single transaction. executePendingTransactions
        // applies it at once, so the hide and show calls in the setTab below act on fragments that
        // are already attached.
        FragmentTransaction transaction = manager.beginTransaction();
        fragment_main = new FragmentMain();
        transaction.add(R.id.content, fragment_main);
        fragment_find = new FragmentMap();
        transaction.add(R.id.content, fragment_find);
        fragment_quanzi = new FragmentQuanzi();
        transaction.add(R.id.content, fragment_quanzi);
        fragment_service = new FragmentService();
        transaction.add(R.id.content, fragment_service);
        fragment_me = new FragmentMe();
        transaction.add(R.id.content, fragment_me);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();

        // The order here must match the tab numbers that onClick passes to setTab.
        fragmentLists = new ArrayList<>();
        fragmentLists.add(fragment_main);
        fragmentLists.add(fragment_find);
        fragmentLists.add(fragment_quanzi);
        fragmentLists.add(fragment_service);
        fragmentLists.add(fragment_me);

        initData();
        // Selecting tab 1 also marks Tab_main as selected and starts the click-blocking delay in
        // hideTabBtn.
        setTab(1);

        // The listener is registered after the first setTab, so any padding for tabs 2 and 3 uses
        // the values recorded by then.
        changNavBarHeight();
    }

    /**
     * 监听底部导航条状态变化，记录导航条是否展示及其高度
     */
    private void changNavBarHeight() {
        // The callback only stores the values; they take effect the next time setTab enters tab 2
        // or 3 while the bottom padding is zero.
        NavBarUtil.addOnNavigationBarChangeListener(this, new NavBarUtil.OnNavigationBarChangeListener() {
            @Override
            public void onNavigationBarChange(boolean hasNavigationBar, boolean isNavigationBarShow, int navigationBarHeight) {
                //根据当前底部导航栏状态，把底部导航栏高度记录下来
                mIsNavigationBarShow = isNavigationBarShow;
                mNavigationBarHeight = navigationBarHeight;
            }
        });
    }

    private void initData() {
        // A null callback is passed, so nothing here waits for the public data to finish loading.
        mApp.getPublicDataManager().loadPublicData(null);
        mApp.getLocationManager().start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_main:
                setTab(1);
                break;
            case R.id.tv_find:
                setTab(2);
                break;
            case R.id.tv_quanzi:
                // Tabs 3 and 5 reload their fragment data on every click, even when that tab is
                // already showing.
                fragment_quanzi.loadData();
                setTab(3);
                break;
            case R.id.tv_service:
                setTab(4);
                break;
            case R.id.tv_me:
                fragment_me.loadAdData();
                setTab(5);
                break;
            default:
                break;
        }
    }

    /**
     * Expects index 1 to 5; for any other value hideTabBtn does nothing and
     * fragmentLists.get(index - 1) throws IndexOutOfBoundsException.
     */
    public void setTab(int index) {
        // The light status bar style is used on every tab except 3.
        applyLightStatusBar(index != 3);
        if (index == 2 || index == 3) {
            // The immersive setup runs only while the bottom padding is zero, so moving from tab 2
            // to 3 keeps the existing padding. If the navigation bar is hidden, the padding stays
            // 0 and the setup runs again on the next entry.
            if (layout_main.getPaddingBottom() == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop, only the no-limits flag is added; the status bar colour and
                    // padding stay as they were.
                    getWindow().setStatusBarColor(Color.TRANSPARENT);//实现沉浸式状态栏

                    //底部留出导航条高度，避免内容被导航条遮挡
                    layout_main.setPadding(layout_main.getPaddingLeft(), layout_main.getTop(),
                            layout_main.getPaddingRight(), mIsNavigationBarShow ? mNavigationBarHeight : 0);
                }
            }
        } else {
            // Leaving tabs 2 and 3 clears the flag and zeros the padding, so the next entry into
            // them runs the immersive setup again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            layout_main.setPadding(0, 0, 0, 0);
        }
        // Hiding all five and then showing one means the previous tab does not need to be tracked.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(fragment_main);
        transaction.hide(fragment_find);
        transaction.hide(fragment_quanzi);
        transaction.hide(fragment_service);
        transaction.hide(fragment_me);
        // The tab button state changes before the transaction commits, so the selection and the
        // click block start together.
        hideTabBtn(index);
        transaction.show(fragmentLists.get(index - 1));
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    private void hideAllTabBtn() {
        Tab_main.setSelected(false);
        Tab_find.setSelected(false);
        Tab_quanzi.setSelected(false);
        Tab_service.setSelected(false);
        Tab_me.setSelected(false);
    }

    /**
     * Disables all five tabs when the DelayAction (created with 0) starts and enables them again
     * when it stops, so taps are ignored while a tab change settles.
     */
    public void waitOneSeconds() {
        DelayAction delayAction = new DelayAction(this, 0);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                Tab_main.setClickable(false);
                Tab_find.setClickable(false);
                Tab_quanzi.setClickable(false);
                Tab_service.setClickable(false);
                Tab_me.setClickable(false);
            }

            @Override
            public void onTime(int second) {
            }

            @Override
            public void onStop() {
                Tab_main.setClickable(true);
                Tab_find.setClickable(true);
                Tab_quanzi.setClickable(true);
                Tab_service.setClickable(true);
                Tab_me.setClickable(true);
            }
        });
        delayAction.start();
    }

    /**
     * This and setMenuStar toggle all tabs directly, with no DelayAction, and show a toast each
     * time.
     */
    public void setMenuStop() {
        Tab_main.setClickable(false);
        Tab_find.setClickable(false);
        Tab_quanzi.setClickable(false);
        Tab_service.setClickable(false);
        Tab_me.setClickable(false);
        showToast("stop");
    }

    public void setMenuStar() {
        Tab_main.setClickable(true);
        Tab_find.setClickable(true);
        Tab_quanzi.setClickable(true);
        Tab_service.setClickable(true);
        Tab_me.setClickable(true);
        showToast("star");
    }

    /**
     * Acts only when the tab is not already selected, so tapping the current tab does not clear
     * selections or start another delay.
     */
    private void hideTabBtn(int tabNum) {
        switch (tabNum) {
            case 1:
                if (!Tab_main.isSelected()) {
                    hideAllTabBtn();
                    Tab_main.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 2:
                if (!Tab_find.isSelected()) {
                    hideAllTabBtn();
                    Tab_find.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 3:
                if (!Tab_quanzi.isSelected()) {
                    hideAllTabBtn();
                    Tab_quanzi.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 4:
                if (!Tab_service.isSelected()) {
                    hideAllTabBtn();
                    Tab_service.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 5:
                if (!Tab_me.isSelected()) {
                    hideAllTabBtn();
                    Tab_me.setSelected(true);
                    waitOneSeconds();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the ACTION_DOWN of the back key is consumed here; the matching ACTION_UP and all
        // other keys go to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exitBy2Click();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * For example, a press at 0 s sets the flag and shows the toast; a press at 0.6 s exits; a
     * press at 1.2 s instead counts as a new first press.
     */
    private void exitBy2Click() {
        if (!MainActivity.isExit) {
            MainActivity.isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivity.isExit = false;
                }
            }, 1000);
        } else {
            // The activity finishes and then the whole process is killed, so no other activity in
            // it survives.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Returns true when connected; otherwise it shows a toast and returns false.
     */
    @Override
    public boolean isNetworkConnected(Context context) {
        boolean flag = false;
        boolean isNetworkConnected = NetworkUtil.isConnected(context);
        if (!isNetworkConnected) {
            Toast.makeText(getApplicationContext(),
                    "当前无网络连接，请检查一下吧！", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fragment_me is null when onCreate redirected to the splash screen.
        if (fragment_me != null) {
            fragment_me.loadRedPointData();
        }

        // Once an update dialog has been shown, the global flag makes later resumes skip the
        // check. The no-version and failure callbacks leave it false, so the check runs again on
        // the next resume.
        if (!Constant.isShowVersion) {
            VersionManager versionManager = VersionManager.getInstance(this);
            versionManager.checkVersion(new VersionManager.VersionCallback() {
                @Override
                public void onNewVersion(VersionNew versionNew) {
                    UpdateDialog dialog = new UpdateDialog(MainActivity.this, versionNew, R.style.dialog_center);
                    dialog.show();
                    Constant.isShowVersion = true;
                }

                @Override
                public void onNoVersion() {

                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }


        // Requests garbage collection and finalization on every resume.
        Runtime.getRuntime().gc();
        System.runFinalization();
    }

    /**
     * A null list counts as empty. A missing login, an empty token or a null intent opens the
     * login screen. Otherwise 0 items shows a toast and 1 item starts the intent with that item's
     * id. More items open a chooser, where tapping position 1 of 3 puts the second item's id into
     * the intent.
     */
    public void doCheckHeTongIntent(List<HeTongSampleItem> mList, final Intent intent) {
        if (mList == null)
            mList = new ArrayList<>();
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken()) || intent == null) {
            Intent mIntent = new Intent(this, LoginActivity.class);
            startActivity(mIntent);
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        } else {
            if (mList.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.tip_no_hetong), Toast.LENGTH_SHORT).show();
            } else if (mList.size() == 1) {
                intent.putExtra(Constant.PARAMS_HETONG_ID, mList.get(0).getId());
                startActivity(intent);
            } else {
                // The anonymous listener needs a final reference to the list.
                final List<HeTongSampleItem> finalMList = mList;
                final ListViewDialog dialog = new ListViewDialog(MainActivity.this, R.style.dialog_center, mList);
                dialog.setTitle(getResources().getString(R.string.little_tip_choose_hetong));
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HeTongSampleItem item = finalMList.get(position);
                        intent.putExtra(Constant.PARAMS_HETONG_ID, item.getId());
                        Log.i("xliang", "hetong_id1: " + item.getId());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Applies the same login and token check as doCheckHeTongIntent but does not check intent for
     * null.
     */
    public void doCheckLoginIntent(final Intent intent) {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            Intent mIntent = new Intent(this, LoginActivity.class);
            startActivity(mIntent);
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        } else {
            startActivity(intent);
        }
    }
}
