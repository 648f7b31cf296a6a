package cn.tellefen.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;


/** The account (login, passwords, phone, personal info, bank card, settings, photos). */
public class AccountJobsTest extends JobTest {

    /** The stored user with that mobile (null when there is none). */
    private JsonObject user(String mobile) {
        for (com.google.gson.JsonElement e : phone.server.store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (mobile.equals(u.getAsJsonObject("info").get("mobile").getAsString())) return u;
        }
        return null;
    }

    private String info(String field) {
        return phone.server.store.find("users", "user_id", "1001").getAsJsonObject("info").get(field).getAsString();
    }

    /** The bytes of an uploaded picture, from its address ("…/files/ID"). */
    private byte[] uploaded(String url) {
        return phone.server.store.file(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The last SMS code the server sent to that mobile. */
    private String code(String mobile) {
        return phone.server.store.codes.get(mobile);
    }

    private void assertScreen(String name) {
        assertEquals(name, phone.top().getClass().getSimpleName());
    }

    /** From the home tab to the login screen (Me tab, avatar). */
    private void loginScreen() {
        home();
        phone.tap("tv_me").tap("img_header");
        assertScreen("LoginActivity");
    }

    /** An empty phone gets a message; the code the server sent logs the user in. */
    @Test
    public void smsCodeLogin() {
        loginScreen();
        phone.tap("txt_getzym");
        assertShows("toast: 请填写完整信息");
        phone.type("edt_phone", "13800138000").tap("txt_getzym");
        phone.type("edt_yzm", code("13800138000")).tap("txt_agree").tap("txt_login");
        assertScreen("MainActivity");
        assertShows("txt_username \"张三\"");
        assertNull("a code is good once", code("13800138000"));
    }

    /** A wrong password is refused with the server's message; the right one logs in and is not stored. */
    @Test
    public void passwordLogin() {
        loginScreen();
        phone.tap("密码登录").type("edt_phone", "13800138000").type("edt_pwd", "111111").tap("txt_agree").tap("txt_login");
        assertScreen("LoginActivity");
        assertShows("toast: 手机号或密码错误");
        phone.type("edt_pwd", "123456").tap("txt_login");
        assertScreen("MainActivity");
        assertShows("txt_username \"张三\"");
        assertFalse("the password is not stored", phone.app.getSharedPreferences("app_config", 0).getAll().containsValue("123456"));
    }

    /** WeChat sign-in never signs in here; the binding screen binds a phone and logs in. */
    @Test
    public void wechatLoginBindsPhone() {
        loginScreen();
        phone.tap("txt_login_wechat");
        assertShows("toast: 用户未安装微信");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(phone.app.getPackageManager()).installPackage(wechat);
        phone.tap("txt_login_wechat");
        assertShows("toast: 取消了");
        assertScreen("LoginActivity");

        phone.back().open("ChangeBangPhoneActivity", "unionid=wx-union-7", "openid=wx-open-7");
        phone.type("edt_phone", "13600136000").tap("txt_getyzm");
        phone.type("edt_yzm", code("13600136000")).tap("txt_commit");
        assertScreen("MainActivity");
        assertShows("txt_username \"13600136000\"");
        assertEquals("wx-open-7", user("13600136000").get("openid").getAsString());
    }

    /** A new password set with the code sent for it; the new one logs in. */
    @Test
    public void forgottenPassword() {
        loginScreen();
        phone.tap("密码登录").tap("txt_forgetpwd");
        phone.type("edt_phone", "13800138000").tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        phone.tap("txt_getyzm").type("edt_new_pwd", "xyz789").type("edt_yzm", code("13800138000")).tap("txt_commit");
        assertShows("密码重置成功");
        assertEquals("xyz789", user("13800138000").get("password").getAsString());
        phone.tap("确定");
        assertScreen("LoginActivity");
        phone.type("edt_phone", "13800138000").type("edt_pwd", "xyz789").tap("txt_agree").tap("txt_login");
        assertShows("txt_username \"张三\"");
    }

    /** A new number's first code login asks for a login password, which is then kept. */
    @Test
    public void firstLoginSetsPassword() {
        loginScreen();
        phone.type("edt_phone", "13700137000").tap("txt_getzym");
        phone.type("edt_yzm", code("13700137000")).tap("txt_agree").tap("txt_login");
        assertScreen("SetLoginPwdActivity");
        phone.tap("txt_login");
        assertShows("toast: 请填写完整信息");
        phone.type("edt_pwd", "abc123").tap("txt_login");
        assertScreen("MainActivity");
        assertShows("txt_username \"13700137000\"");
        assertEquals("abc123", user("13700137000").get("password").getAsString());
    }

    /** Two different new passwords are refused; a good change logs the user out. */
    @Test
    public void changePassword() {
        signIn();
        phone.tap("ibtn_setting").tap("info_changepwd");
        phone.type("edt_old_pwd", "123456").type("edt_new_pwd", "654321").type("edt_new_pwd2", "654322").tap("txt_commit");
        assertShows("toast: 两次输入的密码不一致");
        phone.type("edt_new_pwd2", "654321").tap("txt_commit");
        assertShows("密码修改成功，请重新登录");
        phone.tap("确定");
        assertScreen("SettingActivity");
        assertFalse(phone.show().contains("txt_logout"));
        assertEquals("654321", user("13800138000").get("password").getAsString());
    }

    /** A malformed number is refused; the new number, with its code, replaces the old one. */
    @Test
    public void changePhone() {
        signIn();
        phone.tap("ibtn_setting").tap("info_changephone");
        phone.type("edt_phone", "1350013500").type("edt_yzm", "1234").tap("txt_commit");
        assertShows("toast: 请输入正确的手机号");
        phone.type("edt_phone", "13500135000").tap("txt_getyzm");
        phone.type("edt_yzm", code("13500135000")).tap("txt_commit");
        assertShows("手机号修改成功");
        phone.tap("确定").tap("ibtn_reback");
        assertShows("txt_username \"未登录\"");
        assertEquals("13500135000", info("mobile"));
        phone.tap("img_header").tap("密码登录");
        phone.type("edt_phone", "13500135000").type("edt_pwd", "123456").tap("txt_agree").tap("txt_login");
        assertShows("txt_username \"张三\"");
    }

    /** Nothing changed gets a message; a picked avatar is uploaded and saved with the nickname. */
    @Test
    public void personalInfo() throws IOException {
        signIn();
        phone.tap("img_header");
        assertScreen("PersonalActivity");
        assertShows("\"138****8000\"");
        phone.tap("txt_save");
        assertShows("toast: 信息未修改");
        File avatar = png(0xCC2020);
        phone.tap("img_header").pick(avatar.getPath());
        phone.type("info_nickname", "小王").tap("txt_save");
        assertShows("toast: 修改成功");
        assertEquals("小王", info("nickname"));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), uploaded(info("avatar")));
        phone.back();
        assertShows("txt_username \"小王\"");
    }

