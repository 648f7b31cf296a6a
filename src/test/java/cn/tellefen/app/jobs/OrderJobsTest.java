package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Orders, the scan purchase, bookings, points and the mall. Payments stay unpaid. */
public class OrderJobsTest extends JobTest {

    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private JsonObject last(String list) {
        JsonArray all = phone.server.store.list(list);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private void assertNotShown(String text) {
        String screen = phone.show();
        assertFalse("unexpected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** Short stays and scan purchases on two tabs; a stay's detail and price lines; a purchase's goods. */
    @Test
    public void ordersOnTwoTabs() {
        signIn();
        phone.tap("txt_dingdan");
        assertShows("\"南京雨花软件园店0208\" \"已离店\" \"¥474.00\" \"2026-07-10至2026-07-13（3晚）\"");
        assertShows("\"南京新街口店0306\"");
        phone.tap("南京雨花软件园店0208");
        assertShows("txt_title \"南京雨花软件园店\"");
        assertShows("txt_address \"南京市雨花台区软件大道101号\"");
        assertShows("txt_ddbh \"DZ20260710001\"");
        phone.tap("txt_feiyong");
        assertShows("3晚，1间，¥474.00");
        phone.back().back().tap("扫码购");
        assertShows("\"SM202611200001\" \"¥27.40\"");
        assertShows("\"SM202508030002\" \"¥19.80\"");
        phone.tap("SM202508030002");
        assertShows("txt_ssmd \"上海徐汇店\"");
        assertShows("txt_title \"抽纸\"");
        assertShows("txt_count \"x2\"");
        assertNotShown("开发票");
    }

    /** Goods scanned from QR pictures (an unknown code gets a message), counts changed, paid for: the order stays unpaid. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanPurchaseStaysUnpaid() throws Exception {
        signIn();
        phone.tap("ibtn_sao").pick(qr("2"));
        assertShows("桶装方便面");
        phone.tap("img_sao").pick(qr("4")).tap("img_sao").pick(qr("4"));
        assertShows("txt_price \"25.30\"");
        phone.tap("img_sao").pick(qr("9"));
        assertShows("toast: 数据不存在");
        phone.tap("ibtn_jian"); // 桶装方便面 from 1 to 0: asked first
        phone.tap("确定");
        assertNotShown("桶装方便面");
        assertShows("txt_price \"19.80\"");
        phone.tap("img_sao").pick(qr("3")).tap("txt_pay");
        assertShows("确认支付 ¥39.70\"");
        phone.tap("txt_pay");
        assertShows("toast: 用户取消支付");

        JsonObject order = last("goods_orders");
        assertEquals("39.70", s(order, "price"));
        assertEquals(0, order.get("status").getAsInt());
        JsonArray goods = order.getAsJsonArray("goods_list");
        assertEquals(2, goods.size());
        assertEquals(2, goods.get(0).getAsJsonObject().get("number").getAsInt());
        JsonObject pay = last("pay_orders");
        assertEquals("goods", s(pay, "kind"));
        assertEquals(s(order, "id"), s(pay, "ref_id"));
        assertEquals(0, pay.get("pay_status").getAsInt());
    }

    /** My bookings, each with its store, room type and time; only a viewed one offers the deposit; none offers 签署. */
    @Test
    public void bookings() {
        signIn();
        phone.tap("txt_yuyue");
        assertShows("\"2026-12-20 10:00\" \"待看房\" \"南京雨花软件园店\" \"两室一厅\" \"¥2580起\"");
        assertShows("\"2026-02-18 14:00\" \"已看房\" \"南京新街口店\" \"精致一室\" \"¥1980起\" \"交定金\" \"签约\"");
        assertNotShown("签署");
    }

    /** The points kept for the user, the balance on top. */
    @Test
    public void points() {
        signIn();
        phone.open("ListJiFenActivity");
        assertShows("\"120\" \"积分兑换\"");
        assertShows("\"按时缴租\" \"2024-02-01 10:00\" \"+30\"");
        assertShows("\"积分兑换\" \"2024-03-01 10:00\" \"-10\"");
    }

    /** The mall by category, a goods' page, its quantity (never 0), the pick-up store, then an unpaid order. */
    @Test
    public void mallOrderStaysUnpaid() {
        signIn();
        phone.tap("tv_main").tap("txt_mall");
        assertShows("\"乳胶枕\" \"¥89.00\"");
        phone.tap("厨具");
        assertShows("\"不粘锅\" \"¥129.00\"");
        assertNotShown("乳胶枕");
        phone.tap("全部").tap("收纳箱");
        assertShows("市场价¥69.90");
        phone.tap("txt_submit").tap("ibtn_jian");
        assertShows("商品数量不可为0");
        phone.tap("确定").tap("ibtn_add").tap("ibtn_add").tap("txt_pay");
        phone.type("layout_alert_view", "南京雨花软件园店").tap("确定");
        assertShows("确认支付 ¥149.70\"");
        phone.tap("txt_pay");

        JsonObject order = last("mall_orders");
        assertEquals("14", s(order, "goods_id"));
        assertEquals(3, order.get("num").getAsInt());
        assertEquals("149.70", s(order, "money"));
        assertEquals("2", s(order, "project_id"));
        JsonObject pay = last("pay_orders");
        assertEquals("mall", s(pay, "kind"));
        assertEquals(0, pay.get("pay_status").getAsInt());
    }
}
