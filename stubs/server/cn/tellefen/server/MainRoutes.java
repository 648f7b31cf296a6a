/*
 * Stand-in server: the endpoints that MainService calls (version check, cities and their areas,
 * the option lists, the splash, popup and "me" ads, and the home, community and service pages,
 * each composed from the store's lists for the city sent), plus the small helpers for lists,
 * filters and views that OthersRoutes shares.
 */
package cn.tellefen.server;

import cn.tellefen.server.StandInServer.ApiError;
import cn.tellefen.server.StandInServer.Ctx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class MainRoutes {

    private MainRoutes() {
    }

    /** Shows one stored item as the app's entity reads it (a copy; the store is not touched). */
    interface View {
        JsonObject of(Ctx ctx, JsonObject item) throws ApiError;
    }

    /** A test of one stored item against the request. */
    interface Test {
        boolean test(Ctx ctx, JsonObject item) throws ApiError;
    }

    static final View AS_IS = (ctx, o) -> o.deepCopy();

    /** List flags: only the signed-in user's items; newest (last added) first. */
    static final int MINE = 1, NEWEST = 2;

    // ---- values ----

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String field) {
        return num(str(o, field));
    }

    /** The number in a text such as "2180" or "200元/小时", 0 when there is none. */
    static double num(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A filter value that selects something: sent, and not "0" (the app's "all"). */
    static boolean chosen(String v) {
        return v != null && !v.isEmpty() && !v.equals("0");
    }

    /** The item's field equals each filter field that was chosen in the request. */
    static boolean matches(Ctx ctx, JsonObject o, String... fields) {
        for (String f : fields) {
            if (chosen(ctx.str(f)) && !ctx.str(f).equals(str(o, f))) return false;
        }
        return true;
    }

    static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) return true;
        }
        return false;
    }

    static JsonArray first(JsonArray a, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, a.size()); i++) out.add(a.get(i));
        return out;
    }

    static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    static JsonArray views(Ctx ctx, JsonArray items, View view) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(view.of(ctx, e.getAsJsonObject()));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") time, 0 when unreadable. */
    static long time(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The reply of a save, as EntityString reads it. */
    static JsonObject saved(JsonObject item) {
        JsonObject r = new JsonObject();
        r.addProperty("id", item == null ? 0 : (int) num(item, "id"));
        return r;
    }

    // ---- lists and details ----

    /** The items of a list that pass the test (for MINE: the signed-in user's), newest first when asked. */
    static JsonArray select(Ctx ctx, String list, int flags, Test test) throws ApiError {
        String me = (flags & MINE) != 0 ? str(ctx.login(), "user_id") : null;
        JsonArray out = new JsonArray();
        for (JsonElement e : ctx.store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if ((me == null || me.equals(str(o, "user_id"))) && test.test(ctx, o)) out.add(o);
        }
        return (flags & NEWEST) != 0 ? reversed(out) : out;
    }

    /** One page (ListBean) of the items, each shown through the view. */
    static JsonObject page(Ctx ctx, JsonArray items, View view) throws ApiError {
        JsonObject p = Store.page(items, ctx);
        p.add("data", views(ctx, p.getAsJsonArray("data"), view));
        return p;
    }

    /** A paged list endpoint: the list's items that match the filter fields sent (and the test). */
    static void listRoute(StandInServer s, String path, String list, int flags, Test test, View view, String... fields) {
        s.on(path, ctx -> page(ctx, select(ctx, list, flags, (c, o) -> matches(c, o, fields) && test.test(c, o)), view));
    }

    static void listRoute(StandInServer s, String path, String list, int flags, View view, String... fields) {
        listRoute(s, path, list, flags, (c, o) -> true, view, fields);
    }

    /** A detail endpoint: the item whose id is the field "id" sent (unknown ids are refused). */
    static void detailRoute(StandInServer s, String path, String list, View view) {
        s.on(path, ctx -> view.of(ctx, ctx.store.byId(list, ctx.need("id", "参数错误"))));
    }

    // ---- places ----

    static JsonObject project(Store store, String id) {
        return store.find("projects", "id", id);
    }

    /** The project lies in the city, area and region sent (each when chosen). */
    static boolean inPlace(Ctx ctx, JsonObject project) {
        return project != null && matches(ctx, project, "city_id", "area_id", "region_id");
    }

    /** The projects of the city sent. */
    static JsonArray cityProjects(Ctx ctx) throws ApiError {
        return select(ctx, "projects", 0, (c, p) -> inPlace(c, p));
    }

    /** Items whose project (field project_id) is in the place sent. */
    static Test placed() {
        return (ctx, o) -> inPlace(ctx, project(ctx.store, str(o, "project_id")));
    }

    /** The ads of a position for the city sent (an ad without a city shows in every city). */
    static JsonArray ads(Ctx ctx, String position) throws ApiError {
        return select(ctx, "ads", 0, (c, a) -> position.equals(str(a, "position"))
                && (str(a, "city_id").isEmpty() || str(a, "city_id").equals(c.str("city_id"))));
    }

    static JsonObject adFields(JsonObject ad, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, str(ad, f));
        return o;
    }

    /** A room type as HuXingItem / RoomTypeBean read it: with its project and the rooms left. */
    static final View ROOM_TYPE = (ctx, t) -> {
        JsonObject o = t.deepCopy();
        JsonObject p = project(ctx.store, str(t, "project_id"));
        o.addProperty("project_name", str(p, "name"));
        o.addProperty("address", str(p, "address"));
        o.addProperty("room_left_count", ctx.store.filter("rooms", r -> str(r, "room_type_id").equals(str(t, "id"))).size());
        return o;
    };

    /** An activity shown as a home-page NewsStory. */
    static final View ACTIVITY_STORY = (ctx, a) -> {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(a, "title"));
        o.addProperty("content", str(a, "address"));
        o.addProperty("author", str(a, "tag"));
        o.addProperty("picture", str(a, "picture"));
        o.addProperty("url", str(a, "url"));
        o.addProperty("create_time", str(a, "start_time"));
        return o;
    };

    /** The service team strip: up to 3 members at the stores of the user's current contracts (any when none). */
    static JsonArray team(Ctx ctx) throws ApiError {
        JsonObject user = ctx.user();
        JsonArray stores = new JsonArray();
        if (user != null) {
            for (JsonElement c : ctx.store.filter("contracts", c -> str(c, "user_id").equals(str(user, "user_id")) && num(c, "status") <= 2)) {
                stores.add(str(c.getAsJsonObject(), "project_id"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement t : first(select(ctx, "teams", 0, (c, t) -> stores.isEmpty() || contains(stores, str(t, "project_id"))), 3)) {
            out.add(ServiceRoutes.team(ctx, t.getAsJsonObject()));
        }
        return out;
    }

    static void register(StandInServer s) {
        // the highest version the server offers
        s.on("user/v2/index/checkVersion", ctx -> {
            JsonObject best = null;
            for (JsonElement e : ctx.store.list("versions")) {
                if (best == null || num(e.getAsJsonObject(), "ver_code") > num(best, "ver_code")) best = e.getAsJsonObject();
            }
            if (best == null) throw new ApiError("暂无版本信息");
            return best.deepCopy();
        });
        // the areas of a city (parent_id), or the cities that have stores
        s.on("user/v2/city/getList", ctx -> {
            String parent = ctx.str("parent_id");
            return page(ctx, select(ctx, "cities", 0, (c, city) -> !parent.isEmpty()
                    ? parent.equals(str(city, "parent_id")) && (!c.fields.containsKey("is_city") || c.str("is_city").equals(str(city, "is_city")))
                    : str(city, "is_city").equals("1") && (!c.str("has_project").equals("1")
                            || !c.store.filter("projects", p -> str(p, "city_id").equals(str(city, "id"))).isEmpty())), AS_IS);
        });
        // the option lists, as name/value pairs
        s.on("user/v2/cate_option/index", ctx -> {
            JsonObject out = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : ctx.store.object("public_data").entrySet()) {
                JsonArray pairs = new JsonArray();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonObject pair = new JsonObject();
                    pair.addProperty("name", str(item.getAsJsonObject(), "name"));
                    pair.addProperty("value", (int) num(item.getAsJsonObject(), "value"));
                    pairs.add(pair);
                }
                out.add(e.getKey(), pairs);
            }
            return out;
        });
        // the newest splash ad
        s.on("user/v2/index/openAd", ctx -> {
            JsonArray open = reversed(ads(ctx, "open"));
            return adFields(open.isEmpty() ? null : open.get(0).getAsJsonObject(), "title", "picture", "url");
        });
        // the popup ad of the city, or is_show 0 when it has none
        s.on("user/v2/index/tanAd", ctx -> {
            JsonArray tan = reversed(ads(ctx, "tan"));
            JsonObject o = adFields(tan.isEmpty() ? null : tan.get(0).getAsJsonObject(), "title", "picture", "url");
            o.addProperty("is_show", tan.isEmpty() ? 0 : 1);
            return o;
        });
        s.on("user/v2/index/myAd", ctx -> views(ctx, ads(ctx, "my"), AS_IS));
        // home: the city's banners, stores, room types, venues and activities; stories and news
        s.on("user/v2/index/index", ctx -> {
            JsonObject o = new JsonObject();
            o.add("ad", views(ctx, ads(ctx, "home"), AS_IS));
            o.add("project", views(ctx, first(cityProjects(ctx), 4), AS_IS));
            o.add("roomtype", views(ctx, first(select(ctx, "room_types", 0, placed()), 4), ROOM_TYPE));
            o.add("space", views(ctx, first(select(ctx, "spaces", 0, placed()), 4), AS_IS));
            o.add("activity", views(ctx, first(select(ctx, "activities", 0,
                    (c, a) -> matches(c, a, "city_id") && OthersRoutes.status(a) != 2), 3), ACTIVITY_STORY));
            o.add("story", views(ctx, first(select(ctx, "news", 0, (c, n) -> str(n, "type_id").equals("2")), 3), AS_IS));
            o.add("news", views(ctx, first(select(ctx, "news", 0, (c, n) -> str(n, "type_id").equals("1")), 3), AS_IS));
            return o;
        });
        // community: banners, the city's open activities, and the newest posts of each kind
        s.on("user/v2/community/index", ctx -> {
            JsonObject o = new JsonObject();
            o.add("ads", views(ctx, ads(ctx, "community"), AS_IS));
            o.add("activities", views(ctx, first(select(ctx, "activities", 0,
                    (c, a) -> matches(c, a, "city_id") && OthersRoutes.status(a) != 2), 3), OthersRoutes.ACTIVITY));
            o.add("secondhand", views(ctx, first(select(ctx, "secondhand", NEWEST, (c, x) -> true), 3), OthersRoutes.SECONDHAND));
            o.add("circle", views(ctx, first(select(ctx, "topics", NEWEST, (c, x) -> true), 3), OthersRoutes.TOPIC));
            o.add("time", views(ctx, first(select(ctx, "times", NEWEST, (c, x) -> true), 3), OthersRoutes.TIME));
            return o;
        });
        // services: the latest notices, the service entries by group, and the service team
        s.on("user/v2_1/service/index", ctx -> {
            JsonObject o = new JsonObject();
            JsonArray notices = new JsonArray();
            for (JsonElement e : first(select(ctx, "notices", NEWEST, (c, n) -> true), 5)) {
                notices.add(adFields(e.getAsJsonObject(), "title"));
            }
            o.add("notice", notices.isEmpty() ? adFields(null, "title") : notices.get(0));
            o.add("notices", notices);
            o.add("community", views(ctx, select(ctx, "service_entries", 0, (c, e) -> str(e, "group").equals("community")), AS_IS));
            o.add("rent", views(ctx, select(ctx, "service_entries", 0, (c, e) -> str(e, "group").equals("rent")), AS_IS));
            o.add("group", team(ctx));
            return o;
        });
    }
}