    /** A user without a nickname sees the masked mobile, which a save without changes doesn't store as the nickname. */
    @Test
    public void personalInfoWithoutNickname() {
        phone.server.store.find("users", "user_id", "1001").getAsJsonObject("info").addProperty("nickname", "");
        signIn();
        phone.tap("img_header");
        assertShows("txt_name \"138****8000\"");
        phone.tap("txt_save");
        assertShows("toast: 信息未修改");
        assertEquals("", info("nickname"));
    }

    /** Sex, education, income and birthday picked on wheels, the job typed, saved and kept. */
    @Test
    public void profileDetails() {
        signIn();
        phone.tap("ibtn_infomation");
        assertScreen("ZizhiActivity");
        phone.tap("info_sex").type("wheel1", "女").tap("确定");
        phone.tap("info_xueli").type("wheel1", "硕士及以上").tap("确定");
        phone.tap("info_shouru").type("wheel1", "8000-15000").tap("确定");
        phone.tap("info_birthday").type("year", "1996年").type("month", "3月").type("day", "8日").tap("保存");
        phone.type("info_zhiye", "设计师").tap("txt_save");
        assertShows("修改成功");
        assertEquals("2", info("sex"));
        assertEquals("女", info("sex_name"));
        assertEquals("4", info("edu_level"));
        assertEquals("硕士及以上", info("edu_level_name"));
        assertEquals("3", info("income_level"));
        assertEquals("1996-03-08", info("birthday"));
        assertEquals("设计师", info("job"));
        assertEquals("群众", info("politics"));
        phone.tap("确定").tap("ibtn_infomation");
        assertShows("\"性别\"\n      EditText infoitem_value \"女\"");
        assertShows("\"硕士及以上\"");
        assertShows("\"1996-03-08\"");
    }

    /** The emergency contact's relation (wheel), name and phone saved. */
    @Test
    public void contacts() {
        signIn();
        phone.tap("img_header").tap("info_jinji");
        assertShows("\"父母\"");
        phone.tap("info_guanxi").type("wheel1", "朋友").tap("确定");
        phone.type("info_name", "王五").type("info_mobile", "13711112222").tap("txt_save");
        assertShows("修改成功");
        assertEquals("4", info("emerg_relation"));
        assertEquals("朋友", info("emerg_relation_name"));
        assertEquals("王五", info("emerg_contact"));
        assertEquals("13711112222", info("emerg_tel"));
        phone.tap("确定").tap("info_jinji");
        assertShows("\"王五\"");
    }

