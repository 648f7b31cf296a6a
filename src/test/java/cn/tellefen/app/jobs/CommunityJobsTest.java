package cn.tellefen.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.tellefen.app.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The community (time posts, second-hand, topics, activities). */
public class CommunityJobsTest extends JobTest {

    private JsonObject item(String list, String field, String value) {
        return phone.server.store.find(list, field, value);
    }

    private static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** The bytes of an uploaded picture, from its address ("…/files/ID"). */
    private byte[] uploaded(JsonElement url) {
        String u = url.getAsString();
        return phone.server.store.file(u.substring(u.lastIndexOf('/') + 1));
    }

    /** Like a post, post text with two photos, see it in my history, comment on it, delete it. */
    @Test
    public void timePostLikedPostedCommentedDeleted() throws IOException {
        signIn();
        phone.tap("tv_quanzi").tap("txt_more_shiguang");
        phone.tap("txt_zan"); // the newest post: 韩梅梅's
        assertTrue(has(item("times", "id", "3").getAsJsonArray("praise_users"), "1001"));

        String a = png(0xCC2020).getPath(), b = png(0x2020CC).getPath();
        phone.tap("ibtn_add").tap("checkbox").type("edt_content", "今天在屋顶花园看日落。");
        phone.tap("image").pick(a, b).tap("txt_commit");
        assertShows("发布时光成功");
        JsonObject post = item("times", "content", "今天在屋顶花园看日落。");
        assertEquals("1001", post.get("user_id").getAsString());
        JsonArray pics = post.getAsJsonArray("picture_list");
        assertEquals(2, pics.size());
        assertArrayEquals(Files.readAllBytes(new File(a).toPath()), uploaded(pics.get(0)));

        phone.tap("ibtn_add").tap("txt_history");
        assertShows("今天在屋顶花园看日落。");
        assertShows("周末在共享厨房做了红烧肉。");
        assertFalse(phone.show().contains("楼下新开了一家咖啡店。"));
        phone.back().back();

        phone.tap("今天在屋顶花园看日落。").type("edt_info", "好美").enter("edt_info");
        assertShows("评论成功");
        assertShows("好美");
        assertEquals("好美", post.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        phone.tap("txt_delete").tap("确定");
        assertEquals("ListTimeActivity", phone.top().getClass().getSimpleName());
        assertNull(item("times", "content", "今天在屋顶花园看日落。"));
        assertFalse(phone.show().contains("今天在屋顶花园看日落。"));
    }

    /** The agreement must be ticked; a second like takes the first back; only the author may delete. */
    @Test
    public void timePostRules() {
        signIn();
        phone.tap("tv_quanzi").tap("txt_more_shiguang").tap("ibtn_add");
        phone.type("edt_content", "没勾选协议").tap("txt_commit");
        assertShows("请阅读并同意《晨光公寓会员发布内容行为规范》后再操作");
        assertNull(item("times", "content", "没勾选协议"));
        phone.back();

        phone.tap("周末在共享厨房做了红烧肉。"); // the user's own post, liked by two others
        assertShows("删除");
        phone.tap("txt_zan");
        assertShows("\"3\"");
        phone.tap("txt_zan");
        assertShows("\"2\"");
        assertFalse(has(item("times", "id", "2").getAsJsonArray("praise_users"), "1001"));
        phone.back().tap("楼下新开了一家咖啡店。");
        assertFalse(phone.show().contains("删除"));
    }

    /** A quick second tap on commit, before the first answer, posts once. */
    @Test
    public void timePostDoubleTapPostsOnce() {
        signIn();
        phone.tap("tv_quanzi").tap("txt_more_shiguang").tap("ibtn_add").tap("checkbox").type("edt_content", "只发一次");
        doubleTapCommit();
        assertShows("发布时光成功");
        assertEquals(1, phone.server.store.filter("times", t -> "只发一次".equals(t.get("content").getAsString())).size());
    }

    /** A comment on another's item; a missing field gets its message; an item with a photo is posted and shows in my history. */
    @Test
    public void secondHandCommentedAndPosted() throws IOException {
        signIn();
        phone.tap("tv_quanzi").tap("九成新自行车");
        assertShows("李雷");
        phone.type("edt_info", "能便宜点吗").enter("edt_info");
        assertShows("留言成功");
        assertShows("能便宜点吗");
        JsonObject c = item("secondhand", "id", "1").getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("能便宜点吗", c.get("content").getAsString());
        assertEquals("1001", c.get("user_id").getAsString());
        phone.back();

        phone.tap("txt_more_xianzhi").tap("ibtn_add");
        phone.tap("checkbox").type("edt_title", "台灯").tap("txt_commit");
        assertShows("请填写完整信息");
        assertNull(item("secondhand", "title", "台灯"));

        String a = png(0x808000).getPath();
        phone.type("edt_price", "35").type("edt_content", "护眼台灯，用了三个月。");
        phone.tap("image").pick(a).tap("txt_commit");
        assertShows("发布闲置成功");
        JsonObject lamp = item("secondhand", "title", "台灯");
        assertEquals("35", lamp.get("price").getAsString());
        assertEquals("护眼台灯，用了三个月。", lamp.get("describe").getAsString());
        assertArrayEquals(Files.readAllBytes(new File(a).toPath()), uploaded(lamp.getAsJsonArray("picture_list").get(0)));
        assertShows("台灯");

        phone.tap("ibtn_add").tap("txt_history");
        assertShows("台灯");
        assertShows("电饭煲");
        assertFalse(phone.show().contains("九成新自行车"));
    }

    /** The second-hand items and my history of them come a page at a time (10 a page). */
    @Test
    public void secondHandPageByPage() {
        addTenCopies("secondhand", item("secondhand", "id", "2"), "闲置书架");
        signIn();
        phone.tap("tv_quanzi").tap("txt_more_xianzhi").tap("查看更多").tap("九成新自行车");
        assertShows("李雷");
        phone.back().tap("ibtn_add").tap("txt_history").tap("查看更多").tap("电饭煲");
        assertShows("3升，功能正常。");
    }

    /** A topic's comments; an empty comment gets the server's message, a typed one is added on top. */
    @Test
    public void topicCommented() {
        signIn();
        phone.tap("tv_quanzi").tap("txt_more_huati");
        assertShows("2人参与");
        phone.tap("周末去哪儿玩");
        assertShows("玄武湖划船！");
        phone.enter("edt_info");
        assertShows("请输入评论内容");
        phone.type("edt_info", "去紫金山").enter("edt_info");
        assertShows("评论成功");
        assertShows("去紫金山");
        JsonArray comments = item("topics", "id", "2").getAsJsonArray("comments");
        assertEquals(3, comments.size());
        assertEquals("去紫金山", comments.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** Activities by status; one opens its sign-up page; my activities are those I signed up for. */
    @Test
    public void activitiesByStatusAndMine() {
        home();
        phone.tap("tv_quanzi").tap("txt_more_activity");
        assertShows("已报名2人");
        phone.tap("未开始");
        assertShows("中秋手作月饼");
        assertFalse(phone.show().contains("春季读书会"));
        phone.tap("已结束");
        assertShows("春季读书会");
        assertFalse(phone.show().contains("中秋手作月饼"));

        phone.tap("全部").tap("租客篮球联赛");
        assertEquals("WapActivity", phone.top().getClass().getSimpleName());
        assertShows("租客篮球联赛");
        String url = shadowOf((WebView) phone.top().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/pages/activity-2.html?v="));
        phone.back();

        phone.tap("txt_edit"); // 我的活动 needs a login
        assertEquals("LoginActivity", phone.top().getClass().getSimpleName());
        phone.tap("密码登录").type("edt_phone", "13800138000").type("edt_pwd", "123456").tap("txt_agree").tap("txt_login");
        phone.tap("txt_edit");
        assertEquals("ListMyActivityActivity", phone.top().getClass().getSimpleName());
        assertShows("租客篮球联赛");
        assertFalse(phone.show().contains("春季读书会"));
    }
}
