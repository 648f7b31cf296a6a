/*
 * Stand-in server: the account endpoints that UserService calls (login by password or by the last
 * SMS code issued, codes, passwords, phone, profile, contacts, bank card, cancellation) and the
 * picture upload of PictureService.
 */
package cn.tellefen.server;

import cn.tellefen.server.StandInServer.ApiError;
import cn.tellefen.server.StandInServer.Ctx;

import com.google.gson.JsonObject;

import java.util.Random;

final class UserRoutes {

    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    /** The user as UserInfo reads it: user_id, token, log_id, info (no password). */
    static JsonObject userInfo(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }

    static JsonObject info(JsonObject user) {
        return user.getAsJsonObject("info");
    }

    static JsonObject byMobile(Store store, String mobile) {
        for (com.google.gson.JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (mobile.equals(info(u).get("mobile").getAsString())) return u;
        }
        return null;
    }

    /** Checks the code against the last one sent to the mobile; a code is good once. */
    static void checkCode(Ctx ctx, String mobile) throws ApiError {
        String code = ctx.need("verify_code", "请输入验证码");
        if (!code.equals(ctx.store.codes.get(mobile))) throw new ApiError("验证码错误");
        ctx.store.codes.remove(mobile);
    }

    static JsonObject newUser(Store store, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(1000 + store.list("users").size() + 1));
        u.addProperty("log_id", "1");
        u.addProperty("password", "");
        JsonObject info = new JsonObject();
        info.addProperty("mobile", mobile);
        info.addProperty("nickname", mobile);
        info.addProperty("integral", "0");
        info.addProperty("newperson_coupon", 0);
        info.addProperty("isset_bank", 0);
        u.add("info", info);
        store.list("users").add(u);
        return u;
    }

    /** The name of an option of the public data (income_level, edu_level, emerg_relation) by its value. */
    static String optionName(Store store, String list, String value) {
        for (com.google.gson.JsonElement e : store.object("public_data").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("value").getAsString().equals(value)) return o.get("name").getAsString();
        }
        return "";
    }

    static void register(StandInServer s) {
        s.on("user/v2/account/sendVerifyCode", ctx -> {
            String mobile = ctx.need("mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            ctx.store.codes.put(mobile, code);
            System.out.println("[stand-in] SMS to " + mobile + ": code " + code);
            JsonObject u = byMobile(ctx.store, mobile);
            JsonObject yzm = new JsonObject();
            yzm.addProperty("needsetpwd", u == null || u.get("password").getAsString().isEmpty() ? 1 : 0);
            return yzm;
        });
        // password login, code login, and first login with a code and a new password
        s.on("user/v2/account/login", ctx -> {
            String mobile = ctx.need("mobile", "请输入手机号");
            JsonObject u = byMobile(ctx.store, mobile);
            if (!ctx.str("verify_code").isEmpty()) {
                checkCode(ctx, mobile);
                if (u == null) u = newUser(ctx.store, mobile);
                if (!ctx.str("password").isEmpty()) u.addProperty("password", ctx.str("password"));
            } else {
                String pass = ctx.need("password", "请输入密码");
                if (u == null || !pass.equals(u.get("password").getAsString())) throw new ApiError("手机号或密码错误");
            }
            ctx.store.signIn(u);
            return userInfo(u);
        });
        // the WeChat sign-in stand-in never signs in, so only a bound openid can come here
        s.on("user/v1/account/wxLogin", ctx -> {
            String openid = ctx.need("openid", "微信授权失败");
            JsonObject u = ctx.store.find("users", "openid", openid);
            if (u == null && !ctx.str("mobile").isEmpty()) {
                checkCode(ctx, ctx.str("mobile"));
                u = byMobile(ctx.store, ctx.str("mobile"));
                if (u == null) u = newUser(ctx.store, ctx.str("mobile"));
                u.addProperty("openid", openid);
            }
            if (u == null) {
                JsonObject unbound = new JsonObject();
                unbound.addProperty("user_id", "");
                unbound.addProperty("log_id", "0");
                return unbound;
            }
            ctx.store.signIn(u);
            return userInfo(u);
        });
        s.on("user/v2/account/forgetPwd", ctx -> {
            String mobile = ctx.need("mobile", "请输入手机号");
            JsonObject u = byMobile(ctx.store, mobile);
            if (u == null) throw new ApiError("该手机号未注册");
            checkCode(ctx, mobile);
            u.addProperty("password", ctx.need("password", "请输入新密码"));
            return new JsonObject();
        });
        s.on("user/v2/account/resetPwd", ctx -> {
            JsonObject u = ctx.login();
            if (!ctx.str("old_password").equals(u.get("password").getAsString())) throw new ApiError("原密码错误");
            u.addProperty("password", ctx.need("password", "请输入新密码"));
            return new JsonObject();
        });
        s.on("user/v2/account/updateMobile", ctx -> {
            JsonObject u = ctx.login();
            String mobile = ctx.need("mobile", "请输入手机号");
            if (byMobile(ctx.store, mobile) != null) throw new ApiError("该手机号已被使用");
            checkCode(ctx, mobile);
            info(u).addProperty("mobile", mobile);
            return new JsonObject();
        });
        // profile, contacts and bank card: every field sent that the info has a place for is kept;
        // picture fields carry upload ids and keep the picture's address
        s.on("user/v2/account/updateUserInfo", ctx -> {
            JsonObject info = info(ctx.login());
            for (String key : ctx.fields.keySet()) {
                if (key.equals("token") || key.equals("os") || key.equals("version")) continue;
                String v = ctx.str(key);
                // an empty avatar, sex or politics is one the user didn't pick: it stays
                if (v.isEmpty() && (key.equals("avatar") || key.equals("sex") || key.equals("politics"))) continue;
                if (key.equals("avatar") || key.startsWith("bank_card_photo")) v = ctx.server.url() + "/files/" + v;
                info.addProperty(key, v);
                // a picked option keeps its name beside its value
                if (key.equals("sex")) info.addProperty("sex_name", v.equals("1") ? "男" : v.equals("2") ? "女" : "");
                if (key.equals("income_level") || key.equals("edu_level") || key.equals("emerg_relation")) {
                    info.addProperty(key + "_name", optionName(ctx.store, key, v));
                }
            }
            if (ctx.fields.containsKey("bank_card_no")) info.addProperty("isset_bank", 1);
            JsonObject r = new JsonObject();
            r.addProperty("newperson_coupon", info.has("newperson_coupon") ? info.get("newperson_coupon").getAsInt() : 0);
            return r;
        });
        s.on("user/v1/account/applyCancel", ctx -> {
            JsonObject u = ctx.login();
            ctx.need("reason", "请输入注销原因");
            u.addProperty("cancel_reason", ctx.str("reason"));
            ctx.store.signOut(ctx.str("token"));
            return new JsonObject();
        });
        s.on("user/v2/upload/upload", ctx -> {
            byte[] bytes = ctx.file("file");
            if (bytes == null || bytes.length == 0) throw new ApiError("请选择图片");
            String id = ctx.store.putFile(bytes);
            JsonObject r = new JsonObject();
            r.addProperty("id", Integer.parseInt(id));
            r.addProperty("url", ctx.server.url() + "/files/" + id);
            r.addProperty("picture", ctx.server.url() + "/files/" + id);
            return r;
        });
    }
}