    /** The bound card shown; a new card needs both photos, then replaces it. */
    @Test
    public void bankCard() throws IOException {
        signIn();
        phone.tap("img_header").tap("info_bank");
        assertScreen("BankActivity");
        assertShows("\"招商银行\"");
        phone.tap("txt_changebank");
        phone.type("edt_city", "上海").type("edt_mingcheng", "工商银行").type("edt_zhihang", "徐汇支行")
                .type("edt_kahao", "6222020000001111").type("edt_mobile", "13800138000").tap("txt_commit");
        assertShows("toast: 请填写完整信息");
        File front = png(0x20CC20), back = png(0x2020CC);
        phone.tap("img_add1").pick(front.getPath()).tap("img_add2").pick(back.getPath()).tap("txt_commit");
        assertShows("修改成功");
        phone.tap("确定");
        assertScreen("BankActivity");
        assertShows("\"工商银行\"");
        assertShows("\"6222020000001111\"");
        assertEquals("徐汇支行", info("bank_brname"));
        assertArrayEquals(Files.readAllBytes(front.toPath()), uploaded(info("bank_card_photo")));
        assertArrayEquals(Files.readAllBytes(back.toPath()), uploaded(info("bank_card_photo_back")));
    }

    /** The cache's size shown and cleared, the policy page, About us, logout. */
    @Test
    public void settings() throws IOException {
        signIn();
        File cached = new File(phone.app.getCacheDir(), "account-cache.bin");
        Files.write(cached.toPath(), new byte[4096]);
        phone.tap("ibtn_setting");
        String size = phone.show().replaceAll("(?s).*info_huancun\n.*?infoitem_value \"([0-9.]+)KB\".*", "$1");
        assertTrue("cache of at least 4 KB: " + size, Double.parseDouble(size) >= 4.0);
        phone.tap("info_huancun").tap("确定");
        assertShows("toast: 缓存已清除");
        assertShows("infoitem_value \"0B\"");
        assertFalse(cached.exists());
        phone.tap("info_zhengce");
        assertScreen("WapActivity");
        assertShows("txt_title \"隐私政策\"");
        phone.back().tap("txt_logout");
        assertShows("toast: 已退出登录");
        assertFalse(phone.show().contains("txt_logout"));
        phone.tap("ibtn_reback");
        assertShows("txt_username \"未登录\"");
        phone.tap("txt_aboutus");
        assertScreen("AboutUsActivity");
        assertShows("txt_version \"版本号：V");
    }

    /** No photo gets a message; two picked photos are uploaded. */
    @Test
    public void uploadPhotos() throws IOException {
        home();
        phone.open("UploadPhotoActivity", "page_title=上传凭证");
        assertShows("txt_tittle \"上传凭证\"");
        phone.tap("txt_submit").tap("确定");
        assertShows("toast: 请选择凭证照片");
        File a = png(0x808000), b = png(0x008080);
        phone.tap("image").tap("从相册选择").pick(a.getPath());
        phone.tap("image#2").tap("从相册选择").pick(b.getPath());
        assertShows("row 1: [image] [ibtn_delete]");
        phone.tap("txt_submit").tap("确定");
        assertShows("图片上传完成");
        // the last two files the server keeps, in the order they were picked
        int n = 0;
        while (phone.server.store.file(String.valueOf(n + 1)) != null) n++;
        assertArrayEquals(Files.readAllBytes(a.toPath()), phone.server.store.file(String.valueOf(n - 1)));
        assertArrayEquals(Files.readAllBytes(b.toPath()), phone.server.store.file(String.valueOf(n)));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    /** A wrong code is refused and a used code can't log in again; a wrong old password changes nothing. */
    @Test
    public void codesAndPasswordsAreChecked() {
        loginScreen();
        phone.type("edt_phone", "13800138000").tap("txt_getzym");
        String sent = code("13800138000");
        phone.type("edt_yzm", sent.equals("000000") ? "000001" : "000000").tap("txt_agree").tap("txt_login");
        assertShows("toast: 验证码错误");
        phone.type("edt_yzm", sent).tap("txt_login");
        assertShows("txt_username \"张三\"");

        phone.tap("ibtn_setting").tap("info_changepwd");
        phone.type("edt_old_pwd", "000000").type("edt_new_pwd", "654321").type("edt_new_pwd2", "654321").tap("txt_commit");
        assertShows("原密码错误");
        assertEquals("123456", user("13800138000").get("password").getAsString());
        phone.back().tap("txt_logout").tap("ibtn_reback").tap("img_header");
        phone.type("edt_phone", "13800138000").type("edt_yzm", sent).tap("txt_agree").tap("txt_login");
        assertScreen("LoginActivity");
        assertShows("toast: 验证码错误");
    }

    /** Account cancellation needs a reason; with one, it is kept and the user is logged out. */
    @Test
    public void cancellationNeedsReason() {
        signIn();
        phone.tap("ibtn_setting").tap("txt_logout_out").tap("确定");
        assertShows("toast: 请输入注销原因");
        phone.tap("txt_logout_out").type("edt_beizhu", "搬离南京").tap("确定");
        assertShows("toast: 已退出登录");
        assertEquals("搬离南京", user("13800138000").get("cancel_reason").getAsString());
        assertFalse(phone.show().contains("txt_logout_out"));
    }
}
