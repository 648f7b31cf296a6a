package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;

/** Ratings, each scene on its own screen, read-only once rated (drawn as the start command draws them). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingJobsTest extends JobTest {

    private JsonObject rating(String id) {
        return phone.server.store.find("ratings", "id", id);
    }

    private int score(String id, String field) {
        return rating(id).get(field).getAsInt();
    }

    private void assertNotShown(String text) {
        String screen = phone.show();
        assertFalse("unexpected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** Signs in and opens My ratings from the Me tab (the to-rate tab). */
    private void ratings() {
        signIn();
        phone.tap("txt_pingjia");
    }

    /** The text colour of the view on screen that shows the text. */
    private int colour(String text) {
        ArrayList<View> found = new ArrayList<>();
        phone.top().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getCurrentTextColor();
    }

    /** A repair rated with a photo; it moves to the rated tab and opens read-only with what was sent. */
    @Test
    public void rateRepairThenReadOnly() throws IOException {
        ratings();
        assertShows("\"保洁评价\" \"南京新街口店-0512\" \"2026-10-25 12:30:00\" \"去评价\"");
        phone.tap("报修评价");
        assertEquals("PingJiaBaoXiuActivity", phone.top().getClass().getSimpleName());
        phone.tap("img_2").tap("rbtn_no_1").type("edt_content", "师傅来得晚，但修好了");
        phone.tap("image").pick(png(0xFF0000).getPath());
        phone.tap("txt_commit");
        assertShows("感谢你的支持，您的好评是我们前进的动力。");
        assertEquals(1, score("3", "is_comment"));
        assertEquals(31, score("3", "service_score"));
        assertEquals(1, score("3", "time_satisfied"));
        assertEquals(2, score("3", "result_satisfied"));
        assertEquals("师傅来得晚，但修好了", rating("3").get("content").getAsString());
        assertEquals(1, rating("3").getAsJsonArray("images").size());
        phone.tap("确定").tap("已评价").tap("报修评价");
        assertShows("edt_content \"师傅来得晚，但修好了 \"");
        assertShows("rbtn_no_1 \"否\" [x]");
        assertNotShown("txt_commit");
    }

    /** Cleaning (bad: the apology), complaint and move-out (the chosen reason shown apart) each send their own answers. */
    @Test
    public void rateCleaningComplaintMoveOut() {
        ratings();
        phone.tap("保洁评价").tap("img_1").tap("rbtn_no_2").type("edt_content", "阳台没有打扫").tap("txt_commit");
        assertShows("非常抱歉给您带来不便");
        assertEquals(32, score("7", "service_score"));
        assertEquals(2, score("7", "time_satisfied"));
        assertEquals(1, score("7", "result_satisfied"));
        phone.tap("确定").tap("投诉评价").tap("rbtn_no_3").tap("txt_commit");
        assertShows("感谢你的支持");
        assertEquals(30, score("8", "service_score"));
        assertEquals(1, score("8", "worker_satisfied"));
        phone.tap("确定").tap("退租评价").tap("工作调动");
        assertNotEquals(colour("购买住房"), colour("工作调动"));
        phone.tap("rbtn_no_1").tap("rbtn_yes_2").tap("img_2").tap("txt_commit");
        assertEquals(31, score("6", "service_score"));
        assertEquals(26, score("6", "type"));
        assertEquals(1, score("6", "recommend_friend"));
        assertEquals(2, score("6", "violation_cost"));
        phone.tap("确定");
        assertNotShown("退租评价");
    }

    /** Transfer and monthly ratings send their stars; a rated transfer opens read-only. */
    @Test
    public void rateTransferAndMonthlyStars() {
        ratings();
        phone.tap("转租评价");
        assertShows("txt_tips \"何种原因办理转租\"");
        phone.tap("img_13").tap("img_24").tap("与室友不合").tap("rbtn_yes_1").tap("txt_commit");
        assertEquals(3, score("9", "worker_score"));
        assertEquals(4, score("9", "live_score"));
        assertEquals(18, score("9", "type"));
        assertEquals(2, score("9", "violation_cost"));
        phone.tap("确定").tap("月度居住体验评价");
        assertShows("txt_score_3 \"门店社群氛围满意度\"");
        phone.tap("img_12").tap("img_33").tap("txt_commit");
        assertEquals(2, score("5", "worker_score"));
        assertEquals(5, score("5", "room_clean_score"));
        assertEquals(3, score("5", "project_score"));
        phone.tap("确定").tap("已评价").tap("转租评价");
        assertShows("rbtn_yes_1 \"是\" [x]");
        assertNotShown("txt_commit");
    }

    /** A photo that can't be uploaded stops the rating with a message; nothing is saved. */
    @Test
    public void failedUploadSavesNothing() {
        ratings();
        phone.tap("保洁评价").tap("image").pick("/nonexistent/rating.png").tap("txt_commit");
        assertShows("toast: 有图片未能上传成功！请重试");
        assertEquals(0, score("7", "is_comment"));
        assertEquals("PingJiaBaoJieActivity", phone.top().getClass().getSimpleName());
    }
}
