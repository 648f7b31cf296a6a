package cn.tellefen.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.tellefen.app.R;

import org.junit.Test;

/** Rules of the common UI parts that jobs rest on, seen through the screens that use them. */
public class UiPartsTest extends JobTest {

    /** The SMS code button counts down a second at a time (DelayAction) and comes back after 60 s. */
    @Test
    public void codeButtonCountsDownAndComesBack() {
        home();
        phone.tap("tv_me").tap("img_header");
        phone.type("edt_phone", "13800138000").tap("txt_getzym");
        TextView button = phone.top().findViewById(R.id.txt_getzym);
        assertFalse(button.isEnabled());
        phone.waitFor(3);
        assertEquals("57 s", button.getText().toString());
        phone.waitFor(57);
        assertTrue(button.isEnabled());
        assertEquals(phone.top().getString(R.string.get_yzm), button.getText().toString());
    }
}
