package cn.tellefen.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.SplashActivity;
import cn.tellefen.app.dialog.ADShowDialog;
import cn.tellefen.app.utils.Constant;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The start and the tabs. */
public class StartJobsTest extends JobTest {

    @Rule
    public final TestName test = new TestName();

    /** The update test's phone starts as the start command does with -Dstandin.new_version=2.0 (README). */
    @Override
    public void startApp() throws Exception {
        if (test.getMethodName().equals("updateDownloadsTheNewVersion")) System.setProperty("standin.new_version", "2.0");
        try {
            super.startApp();
        } finally {
            System.clearProperty("standin.new_version");
        }
    }

    /** The agreement on first use, then the home tab with the current city's stores and the banner's picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchShowsAgreementThenHome() {
        assertShows("dialog: XieYiDialog");
        home();
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        assertShows("南京新街口店");
        View banner = phone.top().findViewById(R.id.banner);
        Bitmap b = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888);
        banner.draw(new Canvas(b));
        assertEquals("the banner's picture", 0xFF, Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
    }

    /** A later launch (agreement accepted) shows the server's splash ad with its skip countdown; the ad opens its page. */
    @Test
    public void laterLaunchShowsTheSplashAd() {
        home();
        phone.open("SplashActivity");
        assertShows("跳过\n2s");
        phone.tap("img_ad");
        assertEquals("WapActivity", phone.top().getClass().getSimpleName());
        assertShows(ad("open", "").get("title").getAsString());
        phone.back();
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
    }

    /** With no network, accepting the agreement brings the network-settings dialog; cancel closes the app. */
    @Test
    public void noNetworkShowsTheSettingsDialog() {
        shadowOf((ConnectivityManager) phone.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        phone.tap("txt_agree");
        assertShows("网络不可用，请进行网络设置");
        phone.tap("取消");
        assertEquals(null, phone.top());
    }

    /** With no network, the settings button goes to the settings; back with a network, home opens. */
    @Test
    public void networkSetThenHome() {
        ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.tap("txt_agree").tap("设置");
        shadowOf(cm).setActiveNetworkInfo(net);
        phone.away();
        if (phone.show().contains("txt_pass")) phone.tap("txt_pass"); // a quick start shows the splash ad
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
    }

    /** The city's popup ad and home data; a located other city is switched to when the user agrees. */
    @Test
    public void homeSwitchesToTheLocatedCity() {
        phone.locate(31.23037, 121.47370, "上海市", "310104");
        phone.tap("txt_agree");
        if (phone.top() instanceof SplashActivity) phone.tap("txt_pass"); // a quick start shows the splash ad
        // the popup ad and the question come in either order
        if (phone.show().contains("dialog: ADShowDialog")) phone.tap("ibtn_close");
        assertShows("当前定位城市为上海市，是否切换？");
        phone.tap("确定");
        if (phone.show().contains("dialog: ADShowDialog")) phone.tap("ibtn_close");
        boolean adShown = false;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) adShown |= d instanceof ADShowDialog;
        assertTrue("the popup ad", adShown);
        assertShows("txt_city \"上海市\"");
        assertEquals(new java.util.TreeSet<>(storeNames("310100")), new java.util.TreeSet<>(titles(R.id.layout_mendian)));
        assertEquals("310100", phone.app.getSharedPreferences("city_item", 0).getString("city_id", ""));
        phone.tap(storeNames("310100").get(0));
        assertEquals("MenDianDetailActivity", phone.top().getClass().getSimpleName());
    }

