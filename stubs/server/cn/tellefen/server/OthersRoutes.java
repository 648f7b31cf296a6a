/*
 * Stand-in server: the endpoints that OthersService calls: stores, room types, special rooms and
 * their filters, venues and venue bookings, shops, news and stories, messages, notices, the
 * community (activities, topics, time posts, second-hand posts with comments and likes), mall
 * goods, scan-purchase and short-stay orders with their invoice data, points, renewal notices.
 * Lists filter by the fields sent and page; details look up by id; saves change the store.
 */
package cn.tellefen.server;

import static cn.tellefen.server.MainRoutes.AS_IS;
import static cn.tellefen.server.MainRoutes.MINE;
import static cn.tellefen.server.MainRoutes.NEWEST;
import static cn.tellefen.server.MainRoutes.array;
import static cn.tellefen.server.MainRoutes.chosen;
import static cn.tellefen.server.MainRoutes.contains;
import static cn.tellefen.server.MainRoutes.detailRoute;
import static cn.tellefen.server.MainRoutes.inPlace;
import static cn.tellefen.server.MainRoutes.listRoute;
import static cn.tellefen.server.MainRoutes.matches;
import static cn.tellefen.server.MainRoutes.now;
import static cn.tellefen.server.MainRoutes.num;
import static cn.tellefen.server.MainRoutes.page;
import static cn.tellefen.server.MainRoutes.placed;
import static cn.tellefen.server.MainRoutes.project;
import static cn.tellefen.server.MainRoutes.saved;
import static cn.tellefen.server.MainRoutes.select;
import static cn.tellefen.server.MainRoutes.str;
import static cn.tellefen.server.MainRoutes.time;
import static cn.tellefen.server.MainRoutes.views;

