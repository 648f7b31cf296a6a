/*
 * Fills the test server's news list with 21 entries of its own, then checks that the news
 * manager's first page plus one further page report two pages in all and together collect every
 * type-1 entry in id order.
 */
package cn.tellefen.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.tellefen.app.StandInTest;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.NewsStory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A list manager pages through a list: the first page, then more until the last. */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest extends StandInTest {

    @Test
    public void pagesThroughToTheLastPage() {
        JsonArray news = server.store.list("news");
        news.asList().clear();
        for (int i = 1; i <= 21; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", i);
            // Every seventh id (7, 14, 21) gets type 2, which leaves 18 entries of type 1 to page
            // through.
            n.addProperty("type_id", i % 7 == 0 ? 2 : 1);
            n.addProperty("title", "news " + i);
            news.add(n);
        }
        NewsOrStoryManager manager = new NewsOrStoryManager(RuntimeEnvironment.getApplication());
        Result<ListBean<NewsStory>> first = new Result<>();
        manager.getList(1, first);
        first.await();
        // 18 of type 1: pages of 10, 8
        assertEquals(2, manager.getTotlePage());
        assertFalse(manager.isLastPage());
        Result<ListBean<NewsStory>> more = new Result<>();
        manager.searchMore(more);
        more.await();
        assertTrue(manager.isLastPage());
        assertEquals(18, manager.getAllList().size());
        // Ids 1 to 20 without 7 and 14 make 18 entries, so the last one, index 17, is news 20;
        // news 21 is type 2.
        assertEquals("news 20", manager.getAllList().get(17).getTitle());
    }
}
