/*
 * Checks PopUpUtils.setWaktuTampil, which decides from a JSON window with optional mulai and
 * selesai dates whether a popup may show on a given day.
 */
package co.selbebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopUpUtilsTest {

    @Test
    public void dateWindowIncludesItsBoundsAndLeavesAbsentOnesOpen() throws Exception {
        // A null Activity is enough, because only the date check runs.
        PopUpUtils p = new PopUpUtils(null, "1", "tokocontoh", "", true, false, true);
        JSONObject mei = new JSONObject().put("mulai", "2024-05-01").put("selesai", "2024-05-31");
        assertFalse(p.setWaktuTampil(mei, "0")); // before a settings reply
        // Both bounds count as inside the window. A missing bound leaves that side open, and an
        // empty object allows any date.
        assertFalse(p.setWaktuTampil(mei, "2024-04-30"));
        assertTrue(p.setWaktuTampil(mei, "2024-05-01"));
        assertTrue(p.setWaktuTampil(mei, "2024-05-31"));
        assertFalse(p.setWaktuTampil(mei, "2024-06-01"));
        assertTrue(p.setWaktuTampil(new JSONObject().put("selesai", "2024-05-31"), "1999-01-01"));
        assertFalse(p.setWaktuTampil(new JSONObject().put("mulai", "2024-05-01"), "2024-04-30"));
        assertTrue(p.setWaktuTampil(new JSONObject().put("mulai", "2024-05-01"), "2099-01-01"));
        assertTrue(p.setWaktuTampil(new JSONObject(), "2024-05-10"));
    }
}
