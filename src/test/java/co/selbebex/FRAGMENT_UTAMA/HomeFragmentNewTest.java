/*
 * Drives the home screen of the Dashboard activity under Robolectric against a local shop server
 * whose JSON data each test edits before opening the app. Each test starts a server in up and
 * stops it in down. buka builds the activity and finds the HomeFragmentNew instance. The helpers
 * then read rows of its outer list, scroll its NestedScrollView to trigger paging, drain started
 * activities and move the main looper's clock. Rows are fixed by position: 0 slider, 1 categories,
 * 2 digital products, 3 flash sale, 4 featured title, 5 shopping guide, 6 HTML, 7 product grid.
 */
package co.selbebex.FRAGMENT_UTAMA;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;

import co.selbebex.CariActivity;
import co.selbebex.Dashboard;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListUnggulan;
import co.selbebex.GueUtils;
import co.selbebex.KONFIRMASI.KeranjangBelanja;
import co.selbebex.R;
import co.selbebex.Tunggu;
import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {
    /**
     * Fresh per test; tests edit server.data() before buka so the first reply already carries the
     * change.
     */
    ShopServer server;
    Dashboard d;
    /**
     * Set by buka from the fragment manager; stays null if Dashboard shows no HomeFragmentNew.
     */
    HomeFragmentNew h;

    @Before
    public void up() {
        server = ShopServer.start();
    }

    @After
    public void down() {
        server.stop();
    }

    // Starts the app while the server waits (its routes lock on it), so replies come after the first layout.
    void buka(boolean tunggu) throws Exception {
        synchronized (server) {
            d = Robolectric.buildActivity(Dashboard.class).setup().get();
        }
        for (Fragment f : d.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragmentNew) h = (HomeFragmentNew) f;
        // With tunggu, waits until the adapter exists and row 7, the product grid, has a laid-out
        // view, so every section row can be read.
        if (tunggu) Tunggu.sampai(() -> h.adapter != null && baris(7) != null);
    }

    /**
     * Returns null for a position the layout manager has not laid out, so callers wait on it
     * first.
     */
    View baris(int i) {
        return h.recycle_home_utama.getLayoutManager().findViewByPosition(i);
    }

    String teks(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Inner adapter of a section row's nested rv_umum list.
     */
    RecyclerView.Adapter isi(int i) {
        return ((RecyclerView) baris(i).findViewById(R.id.rv_umum)).getAdapter();
    }

    /**
     * Returns the live JSON object, so a put or remove here changes what the server sends next.
     */
    JSONObject bagian(int i) throws Exception {
        return server.data().getJSONArray("tampilan_home").getJSONObject(i);
    }

    /**
     * Scrolling to the top first makes the jump to the bottom a real scroll change even when
     * already at the bottom. idle then runs the callbacks it posted.
     */
    void gulir() {
        h.nestedScrollView.scrollTo(0, 0);
        h.nestedScrollView.scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads one more page. The clock moves 1.6 s past the scroll, then the test waits until the
     * product list holds jumlah items and the loading row is gone. For example, jumlah 16 is two
     * pages of 8 with the outer count back at 8.
     */
    void halaman(int jumlah) throws Exception {
        gulir();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Tunggu.sampai(() -> h.adapter.adaptercek.getItemCount() == jumlah && h.adapter.getItemCount() == 8);
    }

    /**
     * Drains the queue of started activities and keeps only the newest. A bare call clears earlier
     * starts before the action under test.
     */
    Intent dibuka() {
        Intent i, last = null;
        while ((i = shadowOf(d).getNextStartedActivity()) != null) last = i;
        return last;
    }

    @Test
    public void showsEverySectionThenTheCachedReplyUntilTheFreshOne() throws Exception {
        server.data().getJSONArray("produk").getJSONObject(1).put("url_gambar_barang", ""); // shown without its picture
        buka(true);
        View flash = baris(3);
        assertEquals("Flash Sale", teks(flash, R.id.txt_umum));
        // Title colour, background and top margin come from the flash-sale section's settings in
        // the server data.
        assertEquals(0xFFC62828, ((TextView) flash.findViewById(R.id.txt_umum)).getCurrentTextColor());
        View linier = flash.findViewById(R.id.linier_umum);
        assertEquals(0xFFFFEBEE, ((ColorDrawable) linier.getBackground()).getColor());
        assertEquals(8, ((ViewGroup.MarginLayoutParams) linier.getLayoutParams()).topMargin);
        assertEquals("Kategori", teks(baris(1), R.id.txt_umum));
        assertEquals("Pakaian", teks(((RecyclerView) baris(1).findViewById(R.id.rv_umum)).getChildAt(0), R.id.txt_icon));
        assertEquals("Isi Pulsa", teks(baris(2), R.id.txt_digital_judul));
        assertEquals("Produk Unggulan", teks(baris(4), R.id.txt_umum));
        assertEquals("Cara Belanja", teks(((RecyclerView) baris(5).findViewById(R.id.rv_umum)).getChildAt(0), R.id.txt_icon));
        assertNotNull(baris(6).findViewById(R.id.web_html));
        assertNotNull(((SliderLayout) baris(0).findViewById(R.id.home_slider)).getCurrentSlider());
        RecyclerView produk = baris(7).findViewById(R.id.rv_umum);
        assertEquals(8, produk.getAdapter().getItemCount());
        View p1 = produk.getChildAt(0), p2 = produk.getChildAt(1);
        assertEquals("Kaos Polos Katun Hitam", teks(p1, R.id.txt_produk_nama));
        assertEquals("Rp 45.000", teks(p1, R.id.txt_produk_harga));
        assertEquals("Rp 60.000", teks(p1, R.id.txt_produk_asli));
        // A product with no original price hides the struck-through price field.
        assertEquals(View.GONE, p2.findViewById(R.id.txt_produk_asli).getVisibility());
        assertEquals(server.data().getJSONArray("produk").getJSONObject(1).getString("nama_barang"), teks(p2, R.id.txt_produk_nama));
        assertTrue(GueUtils.getTampilanCache(d).contains("Flash Sale"));

        // Reopens with a renamed section and a higher versi_tampilan. Without waiting, row 3 still
        // shows the cached name, then switches once the fresh reply arrives, which is also written
        // to the cache.
        bagian(3).put("nama_tampilan", "Promo Kilat");
        server.data().put("versi_tampilan", "2");
        buka(false);
        assertEquals("Flash Sale", teks(baris(3), R.id.txt_umum));
        Tunggu.sampai(() -> teks(baris(3), R.id.txt_umum).equals("Promo Kilat"));
        assertTrue(GueUtils.getTampilanCache(d).contains("Promo Kilat"));
    }

    @Test
    public void pullToRefreshStartsFromTheFirstPage() throws Exception {
        buka(true);
        halaman(16);
        RecyclerView.Adapter lama = h.adapter;
        // SwipeRefreshLayout keeps its listener in this private field. Reading it fires the
        // fragment's refresh directly, without a swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(h.swipe_container)).onRefresh();
        // A refresh builds a new adapter, so waiting for a different instance shows the reload
        // finished. The grid is back to the first 8 products, and paging still works after it.
        Tunggu.sampai(() -> h.adapter != lama && baris(7) != null);
        assertEquals(8, isi(7).getItemCount());
        assertEquals("Kaos Polos Katun Hitam", ((ListUnggulan) h.adapter.adaptercek.getRvData().get(0)).getNama_barang());
        halaman(16);
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPage() throws Exception {
        buka(true);
        // Two scrolls put a loading row at position 8 with view type 7, so the outer count reads
        // 9. After the reply it drops back to 8, and product index 8 is the ninth product from the
        // server.
        gulir();
        gulir();
        assertEquals(9, h.adapter.getItemCount());
        assertEquals(7, h.adapter.getItemViewType(8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Tunggu.sampai(() -> h.adapter.adaptercek.getItemCount() == 16);
        assertEquals(8, h.adapter.getItemCount());
        String kesembilan = server.data().getJSONArray("produk").getJSONObject(8).getString("nama_barang");
        assertEquals(kesembilan, ((ListUnggulan) h.adapter.adaptercek.getRvData().get(8)).getNama_barang());
    }

    @Test
    public void requestsEndWithAReplyWithoutProducts() throws Exception {
        buka(true);
        // Pages of 8, 8 and 4 bring the list to 20 and sort to 24. The next scroll gets a reply
        // without products. sort stays 24 and a further scroll adds no loading row, so requests
        // have stopped.
        halaman(16);
        halaman(20);
        gulir();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Tunggu.sampai(() -> h.adapter.getItemCount() == 8);
        assertEquals(24, h.sort);
        gulir();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(8, h.adapter.getItemCount());
        assertEquals(24, h.sort);
        assertFalse(h.isOnTop());
        h.nestedScrollView.scrollTo(0, 0);
        assertTrue(h.isOnTop());
    }

    @Test
    public void searchOpensCariActivityFromThreeCharacters() throws Exception {
        buka(true);
        AutoCompleteTextView cari = d.findViewById(R.id.cari);
        dibuka();
        // Two characters start nothing. Four characters open CariActivity with the text as the
        // query extra.
        cari.setText("ka");
        cari.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(dibuka());
        cari.setText("kaos");
        cari.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent i = dibuka();
        assertEquals(CariActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("kaos", i.getStringExtra("query"));
    }

    @Test
    public void suggestionsFillTheDropdown() throws Exception {
        buka(true);
        AutoCompleteTextView cari = d.findViewById(R.id.cari);
        cari.setText("kao");
        Tunggu.sampai(() -> cari.getAdapter() != null);
        assertEquals("Kaos Polos Katun Hitam", cari.getAdapter().getItem(0));
    }

    @Test
    public void suggestionsAreAskedOnlyAtThreeAndFiveCharacters() throws Exception {
        buka(true);
        AutoCompleteTextView cari = d.findViewById(R.id.cari);
        // Going from empty to four characters asks nothing, so no adapter appears even after a 300
        // ms wait. Five characters asks, and a query without matches gives an empty adapter.
        cari.setText("kaos");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cari.getAdapter());
        cari.setText("zzzzz");
        Tunggu.sampai(() -> cari.getAdapter() != null);
        assertEquals(0, cari.getAdapter().getCount());
    }

    @Test
    public void slideClickOpensItsDestination() throws Exception {
        // Logged in as user 7 before opening, so a slide whose target is the cart can open
        // KeranjangBelanja.
        GueUtils.setLogin(RuntimeEnvironment.getApplication(), "7", "tkn-budi-7");
        buka(true);
        dibuka();
        ((SliderLayout) baris(0).findViewById(R.id.home_slider)).getCurrentSlider().getView().performClick();
        assertEquals(KeranjangBelanja.class.getName(), dibuka().getComponent().getClassName());
    }

    @Test
    public void digitalCardOrNumberFieldOpensTheBuyDialog() throws Exception {
        GueUtils.setLogin(RuntimeEnvironment.getApplication(), "7", "tkn-budi-7");
        buka(true);
        // The second digital card opens the buy dialog with radio id 2 preselected. The number
        // field is the first child of the radio's grandparent. Confirming adds product 202 to the
        // first server user's cart. The edit field instead preselects radio 1.
        baris(2).findViewById(R.id.txt_digital_procard2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Isi Pulsa", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        RadioButton kedua = dialog.findViewById(2);
        assertTrue(kedua.isChecked());
        ((EditText) ((ViewGroup) kedua.getParent().getParent()).getChildAt(0)).setText("08123456789");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Tunggu.sampai(() -> "Produk telah ditambahkan ke keranjang belanja".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JSONArray keranjang = server.data().getJSONArray("users").getJSONObject(0).getJSONArray("keranjang");
        assertEquals("202", keranjang.getJSONObject(keranjang.length() - 1).getString("id_barang"));
        baris(2).findViewById(R.id.txt_digital_edit).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(1)).isChecked());
    }

    @Test
    public void flashSaleCountsDownInItsTitleRowAndHidesAtTheEnd() throws Exception {
        // With the server clock shifted, the sale ends about ten seconds after the first layout.
        // The title row shows 00:00:00 to 00:00:10, and eleven seconds of looper time pass the end
        // and hide the row.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(-5).plusSeconds(10)));
        buka(true);
        View flash = baris(3);
        assertTrue(teks(flash, R.id.txt_flash).matches("00:00:(0\\d|10)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, flash.findViewById(R.id.linier_umum).getVisibility());
    }

    @Test
    public void htmlSectionShowsItsMarkupAndOpensLinksOutside() throws Exception {
        buka(true);
        WebView web = baris(6).findViewById(R.id.web_html);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The markup is loaded with a viewport tag added. Any link is handled by the client,
        // returning true and firing an ACTION_VIEW intent for the same URL.
        assertTrue(html.contains("<b>Gratis ongkir</b>") && html.contains("viewport"));
        dibuka();
        String url = "http://127.0.0.1:8089/gambar/slide_1.png";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent i = dibuka();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    @Test
    public void sectionRules() throws Exception {
        // A section without data is dropped, giving 7 rows and moving later sections up one index.
        // A hidden section is still laid out but GONE, even without a background colour. The
        // digital cards keep their order even with the first and fourth products swapped in the
        // reply.
        bagian(5).remove("data");
        bagian(2).put("hide", true);
        bagian(2).getJSONObject("data_setting").remove("warna_background");
        JSONArray digital = server.data().getJSONArray("produk_digital");
        JSONObject murah = digital.getJSONObject(0);
        digital.put(0, digital.getJSONObject(3));
        digital.put(3, murah);
        buka(false);
        Tunggu.sampai(() -> h.adapter != null && h.adapter.getItemCount() == 7);
        Tunggu.sampai(() -> baris(1) != null && baris(2) != null && baris(4) != null);
        assertEquals(5, isi(1).getItemCount());
        assertEquals("Pulsa 10.000", teks(baris(2), R.id.txt_digital_projudul1));
        assertEquals("Pulsa 100.000", teks(baris(2), R.id.txt_digital_projudul4));
        assertEquals(View.GONE, baris(2).getVisibility());
        assertEquals("Pengumuman", h.listdataArray.get(5).getNama_tampilan());
    }

    @Test
    public void onlyAFreshReplyIsCached() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The cached reply is shown at once. Its list_pasca field never reaches the settings, and
        // the cache is left unchanged because no fresh layout is fetched.
        String lama = "{\"widget\":{\"status\":\"ok\",\"data\":[{\"tipe\":\"html\",\"data\":\"Lama\"}]},\"list_pasca\":\"dari-cache\"}";
        GueUtils.setTampilanCache(c, lama);
        GueUtils.setVersiTampilan(c, "1");
        buka(false);
        assertEquals("Lama", h.listdataArray.get(0).getHtml());
        // the settings reply stores pengaturan_lanjutan; with the same versi_tampilan no fresh layout is asked
        Tunggu.sampai(() -> c.getSharedPreferences("settings", 0).contains("pengaturan_lanjutan"));
        assertEquals(lama, GueUtils.getTampilanCache(c));
        assertFalse(c.getSharedPreferences("settings", 0).contains("list_pasca"));
    }
}