import cn.tellefen.server.MainRoutes.View;
import cn.tellefen.server.StandInServer.ApiError;
import cn.tellefen.server.StandInServer.Ctx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OthersRoutes {

    private OthersRoutes() {
    }

    // ---- helpers ----

    /** An item of a list that belongs to the signed-in user (others' items are not found). */
    static JsonObject mine(Ctx ctx, String list, String idField) throws ApiError {
        JsonObject item = ctx.store.byId(list, ctx.need(idField, "参数错误"));
        if (!str(item, "user_id").equals(str(ctx.login(), "user_id"))) throw new ApiError("数据不存在");
        return item;
    }

    /** The user's store: from the profile, else from the user's first contract. */
    static String userProject(Ctx ctx, JsonObject user) {
        JsonObject info = UserRoutes.info(user);
        if (!str(info, "project_name").isEmpty()) return str(info, "project_name");
        JsonObject contract = ctx.store.find("contracts", "user_id", str(user, "user_id"));
        if (contract == null) return "";
        return str(contract, "project_name").isEmpty() ? str(project(ctx.store, str(contract, "project_id")), "name") : str(contract, "project_name");
    }

    /** The uploaded pictures of the ids sent ("3,4"), as addresses. */
    static JsonArray pictures(Ctx ctx, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) out.add(ctx.server.url() + "/files/" + id.trim());
        }
        return out;
    }

    /** A new post or comment by the signed-in user, with the author fields under the given names. */
    static JsonObject byUser(Ctx ctx, String nameField, String avatarField) throws ApiError {
        JsonObject user = ctx.login();
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(user, "user_id"));
        o.addProperty(nameField, str(UserRoutes.info(user), "nickname"));
        o.addProperty(avatarField, str(UserRoutes.info(user), "avatar"));
        o.addProperty("project_name", userProject(ctx, user));
        o.addProperty("create_time", now());
        return o;
    }

    /** Comments on an item of the list (the item's id sent as idField); the newest comes first. */
    static void commentRoute(StandInServer s, String path, String list, String idField) {
        s.on(path, ctx -> {
            JsonObject item = ctx.store.byId(list, ctx.need(idField, "参数错误"));
            String content = ctx.need("content", "请输入评论内容");
            JsonObject c = byUser(ctx, "user_name", "user_avatar");
            c.addProperty("content", content);
            JsonArray comments = new JsonArray();
            comments.add(c);
            comments.addAll(array(item, "comments"));
            item.add("comments", comments);
            return saved(item);
        });
    }

    /** Deleting one's own post. */
    static void deleteRoute(StandInServer s, String path, String list) {
        s.on(path, ctx -> {
            JsonObject item = ctx.store.byId(list, ctx.need("id", "参数错误"));
            if (!str(item, "user_id").equals(str(ctx.login(), "user_id"))) throw new ApiError("只能删除自己发布的内容");
            ctx.store.remove(list, str(item, "id"));
            return saved(item);
        });
    }

    static JsonObject withComments(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.add("comments_list", array(item, "comments"));
        o.remove("comments");
        return o;
    }

    static JsonObject without(JsonObject item, String... fields) {
        JsonObject o = item.deepCopy();
        for (String f : fields) o.remove(f);
        return o;
    }

    /** An activity's state now: 0 not started, 1 on, 2 over. */
    static int status(JsonObject a) {
        long t = System.currentTimeMillis();
        return t < time(str(a, "start_time")) ? 0 : t <= time(str(a, "end_time")) ? 1 : 2;
    }

    /** The option of a public_data list with the value, or null. */
    static JsonObject option(Store store, String list, String value) {
        for (JsonElement e : array(store.object("public_data"), list)) {
            if (str(e.getAsJsonObject(), "value").equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The item's number lies in the range of the option chosen (min inclusive; max 0 is open). */
    static boolean inRange(Ctx ctx, String list, String param, JsonObject item, String field) {
        JsonObject o = chosen(ctx.str(param)) ? option(ctx.store, list, ctx.str(param)) : null;
        double v = num(item, field);
        return o == null || v >= num(o, "min") && (num(o, "max") == 0 || v < num(o, "max"));
    }

    static boolean optionIs(Ctx ctx, String param, JsonObject item, String field) {
        return !chosen(ctx.str(param)) || ctx.str(param).equals(str(item, field));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** The other stores of the store's city, as OtherProjectBean reads them. */
    static JsonArray otherProjects(Ctx ctx, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ctx.store.filter("projects", q -> str(q, "city_id").equals(str(p, "city_id")) && !str(q, "id").equals(str(p, "id")))) {
            JsonObject q = e.getAsJsonObject(), o = new JsonObject();
            for (String f : new String[] {"id", "name", "picture", "address", "price_min"}) o.addProperty(f, str(q, f));
            o.add("tags", array(q, "tags"));
            out.add(o);
        }
        return out;
    }

    static JsonArray managers(Ctx ctx, JsonObject p) throws ApiError {
        return views(ctx, ctx.store.filter("managers", m -> str(m, "project_id").equals(str(p, "id"))), AS_IS);
    }

    // ---- views ----

    static final View ACTIVITY = (ctx, a) -> {
        JsonObject o = a.deepCopy();
        o.addProperty("booking_num", ctx.store.filter("activity_signups",
                x -> str(x, "activity_id").equals(str(a, "id")) && str(x, "status").equals("1")).size());
        o.addProperty("status", status(a));
        return o;
    };

    static final View TOPIC = (ctx, t) -> {
        JsonObject o = without(t, "comments");
        o.addProperty("total_comments", array(t, "comments").size());
        return o;
    };

    static final View TOPIC_DETAIL = (ctx, t) -> {
        JsonObject o = withComments(t);
        o.addProperty("total_comments", array(t, "comments").size());
        JsonArray avatars = new JsonArray();
        for (JsonElement c : array(t, "comments")) {
            String a = str(c.getAsJsonObject(), "user_avatar");
            if (!contains(avatars, a)) avatars.add(a);
        }
        o.add("comments_user_avatar", avatars);
        return o;
    };

    static final View TIME = (ctx, t) -> {
        JsonObject o = without(t, "comments", "praise_users");
        JsonObject user = ctx.user();
        o.addProperty("is_praise", user != null && contains(array(t, "praise_users"), str(user, "user_id")) ? 1 : 0);
        o.addProperty("praise_num", array(t, "praise_users").size());
        return o;
    };

    static final View TIME_DETAIL = (ctx, t) -> {
        JsonObject o = TIME.of(ctx, t);
        o.add("comments_list", array(t, "comments"));
        return o;
    };

    static final View SECONDHAND = (ctx, x) -> without(x, "comments");

    static final View SECONDHAND_DETAIL = (ctx, x) -> {
        JsonObject o = withComments(x);
        o.addProperty("user_name", str(x, "author_name"));
        o.addProperty("user_avatar", str(x, "author_avatar"));
        return o;
    };

    /** A special room with the names of its options and its store's address. */
    static final View ROOM = (ctx, r) -> {
        JsonObject o = r.deepCopy();
        JsonObject p = project(ctx.store, str(r, "project_id"));
        o.addProperty("orientation_zh", str(option(ctx.store, "room_orientation", str(r, "orientation")), "name"));
        o.addProperty("huxing", str(option(ctx.store, "room_huxing", str(r, "house_type")), "name"));
        o.addProperty("series_name", str(option(ctx.store, "room_series", str(r, "series")), "name"));
        o.addProperty("address_descri", str(p, "name") + " " + str(p, "address"));
        JsonArray tags = new JsonArray();
        for (JsonElement v : array(r, "tag_values")) tags.add(str(option(ctx.store, "room_tags", v.getAsString()), "name"));
        o.add("tags", tags);
        return o;
    };

    /** A special room's detail: with its type's and store's facilities, offers, managers, neighbours. */
    static final View ROOM_DETAIL = (ctx, r) -> {
        JsonObject o = ROOM.of(ctx, r);
        JsonObject p = project(ctx.store, str(r, "project_id"));
        JsonObject type = ctx.store.find("room_types", "id", str(r, "room_type_id"));
        int max = 0;
        for (JsonElement m : array(r, "sign_months")) max = Math.max(max, m.getAsInt());
        o.addProperty("max_month", String.valueOf(max));
        o.addProperty("tel", str(p, "tel"));
        o.add("room_facility", type == null ? new JsonArray() : array(type, "room_facility"));
        o.add("public_facility", array(p, "public_facility"));
        JsonArray discounts = new JsonArray();
        for (JsonElement e : array(r, "discount")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("time", Math.max(0, (time(str(d, "end_time")) - System.currentTimeMillis()) / 1000));
            discounts.add(d);
        }
        o.add("discount", discounts);
        o.add("managers", managers(ctx, p));
        o.add("other_project", otherProjects(ctx, p));
        return o;
    };

    /** A store's detail: picture groups, its room types, managers and the other stores of its city. */
    static final View PROJECT_DETAIL = (ctx, p) -> {
        JsonObject o = p.deepCopy();
        o.add("picture", array(p, "albums"));
        o.remove("albums");
        o.add("room_type", views(ctx, ctx.store.filter("room_types", t -> str(t, "project_id").equals(str(p, "id"))), MainRoutes.ROOM_TYPE));
        o.add("managers", managers(ctx, p));
        o.add("other_project", otherProjects(ctx, p));
        return o;
    };

    static void register(StandInServer s) {
        // ---- stores, room types, special rooms ----
        listRoute(s, "user/v2/project/getList", "projects", 0,
                (c, p) -> !c.fields.containsKey("name") || str(p, "name").contains(c.str("name")) || str(p, "address").contains(c.str("name")),
                AS_IS, "city_id", "area_id");
        detailRoute(s, "user/v2/project/getDetail", "projects", PROJECT_DETAIL);
        s.on("user/v2/project/getManagers", ctx -> managers(ctx, ctx.store.byId("projects", ctx.need("id", "参数错误"))));
        listRoute(s, "user/v2/RoomType/getList", "room_types", 0, placed(), MainRoutes.ROOM_TYPE);
        detailRoute(s, "user/v2/project/getRoomTypeDetail", "room_types", MainRoutes.ROOM_TYPE);
        // the cities with special rooms, each with its stores that have them ("0" is every store)
        s.on("user/v2/room/getProject", ctx -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : ctx.store.filter("cities", c -> str(c, "is_city").equals("1"))) {
                JsonObject city = e.getAsJsonObject(), item = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement pe : ctx.store.filter("projects", p -> str(p, "city_id").equals(str(city, "id"))
                        && !ctx.store.filter("rooms", r -> str(r, "project_id").equals(str(p, "id"))).isEmpty())) {
                    JsonObject pi = new JsonObject();
                    pi.addProperty("id", str(pe.getAsJsonObject(), "id"));
                    pi.addProperty("name", str(pe.getAsJsonObject(), "name"));
                    list.add(pi);
                }
                if (list.isEmpty()) continue;
                JsonObject all = new JsonObject();
                all.addProperty("id", "0");
                all.addProperty("name", "全部");
                JsonArray withAll = new JsonArray();
                withAll.add(all);
                withAll.addAll(list);
                item.addProperty("city_id", str(city, "id"));
                item.addProperty("name", str(city, "name"));
                item.add("list", withAll);
                out.add(item);
            }
            return out;
        });
        // special rooms: place, store, room type, option filters, tags (all of them), then the order chosen
        s.on("user/v2/room/roomList", ctx -> {
            JsonArray rooms = select(ctx, "rooms", 0, (c, r) -> inPlace(c, project(c.store, str(r, "project_id")))
                    && matches(c, r, "project_id", "room_type_id")
                    && optionIs(c, "house_type_id", r, "house_type") && optionIs(c, "series", r, "series")
                    && optionIs(c, "orientation", r, "orientation")
                    && inRange(c, "room_price", "price", r, "price") && inRange(c, "room_area", "area", r, "area")
                    && (!chosen(c.str("sign_month")) || contains(array(r, "sign_months"), c.str("sign_month")))
                    && hasTags(c.str("tag"), array(r, "tag_values")));
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : rooms) sorted.add(e.getAsJsonObject());
            double lat = MainRoutes.num(ctx.str("lat")), lng = MainRoutes.num(ctx.str("lng"));
            switch (ctx.str("order")) {
                case "1": sorted.sort(Comparator.comparingDouble(r -> num(r, "price"))); break;
                case "2": sorted.sort(Comparator.comparingDouble(r -> -num(r, "price"))); break;
                case "3": sorted.sort(Comparator.comparingDouble(r -> num(r, "area"))); break;
                case "4": sorted.sort(Comparator.comparingDouble(r -> -num(r, "area"))); break;
                case "5":
                    if (lat != 0 || lng != 0) sorted.sort(Comparator.comparingDouble(r -> {
                        JsonObject p = project(ctx.store, str(r, "project_id"));
                        return distance(lat, lng, num(p, "lat"), num(p, "lng"));
                    }));
                    break;
                default:
                    break;
            }
            JsonArray out = new JsonArray();
            sorted.forEach(out::add);
            return page(ctx, out, ROOM);
        });
        detailRoute(s, "user/v2/room/roomDetail", "rooms", ROOM_DETAIL);
        // a share of a store or room type earns points once per thing shared
        s.on("user/v2/share/getIntegral", ctx -> {
            JsonObject user = ctx.login();
            String table = ctx.need("relate_table", "参数错误"), id = ctx.need("relate_id", "参数错误");
            if (!ctx.store.filter("integral_records", x -> str(x, "user_id").equals(str(user, "user_id"))
                    && str(x, "relate_table").equals(table) && str(x, "relate_id").equals(id)).isEmpty()) return saved(null);
            JsonObject rules = ctx.store.object("integral_rules");
            int points = (int) num(rules, "share");
            JsonObject r = new JsonObject();
            r.addProperty("user_id", str(user, "user_id"));
            r.addProperty("remarks", str(rules, "share_remarks"));
            r.addProperty("create_time", now());
            r.addProperty("val_name", "+" + points);
            r.addProperty("type", 1);
            r.addProperty("relate_table", table);
            r.addProperty("relate_id", id);
            JsonObject info = UserRoutes.info(user);
            info.addProperty("integral", String.valueOf((int) num(info, "integral") + points));
            return saved(ctx.store.add("integral_records", r));
        });
        listRoute(s, "user/v2/Integral/list", "integral_records", MINE | NEWEST, AS_IS);

        // ---- venues and shops ----
        listRoute(s, "user/v2/ProjectPublic/getList", "spaces", 0, placed(), AS_IS);
        detailRoute(s, "user/v2/ProjectPublic/getDetail", "spaces", AS_IS);
        // a venue booking, kept with the user's viewing bookings (user_applies, as OrderItem reads them)
        s.on("user/v2/ProjectPublic/saveApply", ctx -> {
            JsonObject user = ctx.login();
            JsonObject space = ctx.store.byId("spaces", ctx.need("public_id", "请选择场地"));
            JsonObject a = new JsonObject();
            a.addProperty("user_id", str(user, "user_id"));
            a.addProperty("type", "space");
            a.addProperty("project_id", str(space, "project_id"));
            a.addProperty("public_id", str(space, "id"));
            a.addProperty("name", ctx.need("name", "请输入姓名"));
            a.addProperty("mobile", ctx.need("mobile", "请输入手机号"));
            if (!str(a, "mobile").matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
            a.addProperty("look_time", ctx.need("look_time", "请选择预约时间"));
            a.addProperty("remark", ctx.str("remark"));
            a.addProperty("apply_from", ctx.str("apply_from"));
            a.addProperty("create_time", now());
            a.addProperty("picture", str(space, "cover_img"));
            a.addProperty("project_name", str(project(ctx.store, str(space, "project_id")), "name"));
            a.addProperty("room_type_name", str(space, "name"));
            a.addProperty("price_min", str(space, "price"));
            a.addProperty("status", 0);
            a.addProperty("status_name", "待看房");
            a.addProperty("show_booking", 0);
            a.addProperty("show_signing", 0);
            return saved(ctx.store.add("user_applies", a));
        });
        listRoute(s, "user/v2/shop/getList", "shops", 0, AS_IS, "city_id");
        detailRoute(s, "user/v2/shop/getDetail", "shops", AS_IS);

        // ---- news, messages, notices ----
        listRoute(s, "user/v2/media_report/getList", "news", 0, AS_IS, "type_id");
        listRoute(s, "user/v2/message/getList", "messages", NEWEST,
                (c, m) -> str(m, "user_id").isEmpty() || str(m, "user_id").equals(str(c.login(), "user_id")), AS_IS);
        listRoute(s, "user/v2/service/noticeList", "notices", NEWEST, AS_IS);

        // ---- community ----
        listRoute(s, "user/v2/community/activitiesList", "activities", 0,
                (c, a) -> c.str("status").equals("-1") || c.str("status").isEmpty() || c.str("status").equals(String.valueOf(status(a))),
                ACTIVITY, "city_id");
        s.on("user/v2/community/mySignUpList", ctx -> {
            String me = str(ctx.login(), "user_id");
            return page(ctx, select(ctx, "activities", NEWEST, (c, a) -> !c.store.filter("activity_signups",
                    x -> str(x, "activity_id").equals(str(a, "id")) && str(x, "user_id").equals(me)).isEmpty()), ACTIVITY);
        });
        listRoute(s, "user/v2/community/circleList", "topics", NEWEST, TOPIC);
        detailRoute(s, "user/v2/community/circleDetail", "topics", TOPIC_DETAIL);
        commentRoute(s, "user/v2/community/saveCircleComment", "topics", "topic_id");
        listRoute(s, "user/v2/community/timeList", "times", NEWEST, TIME);
        listRoute(s, "user/v2/community/myTimeList", "times", MINE | NEWEST, TIME);
        detailRoute(s, "user/v2/community/timeDetail", "times", TIME_DETAIL);
        commentRoute(s, "user/v2/community/saveTimeComment", "times", "time_id");
        deleteRoute(s, "user/v2/community/deleteTime", "times");
        // a like: the second one by the same user takes it back (answered with id 0)
        s.on("user/v2/community/setTimePraise", ctx -> {
            String me = str(ctx.login(), "user_id");
            JsonObject t = ctx.store.byId("times", ctx.need("time_id", "参数错误"));
            JsonArray users = array(t, "praise_users");
            JsonArray next = new JsonArray();
            for (JsonElement u : users) if (!u.getAsString().equals(me)) next.add(u);
            boolean liked = next.size() == users.size();
            if (liked) next.add(me);
            t.add("praise_users", next);
            return saved(liked ? t : null);
        });
        s.on("user/v2/community/saveTime", ctx -> {
            String content = ctx.need("content", "请输入内容");
            JsonObject t = byUser(ctx, "author_name", "author_avatar");
            t.addProperty("content", content);
            t.add("picture_list", pictures(ctx, ctx.str("picture_ids")));
            t.add("praise_users", new JsonArray());
            t.add("comments", new JsonArray());
            return saved(ctx.store.add("times", t));
        });
        listRoute(s, "user/v2/community/secondhandList", "secondhand", NEWEST, SECONDHAND);
        listRoute(s, "user/v2/community/mySecondhandList", "secondhand", MINE | NEWEST, SECONDHAND);
        detailRoute(s, "user/v2/community/secondHandDetail", "secondhand", SECONDHAND_DETAIL);
        commentRoute(s, "user/v2/community/saveSecondHandComment", "secondhand", "goods_id");
        deleteRoute(s, "user/v2/community/deleteSecondhand", "secondhand");
        s.on("user/v2/community/saveSecondHand", ctx -> {
            String title = ctx.need("title", "请输入标题"), price = ctx.need("price", "请输入价格"), describe = ctx.need("describe", "请输入描述");
            JsonObject x = byUser(ctx, "author_name", "author_avatar");
            JsonArray pics = pictures(ctx, ctx.str("picture_ids"));
            x.addProperty("title", title);
            x.addProperty("price", price);
            x.addProperty("describe", describe);
            x.addProperty("picture", pics.isEmpty() ? "" : pics.get(0).getAsString());
            x.add("picture_list", pics);
            x.add("comments", new JsonArray());
            return saved(ctx.store.add("secondhand", x));
        });

        // ---- mall and orders ----
        s.on("user/v2/goods/cateList", ctx -> views(ctx, ctx.store.list("goods_categories"), AS_IS));
        listRoute(s, "user/v2/goods/goodsList", "mall_goods", 0, AS_IS, "category_id");
        s.on("user/v2/goods/buyProject", ctx -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ctx.store.list("projects")) {
                JsonObject p = new JsonObject();
                p.addProperty("project_id", str(e.getAsJsonObject(), "id"));
                p.addProperty("project_name", str(e.getAsJsonObject(), "name"));
                list.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("project_list", list);
            return o;
        });
        listRoute(s, "user/v2/goods/orderListNew", "goods_orders", MINE | NEWEST, AS_IS);
        s.on("user/v2/goods/orderDetail", ctx -> mine(ctx, "goods_orders", "id").deepCopy());
        listRoute(s, "user/v2/ShortSubOrder/getList", "short_orders", MINE | NEWEST, AS_IS);
        // invoice 1 while some night of the stay has no invoice yet
        s.on("user/v2/ShortSubOrder/getDetail", ctx -> {
            JsonObject o = saved(mine(ctx, "short_orders", "id"));
            o.addProperty("invoice", invoiceLines(ctx, true).isEmpty() ? 0 : 1);
            return o;
        });
        // what an invoice for an order covers: type 1 a short stay (its nights not yet invoiced), type 2 a scan purchase (its goods)
        s.on("user/v2/invoice/getInvoiceByOrder", ctx -> {
            boolean stay = ctx.str("type").equals("1");
            if (!stay && !ctx.str("type").equals("2")) throw new ApiError("参数错误");
            JsonObject order = mine(ctx, stay ? "short_orders" : "goods_orders", "order_id");
            JsonObject o = new JsonObject();
            o.addProperty("id", str(order, "id"));
            o.addProperty("project_id", str(order, "project_id"));
            JsonArray lines = invoiceLines(ctx, stay);
            double total = 0;
            for (JsonElement e : lines) total += num(e.getAsJsonObject(), "invoice_money");
            o.addProperty("invoice_money", String.format("%.2f", total));
            o.add("detail_list", lines);
            return o;
        });
        // renewal notices: is_xu 0 declines (done), 1 says yes, 2 confirms (done)
        listRoute(s, "user/v2/UserRenewalTips/List", "renewal_tips", MINE, AS_IS);
        s.on("user/v2/UserRenewalTips/renewal", ctx -> {
            JsonObject r = mine(ctx, "renewal_tips", "id");
            int isXu = ctx.num("is_xu", -1);
            if (isXu < 0 || isXu > 2) throw new ApiError("参数错误");
            r.addProperty("status", isXu == 0 ? 3 : isXu);
            return saved(r);
        });
    }

    /**
     * The lines an invoice of the user's order would cover (KaipiaoDetailBean): the nights of a short
     * stay (order sent as "order_id" or "id") that have no invoice yet, or the goods of a scan purchase.
     */
    static JsonArray invoiceLines(Ctx ctx, boolean stay) throws ApiError {
        JsonObject order = mine(ctx, stay ? "short_orders" : "goods_orders", ctx.fields.containsKey("order_id") ? "order_id" : "id");
        JsonArray lines = new JsonArray();
        for (JsonElement e : array(order, stay ? "plan_info" : "goods_list")) {
            JsonObject item = e.getAsJsonObject(), line = new JsonObject();
            if (stay && !str(item, "invoice_id").isEmpty()) continue;
            String id = str(item, "id").isEmpty() ? String.valueOf(lines.size() + 1) : str(item, "id");
            line.addProperty("id", id);
            line.addProperty("name", stay ? (str(item, "name").isEmpty() ? "房费 " + str(item, "sdate") : str(item, "name"))
                    : str(item, "title") + " x" + str(item, "number"));
            line.addProperty("invoice_money", String.format("%.2f", stay ? num(item, "money") : num(item, "price") * num(item, "number")));
            lines.add(line);
        }
        return lines;
    }

    /** Every tag of the comma list sent is among the item's tag values. */
    static boolean hasTags(String sent, JsonArray values) {
        for (String tag : sent.split(",")) {
            if (chosen(tag.trim()) && !contains(values, tag.trim())) return false;
        }
        return true;
    }
}
