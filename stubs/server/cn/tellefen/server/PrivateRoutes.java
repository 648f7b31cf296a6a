/*
 * Stand-in server: the endpoints that PrivateService calls (collections, viewing bookings,
 * contracts with move-out and renewal, bills and coupons, invoices, every pay order and its status
 * query, scan-purchase goods, ratings and the Me tab's red points), answered from the store
 * (seed/private.json, with the service data of seed/service.json). It also holds the small helpers
 * that ServiceRoutes shares. Pay orders stay unpaid: the payment SDKs are stand-ins that never pay.
 */
package cn.tellefen.server;

import cn.tellefen.server.StandInServer.ApiError;
import cn.tellefen.server.StandInServer.Ctx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PrivateRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Contract status 0..4 (0, 1, 2 are current; a renewal under review keeps 1). */
    static final String[] CONTRACT_STATUS = {"待入住", "履行中", "退租中", "已到期", "已退租"};
    /** pay_type 1..3 as the pay screens send it. */
    static final String[] PAY_TYPES = {"", "云闪付", "微信支付", "支付宝"};

    private PrivateRoutes() {
    }

    /** Shows a stored item as an entity reads it. */
    interface View {
        JsonElement of(Ctx ctx, JsonObject item) throws ApiError;
    }

    // ---- helpers shared with ServiceRoutes

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String uid(Ctx ctx) throws ApiError {
        return ctx.login().get("user_id").getAsString();
    }

    static boolean mine(JsonObject o, String uid) {
        return uid.equals(s(o, "user_id"));
    }

    static boolean has(JsonArray a, String v) {
        if (a != null) for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static JsonArray strings(String csv) {
        JsonArray a = new JsonArray();
        for (String v : csv.split(",")) if (!v.isBlank()) a.add(v.trim());
        return a;
    }

    /** The named fields of an item. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    static JsonArray map(Ctx ctx, JsonArray items, View view) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(view.of(ctx, e.getAsJsonObject()));
        return out;
    }

    static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, StandInServer.GSON.toJsonTree(value));
        return o;
    }

    /** An item of the signed-in user's, by id; another user's item counts as unknown. */
    static JsonObject own(Ctx ctx, String list, String id) throws ApiError {
        JsonObject o = ctx.store.byId(list, id);
        if (!mine(o, uid(ctx))) throw new ApiError("数据不存在");
        return o;
    }

    /** The signed-in user's items of a list, newest first, filtered by each of the fields the request sent. */
    static JsonArray mineList(Ctx ctx, String list, String... fields) throws ApiError {
        String uid = uid(ctx);
        JsonArray all = ctx.store.list(list), out = new JsonArray();
        for (int n = all.size() - 1; n >= 0; n--) {
            JsonObject o = all.get(n).getAsJsonObject();
            boolean ok = mine(o, uid);
            for (String f : fields) ok = ok && (ctx.str(f).isEmpty() || ctx.str(f).equals(s(o, f)));
            if (ok) out.add(o);
        }
        return out;
    }

    /** A paged list (ListBean) of the user's items filtered by the fields sent. */
    static void listRoute(StandInServer s, String path, String list, View view, String... fields) {
        s.on(path, ctx -> Store.page(map(ctx, mineList(ctx, list, fields), view), ctx));
    }

    /** One of the user's items by the id sent. */
    static void detailRoute(StandInServer s, String path, String list, View view) {
        s.on(path, ctx -> view.of(ctx, own(ctx, list, ctx.need("id", "参数错误"))));
    }

    /** A contract the user signed, or (withCheckin) lives in as a co-resident. */
    static JsonObject contract(Ctx ctx, String id, boolean withCheckin) throws ApiError {
        String uid = uid(ctx);
        if (id.isEmpty()) throw new ApiError("请选择合同");
        JsonObject c = ctx.store.byId("contracts", id);
        if (!mine(c, uid) && !(withCheckin && has(c.getAsJsonArray("checkin_user_ids"), uid))) throw new ApiError("数据不存在");
        return c;
    }

    /** The project's name from the store's projects, else the name kept with the item. */
    static String projectName(Store st, JsonObject o) {
        String name = s(st.find("projects", "id", s(o, "project_id")), "name");
        return name.isEmpty() ? s(o, "project_name") : name;
    }

    /** The name of an option value (repair_type, complaint_type, tui_reason, pay_type) in public_data. */
    static String optionName(Store st, String kind, String value) {
        JsonElement opts = st.object("public_data").get(kind);
        if (opts != null && opts.isJsonArray()) {
            for (JsonElement e : opts.getAsJsonArray()) if (s(e.getAsJsonObject(), "value").equals(value)) return s(e.getAsJsonObject(), "name");
        }
        return "";
    }

    static String email(Ctx ctx) throws ApiError {
        String e = ctx.need("email", "请输入邮箱地址");
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) throw new ApiError("邮箱格式不正确");
        return e;
    }

    /** Keeps a sent mail in the store (the outbox) and prints it, as a mail server would deliver it. */
    static void mail(Ctx ctx, String uid, String to, String subject, JsonArray attachments) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", uid);
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.add("attachments", attachments);
        m.addProperty("time", now());
        ctx.store.add("mails", m);
        System.out.println("[stand-in] mail to " + to + ": " + subject + " " + attachments);
    }

    static String fileUrl(Ctx ctx, String fileId) {
        return fileId.isEmpty() ? "" : ctx.server.url() + "/files/" + fileId;
    }

    /** Addresses of uploaded pictures from their ids ("12,15"). */
    static JsonArray pictures(Ctx ctx, String ids) {
        JsonArray a = new JsonArray();
        for (JsonElement id : strings(ids)) a.add(fileUrl(ctx, id.getAsString()));
        return a;
    }

    /** A one-page PDF with the lines (ASCII), for contract and invoice files. */
    static byte[] pdf(String... lines) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 16 TL 56 780 Td");
        for (String l : lines) t.append(" (").append(l.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        t.append(" ET");
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + t.length() + " >>\nstream\n" + t + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < obj.length; n++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(n + 1).append(" 0 obj\n").append(obj[n]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- pay orders

    /** Creates an unpaid pay order and answers with the pay parameters the pay screens read. */
    static JsonObject payOrder(Ctx ctx, String uid, String kind, String refId, double amount, String payType) throws ApiError {
        int type;
        try {
            type = Integer.parseInt(payType.trim());
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (type < 1 || type >= PAY_TYPES.length) throw new ApiError("请选择支付方式");
        if (amount < 0.005) throw new ApiError("支付金额有误");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        o.addProperty("kind", kind);
        o.addProperty("ref_id", refId);
        o.addProperty("pay_type_id", type);
        o.addProperty("pay_type", PAY_TYPES[type]);
        o.addProperty("pay_money", money(amount));
        o.addProperty("pay_status", 0);
        o.addProperty("pay_time", "");
        o.addProperty("create_time", now());
        ctx.store.add("pay_orders", o);
        String mer = String.format("TF%s%06d", LocalDateTime.now().format(STAMP), o.get("id").getAsLong());
        o.addProperty("merOrderId", mer);
        JsonObject req = new JsonObject();
        if (type == 1) {
            req.addProperty("tn", mer.substring(2) + String.format("%06d", Math.round(amount * 100) % 1000000));
        } else {
            req.addProperty("msgType", type == 2 ? "wx.appPreOrder" : "trade.appPreOrder");
            req.addProperty("merOrderId", mer);
            req.addProperty("totalAmount", Math.round(amount * 100));
        }
        JsonObject r = new JsonObject();
        r.addProperty("errCode", "SUCCESS");
        r.addProperty("errMsg", "");
        r.addProperty("need_pay", 1);
        r.addProperty("new_call", 0);
        r.addProperty("merOrderId", mer);
        r.addProperty("totalAmount", money(amount));
        r.addProperty("appPayRequest", req.toString());
        r.addProperty("nopay_data", "");
        return r;
    }

    /** PayOrderInfo of an order of the user's (or of anyone's when uid is null). */
    static JsonObject payStatus(Ctx ctx, String uid, String merOrderId) throws ApiError {
        JsonObject o = ctx.store.find("pay_orders", "merOrderId", merOrderId);
        if (o == null || uid != null && !mine(o, uid)) throw new ApiError("订单不存在");
        return pick(o, "pay_status", "pay_type", "pay_money", "pay_time");
    }

    /** A form field sent in the clear (the mall calls send their fields without data/sign). */
    static String raw(Ctx ctx, String k) {
        String v = ctx.str(k);
        return v.isEmpty() && ctx.form.values.get(k) != null ? ctx.form.values.get(k) : v;
    }

    // ---- contracts

    static String contractName(Store st, JsonObject c) {
        return projectName(st, c) + " " + s(c, "door_no");
    }

    static String statusName(JsonObject c) {
        int st = i(c, "status");
        if (st == 1 && c.has("xz")) return "续租审核中";
        return st >= 0 && st < CONTRACT_STATUS.length ? CONTRACT_STATUS[st] : "";
    }

    /** The user's contracts (signed, or also lived in) filtered by status list, clean card and prepayment. */
    static JsonArray contracts(Ctx ctx, boolean withCheckin) throws ApiError {
        String uid = uid(ctx), card = ctx.str("card_id"), pre = ctx.str("prepayment");
        JsonArray statuses = strings(ctx.str("status"));
        JsonObject cardItem = card.isEmpty() ? null : ctx.store.byId("clean_cards", card);
        return ctx.store.filter("contracts", c -> (mine(c, uid) || withCheckin && has(c.getAsJsonArray("checkin_user_ids"), uid))
                && (statuses.size() == 0 || has(statuses, s(c, "status")))
                && (cardItem == null || s(cardItem, "project_id").equals(s(c, "project_id")))
                && (pre.isEmpty() || has(c.getAsJsonArray("prepayment"), pre)));
    }

    static JsonObject contractSample(Ctx ctx, JsonObject c) {
        JsonObject o = pick(c, "id", "picture", "contract_no", "start_date", "end_date", "price");
        o.addProperty("name", contractName(ctx.store, c));
        o.addProperty("status_name", statusName(c));
        return o;
    }

    static JsonObject contractItem(Ctx ctx, JsonObject c) {
        JsonObject o = contractSample(ctx, c);
        o.add("status", c.get("status"));
        for (String k : new String[] {"user_id", "room_id", "room_price", "room_service_price", "xu_url", "tui_url", "sign_url", "btn_sign_show"}) o.add(k, c.get(k));
        o.addProperty("manager_mobile", s(c.getAsJsonObject("manager"), "mobile"));
        o.addProperty("pdf_url", fileUrl(ctx, s(c, "pdf_file")));
        int open = i(c, "status") == 1 && !c.has("xz") ? 1 : 0;
        o.addProperty("btn_xu_show", open);
        o.addProperty("btn_tui_show", open);
        return o;
    }

    static JsonObject section(String title, int column, String... keyValues) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("column", column);
        JsonArray data = new JsonArray();
        for (int n = 0; n + 1 < keyValues.length; n += 2) {
            JsonObject kv = new JsonObject();
            kv.addProperty("key", keyValues[n]);
            kv.addProperty("value", keyValues[n + 1]);
            data.add(kv);
        }
        o.add("data", data);
        return o;
    }

    /** The contract's detail as titled sections of key/value cells ("账单日" links to the billing dates). */
    static JsonArray contractDetail(Ctx ctx, JsonObject c) {
        JsonObject signer = UserRoutes.info(ctx.store.find("users", "user_id", s(c, "user_id")));
        JsonArray a = new JsonArray();
        a.add(section("", 2, "合同编号", s(c, "contract_no"), "合同状态", statusName(c)));
        a.add(section("房间信息", 2, "门店", projectName(ctx.store, c), "房间", s(c, "door_no"),
                "月租金", s(c, "room_price") + "元", "服务费", s(c, "room_service_price") + "元/月"));
        String payType = optionName(ctx.store, "pay_type", s(c, "pay_type"));
        a.add(section("租期信息", 1, "租期", s(c, "start_date") + "至" + s(c, "end_date"), "签约日期", s(c, "sign_date"),
                "付款方式", payType.isEmpty() ? s(c, "pay_type") + "个月一付" : payType, "押金", s(c, "deposit") + "元", "账单日", s(c, "bill_day")));
        a.add(section("承租人", 2, "姓名", s(signer, "nickname"), "手机号", s(signer, "mobile")));
        if (c.has("tz")) {
            JsonObject tz = c.getAsJsonObject("tz");
            a.add(section("退租申请", 1, "计划退租日期", s(tz, "plan_date"), "退租原因", s(tz, "reason"), "说明", s(tz, "describe"), "申请时间", s(tz, "apply_time")));
        }
        if (c.has("xz")) {
            JsonObject xz = c.getAsJsonObject("xz");
            a.add(section("续租申请", 1, "续租至", s(xz, "end_date"), "申请时间", s(xz, "apply_time")));
        }
        return a;
    }

    static byte[] contractPdf(JsonObject c) {
        return pdf("Lease contract " + s(c, "contract_no"), "Room: project " + s(c, "project_id") + ", room " + s(c, "room_id"),
                "Term: " + s(c, "start_date") + " - " + s(c, "end_date"), "Rent: " + s(c, "room_price") + " per month",
                "Service: " + s(c, "room_service_price") + " per month", "Deposit: " + s(c, "deposit"), "Signed: " + s(c, "sign_date"));
    }

    // ---- bills and coupons

    static JsonArray bills(Store st, String orderId) {
        return st.filter("bills", b -> s(b, "order_id").equals(orderId));
    }

    static double lines(JsonObject bill, String costType) {
        double t = 0;
        for (JsonElement e : bill.getAsJsonArray("plans")) {
            if (costType == null || costType.equals(s(e.getAsJsonObject(), "cost_type"))) t += d(e.getAsJsonObject(), "money");
        }
        return t;
    }

    static double arrears(JsonObject bill) {
        double paid = 0;
        for (JsonElement e : bill.getAsJsonArray("trades")) paid += d(e.getAsJsonObject(), "money");
        return Math.max(0, lines(bill, null) - paid);
    }

    static boolean isPaid(JsonObject bill) {
        return arrears(bill) < 0.005;
    }

    static String periods(JsonObject b) {
        return "第" + s(b, "stage") + "期 " + s(b, "sdate") + "至" + s(b, "edate");
    }

    static JsonObject billItem(Ctx ctx, JsonObject b) {
        JsonObject o = pick(b, "id");
        o.addProperty("periods_name", periods(b));
        o.addProperty("money", money(lines(b, null)));
        o.addProperty("payment_status", isPaid(b) ? 2 : 1);
        o.addProperty("payment_status_name", isPaid(b) ? "已支付" : "未支付");
        return o;
    }

    static JsonObject bill(Ctx ctx, String id) throws ApiError {
        JsonObject b = ctx.store.byId("bills", id);
        contract(ctx, s(b, "order_id"), true);
        return b;
    }

    /** 0 usable, 1 used, 2 expired. */
    static int couponStatus(JsonObject c) {
        if (!s(c, "used_bill_id").isEmpty() || i(c, "status") == 1) return 1;
        return s(c, "valid_end").compareTo(today()) < 0 ? 2 : 0;
    }

    /** The cost type a coupon is for ("" for any): its cost_type, else the cost type of its cost_type_name. */
    static String couponType(Store st, JsonObject c) {
        return c.has("cost_type") ? s(c, "cost_type") : s(st.find("cost_types", "name", s(c, "cost_type_name")), "id");
    }

    static boolean fits(Store st, JsonObject coupon, JsonObject bill) {
        String type = couponType(st, coupon);
        return couponStatus(coupon) == 0 && !isPaid(bill) && (type.isEmpty() || lines(bill, type) > 0);
    }

    /** The coupons sent (comma list), all the user's and usable on the bill, and stackable when more than one. */
    static List<JsonObject> coupons(Ctx ctx, JsonObject bill, String nos) throws ApiError {
        String uid = uid(ctx);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement no : strings(nos)) {
            JsonObject c = ctx.store.find("coupons", "coupon_no", no.getAsString());
            if (c == null || !mine(c, uid) || !fits(ctx.store, c, bill)) throw new ApiError("优惠券不可用");
            picked.add(c);
        }
        if (picked.size() > 1) for (JsonObject c : picked) if (i(c, "is_superposition") != 1) throw new ApiError("所选优惠券不可叠加使用");
        return picked;
    }

    /** What the coupons take off the bill: per cost type at most that type's lines, in all at most the arrears. */
    static double discount(Store st, JsonObject bill, List<JsonObject> coupons) {
        Map<String, Double> byType = new HashMap<>();
        for (JsonObject c : coupons) byType.merge(couponType(st, c), d(c, "price"), Double::sum);
        double total = 0;
        for (Map.Entry<String, Double> e : byType.entrySet()) total += Math.min(e.getValue(), e.getKey().isEmpty() ? arrears(bill) : lines(bill, e.getKey()));
        return Math.min(total, arrears(bill));
    }

    static JsonObject couponItem(Ctx ctx, JsonObject c) {
        JsonObject o = pick(c, "coupon_no", "cost_type_name", "price_type_name", "price", "valid_end", "describ", "is_superposition");
        o.addProperty("status", couponStatus(c));
        return o;
    }

    // ---- invoices

    static boolean invoiceable(Store st, JsonObject line) {
        JsonObject type = st.find("cost_types", "id", s(line, "cost_type"));
        return type == null || i(type, "invoice") == 1;
    }

    /** Issues an electronic invoice: numbers and one PDF file for each. */
    static void issue(Store st, JsonObject inv) {
        inv.addProperty("status", 1);
        if (!inv.has("invoice_no")) inv.add("invoice_no", strings(String.format("0%010d", 4412600000L + inv.get("id").getAsLong())));
        JsonArray files = new JsonArray();
        for (JsonElement no : inv.getAsJsonArray("invoice_no")) {
            files.add(st.putFile(pdf("Electronic invoice No. " + no.getAsString(), "Buyer tax number: " + s(inv, "invoice_number"),
                    "Amount: " + s(inv, "money"), "Date: " + s(inv, "apply_date"))));
        }
        inv.add("files", files);
    }

    static JsonObject invoiceItem(Ctx ctx, JsonObject inv) {
        JsonObject o = pick(inv, "id", "create_time", "money", "invoice_type_name", "status", "apply_date", "invoice_title", "invoice_number", "content", "email");
        o.addProperty("status_name", i(inv, "status") == 1 ? "已开票" : "开票中");
        JsonArray urls = new JsonArray();
        for (JsonElement f : inv.getAsJsonArray("files")) urls.add(fileUrl(ctx, f.getAsString()));
        o.add("invoice_url", urls);
        return o;
    }

    /** A new issued invoice of the user's from the form fields sent. */
    static JsonObject newInvoice(Ctx ctx, String orderId, JsonArray planIds, String content, double amount) throws ApiError {
        JsonObject inv = new JsonObject();
        inv.addProperty("user_id", uid(ctx));
        inv.addProperty("order_id", orderId);
        inv.add("plan_ids", planIds);
        inv.addProperty("create_time", now());
        inv.addProperty("apply_date", today());
        for (String k : new String[] {"invoice_title", "invoice_number", "company_address", "company_tel", "bank_name", "bank_card_no", "remark", "project_id", "rent_type"}) {
            inv.addProperty(k, ctx.str(k));
        }
        inv.addProperty("email", ctx.str("email"));
        inv.addProperty("content", content);
        inv.addProperty("money", money(amount));
        inv.addProperty("invoice_type_name", "增值税电子普通发票");
        ctx.store.add("invoices", inv);
        issue(ctx.store, inv);
        return inv;
    }

    static void invoiceForm(Ctx ctx) throws ApiError {
        ctx.need("invoice_title", "请输入发票抬头");
        ctx.need("invoice_number", "请输入税号");
        email(ctx);
    }

    // ---- ratings

    static final String[] SCORES = {"service_score", "worker_score", "room_clean_score", "house_type_score", "order_answer_score", "live_score",
            "project_score", "time_satisfied", "result_satisfied", "worker_satisfied", "recommend_friend", "violation_cost", "type"};

    static JsonObject ratingItem(Ctx ctx, JsonObject r) {
        JsonObject o = pick(r, "id", "scene", "scene_name", "door_no", "create_time", "is_comment", "content", "images");
        o.addProperty("project_name", projectName(ctx.store, r));
        for (String k : SCORES) o.addProperty(k, i(r, k));
        return o;
    }

    /** The rating's pictures: the uploads sent as JSON [{id, url}] or as ids. */
    static JsonArray ratingImages(Ctx ctx, String images) {
        JsonArray out = new JsonArray();
        if (images.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(images).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                out.add(one("url", s(p, "url").isEmpty() ? fileUrl(ctx, s(p, "id")) : s(p, "url")));
            }
        } else {
            for (JsonElement url : pictures(ctx, images)) out.add(one("url", url.getAsString()));
        }
        return out;
    }

    static int roomsLeft(Store st, JsonObject roomType) {
        return roomType.has("room_left_count") ? i(roomType, "room_left_count") : st.filter("rooms", r -> s(r, "room_type_id").equals(s(roomType, "id"))).size();
    }

    // ---- registration

    static void register(StandInServer s) {
        for (JsonElement e : s.store.list("contracts")) e.getAsJsonObject().addProperty("pdf_file", s.store.putFile(contractPdf(e.getAsJsonObject())));
        for (JsonElement e : s.store.list("invoices")) issue(s.store, e.getAsJsonObject());

        // collections: room types as they are now in the store (rooms left: the type's rooms), else as they were when collected
        listRoute(s, "user/v2/account/getCollectionList", "collections", (ctx, c) -> {
            JsonObject rt = ctx.store.find("room_types", "id", s(c, "room_type_id")), o = pick(c, "id", "room_type_id");
            for (String k : new String[] {"name", "cover_img", "price_min", "area_min", "area_max"}) o.addProperty(k, rt != null ? s(rt, k) : s(c, k));
            o.addProperty("room_left_count", rt != null ? roomsLeft(ctx.store, rt) : i(c, "room_left_count"));
            return o;
        });
        s.on("user/v2/account/addCollection", ctx -> {
            String uid = uid(ctx), id = ctx.need("room_type_id", "参数错误");
            JsonObject rt = ctx.store.byId("room_types", id);
            if (ctx.store.filter("collections", c -> mine(c, uid) && s(c, "room_type_id").equals(id)).size() > 0) throw new ApiError("已收藏");
            JsonObject c = pick(rt, "name", "cover_img", "price_min", "area_min", "area_max");
            c.addProperty("room_left_count", roomsLeft(ctx.store, rt));
            c.addProperty("user_id", uid);
            c.addProperty("room_type_id", id);
            return one("id", ctx.store.add("collections", c).get("id"));
        });
        s.on("user/v2/account/delCollection", ctx -> {
            String rt = ctx.str("room_type_id");
            JsonArray ids = strings(ctx.str("id"));
            int removed = 0;
            for (JsonElement e : mineList(ctx, "collections")) {
                JsonObject c = e.getAsJsonObject();
                if (has(ids, s(c, "id")) || !rt.isEmpty() && rt.equals(s(c, "room_type_id"))) removed += ctx.store.list("collections").remove(c) ? 1 : 0;
            }
            if (removed == 0) throw new ApiError("数据不存在");
            return one("id", removed);
        });

        // viewings booked, with the booking deposit and signing they lead to
        listRoute(s, "user/v2/user_apply/getList", "user_applies", (ctx, a) ->
                pick(a, "id", "book_money", "picture", "look_time", "status_name", "project_name", "room_type_name", "price_min", "show_booking", "show_signing"));
        s.on("user/v2/user_apply/saveApply", ctx -> {
            String uid = uid(ctx);
            JsonObject p = ctx.store.byId("projects", ctx.need("project_id", "请选择门店"));
            JsonObject rt = ctx.str("room_type_id").isEmpty() ? null : ctx.store.byId("room_types", ctx.str("room_type_id"));
            ctx.need("name", "请输入姓名");
            if (!ctx.need("mobile", "请输入手机号").matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
            ctx.need("look_time", "请选择看房时间");
            JsonObject a = new JsonObject();
            for (String k : new String[] {"project_id", "room_type_id", "room_id", "name", "mobile", "sex", "look_time", "remark", "apply_from"}) a.addProperty(k, ctx.str(k));
            a.addProperty("user_id", uid);
            a.addProperty("project_name", s(p, "name"));
            a.addProperty("room_type_name", rt == null ? "" : s(rt, "name"));
            a.addProperty("picture", rt != null ? s(rt, "cover_img") : s(p, "cover_img"));
            a.addProperty("price_min", rt != null ? s(rt, "price_min") : s(p, "price_min"));
            a.addProperty("status", 0);
            a.addProperty("status_name", "待看房");
            a.addProperty("show_booking", 0);
            a.addProperty("show_signing", 0);
            a.addProperty("create_time", now());
            return one("id", ctx.store.add("user_applies", a).get("id"));
        });

        // contracts
        s.on("user/v2/order/getList", ctx -> Store.page(map(ctx, contracts(ctx, false), PrivateRoutes::contractItem), ctx));
        s.on("user/v2/order/getListSimple", ctx -> Store.page(map(ctx, contracts(ctx, false), PrivateRoutes::contractSample), ctx));
        s.on("user/v2/order/getListContainCheckin", ctx -> Store.page(map(ctx, contracts(ctx, true), PrivateRoutes::contractSample), ctx));
        s.on("user/v2/order/getDetail", ctx -> contractDetail(ctx, contract(ctx, ctx.str("id"), true)));
        s.on("user/v2/order/getFinancePlan", ctx -> {
            JsonArray bills = bills(ctx.store, s(contract(ctx, ctx.str("id"), true), "id")), out = new JsonArray();
            for (JsonElement e : bills) {
                JsonObject b = e.getAsJsonObject(), o = pick(b, "stage", "payment_date");
                o.addProperty("stage_total", bills.size());
                o.addProperty("plan_date", s(b, "sdate"));
                out.add(o);
            }
            return out;
        });
        s.on("user/v2/order/applyTz", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), false);
            if (i(c, "status") != 1 || c.has("xz")) throw new ApiError("当前合同状态不可申请退租");
            JsonObject tz = new JsonObject();
            tz.addProperty("plan_date", ctx.need("plan_date", "请选择退租日期"));
            if (tz.get("plan_date").getAsString().compareTo(s(c, "end_date")) > 0) throw new ApiError("退租日期不能晚于合同到期日");
            tz.addProperty("reason_id", ctx.str("reason_id"));
            tz.addProperty("reason", optionName(ctx.store, "tui_reason", ctx.str("reason_id")));
            tz.addProperty("describe", ctx.str("describe"));
            tz.addProperty("apply_time", now());
            c.add("tz", tz);
            c.addProperty("status", 2);
            return one("id", c.get("id"));
        });
        s.on("user/v2/order/cancelTz", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), false);
            if (i(c, "status") != 2) throw new ApiError("该合同没有退租申请");
            c.remove("tz");
            c.addProperty("status", 1);
            return one("id", c.get("id"));
        });
        s.on("user/v2/order/applyXz", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), false);
            if (i(c, "status") != 1 || c.has("xz")) throw new ApiError("当前合同状态不可申请续租");
            String end = ctx.need("end_date", "请选择续租到期日");
            if (end.compareTo(s(c, "end_date")) <= 0) throw new ApiError("续租到期日需晚于合同到期日");
            JsonObject xz = new JsonObject();
            xz.addProperty("end_date", end);
            xz.addProperty("apply_time", now());
            c.add("xz", xz);
            return one("id", c.get("id"));
        });
        s.on("user/v2/order/cancelXz", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), false);
            if (c.remove("xz") == null) throw new ApiError("该合同没有续租申请");
            return one("id", c.get("id"));
        });
        s.on("user/v2/order/sendOrderPdf", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), true);
            mail(ctx, uid(ctx), email(ctx), "租赁合同 " + s(c, "contract_no"), strings(fileUrl(ctx, s(c, "pdf_file"))));
            return one("id", c.get("id"));
        });
        // renewal price: the room's rent at the pay type's rate, less the long-term rate for a long renewal
        s.on("user/v2/policy/getPolicy", ctx -> {
            String uid = uid(ctx), room = ctx.need("room_id", "参数错误");
            if (!ctx.str("user_id").isEmpty() && !ctx.str("user_id").equals(uid)) throw new ApiError("数据不存在");
            JsonObject c = null;
            for (JsonElement e : ctx.store.filter("contracts", x -> mine(x, uid) && room.equals(s(x, "room_id")))) c = e.getAsJsonObject();
            if (c == null) throw new ApiError("数据不存在");
            String start = ctx.str("start_date").isEmpty() ? s(c, "end_date") : ctx.str("start_date");
            LocalDate from, to;
            try {
                from = LocalDate.parse(start);
                to = LocalDate.parse(ctx.need("end_date", "请选择续租到期日"));
            } catch (java.time.format.DateTimeParseException e) {
                throw new ApiError("日期格式有误");
            }
            if (!to.isAfter(from)) throw new ApiError("续租到期日需晚于起租日");
            JsonObject policy = ctx.store.object("policy");
            JsonObject rates = policy.getAsJsonObject("pay_type_rates");
            double rate = rates != null && rates.has(ctx.str("pay_type")) ? rates.get(ctx.str("pay_type")).getAsDouble() : 1;
            long months = ChronoUnit.MONTHS.between(from, to.plusDays(1));
            if (months >= i(policy, "long_term_months") && policy.has("long_term_rate")) rate *= d(policy, "long_term_rate");
            JsonObject r = new JsonObject();
            r.addProperty("price", money(Math.round(d(c, "room_price") * rate)));
            r.addProperty("service_price", money(d(c, "room_service_price")));
            return r;
        });

        // bills: type 0 all, 1 unpaid, 2 paid, 3 the period running today
        s.on("user/v2/finance/getList", ctx -> {
            contract(ctx, ctx.str("order_id"), true);
            int type = ctx.num("type", 0);
            String day = today();
            JsonArray all = bills(ctx.store, ctx.str("order_id")), out = new JsonArray();
            for (int n = all.size() - 1; n >= 0; n--) {
                JsonObject b = all.get(n).getAsJsonObject();
                if (type == 1 && isPaid(b) || type == 2 && !isPaid(b) || type == 3 && (s(b, "sdate").compareTo(day) > 0 || s(b, "edate").compareTo(day) < 0)) continue;
                out.add(billItem(ctx, b));
            }
            return Store.page(out, ctx);
        });
        s.on("user/v2/finance/getDetail", ctx -> {
            JsonObject b = bill(ctx, ctx.str("id")), o = billItem(ctx, b);
            o.addProperty("arrears", money(arrears(b)));
            JsonArray plans = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("plans")) {
                JsonObject p = pick(e.getAsJsonObject(), "cost_type_name", "sdate", "edate", "money");
                p.addProperty("cost_type_icon", s(ctx.store.find("cost_types", "id", s(e.getAsJsonObject(), "cost_type")), "icon"));
                plans.add(p);
            }
            o.add("planlist", plans);
            o.add("tradlist", b.get("trades").deepCopy());
            return o;
        });
        s.on("user/v2/finance/getBillPayMoney", ctx -> {
            JsonObject b = bill(ctx, ctx.str("id"));
            return one("price", money(arrears(b) - discount(ctx.store, b, coupons(ctx, b, ctx.str("coupon_no")))));
        });
        // coupons: with a bill, those usable on it; else by status 0 usable, 1 used, 2 expired
        s.on("user/v2/coupon/getCouponList", ctx -> {
            JsonObject b = ctx.str("bill_id").isEmpty() ? null : bill(ctx, ctx.str("bill_id"));
            int status = ctx.num("status", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : mineList(ctx, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (b != null ? fits(ctx.store, c, b) : couponStatus(c) == status) out.add(couponItem(ctx, c));
            }
            return Store.page(out, ctx);
        });

        // invoices: paid bills' lines not yet invoiced; plan_nums counts the lines that can be
        s.on("user/v2/invoice/getNotList", ctx -> {
            contract(ctx, ctx.str("order_id"), true);
            JsonArray out = new JsonArray();
            int lines = 0;
            for (JsonElement e : bills(ctx.store, ctx.str("order_id"))) {
                JsonObject b = e.getAsJsonObject();
                if (!isPaid(b)) continue;
                JsonArray detail = new JsonArray();
                double sum = 0;
                for (JsonElement pe : b.getAsJsonArray("plans")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (!s(p, "invoice_id").isEmpty()) continue;
                    JsonObject item = pick(p, "id", "sdate", "edate");
                    item.addProperty("name", s(p, "cost_type_name"));
                    item.addProperty("money", d(p, "money"));
                    item.addProperty("invoice", invoiceable(ctx.store, p) ? 1 : 0);
                    if (invoiceable(ctx.store, p)) {
                        sum += d(p, "money");
                        lines++;
                    }
                    detail.add(item);
                }
                if (sum == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", periods(b));
                o.addProperty("money", money(sum));
                o.add("detail", detail);
                out.add(o);
            }
            JsonObject page = Store.page(out, ctx);
            page.addProperty("plan_nums", lines);
            return page;
        });
        // a contract's invoices (those of a short stay or a scan purchase carry their own order's id)
        s.on("user/v2/invoice/getHistoryList", ctx -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : mineList(ctx, "invoices", "order_id")) {
                JsonObject inv = e.getAsJsonObject();
                if (!s(inv, "rent_type").equals("1") && !inv.has("kind")) out.add(invoiceItem(ctx, inv));
            }
            return Store.page(out, ctx);
        });
        detailRoute(s, "user/v2/invoice/getDetail", "invoices", PrivateRoutes::invoiceItem);
        // bill lines of a contract, or (rent_type 1) nights of a short-stay order, not yet invoiced
        s.on("user/v2/invoice/saveInvoice", ctx -> {
            invoiceForm(ctx);
            JsonArray ids = strings(ctx.str("plan_ids"));
            if (ids.size() == 0) throw new ApiError("请选择开票账单");
            List<JsonObject> picked = new ArrayList<>();
            if (ctx.str("rent_type").equals("1")) {
                for (JsonElement p : own(ctx, "short_orders", ctx.str("order_id")).getAsJsonArray("plan_info")) {
                    if (has(ids, s(p.getAsJsonObject(), "id")) && s(p.getAsJsonObject(), "invoice_id").isEmpty()) picked.add(p.getAsJsonObject());
                }
            } else {
                contract(ctx, ctx.str("order_id"), true);
                for (JsonElement b : bills(ctx.store, ctx.str("order_id"))) {
                    if (!isPaid(b.getAsJsonObject())) continue;
                    for (JsonElement pe : b.getAsJsonObject().getAsJsonArray("plans")) {
                        JsonObject p = pe.getAsJsonObject();
                        if (has(ids, s(p, "id")) && s(p, "invoice_id").isEmpty() && invoiceable(ctx.store, p)) picked.add(p);
                    }
                }
            }
            if (picked.size() != ids.size()) throw new ApiError("所选账单不可开票");
            double sum = 0;
            List<String> names = new ArrayList<>();
            for (JsonObject p : picked) {
                sum += d(p, "money");
                String name = s(p, "cost_type_name").isEmpty() ? "住宿费" : s(p, "cost_type_name");
                if (!names.contains(name)) names.add(name);
            }
            JsonObject inv = newInvoice(ctx, ctx.str("order_id"), ids, String.join("、", names), sum);
            for (JsonObject p : picked) p.addProperty("invoice_id", inv.get("id").getAsString());
            return one("id", inv.get("id"));
        });
        s.on("user/v2/invoice/saveInvoiceGoods", ctx -> {
            invoiceForm(ctx);
            JsonObject o = own(ctx, "goods_orders", ctx.need("order_id", "参数错误"));
            if (i(o, "invoice") != 1) throw new ApiError("该订单不可开票");
            if (!ctx.str("project_id").isEmpty() && !ctx.str("project_id").equals(s(o, "project_id"))) throw new ApiError("数据不存在");
            JsonObject inv = newInvoice(ctx, s(o, "id"), new JsonArray(), "商品", d(o, "price"));
            inv.addProperty("kind", "goods");
            o.addProperty("invoice", 2);
            return one("id", inv.get("id"));
        });
        s.on("user/v2/invoice/sendInvoice", ctx -> {
            JsonObject inv = own(ctx, "invoices", ctx.need("id", "参数错误"));
            if (i(inv, "status") != 1) throw new ApiError("发票尚未开具");
            mail(ctx, uid(ctx), email(ctx), "电子发票 " + inv.get("invoice_no"), invoiceItem(ctx, inv).getAsJsonArray("invoice_url"));
            return one("id", inv.get("id"));
        });

        // scan-purchase goods: one scanned counts once
        s.on("user/v2/goods/info", ctx -> {
            JsonObject o = pick(ctx.store.byId("scan_goods", ctx.need("id", "参数错误")), "id", "title", "specifications", "price", "picture");
            o.addProperty("count", 1);
            return o;
        });

        // pay orders
        s.on("user/v2/finance/createOrder", ctx -> {
            JsonObject b = bill(ctx, ctx.str("id"));
            if (isPaid(b)) throw new ApiError("该账单已支付");
            List<JsonObject> picked = coupons(ctx, b, ctx.str("coupon_no"));
            double off = discount(ctx.store, b, picked), due = arrears(b) - off;
            if (due >= 0.005) {
                JsonObject r = payOrder(ctx, uid(ctx), "bill", s(b, "id"), due, ctx.str("pay_type"));
                ctx.store.find("pay_orders", "merOrderId", r.get("merOrderId").getAsString()).addProperty("coupon_no", ctx.str("coupon_no"));
                return r;
            }
            // the coupons cover the bill: it is settled now, nothing to pay
            String time = now();
            JsonObject t = new JsonObject();
            t.addProperty("pay_time", time);
            t.addProperty("trading_no", "YHQ" + LocalDateTime.now().format(STAMP));
            t.addProperty("money", money(off));
            t.addProperty("pay_type", "优惠券抵扣");
            b.getAsJsonArray("trades").add(t);
            for (JsonObject c : picked) c.addProperty("used_bill_id", s(b, "id"));
            JsonObject nopay = new JsonObject();
            nopay.addProperty("pay_type", "优惠券抵扣");
            nopay.addProperty("pay_time", time);
            JsonObject r = new JsonObject();
            r.addProperty("errCode", "SUCCESS");
            r.addProperty("need_pay", 0);
            r.addProperty("nopay_data", nopay.toString());
            return r;
        });
        s.on("user/v2/signing/createOrder", ctx -> {
            JsonObject a = own(ctx, "user_applies", ctx.need("id", "参数错误"));
            if (i(a, "show_signing") != 1) throw new ApiError("该预约暂不可签约");
            return payOrder(ctx, uid(ctx), "signing", s(a, "id"), d(a, "sign_money"), ctx.str("pay_type"));
        });
        s.on("user/v2/signing/createBookOrder", ctx -> {
            JsonObject a = own(ctx, "user_applies", ctx.need("id", "参数错误"));
            if (i(a, "show_booking") != 1) throw new ApiError("该预约暂不可预定");
            return payOrder(ctx, uid(ctx), "book", s(a, "id"), d(a, "book_money"), ctx.str("pay_type"));
        });
        // the activity of a sign-up of the user's (community data), or the activity itself, at its price
        s.on("user/v2/community/createSignupOrder", ctx -> {
            String uid = uid(ctx), id = ctx.need("id", "参数错误");
            JsonObject su = ctx.store.find("activity_signups", "id", id);
            JsonObject act = ctx.store.byId("activities", su != null && mine(su, uid) ? s(su, "activity_id") : id);
            double amount = d(act, "price");
            if (amount < 0.005) throw new ApiError("该活动无需支付");
            return payOrder(ctx, uid, "activity", id, amount, ctx.str("pay_type"));
        });
        s.on("user/v2/clean_card/createPayOrder", ctx -> {
            JsonObject o = ctx.store.find("clean_orders", "card_order_id", ctx.need("card_order_id", "参数错误"));
            if (o == null || !mine(o, uid(ctx))) throw new ApiError("订单不存在");
            if (i(o, "pay_status") == 1) throw new ApiError("该订单已支付");
            return payOrder(ctx, uid(ctx), "clean_card", s(o, "id"), d(o, "money"), ctx.str("pay_type"));
        });
        // scan purchase: goods_list [{id, count}] becomes an unpaid goods order
        s.on("user/v2/goods/createOrder", ctx -> {
            String uid = uid(ctx);
            JsonArray items;
            try {
                items = JsonParser.parseString(ctx.need("goods_list", "请选择商品")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiError("请选择商品");
            }
            JsonArray lines = new JsonArray();
            double sum = 0;
            String project = "";
            for (JsonElement e : items) {
                JsonObject g = ctx.store.byId("scan_goods", s(e.getAsJsonObject(), "id"));
                int count = i(e.getAsJsonObject(), "count");
                if (count < 1) throw new ApiError("商品数量有误");
                JsonObject line = pick(g, "id", "title", "specifications", "price", "picture");
                line.addProperty("number", count);
                lines.add(line);
                sum += d(g, "price") * count;
                project = s(g, "project_id");
            }
            if (lines.size() == 0) throw new ApiError("请选择商品");
            JsonObject u = ctx.login(), o = new JsonObject();
            o.addProperty("user_id", uid);
            o.addProperty("project_id", project);
            o.addProperty("project_name", projectName(ctx.store, o));
            o.addProperty("order_no", "SM" + LocalDateTime.now().format(STAMP));
            o.addProperty("price", money(sum));
            o.addProperty("status", 0);
            o.addProperty("status_name", "待支付");
            o.addProperty("pay_type", PAY_TYPES[Math.max(0, Math.min(3, ctx.num("pay_type", 0)))]);
            o.addProperty("pay_time", "");
            o.addProperty("create_time", now());
            o.addProperty("user_info", s(UserRoutes.info(u), "nickname") + " " + s(UserRoutes.info(u), "mobile"));
            o.addProperty("invoice", 0);
            o.add("goods_list", lines);
            ctx.store.add("goods_orders", o);
            return payOrder(ctx, uid, "goods", s(o, "id"), sum, ctx.str("pay_type"));
        });
        // mall goods (GoodsNew, by goods_id): an unpaid mall order of num pieces
        s.on("user/v2/goods/createGoodsOrder", ctx -> {
            String uid = uid(ctx), gid = ctx.need("goods_id", "参数错误");
            JsonObject g = ctx.store.find("mall_goods", "goods_id", gid);
            if (g == null) g = ctx.store.byId("mall_goods", gid);
            int num = ctx.num("num", 0);
            if (num < 1) throw new ApiError("请选择购买数量");
            JsonObject o = pick(g, "title", "specifications", "price");
            o.addProperty("user_id", uid);
            o.addProperty("goods_id", gid);
            o.addProperty("project_id", ctx.str("project_id"));
            o.addProperty("num", num);
            o.addProperty("money", money(d(g, "price") * num));
            o.addProperty("order_sn", "MG" + LocalDateTime.now().format(STAMP));
            o.addProperty("pay_status", 0);
            o.addProperty("create_time", now());
            ctx.store.add("mall_orders", o);
            return payOrder(ctx, uid, "mall", s(o, "id"), d(o, "money"), ctx.str("pay_type"));
        });
        // prepayment 1: electricity top-up of the amount sent; 2: a hot-water bill of the contract
        s.on("user/v2/Prepayment/createPayOrder", ctx -> {
            JsonObject c = contract(ctx, ctx.str("order_id"), true);
            String pre = ctx.str("prepayment");
            if (!has(c.getAsJsonArray("prepayment"), pre)) throw new ApiError("该合同未开通此项预缴");
            if (pre.equals("2")) {
                JsonObject plan = ctx.store.byId("hotwater_plans", ctx.need("bill_id", "请选择账单"));
                if (!s(plan, "order_id").equals(s(c, "id"))) throw new ApiError("数据不存在");
                if (i(plan, "paid") == 1) throw new ApiError("该账单已缴清");
                return payOrder(ctx, uid(ctx), "hotwater", s(plan, "id"), d(plan, "money"), ctx.str("pay_type"));
            }
            double amount;
            try {
                amount = Double.parseDouble(ctx.need("money", "请输入充值金额"));
            } catch (NumberFormatException e) {
                throw new ApiError("请输入正确的充值金额");
            }
            return payOrder(ctx, uid(ctx), "elec", s(c, "id"), amount, ctx.str("pay_type"));
        });
        // the mall pages send their fields in the clear: order_sn, pay_radio, merOrderId, token
        s.onPlain("mobile/PaymentApp/getCode", ctx -> {
            JsonObject u = ctx.store.userByToken(raw(ctx, "token"));
            if (u == null) throw new ApiError("请先登录");
            JsonObject o = ctx.store.find("mall_orders", "order_sn", raw(ctx, "order_sn"));
            if (o == null || !mine(o, u.get("user_id").getAsString())) throw new ApiError("订单不存在");
            if (i(o, "pay_status") == 1) throw new ApiError("该订单已支付");
            return payOrder(ctx, u.get("user_id").getAsString(), "mall", s(o, "id"), d(o, "money"), raw(ctx, "pay_radio"));
        });
        s.on("user/v2/signing/getOrderInfo", ctx -> payStatus(ctx, uid(ctx), ctx.need("merOrderId", "订单不存在")));
        s.on("user/v2/community/getPayStatus", ctx -> payStatus(ctx, uid(ctx), ctx.need("merOrderId", "订单不存在")));
        s.onPlain("mobile/PaymentApp/returnUrl", ctx -> payStatus(ctx, null, raw(ctx, "merOrderId")));

        // ratings: a saved rating makes the item rated and read-only
        listRoute(s, "user/v2_1/comment/list", "ratings", PrivateRoutes::ratingItem, "is_comment");
        s.on("user/v2_1/comment/contentType", ctx -> ctx.store.object("comment_types"));
        s.on("user/v2_1/comment/add", ctx -> {
            JsonObject r = own(ctx, "ratings", ctx.need("id", "参数错误"));
            if (i(r, "is_comment") == 1) throw new ApiError("您已评价过");
            if (ctx.num("service_score", 0) == 0) throw new ApiError("请选择满意度");
            for (String k : SCORES) if (ctx.fields.containsKey(k)) r.addProperty(k, ctx.num(k, 0));
            r.addProperty("content", ctx.str("content"));
            r.add("images", ratingImages(ctx, ctx.str("images")));
            r.addProperty("is_comment", 1);
            r.addProperty("comment_time", now());
            return one("id", r.get("id"));
        });
        // red points: unrated items, open renewal notices, low/overdrawn electricity, unpaid/overdue hot water
        s.on("user/v2_1/comment/getTips", ctx -> {
            String uid = uid(ctx), day = today();
            JsonObject r = new JsonObject();
            r.addProperty("comment", ctx.store.filter("ratings", x -> mine(x, uid) && i(x, "is_comment") == 0).size());
            r.addProperty("renewal", ctx.store.filter("renewal_tips", x -> mine(x, uid) && i(x, "status") == 0).size());
            int elec = 0, water = 0;
            for (JsonElement e : ctx.store.filter("contracts", x -> mine(x, uid) && i(x, "status") <= 2)) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("elec")) {
                    double left = ServiceRoutes.balance(ctx.store, s(c, "id"));
                    elec = Math.max(elec, left < 0 ? 2 : left < d(c.getAsJsonObject("elec"), "threshold") ? 1 : 0);
                }
                for (JsonElement p : ctx.store.filter("hotwater_plans", x -> s(x, "order_id").equals(s(c, "id")) && i(x, "paid") == 0)) {
                    water = Math.max(water, s(p.getAsJsonObject(), "edate").compareTo(day) < 0 ? 2 : 1);
                }
            }
            r.addProperty("elec", elec);
            r.addProperty("hotwater", water);
            return r;
        });
    }
}
