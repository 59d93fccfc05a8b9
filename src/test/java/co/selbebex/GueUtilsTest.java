/*
 * Checks GueUtils' price and amount text helpers, the natural order of ListDigital and the login
 * gate of onStatusAkunCheck. Robolectric gives the gate a real Activity, so the stored session and
 * the LoginActivity it starts can be read back through the Activity's shadow.
 */
package co.selbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListDigital;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GueUtilsTest {

    @Test
    public void angkaHargaGroupsTheDigitsByThousands() {
        // Digits are grouped by threes from the right with dots after "Rp ", so 1250000 becomes
        // 1.250.000. A leading minus is expected to be dropped, so -5000 also gives "Rp 5.000".
        assertEquals("Rp 15.000", GueUtils.getAngkaHarga("15000"));
        assertEquals("Rp 1.250.000", GueUtils.getAngkaHarga("1250000"));
        assertEquals("Rp 999", GueUtils.getAngkaHarga("999"));
        assertEquals("Rp 5.000", GueUtils.getAngkaHarga("-5000"));
    }

    @Test
    public void jumlahIsTheWholeNumberPart() {
        // Only the part before the decimal point is kept. The text "null" and a value with nothing
        // before the point both give "0".
        assertEquals("15000", GueUtils.getJumlah("15000.75"));
        assertEquals("150000", GueUtils.getJumlah("150000"));
        assertEquals("0", GueUtils.getJumlah("null"));
        assertEquals("0", GueUtils.getJumlah(".5"));
    }

    @Test
    public void digitalProductsSortByPriceLowestFirst() {
        // Prices are given as text, but the expected order c, a, b is numeric. Comparing the
        // strings would put "100000" before "50000" and leave a last, not b.
        ArrayList<ListDigital> list = new ArrayList<>(Arrays.asList(new ListDigital("a", "Pulsa 50", "50000"),
                new ListDigital("b", "Pulsa 100", "100000"), new ListDigital("c", "Pulsa 10", "10000")));
        Collections.sort(list);
        assertEquals("c", list.get(0).getId_barang());
        assertEquals("b", list.get(2).getId_barang());
    }

    @Test
    public void statusAkunCheckPassesAUserAndSendsAGuestToLogin() {
        // A fresh Activity has no stored session, so the check fails and starts LoginActivity,
        // whose intent the shadow then holds.
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertFalse(GueUtils.onStatusAkunCheck(activity));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // After setLogin the check passes without starting any screen, and logout makes it fail
        // again.
        GueUtils.setLogin(activity, "7", "tkn-budi-7");
        assertTrue(GueUtils.onStatusAkunCheck(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        GueUtils.logout(activity);
        assertFalse(GueUtils.onStatusAkunCheck(activity));
    }
}
