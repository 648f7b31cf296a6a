/*
 * Stand-in server: the endpoints that ServiceService calls (repairs and complaints with their
 * history and follow-up, the service team and its appraisals, butler, WiFi, door lock password
 * after an SMS code, electricity meter readings and threshold, wallet, cleaning cards, electricity
 * and hot-water prepayment), answered from the store (seed/service.json and the contracts of
 * seed/private.json). Shares the helpers of PrivateRoutes.
 */
package cn.tellefen.server;

import static cn.tellefen.server.PrivateRoutes.contract;
import static cn.tellefen.server.PrivateRoutes.d;
import static cn.tellefen.server.PrivateRoutes.i;
import static cn.tellefen.server.PrivateRoutes.mine;
import static cn.tellefen.server.PrivateRoutes.money;
import static cn.tellefen.server.PrivateRoutes.now;
import static cn.tellefen.server.PrivateRoutes.one;
import static cn.tellefen.server.PrivateRoutes.pick;
import static cn.tellefen.server.PrivateRoutes.s;
import static cn.tellefen.server.PrivateRoutes.uid;

import cn.tellefen.server.StandInServer.ApiError;
import cn.tellefen.server.StandInServer.Ctx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    /** The electricity balance of a contract: its top-ups less its charges. */
    static double balance(Store st, String orderId) {
        double sum = 0;
        for (JsonElement e : st.filter("elec_records", r -> s(r, "order_id").equals(orderId))) sum += d(e.getAsJsonObject(), "money");
        return sum;
    }

    /** The items of a list that belong to a contract, oldest first. */
    static JsonArray ofContract(Store st, String list, String orderId) {
        return st.filter(list, x -> s(x, "order_id").equals(orderId));
    }

    static JsonArray newestFirst(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int n = a.size() - 1; n >= 0; n--) out.add(a.get(n));
        return out;
    }

    /** A repair or complaint on one of the user's contracts: type, text, uploaded pictures; it starts pending. */
    static void saveCase(StandInServer s, String path, String list, String typeKind, String what) {
        s.on(path, ctx -> {
            JsonObject c = contract(ctx, ctx.str("order_id"), true);
            String type = ctx.need("type", "请选择" + what + "类型");
            String content = ctx.need("describe", "请输入" + what + "内容");
            JsonObject o = new JsonObject();
            o.addProperty("user_id", uid(ctx));
            o.addProperty("order_id", s(c, "id"));
            o.addProperty("type", type);
            String title = PrivateRoutes.optionName(ctx.store, typeKind, type);
            o.addProperty("title", title.isEmpty() ? what : title);
            o.addProperty("content", content);
            o.addProperty("channel_id", ctx.str("channel_id"));
            o.add("picture", PrivateRoutes.pictures(ctx, ctx.str("picture_ids")));
            o.addProperty("status", 0);
            o.addProperty("status_name", "待处理");
            o.addProperty("create_time", now());
            JsonArray log = new JsonArray();
            JsonObject first = new JsonObject();
            first.addProperty("create_time", o.get("create_time").getAsString());
            first.addProperty("content", what + "已提交，等待管家受理");
            log.add(first);
            o.add("log_list", log);
            return one("id", ctx.store.add(list, o).get("id"));
        });
    }

    /** TeamItem: the member with the appraisals given to them, newest first. */
    static JsonObject team(Ctx ctx, JsonObject t) {
        JsonObject o = pick(t, "name", "avatar", "project_name");
        o.add("duty_id", t.get("id"));
        JsonArray ap = new JsonArray();
        for (JsonElement e : newestFirst(ctx.store.filter("team_appraises", a -> s(a, "duty_id").equals(s(t, "id"))))) {
            ap.add(pick(e.getAsJsonObject(), "user_name", "user_avatar", "project_name", "create_time", "type", "type_id", "content"));
        }
        o.add("appraises", ap);
        return o;
    }

    static JsonObject cardOrderView(Ctx ctx, JsonObject o) {
        JsonObject card = ctx.store.find("clean_cards", "id", s(o, "card_id")), r = pick(o, "id", "nums");
        r.addProperty("card_name", s(card, "name"));
        r.addProperty("describ", s(card, "describ"));
        r.addProperty("price", s(card, "price"));
        r.addProperty("project_name", PrivateRoutes.projectName(ctx.store, card));
        JsonArray plans = new JsonArray();
        int left = 0;
        for (JsonElement e : ctx.store.filter("clean_plans", p -> s(p, "clean_order_id").equals(s(o, "id")))) {
            plans.add(pick(e.getAsJsonObject(), "id", "name", "used_time", "status"));
            left += i(e.getAsJsonObject(), "status") == 0 ? 1 : 0;
        }
        r.addProperty("left_times", left);
        r.add("plan_list", plans);
        return r;
    }

    static void register(StandInServer s) {
        // repairs and complaints
        saveCase(s, "user/v2/after_sale/saveRepair", "repairs", "repair_type", "报修");
        saveCase(s, "user/v2/after_sale/saveComplaint", "complaints", "complaint_type", "投诉");
        PrivateRoutes.View caseItem = (ctx, o) -> pick(o, "id", "content", "create_time", "status", "status_name");
        PrivateRoutes.View caseDetail = (ctx, o) -> pick(o, "title", "content", "status", "status_name", "picture", "log_list");
        PrivateRoutes.listRoute(s, "user/v2/after_sale/getRepairList", "repairs", caseItem);
        PrivateRoutes.listRoute(s, "user/v2/after_sale/getComplaintList", "complaints", caseItem);
        PrivateRoutes.detailRoute(s, "user/v2/after_sale/getRepairDetail", "repairs", caseDetail);
        PrivateRoutes.detailRoute(s, "user/v2/after_sale/getComplaintDetail", "complaints", caseDetail);

        // service team: the members at the stores of the user's current contracts (all when none)
        s.on("user/v2/after_sale/groupList", ctx -> {
            JsonObject u = ctx.user();
            JsonArray projects = new JsonArray();
            if (u != null) {
                String uid = u.get("user_id").getAsString();
                for (JsonElement e : ctx.store.filter("contracts", c -> mine(c, uid) && i(c, "status") <= 2)) projects.add(s(e.getAsJsonObject(), "project_id"));
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : ctx.store.filter("teams", t -> projects.size() == 0 || PrivateRoutes.has(projects, s(t, "project_id")))) {
                out.add(team(ctx, e.getAsJsonObject()));
            }
            return out;
        });
        s.on("user/v2/after_sale/groupinfo", ctx -> team(ctx, ctx.store.byId("teams", ctx.need("duty_id", "参数错误"))));
        // type 0 a thumbs-up, 1 a thumbs-down
        s.on("user/v2/after_sale/saveAppraise", ctx -> {
            JsonObject u = ctx.login(), t = ctx.store.byId("teams", ctx.need("duty_id", "参数错误"));
            int type = ctx.num("type", -1);
            if (type != 0 && type != 1) throw new ApiError("请选择评价类型");
            JsonObject a = new JsonObject();
            a.addProperty("duty_id", s(t, "id"));
            a.addProperty("user_id", u.get("user_id").getAsString());
            a.addProperty("user_name", s(UserRoutes.info(u), "nickname"));
            a.addProperty("user_avatar", s(UserRoutes.info(u), "avatar"));
            a.addProperty("project_name", s(t, "project_name"));
            a.addProperty("create_time", now());
            a.addProperty("type", type == 0 ? "赞" : "踩");
            a.addProperty("type_id", type);
            a.addProperty("content", ctx.str("content"));
            return one("id", ctx.store.add("team_appraises", a).get("id"));
        });

        // the room of a contract: butler, WiFi, door lock (after the SMS code sent to the user's mobile)
        s.on("user/v2/order/myManager", ctx -> pick(contract(ctx, ctx.str("id"), true).getAsJsonObject("manager"), "name", "avatar", "mobile"));
        s.on("user/v2/order/myWifi", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), true);
            if (!c.has("wifi") || i(c, "status") > 2) throw new ApiError("该房间暂无WiFi信息");
            return pick(c.getAsJsonObject("wifi"), "name", "password");
        });
        s.on("user/v2/order/myDoorlock", ctx -> {
            JsonObject u = ctx.login(), c = contract(ctx, ctx.str("id"), true);
            UserRoutes.checkCode(ctx, s(UserRoutes.info(u), "mobile"));
            if (s(c, "door_pwd").isEmpty() || i(c, "status") > 2) throw new ApiError("该房间未安装智能门锁");
            JsonObject r = new JsonObject();
            r.addProperty("door_pwd", s(c, "door_pwd"));
            r.addProperty("expired_time", s(c, "end_date") + " 23:59:59");
            return r;
        });
        // meter readings, newest first: use since the reading before, with the balance and threshold
        s.on("user/v2/order/myElecmeter", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), true);
            if (!c.has("elec")) throw new ApiError("该房间未安装智能电表");
            JsonArray all = ofContract(ctx.store, "meter_readings", s(c, "id")), rows = new JsonArray();
            for (int n = all.size() - 1; n >= 1; n--) {
                JsonObject cur = all.get(n).getAsJsonObject(), prev = all.get(n - 1).getAsJsonObject(), row = pick(cur, "date", "member");
                row.addProperty("amount", String.format("%.1f", d(cur, "member") - d(prev, "member")));
                row.addProperty("start_to_end", java.time.LocalDate.parse(s(prev, "date")).plusDays(1) + "~" + s(cur, "date"));
                rows.add(row);
            }
            JsonObject page = Store.page(rows, ctx);
            JsonObject elec = c.getAsJsonObject("elec");
            page.addProperty("meter_no", s(elec, "meter_no"));
            page.addProperty("threshold", s(elec, "threshold"));
            page.addProperty("balance", money(balance(ctx.store, s(c, "id"))));
            return page;
        });
        s.on("user/v2/order/setElecThreshold", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), true);
            if (!c.has("elec")) throw new ApiError("该房间未安装智能电表");
            double v;
            try {
                v = Double.parseDouble(ctx.need("number", "请输入阀值"));
            } catch (NumberFormatException e) {
                v = -1;
            }
            if (v < 0) throw new ApiError("请输入正确的阀值");
            c.getAsJsonObject("elec").addProperty("threshold", ctx.str("number").trim());
            return one("id", c.get("id"));
        });
        s.on("user/v2/account/getAccount", ctx -> {
            String uid = uid(ctx);
            JsonObject r = new JsonObject();
            r.addProperty("integral", s(UserRoutes.info(ctx.login()), "integral"));
            r.addProperty("coupon_num", ctx.store.filter("coupons", c -> mine(c, uid) && PrivateRoutes.couponStatus(c) == 0).size());
            double elec = 0;
            for (JsonElement e : ctx.store.filter("contracts", c -> mine(c, uid) && c.has("elec"))) elec += balance(ctx.store, s(e.getAsJsonObject(), "id"));
            r.addProperty("elec_balance", money(elec));
            return r;
        });

        // cleaning cards: for sale by store, bought (paid orders) with their cleans, used one at a time
        s.on("user/v2/clean_card/getList", ctx -> {
            JsonArray out = new JsonArray();
            JsonObject group = null;
            for (JsonElement e : ctx.store.list("clean_cards")) {
                JsonObject card = e.getAsJsonObject();
                String name = PrivateRoutes.projectName(ctx.store, card);
                if (group == null || !s(group, "project_name").equals(name)) {
                    group = new JsonObject();
                    group.addProperty("project_name", name);
                    group.add("data", new JsonArray());
                    out.add(group);
                }
                group.getAsJsonArray("data").add(pick(card, "id", "name", "describ", "price", "image_url"));
            }
            return out;
        });
        s.on("user/v2/clean_card/myCleanOrder", ctx -> {
            String uid = uid(ctx);
            JsonArray out = new JsonArray();
            for (JsonElement e : newestFirst(ctx.store.filter("clean_orders", o -> mine(o, uid) && i(o, "pay_status") == 1))) out.add(cardOrderView(ctx, e.getAsJsonObject()));
            return out;
        });
        s.on("user/v2/clean_card/getBuyRecord", ctx -> {
            String uid = uid(ctx);
            JsonArray out = new JsonArray();
            for (JsonElement e : newestFirst(ctx.store.filter("clean_orders", o -> mine(o, uid) && i(o, "pay_status") == 1))) {
                JsonObject o = e.getAsJsonObject(), r = pick(o, "money");
                r.addProperty("name", s(ctx.store.find("clean_cards", "id", s(o, "card_id")), "name") + " ×" + s(o, "nums"));
                r.addProperty("create_time", s(o, "pay_time"));
                out.add(r);
            }
            return out;
        });
        s.on("user/v2/clean_card/useCleanCard", ctx -> {
            JsonObject plan = ctx.store.byId("clean_plans", ctx.need("id", "参数错误"));
            JsonObject order = ctx.store.byId("clean_orders", s(plan, "clean_order_id"));
            if (!mine(order, uid(ctx))) throw new ApiError("数据不存在");
            if (i(plan, "status") == 1) throw new ApiError("该次保洁已使用");
            plan.addProperty("status", 1);
            plan.addProperty("used_time", ctx.need("plan_date", "请选择服务时间"));
            plan.addProperty("comments", ctx.str("comments"));
            return one("id", plan.get("id"));
        });
        s.on("user/v2/clean_card/createOrder", ctx -> {
            String uid = uid(ctx);
            JsonObject card = ctx.store.byId("clean_cards", ctx.need("card_id", "参数错误"));
            JsonObject c = contract(ctx, ctx.str("order_id"), true);
            if (!s(c, "project_id").equals(s(card, "project_id")) || i(c, "status") > 2) throw new ApiError("该合同不可购买此保洁卡");
            int nums = ctx.num("nums", 0);
            if (nums < 1) throw new ApiError("请选择购买数量");
            JsonObject o = new JsonObject();
            o.addProperty("user_id", uid);
            o.addProperty("card_id", s(card, "id"));
            o.addProperty("order_id", s(c, "id"));
            o.addProperty("nums", nums);
            o.addProperty("money", money(d(card, "price") * nums));
            o.addProperty("pay_status", 0);
            o.addProperty("create_time", now());
            ctx.store.add("clean_orders", o);
            o.addProperty("card_order_id", String.format("BJ%s%04d", java.time.LocalDate.now().toString().replace("-", ""), o.get("id").getAsLong()));
            JsonObject r = one("id", o.get("id"));
            r.addProperty("card_order_id", s(o, "card_order_id"));
            return r;
        });

        // prepayment: electricity top-ups and charges (ListBean2), hot-water bills of the contract
        s.on("user/v2/Prepayment/preElectric", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), true);
            JsonArray rows = new JsonArray();
            for (JsonElement e : newestFirst(ofContract(ctx.store, "elec_records", s(c, "id")))) {
                JsonObject r = pick(e.getAsJsonObject(), "type_name", "create_time");
                double m = d(e.getAsJsonObject(), "money");
                r.addProperty("money", (m > 0 ? "+" : "") + money(m));
                rows.add(r);
            }
            return Store.page(rows, ctx);
        });
        s.on("user/v2/Prepayment/preHotWater", ctx -> {
            JsonObject c = contract(ctx, ctx.str("id"), true);
            JsonArray out = new JsonArray();
            for (JsonElement e : newestFirst(ofContract(ctx.store, "hotwater_plans", s(c, "id")))) {
                JsonObject p = e.getAsJsonObject(), r = pick(p, "id", "title", "money");
                boolean paid = i(p, "paid") == 1;
                r.addProperty("date_period", s(p, "sdate") + "至" + s(p, "edate"));
                r.addProperty("plan_status", paid ? 2 : 1);
                r.addProperty("plan_status_name", paid ? "已缴费" : "待缴费");
                r.addProperty("show_btn", paid ? 0 : 1);
                out.add(r);
            }
            return out;
        });
    }
}
