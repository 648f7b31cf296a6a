package cn.tellefen.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellefen.app.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;


/** The services (repair, complaint, cleaning cards, notices, shops, team, door lock, WiFi, butler). */
public class ServiceJobsTest extends JobTest {

    /** The newest item of a stored list. */
    private JsonObject last(String list) {
        JsonArray a = phone.server.store.list(list);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private String contract(String field) {
        return phone.server.store.find("contracts", "id", "1").get(field).getAsString();
    }

    /** Lets the app work until the screen shows the text: uploads, then the request after them, take a while. */
    private void awaitShows(String text) {
        for (int i = 0; i < 30 && !phone.show().contains(text); i++) phone.settle();
        assertShows(text);
    }

    private void assertScreen(String name) {
        assertEquals(name, phone.top().getClass().getSimpleName());
    }

    /** A repair needs a type and a text; with two photos it is saved, listed and shown in detail. */
    @Test
    public void repairWithPhotos() throws IOException {
        signIn();
        phone.tap("tv_service").tap("上门维修");
        assertScreen("FixActivity");
        phone.tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        phone.tap("txt_type").type("wheel1", "门窗锁具").tap("确定");
        phone.type("edt_baoxiu", "卧室门锁打不开");
        File a = png(0xCC2020), b = png(0x2020CC);
        phone.tap("image").pick(a.getPath(), b.getPath());
        phone.tap("txt_commit");
        awaitShows("toast: 报修成功");

        JsonObject r = last("repairs");
        assertEquals("卧室门锁打不开", r.get("content").getAsString());
        assertEquals("3", r.get("type").getAsString());
        assertEquals("1", r.get("order_id").getAsString());
        JsonArray pics = r.getAsJsonArray("picture");
        assertEquals(2, pics.size());
        assertArrayEquals(Files.readAllBytes(a.toPath()), uploaded(pics.get(0).getAsString()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), uploaded(pics.get(1).getAsString()));

        phone.tap("上门维修").tap("txt_history");
        awaitShows("\"卧室门锁打不开\"");
        phone.tap("卧室门锁打不开");
        assertScreen("FixOrTousuDetailActivity");
        assertShows("txt_title \"门窗锁具\"");
        assertShows("txt_content \"卧室门锁打不开\"");
        assertShows("txt_status \"待处理\"");
        assertShows("txt_info \"报修已提交，等待管家受理\"");
    }

    /** A quick second tap on submit, before the first answer, files the repair once. */
    @Test
    public void repairDoubleTapFiledOnce() {
        signIn();
        phone.tap("tv_service").tap("上门维修");
        phone.tap("txt_type").type("wheel1", "门窗锁具").tap("确定");
        phone.type("edt_baoxiu", "阳台窗户关不严");
        doubleTapCommit();
        awaitShows("toast: 报修成功");
        assertEquals(1, phone.server.store.filter("repairs", r -> r.get("content").getAsString().equals("阳台窗户关不严")).size());
    }

    private byte[] uploaded(String url) {
        return phone.server.store.file(url.substring(url.lastIndexOf('/') + 1));
    }

    /** A complaint is saved with its type; the history lists it with the older one, whose log shows in detail. */
    @Test
    public void complaintHistoryAndDetail() {
        signIn();
        phone.tap("tv_service").tap("投诉建议");
        assertScreen("TousuActivity");
        phone.type("edt_tousu", "维修后墙面没有清理");
        phone.tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        phone.tap("txt_type").type("wheel1", "维修质量").tap("确定");
        phone.tap("txt_commit");
        awaitShows("toast: 投诉成功");
        JsonObject c = last("complaints");
        assertEquals("维修后墙面没有清理", c.get("content").getAsString());
        assertEquals("2", c.get("type").getAsString());
        assertEquals("1", c.get("channel_id").getAsString());

        phone.tap("投诉建议").tap("txt_history");
        awaitShows("\"维修后墙面没有清理\" \"" + c.get("create_time").getAsString() + "\" \"待处理\"");
        assertShows("\"5层走廊垃圾两天没有清理。\" \"2026-10-11 21:30:12\" \"已处理\"");
        phone.tap("5层走廊垃圾两天没有清理。");
        assertScreen("FixOrTousuDetailActivity");
        assertShows("txt_title \"环境卫生\"");
        assertShows("txt_status \"已处理\"");
        assertShows("txt_info \"已安排保洁清理并加密巡检频次，感谢您的反馈\"");
    }

    /** A card's total follows the count, a contract must be chosen, and the order waits for payment. */
    @Test
    public void cleaningCardBuy() {
        signIn();
        phone.tap("tv_service").tap("开荒保洁");
        assertScreen("BaoJieActivity");
        assertShows("txt_mendian \"上海徐汇店\"");
        assertShows("txt_title \"深度保洁卡\"");
        phone.tap("txt_buy");
        assertScreen("BaoJieBuyActivity");
        phone.tap("+").tap("+").tap("-");
        assertShows("txt_count \"2\"");
        assertShows("txt_price_all \"¥398.0\"");
        phone.tap("txt_submit");
        assertShows("toast: 请选择合同");
        phone.tap("txt_hetong").tap("NJXJK20260301001");
        phone.tap("txt_submit");
        assertScreen("PayByBaoJieCardActivity");
        assertShows("确认支付 ¥398.0");
        JsonObject o = last("clean_orders");
        assertEquals(2, o.get("nums").getAsInt());
        assertEquals("398.00", o.get("money").getAsString());
        assertEquals(0, o.get("pay_status").getAsInt());
    }

    /** A card's price in cents times the count is the exact total, shown and paid. */
    @Test
    public void cleaningCardTotalInCents() {
        phone.server.store.find("clean_cards", "id", "1").addProperty("price", "19.90");
        signIn();
        phone.tap("tv_service").tap("开荒保洁").tap("txt_buy");
        phone.tap("+").tap("+");
        assertShows("txt_price_all \"¥59.7\"");
        phone.tap("txt_hetong").tap("NJXJK20260301001").tap("txt_submit");
        assertShows("确认支付 ¥59.7");
    }

    /** My card's next clean is booked for a date with a note; the card counts one less; the purchase is listed. */
    @Test
    public void cleaningCardUseAndHistory() {
        signIn();
        phone.tap("tv_service").tap("开荒保洁").tap("txt_my_baojie");
        assertScreen("BaoJieMyActivity");
        assertShows("txt_left \"本卡剩余：2次\"");
        phone.tap("使用");
        assertShows("txt_name \"第3次保洁\"");
        phone.tap("txt_submit");
        assertShows("toast: 请填写完整信息");
        phone.tap("layout_time").tap("保存");
        phone.type("edt_beizhu", "请带吸尘器").tap("txt_submit");
        phone.tap("确定");
        assertScreen("BaoJieMyActivity");
        JsonObject plan = phone.server.store.find("clean_plans", "id", "3");
        assertEquals(1, plan.get("status").getAsInt());
        assertEquals("请带吸尘器", plan.get("comments").getAsString());
        String date = plan.get("used_time").getAsString();
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertShows("txt_left \"本卡剩余：1次\"");
        assertShows("txt_title \"第3次保洁\"\n      TextView txt_time \"" + date + "\"\n      TextView txt_use \"已使用\"");

        phone.tap("ibtn_history");
        awaitShows("\"日常保洁卡 ×1\" \"2026-09-15 10:21:02\" \"¥199.00\"");
    }

    /** The notices, newest first; one opens as a page with its title. */
    @Test
    public void notices() {
        signIn();
        phone.tap("tv_service").tap("layout_gonggao");
        assertScreen("ListGonggaoActivity");
        awaitShows("row 2: \"快递柜启用\"");
        assertShows("row 3: \"停水通知\"");
        assertShows("row 4: \"消防演练通知\"");
        phone.tap("停水通知");
        assertScreen("WapActivity");
        assertShows("txt_title \"停水通知\"");
    }

    /** The shops of the current city; one opens with its tags, advantages and facilities. */
    @Test
    public void shops() {
        signIn();
        phone.tap("tv_service").tap("找商铺");
        assertScreen("ListShangPuActivity");
        awaitShows("\"软件园商铺 B2\" \"南京市雨花台区软件大道101号\" \"45㎡\" \"容纳15人\" \"1年起租\"");
        assertTrue(!phone.show().contains("张江店底商 C1"));
        phone.tap("软件园商铺 B2");
        assertScreen("DetailShangPuActivity");
        assertShows("txt_title \"软件园商铺 B2\"");
        assertShows("txt_suoshu \"南京安居商业管理有限公司\"");
        assertShows("txt_rongna \"容纳15人\"");
        assertShows("txt_item \"园区客流\"");
        assertShows("row 0: \"上下水\"");
        phone.tap("txt_call");
        assertShows("picker open: android.intent.action.DIAL");
    }

    /** A thumbs-up with picked tags on the list, a thumbs-down typed on a member's page; both are kept and shown. */
    @Test
    public void teamAppraisals() {
        signIn();
        phone.tap("tv_service").tap("txt_more_team");
        assertScreen("ListTeamActivity");
        awaitShows("\"王管家\" \"南京新街口店\"");
        phone.tap("txt_good");
        assertShows("dialog: TeamGoodDialog");
        phone.tap("服务热情").tap("响应及时").tap("txt_sure");
        assertShows("toast: 操作成功");
        assertShows("\"张三赞Ta：服务热情；响应及时；\"");
        JsonObject a = last("team_appraises");
        assertEquals("1", a.get("duty_id").getAsString());
        assertEquals(0, a.get("type_id").getAsInt());

        phone.tap("李师傅");
        assertScreen("DetailTeamActivity");
        assertShows("txt_name \"李师傅\"");
        phone.tap("layout_diss").type("edt_info", "约好的时间没来").tap("txt_sure");
        awaitShows("\"张三\" \"南京新街口店\" \"" + last("team_appraises").get("create_time").getAsString() + "\" \"踩Ta：约好的时间没来\"");
        assertEquals(1, last("team_appraises").get("type_id").getAsInt());
        phone.back();
        assertShows("\"李师傅\" \"南京新街口店\" \"踩Ta\" \"赞Ta\" \"张三踩Ta：约好的时间没来\" \"李四赞Ta：修得又快又好\"");
    }

    /** The door lock password shows only with the SMS code sent to the user's phone. */
    @Test
    public void doorLockPassword() {
        signIn();
        phone.tap("tv_service").tap("智能门锁");
        assertScreen("RoomLockActivity");
        phone.tap("txt_getpwd");
        assertShows("txt_phone \"13800138000\"");
        phone.tap("txt_check");
        assertShows("toast: 请填写完整信息");
        phone.tap("txt_getyzm");
        String code = phone.server.store.codes.get("13800138000");
        phone.type("edt_yzm", code.equals("000000") ? "111111" : "000000").tap("txt_check");
        assertShows("toast: 验证码错误");
        phone.type("edt_yzm", code).tap("txt_check");
        assertShows("txt_tip \"有效期至" + contract("end_date") + " 23:59:59\"");
        ViewGroup digits = phone.top().findViewById(R.id.layout);
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            pwd.append(((TextView) digits.getChildAt(i).findViewById(R.id.txt_item)).getText());
        }
        assertEquals(contract("door_pwd"), pwd.toString());
    }

    /** The WiFi password of a current contract; an ended one has none. */
    @Test
    public void wifiPassword() {
        signIn();
        phone.open("WiFiActivity", "hetong_id=1").tap("txt_getpwd");
        JsonObject wifi = phone.server.store.find("contracts", "id", "1").getAsJsonObject("wifi");
        assertShows("txt_pwd \"" + wifi.get("password").getAsString() + "\"");
        phone.back().open("WiFiActivity", "hetong_id=2").tap("txt_getpwd");
        assertShows("toast: 该房间暂无WiFi信息");
    }

    /** The butler of the contract, and a call to their number. */
    @Test
    public void butler() {
        signIn();
        phone.open("GuanjiaActivity", "hetong_id=1");
        JsonObject manager = phone.server.store.find("contracts", "id", "1").getAsJsonObject("manager");
        assertShows("txt_name \"" + manager.get("name").getAsString() + "\"");
        phone.tap("txt_call");
        assertShows("picker open: android.intent.action.DIAL");
    }
}
