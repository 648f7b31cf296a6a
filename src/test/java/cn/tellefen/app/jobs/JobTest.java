package cn.tellefen.app.jobs;

import static org.junit.Assert.assertTrue;

import cn.tellefen.app.host.Phone;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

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

    /** A small PNG of one colour, written to a file of its own (for the picture picker). */
    protected static File png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) img.setRGB(x, y, rgb);
        File f = File.createTempFile("job-", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A picture of a QR code holding the text, as the scanner's picker gets it. */
    protected static String qr(String text) throws IOException, WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        }
        File f = File.createTempFile("qr-" + text, ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /** Two quick taps on the screen's commit button before the app settles; as the host's tap, none while it is disabled. */
    protected void doubleTapCommit() {
        android.view.View commit = phone.top().findViewById(cn.tellefen.app.R.id.txt_commit);
        for (int i = 0; i < 2; i++) if (commit.isEnabled()) commit.performClick();
    }

    /** Ten copies of a seed row, ids 101 to 110 and titles prefix1 to prefix10, so its list runs past a page. */
    protected void addTenCopies(String list, com.google.gson.JsonObject row, String prefix) {
        for (int i = 1; i <= 10; i++) {
            com.google.gson.JsonObject copy = row.deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("title", prefix + i);
            phone.server.store.list(list).add(copy);
        }
    }
}
