package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.tellefen.app.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Bills and payments. The payment channels are stand-ins: every order stays unpaid. */
public class PaymentJobsTest extends JobTest {

    /** The newest pay order of that kind the server made (null: none). */
    private JsonObject order(String kind) {
        JsonObject last = null;
        for (JsonElement e : phone.server.store.list("pay_orders")) {
            if (kind.equals(e.getAsJsonObject().get("kind").getAsString())) last = e.getAsJsonObject();
        }
        return last;
    }

    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /** Asserts an unpaid order of that kind for that item and amount. */
    private JsonObject assertUnpaidOrder(String kind, String refId, String money) {
        JsonObject o = order(kind);
        assertNotNull("no " + kind + " order", o);
        assertEquals(refId, s(o, "ref_id"));
        assertEquals(money, s(o, "pay_money"));
        assertEquals(0, o.get("pay_status").getAsInt());
        return o;
    }

    private void assertNotShown(String text) {
        String screen = phone.show();
        assertFalse("unexpected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** Whether the pay screen's pay button takes a tap again. */
    private boolean payClickable() {
        return phone.top().findViewById(R.id.txt_pay).isClickable();
    }

    /** Signs in and opens the bills of the current contract from the Me tab. */
    private void bills() {
        signIn();
        phone.tap("txt_zhangdan").tap("南京新街口店 0512");
    }

    /** The contract's bills, then only the paid ones, then only the period running today. */
    @Test
    public void billListByStatus() {
        bills();
        assertShows("第4期 2026-12-01至2027-02-28");
        assertShows("第3期 2026-09-01至2026-11-30");
        phone.tap("已支付");
        assertShows("第3期");
        assertShows("\"第1期 2026-03-01至2026-05-31\" \"¥9320.00\" \"已支付\"");
        assertNotShown("第4期");
        phone.tap("当期");
        assertShows("第4期");
        assertNotShown("第3期");
    }

    /** A bill's cost lines, total and amount owed; a paid bill shows its payment, no pay button. */
    @Test
    public void billDetail() {
        bills();
        phone.tap("第4期");
        assertShows("txt_title \"第4期 2026-12-01至2027-02-28\"");
        assertShows("\"房租\"");
        assertShows("\"¥6540.00\"");
        assertShows("\"¥600.00\"");
        assertShows("txt_money_pay \"¥7140.00\"");
        assertShows("立即支付");
        phone.back().tap("第3期");
        assertShows("4200001234202608272005");
        assertNotShown("立即支付");
    }

    /** Two stackable coupons taken off, the order made for the rest, UnionPay answers cancelled. */
    @Test
    public void payBillWithCoupons() {
        bills();
        phone.tap("第4期").tap("txt_pay_now");
        assertShows("3张可用");
        phone.tap("layout_yhq").tap("100.00").tap("50.00").tap("ibtn_reback");
        assertShows("已选2张");
        assertShows("确认支付 ¥6990.00");
        phone.tap("img_pay_yinlian").tap("txt_pay");
        assertShows("支付已取消");
        JsonObject o = assertUnpaidOrder("bill", "4", "6990.00");
        assertEquals("YH2026110001,YH2026110002", s(o, "coupon_no"));
        // nothing was paid: the coupons are still free and the bill still owes its whole amount
        assertEquals("", s(phone.server.store.find("coupons", "coupon_no", "YH2026110001"), "used_bill_id"));
        phone.tap("确定").back();
        assertShows("txt_money_pay \"¥7140.00\"");
    }

    /** A single-use coupon takes no other; paying without one is asked first; WeChat stays unpaid. */
    @Test
    public void billCouponRulesAndWeChat() {
        bills();
        phone.tap("第4期").tap("txt_pay_now").tap("layout_yhq").tap("300.00").tap("50.00");
        assertShows("toast: 该优惠券不能与已选优惠券同时使用");
        phone.tap("300.00").tap("ibtn_reback");
        assertShows("3张可用");
        assertShows("确认支付 ¥7140.00");
        phone.tap("txt_pay");
        assertShows("您还未选择优惠券，是否需要使用优惠券？");
        phone.tap("直接支付");
        assertShows("toast: 用户取消支付");
        JsonObject o = assertUnpaidOrder("bill", "4", "7140.00");
        assertEquals("微信支付", s(o, "pay_type"));
        // back from the wallet the user says it is paid: the result screen asks the server
        phone.away();
        assertShows("请确认是否已完成支付");
        phone.tap("已完成支付").waitFor(6);
        assertEquals("PayResultActivity", phone.top().getClass().getSimpleName());
        assertShows("txt_view2 \"订单支付失败\"");
    }

    /** My usable coupons, not the used or expired ones; a coupon's terms. */
    @Test
    public void myCoupons() {
        signIn();
        phone.tap("txt_youhuiquan");
        assertShows("有效期至2027-06-30");
        assertShows("有效期至2027-01-31");
        assertShows("有效期至2027-03-31");
        assertNotShown("有效期至2026-12-31"); // used on a bill
        assertNotShown("有效期至2026-06-30"); // expired
        phone.tap("使用说明");
        assertShows("续租礼券，仅限单独使用");
    }

    /** The electricity records, a 100 yuan top-up ordered and cancelled, a typed amount over a picked one, an empty one refused, the records unchanged. */
    @Test
    public void electricityPrepay() {
        signIn();
        phone.tap("txt_dianfei");
        assertShows("\"电费充值\" \"+50.00\"");
        phone.tap("txt_chongzhi").tap("100元").tap("img_pay_yinlian").tap("txt_pay");
        assertShows("支付已取消");
        JsonObject o = assertUnpaidOrder("elec", "1", "100.00");
        assertEquals("云闪付", s(o, "pay_type"));
        phone.tap("确定").tap("300元").tap("img_pay_zhifubao").tap("txt_pay");
        assertShows("toast: 用户取消支付");
        assertUnpaidOrder("elec", "1", "300.00");
        phone.tap("50元").type("edt_money", "88").tap("txt_pay");
        assertUnpaidOrder("elec", "1", "88.00");
        phone.type("edt_money", "").tap("txt_pay");
        assertShows("请选择或填写支付金额后再操作！");
        phone.tap("确定").back();
        assertNotShown("+100.00");
    }

    /** After the empty amount is refused, the pay button takes a tap again. */
    @Test
    public void electricityPayClickableAfterEmptyAmount() {
        signIn();
        phone.tap("txt_dianfei").tap("txt_chongzhi").type("edt_money", "").tap("txt_pay");
        assertShows("请选择或填写支付金额后再操作！");
        phone.tap("确定");
        assertTrue(payClickable());
    }

    /** The meter readings; an empty threshold is refused, a typed one is kept by the server. */
    @Test
    public void electricityMeter() {
        signIn();
        phone.tap("txt_dianbiao");
        assertShows("\"抄表日期：2026-11-30\" \"84.9度\" \"2026-11-01~2026-11-30\" \"1490.2度\"");
        phone.tap("txt_commit");
        assertShows("toast: 请输入电表阀值");
        phone.type("edt_fazhi", "15.5").tap("txt_commit");
        assertShows("toast: 设置阀值成功");
        JsonObject contract = phone.server.store.find("contracts", "id", "1");
        assertEquals("15.5", s(contract.getAsJsonObject("elec"), "threshold"));
    }

    /** The hot-water bills; the unpaid one ordered by Alipay and cancelled, still unpaid. */
    @Test
    public void hotWaterPrepay() {
        signIn();
        phone.tap("txt_reshuifei");
        assertShows("\"2026年12月热水费\"");
        assertShows("\"待缴费\"");
        phone.tap("缴费");
        assertShows("确认支付 ¥48.00");
        phone.tap("img_pay_zhifubao").tap("txt_pay");
        assertShows("toast: 用户取消支付");
        assertUnpaidOrder("hotwater", "3", "48.00");
        phone.back();
        assertShows("\"待缴费\"");
    }

    /** After Alipay answers cancelled, the pay button takes a tap again. */
    @Test
    public void hotWaterPayAgainAfterCancel() {
        signIn();
        phone.tap("txt_reshuifei").tap("缴费").tap("img_pay_zhifubao").tap("txt_pay");
        assertShows("toast: 用户取消支付");
        assertTrue(payClickable());
    }

    /** The pay screens opened by intent or from their callers each make an unpaid order. */
    @Test
    public void otherPayments() {
        signIn();
        phone.open("cn.tellefen.app.activity.pay.PayActivity", "qianyue_id=1", "pay_money=4560.00");
        phone.tap("img_pay_yinlian").tap("txt_pay");
        assertShows("支付已取消");
        assertUnpaidOrder("signing", "1", "4560.00");
        phone.tap("确定").back();

        phone.open("PayBookOrderActivity", "qianyue_id=2", "pay_money=500.00").tap("txt_pay");
        assertShows("toast: 该预约暂不可预定");
        assertNull(order("book"));
        phone.back().open("PayBookOrderActivity", "qianyue_id=1", "pay_money=500.00").tap("txt_pay");
        assertUnpaidOrder("book", "1", "500.00");
        phone.back();

        phone.open("SaoDetailActivity", "goods_id=1").tap("ibtn_add").tap("txt_pay").tap("txt_pay");
        JsonObject goods = assertUnpaidOrder("goods", s(order("goods"), "ref_id"), "4.00");
        assertEquals("2", s(phone.server.store.find("goods_orders", "id", s(goods, "ref_id")).getAsJsonArray("goods_list")
                .get(0).getAsJsonObject(), "number"));
    }

    /** A cleaning card bought on its screen goes to its pay screen; the order stays unpaid. */
    @Test
    public void cleaningCardPayment() {
        signIn();
        phone.tap("tv_service").tap("开荒保洁").tap("txt_buy").tap("txt_submit");
        assertShows("toast: 请选择合同");
        phone.tap("txt_hetong").tap("南京新街口店 0512").tap("txt_submit");
        assertShows("确认支付 ¥199");
        phone.tap("txt_pay");
        assertShows("toast: 用户取消支付");
        JsonObject card = phone.server.store.find("clean_orders", "id", s(order("clean_card"), "ref_id"));
        assertEquals(0, card.get("pay_status").getAsInt());
        assertUnpaidOrder("clean_card", s(card, "id"), "199.00");
    }

    /** Back from the wallet the user says it is paid; each result screen asks the server: unpaid. */
    @Test
    public void resultScreensReportUnpaid() {
        signIn();
        phone.open("PayByActivityActivity", "order_id=1", "pay_money=20.00").tap("txt_pay");
        assertUnpaidOrder("activity", "1", "20.00");
        phone.away();
        assertShows("请确认是否已完成支付");
        phone.tap("已完成支付").waitFor(6);
        assertEquals("PayResultByActivityActivity", phone.top().getClass().getSimpleName());
        assertShows("txt_view2 \"订单支付失败\"");
        phone.back();

        phone.open("PayByMallGoodsActivity", "pay_money=178.00", "project_id=1", "goods_id=12", "num=2").tap("txt_pay");
        JsonObject mall = assertUnpaidOrder("mall", s(order("mall"), "ref_id"), "178.00");
        String sn = s(phone.server.store.find("mall_orders", "id", s(mall, "ref_id")), "order_sn");
        phone.back().open("PayByMallActivity", "order_id=" + sn, "pay_money=178.00");
        phone.tap("img_pay_zhifubao").tap("txt_pay").away().tap("已完成支付").waitFor(6);
        assertEquals("PayResultByMallActivity", phone.top().getClass().getSimpleName());
        assertShows("txt_view2 \"订单支付失败\"");
        assertEquals("支付宝", s(order("mall"), "pay_type"));
        phone.back();

        phone.open("PayResultActivity", "order_id=TF0").waitFor(6);
        assertShows("txt_view2 \"订单不存在\"");
    }

    /** The result of an order that needs no payment is shown, and its back button leaves it. */
    @Test
    public void noPayResultBack() {
        signIn();
        phone.open("PayResultActivity", "object_data_string={\"pay_type\":\"优惠券抵扣\",\"pay_time\":\"2026-12-01 10:00\"}").waitFor(6);
        assertShows("优惠券抵扣");
        phone.tap("ibtn_reback");
        assertFalse(phone.top() instanceof cn.tellefen.app.activity.pay.PayResultActivity);
    }
}
