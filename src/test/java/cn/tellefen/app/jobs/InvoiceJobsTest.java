package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Locale;

/** Invoices for bills and orders, the invoice history, files and resending. */
public class InvoiceJobsTest extends JobTest {

    /** The newest invoice the server keeps. */
    private JsonObject lastInvoice() {
        JsonArray all = phone.server.store.list("invoices");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /** The bill line (plan) with that id. */
    private JsonObject plan(String id) {
        for (JsonElement b : phone.server.store.list("bills")) {
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("plans")) {
                if (s(p.getAsJsonObject(), "id").equals(id)) return p.getAsJsonObject();
            }
        }
        throw new AssertionError("no plan " + id);
    }

    private void assertNotShown(String text) {
        String screen = phone.show();
        assertFalse("unexpected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** Signs in and opens the invoice screen of the current contract's bills. */
    private void billInvoices() {
        signIn();
        phone.tap("txt_zhangdan").tap("南京新街口店 0512").tap("txt_edit");
    }

    private void fillForm(String email) {
        phone.type("edt_taitou", "南京某某科技有限公司").type("edt_shuihao", "91320100MA1XXXXX0Q").type("edt_email", email);
    }

    /** Nothing picked gets a message; a whole period is picked and invoiced; its lines leave the list. */
    @Test
    public void invoiceForBillLines() {
        billInvoices();
        phone.tap("txt_info");
        assertShows("toast: 请至少选择一项");
        phone.tap("checkbox"); // the first period: 第2期, 房租 and 服务费
        assertShows("已选2项，共7140.0元");
        phone.tap("txt_info");
        assertShows("7140.0元");
        phone.tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        fillForm("finance@example.com");
        phone.tap("checkbox_zhangqi").tap("txt_commit");
        assertShows("开票申请已提交");

        JsonObject inv = lastInvoice();
        assertEquals("南京某某科技有限公司", s(inv, "invoice_title"));
        assertEquals("7140.00", s(inv, "money"));
        assertEquals("0,0,1", s(inv, "remark"));
        assertEquals(s(inv, "id"), s(plan("21"), "invoice_id"));
        assertEquals(s(inv, "id"), s(plan("22"), "invoice_id"));
        phone.tap("txt_commit"); // 完成: back to the list, reloaded
        assertNotShown("第2期");
        assertShows("第3期 2026-09-01至2026-11-30");
    }

    /** A group box picks its lines, a line taken out clears select-all; select-all picks every line. */
    @Test
    public void pickingLinesKeepsCountAndTotal() {
        billInvoices();
        phone.tap("txt_chooseall");
        assertShows("已选4项，共14280.0元");
        phone.tap("房租"); // 第2期's rent taken out
        assertShows("已选3项，共7740.0元");
        assertShows("TextView txt_chooseall \"全选\"\n");
        phone.tap("txt_chooseall").tap("txt_chooseall");
        assertShows("已选0项，共0.0元");
    }

    /** On a phone whose language writes decimals with a comma: the total of the picked lines still shows. */
    @Test
    public void pickingLinesWithDecimalCommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            billInvoices();
            phone.tap("checkbox");
            assertShows("已选2项，共7140.0元");
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A scan-purchase order's goods, a bad email refused by the server, then the invoice; the order can't be invoiced twice. */
    @Test
    public void invoiceForScanPurchaseOrder() {
        signIn();
        phone.tap("txt_dingdan").tap("扫码购").tap("SM202611200001").tap("txt_kaipiao");
        assertShows("洗衣液 x1");
        assertShows("txt_money_all \"¥27.40\"");
        phone.tap("txt_commit");
        assertShows("27.40元");
        fillForm("finance@example");
        phone.tap("txt_commit");
        assertShows("toast: 邮箱格式不正确");
        phone.type("edt_email", "finance@example.com").tap("txt_commit");
        assertShows("开票申请已提交");

        JsonObject inv = lastInvoice();
        assertEquals("27.40", s(inv, "money"));
        assertEquals("1", s(inv, "order_id"));
        assertEquals(2, phone.server.store.find("goods_orders", "order_no", "SM202611200001").get("invoice").getAsInt());
        phone.tap("txt_commit"); // back on the order, reloaded: no invoice button any more
        assertShows("screen: DetailGoodsActivity");
        assertNotShown("开发票");
    }

    /** A short stay: its nights go as rent_type 1; it is not a contract's invoice. */
    @Test
    public void shortStayInvoiceCoversItsNights() {
        signIn();
        phone.tap("txt_dingdan").tap("南京雨花软件园店0208").tap("txt_kaipiao");
        assertShows("房费 2026-07-12");
        phone.tap("txt_commit");
        fillForm("finance@example.com");
        phone.tap("txt_commit");
        assertShows("开票申请已提交");

        JsonObject inv = lastInvoice();
        assertEquals("474.00", s(inv, "money"));
        assertEquals("1", s(inv, "rent_type"));
        assertEquals(3, inv.getAsJsonArray("plan_ids").size());
        phone.back().back().back().back(); // the Me tab
        phone.tap("txt_zhangdan").tap("南京新街口店 0512").tap("txt_edit").tap("txt_history");
        assertShows("¥7140.00");
        assertNotShown("¥474.00");
    }

    /** The history, an invoice's detail (data binding), its two files, resending with a bad then a good address. */
    @Test
    public void invoiceHistoryDetailFilesAndResend() {
        billInvoices();
        phone.tap("txt_history");
        assertShows("¥7140.00");
        phone.tap("¥7140.00");
        assertShows("screen: DetailFapiaoActivity");
        assertShows("\"320102199505201234\"");
        assertShows("\"房租、服务费\"");
        assertShows("txt_money \"7140.00元\"");
        phone.tap("txt_look");
        assertShows("\"发票1\"");
        assertShows("\"发票2\"");
        phone.back().tap("txt_commit");
        phone.type("edt_email", "zhang@").tap("txt_commit");
        assertShows("toast: 邮箱格式不正确");
        assertEquals(0, phone.server.store.list("mails").size());
        phone.type("edt_email", "zhang@example.com").tap("txt_commit");
        assertShows("发送成功，请注意查收邮件");

        JsonArray mails = phone.server.store.list("mails");
        assertEquals(1, mails.size());
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals("zhang@example.com", s(mail, "to"));
        assertEquals(2, mail.getAsJsonArray("attachments").size());
        assertTrue(s(mail, "subject").contains("04412600112"));
    }
}
