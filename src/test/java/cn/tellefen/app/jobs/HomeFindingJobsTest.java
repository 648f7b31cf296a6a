package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.VideoView;

import cn.tellefen.app.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Finding a home (stores, room types, special rooms, venues, news, video, collections). */
public class HomeFindingJobsTest extends JobTest {

    private String screen() {
        return phone.top().getClass().getSimpleName();
    }

    /** The screen shows each text (looked at once). */
    private void assertShowsAll(String... texts) {
        String screen = phone.show();
        for (String t : texts) assertTrue("expected \"" + t + "\" on\n" + screen, screen.contains(t));
    }

    private void assertNotShown(String text) {
        String screen = phone.show();
        assertFalse("unexpected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** The rows of the data behind the list with that id (without the list's header and footer). */
    private int rows(int listId) {
        phone.settle();
        Object a = ((AdapterView<?>) phone.top().findViewById(listId)).getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : ((ListAdapter) a).getCount();
    }

    private JsonObject find(String list, String field, String value) {
        return phone.server.store.find(list, field, value);
    }

    private List<JsonObject> mine(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : phone.server.store.list(list)) {
            if ("1001".equals(e.getAsJsonObject().get("user_id").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The store detail of the seeded Nanjing store, from the home tab's store list. */
    private void storeDetail(String name) {
        phone.tap("txt_more_mendian").tap(name);
        assertEquals("MenDianDetailActivity", screen());
    }

    // ---------------------------------------------------------------- the jobs

    /** The city's stores page by page (10 a page); an area keeps only its stores. */
    @Test
    public void storeListByAreaAndPages() {
        JsonObject yuhua = find("projects", "id", "2");
        for (int i = 1; i <= 10; i++) {
            JsonObject p = yuhua.deepCopy();
            p.addProperty("id", String.valueOf(100 + i));
            p.addProperty("name", "南京软件谷" + i + "号店");
            phone.server.store.list("projects").add(p);
        }
        home();
        phone.tap("txt_more_mendian");
        assertShows("txt_tittle \"南京门店\"");
        assertEquals(10, rows(R.id.listview));
        phone.tap("查看更多");
        assertEquals(12, rows(R.id.listview));
        phone.tap("南京软件谷10号店");
        assertShows("txt_title \"南京软件谷10号店\"");
        phone.back().tap("南京市玄武区");
        assertEquals(1, rows(R.id.listview));
        assertShows("\"南京新街口店\" \"¥1980起\" \"南京市玄武区中山路18号\"");
    }

    /** The search finds the city's stores by name or address (typed, then the keyboard's action). */
    @Test
    public void storeSearch() {
        home();
        phone.tap("txt_seach").type("edt_seach", "雨花").tap("txt_seach");
        assertShows("\"南京雨花软件园店\" \"¥1580起\" \"南京市雨花台区软件大道101号\"");
        assertEquals(1, rows(R.id.listview));
        phone.type("edt_seach", "中山路").enter("edt_seach");
        assertShows("\"南京新街口店\"");
        assertEquals(1, rows(R.id.listview));
        phone.type("edt_seach", "北京").tap("txt_seach");
        assertShows("loadstate_text \"没有找到相关内容\"");
    }

    /** The store's pictures by group, map, tags, facilities, room types, managers, similar stores; call; share. */
    @Test
    public void storeDetail() {
        signIn();
        phone.tap("tv_main");
        storeDetail("南京新街口店");
        assertShowsAll("txt_price \"¥1980-3580\"", "txt_item \"近地铁\"", "txt_title \"精致一室\"", "txt_tip \"剩余1间\"",
                "txt_title \"王管家\"", "txt_title \"南京雨花软件园店\"", "txt_count \"1/3\"", "row 2: \"门禁\"");
        Marker marker = (Marker) ((MapView) phone.top().findViewById(R.id.mapview)).getMap().getOverlays().get(0);
        assertEquals(32.0435, marker.getPosition().latitude, 1e-6);
        phone.tap("公区");
        assertShows("txt_count \"3/3\"");
        phone.tap("txt_call");
        assertShows("picker open: android.intent.action.DIAL tel:025-84000001");
        phone.back().tap("ibtn_share");
        assertShows("微信朋友圈");
        JsonObject points = find("integral_records", "relate_id", "1");
        assertEquals("project", points.get("relate_table").getAsString());
        phone.back().tap("南京雨花软件园店");
        assertShowsAll("txt_title \"南京雨花软件园店\"", "txt_title \"陈管家\"");
    }

    /** The store's managers; contacting one needs WeChat. */
    @Test
    public void storeManagers() {
        home();
        storeDetail("南京新街口店");
        phone.tap("txt_more_guanjia");
        assertEquals("ListGuanJiaActivity", screen());
        assertShowsAll("\"王管家\" \"联系TA\"", "\"赵管家\" \"联系TA\"");
        assertEquals(2, rows(R.id.listview));
        phone.tap("联系TA");
        assertShows("toast: 请先安装微信后进行操作!");
    }

    /** A viewing needs name, phone and time; the server keeps it. */
    @Test
    public void bookViewing() {
        signIn();
        phone.tap("tv_main");
        storeDetail("南京新街口店");
        int before = mine("user_applies").size();
        phone.tap("txt_yuyue");
        phone.type("info_name", "李雷").type("info_phone", "13912345678").tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        assertEquals(before, mine("user_applies").size());
        phone.tap("info_looktime").type("frist", "明天").tap("确定").tap("rb_woman").tap("txt_commit");
        assertShows("toast: 预约成功");
        assertEquals("MenDianDetailActivity", screen());
        List<JsonObject> applies = mine("user_applies");
        assertEquals(before + 1, applies.size());
        JsonObject a = applies.get(before);
        assertEquals("1", a.get("project_id").getAsString());
        assertEquals("李雷", a.get("name").getAsString());
        assertEquals("2", a.get("sex").getAsString());
        assertEquals("明天 上午", a.get("look_time").getAsString());
    }

    /** The route from where the phone is to the store, by bus, car, walk and bike. */
    @Test
    public void routeToStore() {
        home();
        // 0.01 degrees of latitude south of the store: 1112 m
        phone.locate(31.9762, 118.7671, "南京市", "320114");
        storeDetail("南京雨花软件园店");
        phone.tap("layout_address");
        assertShowsAll("txt_bus \"公交\" (selected)", "txt_distance \"0站 | 1112米\"", "txt_info \"步行1.1公里，到达终点\"");
        phone.tap("txt_drive");
        assertShowsAll("txt_title \"驾车\"", "txt_distance \"1112米\"", "txt_time \"2分钟\"");
        phone.tap("txt_walk");
        assertShows("txt_time \"13分钟\"");
        phone.tap("txt_bike");
        assertShows("txt_info \"从起点出发，骑行1.1公里，到达终点\"");
        phone.tap("txt_daohang");
        assertShows("toast: 未检测到可用的地图应用");
    }

    /** The city's stores as markers on the map, the card pager in step with them. */
    @Test
    public void storesOnMap() {
        home();
        phone.open("MDMapActivity");
        assertShows("txt_city \"南京\"");
        BaiduMap map = ((MapView) phone.top().findViewById(R.id.mapview)).getMap();
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) markers.add((Marker) o);
        assertEquals(2, markers.size());
        assertEquals(31.9862, markers.get(1).getPosition().latitude, 1e-6);
        ViewPager cards = (ViewPager) phone.top().findViewById(R.id.viewpager);
        map.performMarkerClick(markers.get(1));
        phone.settle();
        assertEquals(1, cards.getCurrentItem());
        cards.setCurrentItem(0);
        phone.tap("南京新街口店");
        assertShows("txt_title \"南京新街口店\"");
    }

    /** The city's room types; one opens the special rooms of that type. */
    @Test
    public void roomTypes() {
        home();
        phone.tap("txt_more_huxing");
        assertShows("\"精致一室\" \"¥1980-2380\" \"所属门店：南京新街口店\"");
        assertEquals(4, rows(R.id.listview));
        phone.tap("舒适一室一厅");
        assertEquals("RoomListActivity", screen());
        assertEquals(1, rows(R.id.listview));
        assertShows("\"南京新街口店 舒适一室一厅 1106\" \"36㎡  |  朝东  |  11/18\"");
    }

    /** Special rooms narrowed by tag, type, rent and place, sorted; a room's detail with its facilities. */
    @Test
    public void specialRoomsWithFilters() {
        home();
        phone.tap("txt_tjhf");
        assertShows("txt_item \"近地铁\" (selected)");
        assertEquals(2, rows(R.id.listview));
        phone.tap("近地铁");
        assertEquals(4, rows(R.id.listview));
        phone.tap("layout_huxing").tap("一室").tap("txt_sure");
        assertEquals(2, rows(R.id.listview));
        phone.tap("layout_paixu").tap("价格从低到高");
        assertShows("row 1: \"南京雨花软件园店 标准一室 0208\"");
        phone.tap("layout_zujin").tap("2000-3000元").tap("txt_sure");
        assertEquals(1, rows(R.id.listview));
        phone.tap("南京新街口店 精致一室 0512");
        assertEquals("TeJiaRoomDetailActivity", screen());
        assertShowsAll("txt_areas \"20㎡\"", "txt_price \"¥2180/月(参考价)\"", "txt_chaoxiang \"朝南\"",
                "txt_tip \"限时特价\"", "txt_title \"王管家\"", "row 2: \"书桌\"", "row 0: \"健身房\"");
        phone.back().tap("layout_weizhi").tap("南京雨花软件园店").tap("txt_sure");
        assertShows("toast: 暂无数据");
        assertEquals(0, rows(R.id.listview));
    }

    /** A type or rent popup confirmed without a tap keeps the choice it opened with. */
    @Test
    public void roomFilterKeptWhenConfirmedUntouched() {
        home();
        phone.tap("txt_tjhf").tap("近地铁");
        phone.tap("layout_huxing").tap("一室").tap("txt_sure");
        assertEquals(2, rows(R.id.listview));
        phone.tap("layout_huxing").tap("txt_sure");
        assertEquals(2, rows(R.id.listview));
        phone.tap("layout_zujin").tap("2000-3000元").tap("txt_sure");
        assertEquals(1, rows(R.id.listview));
        phone.tap("layout_zujin").tap("txt_sure");
        assertEquals(1, rows(R.id.listview));
    }

    /** The city's venues; one's detail with its facilities, booked there (a missing time is refused). */
    @Test
    public void venues() {
        signIn();
        phone.tap("tv_main").tap("txt_more_changdi");
        assertShowsAll("\"共享会议室\" \"¥200起\" \"南京市玄武区中山路18号3楼\"", "\"多功能厅\" \"¥500起\"");
        assertEquals(2, rows(R.id.listview));
        phone.back().tap("多功能厅");
        assertShowsAll("txt_price \"¥500/次\"", "txt_rongna \"容纳80人\"", "row 0: \"音响\"");
        phone.tap("txt_yuyue").type("info_name", "韩梅梅").type("info_phone", "13800138001").tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        phone.tap("info_date").type("frist", "今天").type("second", "下午").tap("确定").tap("txt_commit");
        assertShows("预约成功");
        JsonObject a = find("user_applies", "type", "space");
        assertEquals("2", a.get("public_id").getAsString());
        assertEquals("今天 下午", a.get("look_time").getAsString());
        assertEquals("韩梅梅", a.get("name").getAsString());
    }

    /** News and stories, each opening its page. */
    @Test
    public void newsAndStories() {
        home();
        phone.tap("txt_more_news");
        assertShows("\"南京新街口店正式开业\" \"2024-03-20 10:00\"");
        assertEquals(3, rows(R.id.listview));
        phone.tap("租客服务升级：维修24小时响应");
        assertShows("txt_title \"租客服务升级：维修24小时响应\"");
        phone.back().back().tap("txt_more_story");
        assertShows("\"邻里之间\" \"阿青\" \"一次社区活动，结识了一群好朋友。\"");
        assertEquals(2, rows(R.id.listview));
        phone.tap("邻里之间");
        assertShows("txt_title \"邻里之间\"");
    }

    /** The stories come a page at a time (10 a page); the next page loads from the list's end. */
    @Test
    public void storiesPageByPage() {
        addTenCopies("news", find("news", "id", "5"), "租住故事");
        home();
        phone.tap("txt_more_story");
        assertEquals(10, rows(R.id.listview));
        phone.tap("查看更多");
        assertEquals(12, rows(R.id.listview));
        phone.tap("租住故事10");
        assertShows("txt_title \"租住故事10\"");
    }

    /** The store's video plays its address; a store without one offers none. */
    @Test
    public void storeVideo() {
        home();
        storeDetail("南京新街口店");
        phone.tap("img_jiangfang");
        assertEquals("VideoShowActivity", screen());
        VideoView video = (VideoView) phone.top().findViewById(R.id.videoView);
        String url = find("projects", "id", "1").getAsJsonObject("video_info").get("url").getAsString();
        assertEquals(url, shadowOf(video).getVideoURIString());
        phone.tap("ibtn_ai_close");
        assertEquals("MenDianDetailActivity", screen());
        phone.back().tap("南京雨花软件园店");
        assertNotShown("img_jiangfang");
    }

    /** The user's collections; one opened (uncollected and collected again), one removed; removing none is refused. */
    @Test
    public void collections() {
        signIn();
        phone.tap("txt_collect");
        assertShowsAll("\"精品一室\" \"有房\" \"25-30㎡\" \"¥3280起\"", "\"精致一室\" \"有房\" \"18-22㎡\" \"¥1980起\"");
        phone.tap("精致一室");
        assertShowsAll("txt_huxing \"一室\"", "row 1: \"热水器\"", "txt_collect \"已收藏\" (selected)");
        phone.tap("txt_collect");
        assertShows("txt_collect \"收藏\"");
        assertEquals(1, mine("collections").size());
        phone.tap("txt_collect");
        assertShows("txt_collect \"已收藏\" (selected)");
        assertEquals(2, mine("collections").size());
        phone.back().tap("txt_edit").tap("txt_delete");
        assertShows("toast: 数据不存在");
        phone.tap("txt_edit").tap("checkbox").tap("txt_delete");
        assertShows("toast: 已取消收藏");
        assertEquals(1, mine("collections").size());
        assertEquals(1, rows(R.id.listview));
        assertShows("精致一室");
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    /** Booking and signing: a store with online signing points to its room types, one without offers a call. */
    @Test
    public void bookingDependsOnOnlineSigning() {
        home();
        storeDetail("南京新街口店");
        phone.tap("txt_yuding");
        assertShows("toast: 请选择房型进行预定");
        phone.open("MenDianDetailActivity", "mendain_detail=3");
        assertShows("txt_title \"上海徐汇店\"");
        phone.tap("txt_qianyue");
        assertShows("请与管家确认合同信息后，由管家发送签约邀请进行签约，期待与您相遇。");
        phone.tap("联系管家");
        assertShows("picker open: android.intent.action.DIAL tel:021-64000003");
    }

    /** Booking on a store page whose detail failed to load: the dialog's contact button leaves the page as it is. */
    @Test
    public void bookingWithoutTheDetailKeepsThePage() {
        home();
        phone.open("MenDianDetailActivity", "mendain_detail=99");
        phone.tap("txt_yuding").tap("联系管家");
        assertEquals("MenDianDetailActivity", screen());
    }

    /** The special-room filters (here the options popup) are forgotten when the list is left by the back key. */
    @Test
    public void roomFiltersForgottenOnLeaving() {
        home();
        phone.tap("txt_tjhf").tap("layout_shai").tap("朝东").tap("txt_sure");
        assertEquals(1, rows(R.id.listview));
        assertShows("\"南京新街口店 舒适一室一厅 1106\"");
        phone.back();
        assertEquals("MainActivity", screen());
        phone.tap("txt_fjhf");
        assertEquals(4, rows(R.id.listview));
    }
}