    /** The map tab puts the city's stores as markers, with the card pager in step both ways; a card opens its store. */
    @Test
    public void mapKeepsMarkersAndCardsInStep() {
        home();
        phone.tap("tv_find");
        MapView mapView = (MapView) phone.top().findViewById(R.id.mapview);
        BaiduMap map = mapView.getMap();
        ViewPager cards = (ViewPager) ((View) mapView.getParent()).findViewById(R.id.viewpager);
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) markers.add((Marker) o);
        markers.sort((a, b) -> a.getExtraInfo().getInt("position") - b.getExtraInfo().getInt("position"));
        List<JsonObject> stores = stores("320100");
        assertEquals(stores.size(), markers.size());
        for (JsonObject s : stores) {
            boolean found = false;
            for (Marker m : markers) {
                found |= Math.abs(m.getPosition().latitude - s.get("lat").getAsDouble()) < 1e-6
                        && Math.abs(m.getPosition().longitude - s.get("lng").getAsDouble()) < 1e-6;
            }
            assertTrue("a marker at " + s.get("name"), found);
        }
        Marker second = markers.get(1);
        map.performMarkerClick(second);
        phone.settle();
        assertEquals(1, cards.getCurrentItem());
        assertEquals(second, map.getOverlays().get(map.getOverlays().size() - 1));
        cards.setCurrentItem(0);
        phone.settle();
        List<Overlay> now = map.getOverlays();
        assertEquals("the first card's marker is on top", markers.get(0), now.get(now.size() - 1));
        phone.tap(stores.get(0).get("name").getAsString());
        assertEquals("MenDianDetailActivity", phone.top().getClass().getSimpleName());
    }

    /** On a phone without a location fix yet, the map's location button leaves the map as it is. */
    @Test
    public void mapLocationButtonWithoutAFix() {
        android.location.LocationManager lm = (android.location.LocationManager) phone.app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(provider, null);
        home();
        phone.tap("tv_find").tap("ibtn_location");
        assertShows("txt_city \"南京\"");
    }

    /** The community tab shows the city's running activities, second-hand, topics and time posts; a topic opens. */
    @Test
    public void communityTabShowsItsSections() {
        home();
        phone.tap("tv_quanzi");
        assertShows("租客篮球联赛");
        assertFalse("an ended activity", phone.show().contains("春季读书会"));
        assertFalse("another city's activity", phone.show().contains("张江电影夜"));
        assertShows("九成新自行车");
        assertShows("楼下新开了一家咖啡店。");
        phone.tap("周末去哪儿玩");
        assertEquals("DetailHuatiActivity", phone.top().getClass().getSimpleName());
        assertShows("分享你身边的好去处。");
        phone.back();
        phone.tap("txt_zan");
        assertEquals("LoginActivity", phone.top().getClass().getSimpleName());
    }

    /** A service icon asks for login first; signed in, it opens with the user's one live contract. */
    @Test
    public void serviceIconChecksLoginAndContract() {
        home();
        phone.tap("tv_service").tap("上门维修");
        assertEquals("LoginActivity", phone.top().getClass().getSimpleName());
        phone.tap("密码登录");
        phone.type("edt_phone", "13800138000").type("edt_pwd", "123456").tap("txt_agree").tap("txt_login");
        phone.tap("上门维修");
        assertEquals("FixActivity", phone.top().getClass().getSimpleName());
        assertEquals("1", phone.top().getIntent().getStringExtra(Constant.PARAMS_HETONG_ID));
    }

    /** With several live contracts the user picks one, which the service gets. */
    @Test
    public void severalContractsAreChosenFrom() {
        contract("2").addProperty("status", 1);
        signIn();
        phone.tap("tv_service").tap("投诉建议");
        assertShows("请选择合同");
        phone.tap("上海徐汇店");
        assertEquals("TousuActivity", phone.top().getClass().getSimpleName());
        assertEquals("2", phone.top().getIntent().getStringExtra(Constant.PARAMS_HETONG_ID));
    }

    /** With no live contract a contract service says so and opens nothing. */
    @Test
    public void noContractGetsTheMessage() {
        contract("1").addProperty("status", 3);
        signIn();
        phone.tap("tv_service").tap("上门维修");
        assertShows("toast: 您还没有合同");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
    }

    /** The Me tab shows the signed-in user and the unrated count; an entry opens its screen. */
    @Test
    public void meTabShowsTheUser() {
        signIn();
        phone.tap("tv_me");
        JsonObject user = phone.server.store.find("users", "user_id", "1001");
        assertShows("txt_username \"" + user.getAsJsonObject("info").get("nickname").getAsString() + "\"");
        int unrated = phone.server.store.filter("ratings", r -> r.get("user_id").getAsString().equals("1001")
                && r.get("is_comment").getAsInt() == 0).size();
        assertShows("txt_unread_num \"" + unrated + "\"");
        phone.tap("txt_hetong");
        assertEquals("ListHetongActivity", phone.top().getClass().getSimpleName());
    }

    /** A newer version on the server brings the update dialog; updating saves the file and asks to install it. */
    @Test
    public void updateDownloadsTheNewVersion() throws Exception {
        home();
        assertShows("dialog: UpdateDialog");
        assertShows("V2.0");
        assertShows("修复已知问题");
        phone.tap("btn_positive");
        assertArrayEquals("tellefen 2.0 package".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "tellefen.apk").toPath()));
        assertShows("picker open: android.intent.action.VIEW");
    }

    /** Picking a city reloads home (and the map) for it, and keeps it. */
    @Test
    public void pickingACityReloadsHome() {
        home();
        phone.tap("txt_city");
        assertShows("上海");
        phone.tap("上海");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        assertShows("txt_city \"上海市\"");
        assertEquals(new java.util.TreeSet<>(storeNames("310100")), new java.util.TreeSet<>(titles(R.id.layout_mendian)));
        phone.tap("tv_find");
        assertShows("txt_city \"上海\"");
        assertShows(storeNames("310100").get(0));
        assertEquals("310100", phone.app.getSharedPreferences("city_item", 0).getString("city_id", ""));
    }

    /** A city picked without home ads: the banner still shown opens the ad it shows. */
    @Test
    public void pickingACityWithoutAds() {
        phone.server.store.remove("ads", "3");
        home();
        phone.tap("txt_city").tap("上海");
        assertShows("txt_city \"上海市\"");
        assertBannerOpensItsAd(phone.top().findViewById(R.id.banner));
    }

    /** A city picked once the community ads are gone: the community banner still shown opens the ad it shows. */
    @Test
    public void pickingACityWithoutCommunityAds() {
        home();
        phone.server.store.remove("ads", "5");
        phone.tap("txt_city").tap("上海");
        phone.tap("tv_quanzi");
        View quanzi = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.tellefen.app.activity.fragment.FragmentQuanzi) quanzi = f.getView();
        }
        assertBannerOpensItsAd(quanzi.findViewById(R.id.banner));
    }

    /** Taps the banner's first page; the ad it shows opens its page. */
    private void assertBannerOpensItsAd(View banner) {
        android.view.ViewGroup pages = (android.view.ViewGroup) ((android.view.ViewGroup) banner).getChildAt(0);
        pages.getChildAt(0).performClick();
        phone.settle();
        assertEquals("WapActivity", phone.top().getClass().getSimpleName());
    }

    /** The messages come a page at a time; a rating reminder opens the ratings. */
    @Test
    public void messagesPageAndOpen() {
        signIn();
        phone.tap("tv_main").tap("ibtn_message");
        assertShows("您的6月房租账单已生成");
        assertFalse(phone.show().contains("评价提醒"));
        phone.tap("查看更多");
        assertShows("评价提醒");
        assertShows("您的4月房租账单已生成");
        phone.tap("评价提醒");
        assertEquals("ListPingJiaActivity", phone.top().getClass().getSimpleName());
    }

    /** A news entry opens its page with its title; a page given for sharing offers it. */
    @Test
    public void newsOpensItsPage() {
        home();
        JsonObject news = null;
        for (JsonElement e : phone.server.store.list("news")) {
            if (e.getAsJsonObject().get("title").getAsString().equals("南京新街口店正式开业")) news = e.getAsJsonObject();
        }
        phone.tap(news.get("title").getAsString());
        assertEquals("WapActivity", phone.top().getClass().getSimpleName());
        assertShows("txt_title \"" + news.get("title").getAsString() + "\"");
        WebView web = (WebView) phone.top().findViewById(R.id.web_view);
        assertEquals(news.get("url").getAsString(), shadowOf(web).getLastLoadedUrl());
        assertFalse(phone.show().contains("ibtn_share"));
        // a page given for sharing can be shared (the share stand-in reports cancelled)
        phone.back();
        phone.tap("layout_qiye");
        assertShows("txt_title \"企寓会\"");
        phone.tap("ibtn_share").tap("微信");
        assertShows("toast: 分享取消");
    }

    /** A time post's picture opens the preview, which pages through its pictures, keeps them when turned and closes on a tap. */
    @Test
    public void imagePreviewPagesThroughPictures() {
        home();
        phone.tap("tv_quanzi").tap("周末在共享厨房做了红烧肉。");
        phone.tap("image");
        assertEquals("ImageShowActivity", phone.top().getClass().getSimpleName());
        assertShows("1/2");
        ViewPager pages = (ViewPager) phone.top().findViewById(R.id.vp_image);
        pages.setCurrentItem(1);
        assertShows("2/2");
        // turned, the preview keeps its pictures and page
        phone.rotate();
        assertShows("2/2");
        pages = (ViewPager) phone.top().findViewById(R.id.vp_image);
        Activity preview = phone.top();
        View page = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) page = pages.getChildAt(i);
        }
        page.performClick();
        phone.settle();
        assertTrue(preview.isFinishing());
        assertEquals("DetailTimeActivity", phone.top().getClass().getSimpleName());
    }

    /** A scanned QR code (a picked picture) opens the scan-purchase order for its goods. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanOpensTheGoods() throws Exception {
        String code = qr("2");
        signIn();
        phone.tap("tv_main").tap("ibtn_sao");
        assertEquals("CaptureActivity", phone.top().getClass().getSimpleName());
        phone.pick(code);
        assertEquals("SaoDetailActivity", phone.top().getClass().getSimpleName());
        assertShows(phone.server.store.find("scan_goods", "id", "2").get("title").getAsString());
    }

    /** The titles (txt_title) of the rows in a section of the screen. */
    private List<String> titles(int sectionId) {
        List<String> out = new ArrayList<>();
        android.view.ViewGroup section = (android.view.ViewGroup) phone.top().findViewById(sectionId);
        for (int i = 0; i < section.getChildCount(); i++) {
            out.add(((android.widget.TextView) section.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return out;
    }

    // ---------------------------------------------------------------- the store's data

    private List<JsonObject> stores(String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : phone.server.store.filter("projects", p -> p.get("city_id").getAsString().equals(cityId))) out.add(e.getAsJsonObject());
        return out;
    }

    private List<String> storeNames(String cityId) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : stores(cityId)) out.add(p.get("name").getAsString());
        return out;
    }

    private JsonObject ad(String position, String cityId) {
        for (JsonElement e : phone.server.store.list("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("position").getAsString().equals(position) && a.get("city_id").getAsString().equals(cityId)) return a;
        }
        return null;
    }

    private JsonObject contract(String id) {
        return phone.server.store.find("contracts", "id", id);
    }
}
