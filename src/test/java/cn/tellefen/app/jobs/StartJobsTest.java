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
}
