package cn.tellefen.app.jobs;

import static org.junit.Assert.assertTrue;

import cn.tellefen.app.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A job run as a user runs it: the app started from its launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected Phone phone;

    @Before
    public void startApp() throws Exception {
        phone = new Phone();
        phone.start();
    }

    @After
    public void quitApp() {
        phone.quit();
    }

    /** Accepts the first-use agreement and closes the home popup ad: the home tab is on screen. */
    protected void home() {
        phone.tap("txt_agree");
        // a quick start shows the splash ad with its countdown: skip it
        if (phone.show().startsWith("screen: SplashActivity")) phone.tap("txt_pass");
        if (phone.show().contains("dialog: ADShowDialog")) phone.tap("ibtn_close");
    }

    /** Signs in as the seeded user with the password, from the home screen's Me tab. */
    protected void signIn() {
        home();
        phone.tap("tv_me").tap("img_header").tap("密码登录");
        phone.type("edt_phone", "13800138000").type("edt_pwd", "123456").tap("txt_agree").tap("txt_login");
    }

    protected void assertShows(String text) {
        String screen = phone.show();
        assertTrue("expected \"" + text + "\" on\n" + screen, screen.contains(text));
    }
}
