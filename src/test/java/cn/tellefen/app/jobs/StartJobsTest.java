package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs A: the start and the tabs. */
public class StartJobsTest extends JobTest {

    /** A1: the agreement on first use, then the home tab with the current city's stores. */
    @Test
    public void launchShowsAgreementThenHome() {
        assertShows("dialog: XieYiDialog");
        home();
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        assertShows("南京新街口店");
    }

    static void dump(android.view.View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount() && ind.length() < 10; i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() {
        phone.locate(31.23037, 121.47370, "上海市", "310104");
        phone.tap("txt_agree");
        System.out.println(phone.show());
        phone.tap("ibtn_close");
        System.out.println(phone.show());
        dump(phone.top().findViewById(cn.tellefen.app.R.id.scrollview), "");
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println(d + " " + d.isShowing());
        phone.tap("确定");
        System.out.println(phone.show());
        phone.tap("tv_find");
        System.out.println(phone.show());
    }
}
