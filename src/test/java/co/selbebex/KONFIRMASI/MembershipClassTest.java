/*
 * Drives MembershipClass through rules read from a JSON text: product and shipping adjustments
 * that are fixed or percent and add or subtract, a local product rule chosen by id_ship, a
 * reseller amount tied to a dropship switch, and the transaction types a level allows. Every test
 * builds a level with id 2 named G, then checks the totals, the JSON it sends out and its info
 * texts.
 */
package co.selbebex.KONFIRMASI;

import static org.junit.Assert.*;

import android.widget.Switch;

import id.costum.EditTextCurrency;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MembershipClassTest {

    // each part: "<bagian> <tipe1> <tipe2> <nilai>"
    private static String aturan(String... bagian) {
        // Builds one JSON entry per part. For example, "ongkir fix tambah 2000" becomes
        // "ongkir":{"tipe1":"fix","tipe2":"tambah","nilai":2000}. nilai is written unquoted, so it
        // is a JSON number, and a comma goes before every entry but the first.
        StringBuilder s = new StringBuilder();
        for (String b : bagian) {
            String[] p = b.split(" ");
            s.append(s.length() > 0 ? "," : "").append("\"" + p[0] + "\":{\"tipe1\":\"" + p[1] + "\",\"tipe2\":\"" + p[2] + "\",\"nilai\":" + p[3] + "}");
        }
        return "{" + s + "}";
    }

    private static MembershipClass level(Integer harga, Integer ongkir, String... bagian) {
        // The id "2" is the one the local rules' id_ship is matched against in
        // localRuleWinsOnlyWithProduk.
        MembershipClass m = new MembershipClass("2", "G");
        m.setData_ship_global(aturan(bagian));
        m.setHarga_produk(harga);
        m.setHarga_ongkir(ongkir);
        return m;
    }

    private static Switch reseller(MembershipClass m, String jumlah) {
        // The field may hold formatted text such as "Rp 25.000". Its clean value keeps only the
        // digits, giving 25000.
        EditTextCurrency untung = new EditTextCurrency(RuntimeEnvironment.getApplication());
        untung.setText(jumlah);
        Switch dropship = new Switch(RuntimeEnvironment.getApplication());
        m.setJumlah_keuntungan(untung, dropship);
        return dropship;
    }

    @Test
    public void pricesAnOrderForACodReseller() {
        // Worked example: 10 percent off 15000 is -1500, the fixed shipping addition is +2000 and
        // the COD reseller amount is +25000, so the total is 25500.
        MembershipClass m = level(15000, 9000, "produk persen kurang 10", "ongkir fix tambah 2000");
        reseller(m, "Rp 25.000").setChecked(true);
        m.setResellerCOD(true);
        assertEquals(-1500 + 2000 + 25000, m.getTotalPenguranganMembership());
        // Each part entry records the absolute amount together with whether it subtracts or adds.
        // With COD on, the reseller entry is tagged reseller_cod and has no tipe_hitung or
        // membership name.
        assertEquals("{\"produk\":{\"tipe_hitung\":\"kurang\",\"jumlah\":1500,\"tipe_helper\":\"produk\",\"nama_membership\":\"G\"},"
                + "\"ongkir\":{\"tipe_hitung\":\"tambah\",\"jumlah\":2000,\"tipe_helper\":\"ongkir\",\"nama_membership\":\"G\"},"
                + "\"reseller\":{\"jumlah\":25000,\"tipe_helper\":\"reseller_cod\"}}", m.getJsonMembership().toString());
        assertEquals("<font color='black'>Level Membership : G</font><br><font color='green'>Harga produk dikurangi : -Rp 1.500</font>"
                + "<br><font color='red'>Ongkir ditambah : +Rp 2.000</font>", m.getInfoShip());
        // The shipping-only text leaves out the product line and uses plain newlines instead of
        // font markup.
        assertEquals("Level Membership : G\nOngkir ditambah : +Rp 2.000", m.getInfoShipOngkir());
    }

    @Test
    public void fixIsCappedAtThePriceAndPercentDividesWholly() {
        // A fixed subtraction is capped at the base: 5000 off 3000 gives -3000, while off 8000 it
        // stays -5000. A percent keeps only the whole part, so 10 percent of 999 (99.9) gives 99.
        assertEquals(-3000, (int) level(3000, null, "produk fix kurang 5000").getJumlahProdukShip());
        assertEquals(-5000, (int) level(8000, null, "produk fix kurang 5000").getJumlahProdukShip());
        assertEquals(99, (int) level(999, null, "produk persen tambah 10").getJumlahProdukShip());
        // The same cap holds for shipping, and the capped -3000 is what the text shows.
        MembershipClass m = level(null, 3000, "ongkir fix kurang 5000");
        assertEquals(-3000, (int) m.getJumlahOngkirShip());
        assertEquals("Level Membership : G\nOngkir dikurangi : -Rp 3.000", m.getInfoShipOngkir());
        assertEquals(-99, (int) level(null, 999, "ongkir persen kurang 10").getJumlahOngkirShip());
    }

    @Test
    public void localRuleWinsOnlyWithProduk() throws Exception {
        // The global rule adds 1000. Of the two local entries, the one whose id_ship matches the
        // level's id 2 (+3000) is expected to replace the global rule.
        MembershipClass m = level(20000, null, "produk fix tambah 1000");
        m.setData_ship_local_produk(new JSONArray("[{\"id_ship\":\"9\",\"data_ship\":" + aturan("produk fix tambah 7000") + "},"
                + "{\"id_ship\":\"2\",\"data_ship\":" + aturan("produk fix tambah 3000") + "}]"));
        assertEquals(3000, (int) m.getJumlahProdukShip());
        // A matching local entry that holds only a shipping part replaces nothing, so the global
        // +1000 stands.
        m.setData_ship_local_produk(new JSONArray("[{\"id_ship\":\"2\",\"data_ship\":" + aturan("ongkir fix tambah 3000") + "}]"));
        assertEquals(1000, (int) m.getJumlahProdukShip());
    }

    @Test
    public void resellerAmountGoesOutOnlyWithTheSwitchOn() {
        // With no rules and the switch off, nothing goes out. Once the switch is on, the amount is
        // tagged reseller_biasa because COD was not set, and unlike the COD case it is not counted
        // in the total.
        MembershipClass m = level(20000, 9000);
        Switch dropship = reseller(m, "10000");
        assertEquals("{}", m.getJsonMembership().toString());
        dropship.setChecked(true);
        assertEquals("{\"reseller\":{\"jumlah\":10000,\"tipe_helper\":\"reseller_biasa\"}}", m.getJsonMembership().toString());
        assertEquals(0, m.getTotalPenguranganMembership());
        // Without any rule, the info text ends with the grey no-change line and the shipping text
        // is empty.
        assertTrue(m.getInfoShip().endsWith("<font color='grey'>Tidak ada perubahan harga<br></font>"));
        assertEquals("", m.getInfoShipOngkir());
    }

    @Test
    public void allowedTransactionTypesFollowTheirCodes() {
        // codes in TipeTransaksi order
        int[] kode = {0, 5, 4, 2, 3, 1, 1};
        MembershipClass semua = level(null, null), m = level(null, null);
        // Each pass allows the codes 9 and k. No type has code 9, so a type is allowed exactly
        // when its code in kode equals k, and both types with code 1 pass together.
        for (int k = 0; k <= 5; k++) {
            m.setData_ship_global("{\"izin_tipe_kirim\":[9," + k + "]}");
            for (TipeTransaksi t : TipeTransaksi.values()) {
                assertEquals(kode[t.ordinal()] == k, m.getIzinTipeKirim(t));
            }
        }
        // A level with no izin_tipe_kirim key allows every type. This list, which begins with
        // null, is expected to allow none, even though it names codes 0 to 5.
        m.setData_ship_global("{\"izin_tipe_kirim\":[null,0,1,2,3,4,5]}");
        for (TipeTransaksi t : TipeTransaksi.values()) {
            assertTrue(semua.getIzinTipeKirim(t));
            assertFalse(m.getIzinTipeKirim(t));
        }
    }
}
