package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Contracts, move out, renewal and renewal orders (drawn as the start command draws them). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractJobsTest extends JobTest {

    private JsonObject contract(String id) {
        return phone.server.store.find("contracts", "id", id);
    }

    private void assertNotShown(String text) {
        String screen = phone.show();
        assertFalse("unexpected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** Signs in and opens My contracts from the Me tab. */
    private void contracts() {
        signIn();
        phone.tap("txt_hetong");
    }

    /** Picks a date on the open date wheels and saves it. */
    private void date(String year, String month, String day) {
        phone.type("year", year).type("month", month).type("day", day).tap("保存");
    }

    /** The user's contracts with their status; only a current one opens, an expired one says why. */
    @Test
    public void contractListByStatus() {
        contracts();
        assertShows("\"南京新街口店 0512\" \"履行中\" \"NJXJK20260301001\" \"2026-03-01至2027-02-28\" \"¥2380.00/月\" \"续租\" \"退租\"");
        assertShows("\"上海徐汇店 0901\" \"已到期\" \"SHXH20250101007\"");
        phone.tap("上海徐汇店 0901");
        assertEquals("ListHetongActivity", phone.top().getClass().getSimpleName());
        assertShows("toast: 仅可查看履行中合同");
    }

    /** The contract's sections, its billing dates, and the contract mailed (a bad address is refused). */
    @Test
    public void contractDetailBillingDatesAndMail() {
        contracts();
        phone.tap("南京新街口店 0512");
        assertShows("\"合同编号\" \"NJXJK20260301001\"");
        assertShows("\"月租金\" \"2180.00元\"");
        assertShows("\"付款方式\" \"季付\"");
        phone.tap("txt_mingxi");
        assertShows("txt_title \"第4期\"");
        assertShows("txt_info1 \"2026-12-01(4/4期)\"");
        assertShows("txt_info2 \"2026-12-05(最后还款日)\"");
        phone.back().tap("txt_down").type("edt_email", "zhangsan").tap("txt_send");
        assertShows("toast: 邮箱格式不正确");
        phone.type("edt_email", "zhangsan@example.com").tap("txt_send");
        assertShows("发送成功，请注意查收邮件");
        JsonArray mails = phone.server.store.list("mails");
        assertEquals(1, mails.size());
        assertEquals("zhangsan@example.com", mails.get(0).getAsJsonObject().get("to").getAsString());
        assertTrue(mails.get(0).getAsJsonObject().get("subject").getAsString().contains("NJXJK20260301001"));
    }

    /** Move out needs a date and a reason; the request is kept on the contract and shown in its detail. */
    @Test
    public void moveOut() {
        contracts();
        phone.tap("txt_tuizu");
        assertShows("\"合同到期日\"");
        phone.tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        phone.tap("info_time");
        date("2027年", "1月", "15日");
        phone.tap("info_reason_type").type("工作变动", "价格原因").tap("确定");
        phone.type("edt_reason", "公司外派").tap("txt_commit");
        assertShows("申请退租成功");
        JsonObject tz = contract("1").getAsJsonObject("tz");
        assertEquals(2, contract("1").get("status").getAsInt());
        assertEquals("2027-01-15", tz.get("plan_date").getAsString());
        assertEquals("3", tz.get("reason_id").getAsString());
        phone.tap("确定").tap("南京新街口店 0512");
        assertShows("\"合同状态\" \"退租中\"");
        assertShows("\"退租原因\" \"价格原因\"");
        assertShows("\"说明\" \"公司外派\"");
    }

    /** Renewal priced for the pay type and term, applied, and the list reloads without the buttons. */
    @Test
    public void renew() {
        contracts();
        phone.tap("txt_xuzu");
        assertShows("txt_price_yue \"¥2180.00/月\"");
        phone.tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        phone.tap("info_pay_type").type("月付", "年付").tap("确定");
        phone.tap("info_end_date");
        date("2028年", "2月", "29日");
        // 2180 a month, annual payment 0.95, twelve months or more 0.97
        assertShows("txt_price_yue \"¥2009.00/月\"");
        phone.tap("txt_commit");
        assertShows("申请续租成功");
        assertEquals("2028-02-29", contract("1").getAsJsonObject("xz").get("end_date").getAsString());
        phone.tap("确定");
        assertShows("\"南京新街口店 0512\" \"续租审核中\"");
        assertNotShown("\"续租\"");
    }

    /** A renewal order answered yes, then no; each answer is kept and the list shows its effect. */
    @Test
    public void renewalOrders() {
        signIn();
        phone.tap("txt_xu");
        assertShows("\"南京新街口店-0512\" \"2027-01-15\" \"续租\" \"不续租\" \"2027-02-28\" \"12月\" \"¥2380.00/月\"");
        phone.tap("txt_xuzu");
        assertShows("toast: 提交成功");
        assertEquals(1, phone.server.store.find("renewal_tips", "id", "1").get("status").getAsInt());
        phone.tap("txt_buxu");
        assertEquals(3, phone.server.store.find("renewal_tips", "id", "1").get("status").getAsInt());
        assertNotShown("不续租");
    }
}
