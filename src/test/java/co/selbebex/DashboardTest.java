/*
 * Robolectric tests that drive the whole Dashboard through ShopServer. They cover stored state at
 * start, the PIN lock and required PIN, balance and top-up, badge counts, popups and branding, tab
 * navigation, maintenance and stop flags, shop hours, custom icons, required login and identity
 * notices. Tests change server.data() or setting() before starting a Dashboard to shape its reply.
 * masuk logs in as user 7 or 8, buat and mulai start the activity, and siap also waits for the
 * reply to be applied.
 */
package co.selbebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.selbebex.AKUN.FavoriteActivity;
import co.selbebex.AKUN.SALDO.OverrideTopUpActivity;
import co.selbebex.FRAGMENT_UTAMA.AkunFragment;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.selbebex.FRAGMENT_UTAMA.JelajahFragmentNew;
import co.selbebex.FRAGMENT_UTAMA.RecyclerUmum;
import co.selbebex.KONFIRMASI.KeranjangBelanja;
import co.selbebex.NOTIFIKASI.NotifikasiActivity;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.CircleIndicator.PinType;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.nikartm.support.ImageBadgeView;
import standin.ShopServer;

/** The Dashboard's work, each case from the started app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private ShopServer server;
    /**
     * The application context used by the stored-state helpers; Robolectric gives each test a
     * fresh application.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = ShopServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void masuk(String id) {
        // Any id other than 7 gets user 8's token, so only ids 7 and 8 get their own tokens.
        GueUtils.setLogin(ctx, id, id.equals("7") ? "tkn-budi-7" : "tkn-sari-8");
    }

    /**
     * Starts the Dashboard as a phone would: the server (held by its lock) answers only once the
     * tabs are laid out. versi_tampilan goes back to "none" so siap() sees this start's reply.
     */
    private ActivityController<Dashboard> buat(String extraNew) {
        GueUtils.setVersiTampilan(ctx, "none");
        Intent i = new Intent(ctx, Dashboard.class);
        if (extraNew != null) i.putExtra("new", extraNew);
        // setup() runs create, start, resume and showing inside the block, so the lock is released
        // only when it returns.
        synchronized (server) {
            return Robolectric.buildActivity(Dashboard.class, i).setup();
        }
    }

    private Dashboard mulai(String extraNew) {
        return buat(extraNew).get();
    }

    private Dashboard siap() throws Exception {
        Dashboard d = mulai(null);
        // The reply counts as applied once the stored layout version reads "1".
        tunggu(() -> GueUtils.getVersiTampilan(ctx).equals("1"));
        return d;
    }

    private static void tunggu(Callable<Boolean> k) throws Exception {
        Tunggu.sampai(k);
    }

    private static void klik(View v) {
        v.performClick();
        // Idling runs whatever the click posted, such as fragment transactions or launches, before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent berikut(Activity a) {
        // Consumes the intent, so consecutive calls see consecutive launches; null when nothing
        // was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertBuka(Activity a, Class<?> c) {
        assertEquals(c.getName(), berikut(a).getComponent().getClassName());
    }

    private static <T> T frag(Dashboard d, Class<T> c) {
        // Returns the first attached fragment of that type, or null when there is none.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    private static void isiPin(DialogPIN p, String pin) {
        ((EditText) p.getView().findViewById(R.id.input_pin)).setText(pin);
        klik(p.getView().findViewById(R.id.btn_pin));
    }

    private static String toast() {
        // valueOf turns a missing toast into the text "null", so comparisons fail instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private JSONObject setting() throws Exception {
        return server.data().getJSONObject("setting_aplikasi");
    }

    private JSONObject user(int i) throws Exception {
        return server.data().getJSONArray("users").getJSONObject(i);
    }

    @Test
    public void startShowsStoredStateAndUnlocksWithPin() throws Exception {
        masuk("7");
        GueUtils.setFingerprintLock(ctx, true);
        GueUtils.setPinStatus(ctx, true);
        GueUtils.setLibur(ctx, true);
        server.stop(); // no settings reply: what shows comes from the stored state
        Dashboard d = mulai(null);
        TextView tutup = d.findViewById(R.id.tutup);
        assertEquals(View.VISIBLE, tutup.getVisibility());
        // The closed text comes from the stored holiday flag alone, since no reply arrives.
        assertEquals("Maaf, toko Toko Contoh saat ini sedang tutup.", tutup.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.txt_tokoname).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.info_dashboard).getVisibility());
        // The stored lock and PIN status bring up the unlock dialog at start. It is not
        // cancelable, so only a PIN removes it.
        DialogPIN pin = (DialogPIN) d.getSupportFragmentManager().findFragmentByTag("pin");
        assertEquals(PinType.UNLOCK, pin.getPinType());
        assertFalse(pin.isCancelable());

        // A new server is started so PIN checks get answers; the dialog is still the same
        // instance.
        server = ShopServer.start();
        // A wrong PIN toasts and keeps the dialog attached.
        isiPin(pin, "111111");
        tunggu(() -> toast().equals("PIN salah"));
        assertTrue(pin.isAdded());
        // User 7's correct PIN removes the dialog.
        isiPin(pin, "123456");
        tunggu(() -> !pin.isAdded());

        // A start with extra new set to "login" shows no unlock dialog, even though the lock is
        // still stored.
        assertNull(mulai("login").getSupportFragmentManager().findFragmentByTag("pin"));
    }

    @Test
    public void settingsShowBalanceWhoseButtonTopsUp() throws Exception {
        masuk("7");
        // nama_saldo renames the balance wherever it appears.
        server.data().put("nama_saldo", "Koin 88");
        Dashboard d = siap();
        assertEquals(View.VISIBLE, d.findViewById(R.id.linier_saldo).getVisibility());
        // The balance name, a newline, then user 7's 150000 with dot separators.
        assertEquals("Koin 88\nRp 150.000", ((TextView) d.findViewById(R.id.saldo_info)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.tutup).getVisibility());

        LinearLayout menu = frag(d, AkunFragment.class).getView().findViewById(R.id.menu_akun);
        klik(menu.getChildAt(4)); // the Akun tab's Saldo entry shows what the button shows
        DialogTopup akun = (DialogTopup) d.getSupportFragmentManager().findFragmentByTag("topup");
        assertEquals("Topup Koin 88", ((TextView) akun.getView().findViewById(R.id.judul_topup)).getText().toString());
        assertEquals("Saldo anda: Rp 150.000", ((TextView) akun.getView().findViewById(R.id.saldo_topup)).getText().toString());
        // The dismissal is committed on idle, so the next lookup by tag finds the top-button
        // dialog and not this one.
        akun.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        klik(d.findViewById(R.id.btn_topup));
        View topup = ((DialogTopup) d.getSupportFragmentManager().findFragmentByTag("topup")).getView();
        assertEquals("Saldo anda: Rp 150.000", ((TextView) topup.findViewById(R.id.saldo_topup)).getText().toString());
        // An empty amount is refused with a toast before any request.
        klik(topup.findViewById(R.id.btn_kirim_topup));
        assertEquals("Masukkan jumlah topup", toast());
        ((EditText) topup.findViewById(R.id.jumlah_topup)).setText("50000");
        klik(topup.findViewById(R.id.btn_kirim_topup));
        // The stored top-up flag turns on after the request, and the server then holds 50000 as
        // pending for user 0.
        tunggu(() -> GueUtils.getStatusTopup(ctx));
        assertEquals(50000, user(0).getLong("topup_pending"));
        assertBuka(d, OverrideTopUpActivity.class);

        klik(d.findViewById(R.id.btn_topup)); // a pending top-up: the confirmation continues it
        klik(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertBuka(d, OverrideTopUpActivity.class);
    }

    @Test
    public void resumeFetchesBadgeCounts() throws Exception {
        masuk("7");
        // buat returns the controller so the same activity can be paused and resumed.
        ActivityController<Dashboard> c = buat(null);
        ImageBadgeView cart = c.get().findViewById(R.id.cart);
        // User 7 starts with cart 2, notifications 1 and chats 1.
        tunggu(() -> cart.getBadgeValue() == 2);
        assertEquals(1, ((ImageBadgeView) c.get().findViewById(R.id.notif_dashboard)).getBadgeValue());
        assertEquals(1, ((ImageBadgeView) c.get().findViewById(R.id.chat_dashboard)).getBadgeValue());
        // A third cart entry on the server shows only through a new fetch.
        user(0).getJSONArray("keranjang").put(new JSONObject().put("id_barang", "102"));
        c.get().setUpdateData();
        // After setUpdateData, pausing and resuming brings the cart badge to 3.
        c.pause().resume();
        tunggu(() -> cart.getBadgeValue() == 3);
    }

    @Test
    public void popupsAndBrandingApply() throws Exception {
        masuk("7");
        // Turns on branding entry 4; the test then expects an onboarding launch.
        server.data().getJSONArray("branding").getJSONObject(4).getJSONObject("data_json").put("aktif", true);
        Dashboard d = siap();
        Intent[] onboard = new Intent[1];
        // The one-element array lets the lambda keep the intent it consumed, since berikut takes
        // it off the queue.
        tunggu(() -> (onboard[0] = berikut(d)) != null);
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.popup_close).getVisibility());
        // This popup shows its close button and leaves the left button unconfigured, so that one
        // stays hidden.
        assertEquals(View.GONE, pop.findViewById(R.id.popup_kiri).getVisibility());
        // With branding applied, the header image replaces the text shop name.
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_header).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.txt_tokoname).getVisibility());
        BottomNavigationView nav = d.findViewById(R.id.bottom_navigation);
        assertEquals("Beranda", nav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Cari produk di Toko Contoh", ((TextView) d.findViewById(R.id.cari)).getHint().toString());
        assertEquals(View.VISIBLE, frag(d, AkunFragment.class).getView().findViewById(R.id.img_akun).getVisibility());

        TextView kanan = pop.findViewById(R.id.popup_kanan);
        assertEquals("Lihat Keranjang", kanan.getText().toString());
        // The right button runs its action, which opens the cart, and closes the popup.
        klik(kanan);
        assertFalse(pop.isShowing());
        assertBuka(d, KeranjangBelanja.class);

        assertEquals(OnboardActivity.class.getName(), onboard[0].getComponent().getClassName());
        // Built from the captured intent, so it gets the URL list with the settings entry last.
        OnboardActivity o = Robolectric.buildActivity(OnboardActivity.class, onboard[0]).setup().get();
        assertTrue(BrandUtls.isOnboardLoaded(ctx));
        assertEquals(View.VISIBLE, o.findViewById(R.id.btn_skip).getVisibility());
        TextView mulai = o.findViewById(R.id.btn_mulai);
        assertEquals(View.GONE, mulai.getVisibility());
        ((ViewPager) o.findViewById(R.id.pager_onboard)).setCurrentItem(1);
        assertEquals(View.VISIBLE, mulai.getVisibility());
        assertEquals("Mulai Aplikasi", mulai.getText().toString());
        klik(mulai);
        assertTrue(o.isFinishing());
    }

    @Test
    public void navigationAndTopButtons() throws Exception {
        masuk("7");
        server.data().put("status_premium", "free");
        // Copying popup 0 through its JSON text gives an independent object, which is then placed
        // on Jelajah only.
        JSONObject jelajahPop = new JSONObject(server.data().getJSONArray("popup").getJSONObject(0).toString());
        jelajahPop.getJSONObject("data_popup").put("lokasi_home", false).put("lokasi_jelajah", true);
        server.data().getJSONArray("popup").put(jelajahPop);
        Dashboard d = siap();
        tunggu(() -> ShadowDialog.getLatestDialog() != null);
        // The home popup is dismissed, so the next showing dialog can only be the Jelajah one.
        ShadowDialog.getLatestDialog().dismiss();
        BottomNavigationView nav = d.findViewById(R.id.bottom_navigation);
        ViewPager pager = d.findViewById(R.id.viewpager);

        nav.setSelectedItemId(R.id.menu_kategori);
        shadowOf(Looper.getMainLooper()).idle();
        // Kategori is page 1, and the search field hides away from the home page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, d.findViewById(R.id.cari).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the Jelajah popup
        JelajahFragmentNew jelajah = frag(d, JelajahFragmentNew.class);
        tunggu(() -> ((RecyclerView) jelajah.getView()).getAdapter() != null);
        List<?> kategori = ((RecyclerUmum) ((RecyclerView) jelajah.getView()).getAdapter()).getRvData();
        // The server sends five categories, the first named Pakaian.
        assertEquals(5, kategori.size());
        assertEquals("Pakaian", ((ListKategori) kategori.get(0)).getNama_kategori());

        nav.setSelectedItemId(R.id.akun_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // Akun is page 3, and it shows the logged-in id.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Masuk sebagai pengguna 7", ((TextView) frag(d, AkunFragment.class).getView().findViewById(R.id.txt_akun)).getText().toString());

        klik(d.findViewById(R.id.cart));
        assertBuka(d, KeranjangBelanja.class);
        klik(d.findViewById(R.id.info_dashboard)); // free plan: a dialog with a link
        klik(ShadowDialog.getLatestDialog().findViewById(R.id.btn_olshop));
        // On the free plan, the info button's dialog opens a web link.
        assertEquals("https://bukaolshop.com", berikut(d).getDataString());

        // Same stored login, plan switched to pro, Dashboard started again.
        server.data().put("status_premium", "pro");
        Dashboard pro = siap();
        klik(pro.findViewById(R.id.info_dashboard));
        // On pro, the info button opens favourites instead.
        assertBuka(pro, FavoriteActivity.class);
    }

    @Test
    public void failedRequestOpensMaintenanceOnlyWhenItWasOn() throws Exception {
        // With no server, the startup request fails.
        server.stop();
        Dashboard biasa = mulai(null);
        // The wait gives the failure time to arrive and idling delivers it; with maintenance off
        // the Dashboard stays open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(biasa.isFinishing());

        // With the stored maintenance flag on, the same failure closes the Dashboard and opens
        // ModerasiActivity in a cleared task with tipe 3.
        GueUtils.setMaintenanceMode(ctx, true);
        Dashboard d = mulai(null);
        tunggu(d::isFinishing);
        Intent i = berikut(d);
        assertEquals(3, i.getIntExtra("tipe", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        Activity m = Robolectric.buildActivity(ModerasiActivity.class, i).setup().get();
        // The screen's first content child is its message text.
        TextView teks = (TextView) ((android.view.ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(teks.getText().toString().contains("sedang dalam pemeliharaan"));
        // A server is started again so tearDown has one to stop.
        server = ShopServer.start();
    }

    @Test
    public void requiredNewPinIsSetAndAskedOnNextStart() throws Exception {
        masuk("8");
        // wajib_pin makes the Dashboard ask user 8 to set a new PIN.
        setting().put("wajib_pin", true);
        Dashboard d = siap();
        DialogPIN pin = (DialogPIN) d.getSupportFragmentManager().findFragmentByTag("pin");
        assertEquals(PinType.SET_NEW, pin.getPinType());
        // An empty PIN is refused with a toast.
        isiPin(pin, "");
        assertEquals("PIN harus diisi", toast());
        isiPin(pin, "654321");
        tunggu(() -> !pin.isAdded());
        // The server stores the new PIN, and the PIN status and fingerprint lock both turn on
        // locally.
        assertEquals("654321", user(1).getString("pin"));
        assertTrue(GueUtils.getPinStatus(ctx) && GueUtils.getFingerprintLock(ctx));
        // The next start asks to unlock with that PIN.
        DialogPIN lagi = (DialogPIN) mulai(null).getSupportFragmentManager().findFragmentByTag("pin");
        assertEquals(PinType.UNLOCK, lagi.getPinType());
    }

    @Test
    public void v2LayoutPutsSliderAndBalanceInHeader() throws Exception {
        masuk("7");
        // Layout type 1 is set both in storage and in the server's branding, so the reply keeps
        // it.
        BrandUtls.setTipeTampilanUtama(ctx, 1);
        server.data().getJSONArray("branding").getJSONObject(0).getJSONObject("data_json").put("tipe_kerangka", 1);
        Dashboard d = siap();
        // tampilanV2 is non-null under this layout.
        assertNotNull(d.tampilanV2);
        SliderLayout slider = d.findViewById(R.id.slider_dashboard);
        tunggu(() -> slider.getVisibility() == View.VISIBLE);
        // The current slide carries its action code as the bundle's tujuan.
        assertEquals("5", slider.getCurrentSlider().getBundle().getString("tujuan"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.card_saldo).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.linier_saldo).getVisibility());
        tunggu(() -> d.findViewById(R.id.img_header).getVisibility() == View.VISIBLE);
        BottomNavigationView nav = d.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.menu_transaksi);
        // The v2 header shows only on the home tab: hidden on transaksi and back again on home.
        assertEquals(View.GONE, d.findViewById(R.id.header_v2).getVisibility());
        nav.setSelectedItemId(R.id.home_menu);
        assertEquals(View.VISIBLE, d.findViewById(R.id.header_v2).getVisibility());
    }

    // the rules under the Dashboard's replies

    private boolean liburPada(String jam) throws Exception {
        // The server's clock is fixed at the given UTC hour, so whether the shop is open is the
        // same on every run.
        server.setClock(Clock.fixed(Instant.parse("2024-05-06T" + jam + ":00Z"), ZoneOffset.UTC)); // a Monday
        Dashboard d = siap();
        boolean tutup = d.findViewById(R.id.tutup).getVisibility() == View.VISIBLE;
        // The closed banner and the stored holiday flag must agree, and the banner state is
        // returned.
        assertEquals(tutup, GueUtils.getLibur(ctx));
        return tutup;
    }

    @Test
    public void shopHoursAreStrict() throws Exception {
        // Popups are removed so the latest dialog is the closed notice.
        server.data().remove("popup");
        // Key "1" is the fixed clock's weekday, open from 08:00 to 17:00.
        setting().getJSONObject("jam_buka").put("1", new JSONObject().put("o", "08:00").put("c", "17:00"));
        assertFalse(liburPada("12:30"));
        // Closing time itself counts as closed.
        assertTrue(liburPada("17:00"));
        // Opening time also counts as closed, so only times strictly between, like 12:30, are
        // open.
        assertTrue(liburPada("08:00"));
        TextView pesan = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The notice text is pesan_libur from the settings.
        assertEquals(setting().getString("pesan_libur"), pesan.getText().toString());
        setting().put("hari_buka_new", new JSONObject().put("2024-05-06", new JSONObject().put("o", "all")));
        assertFalse(liburPada("05:00")); // the date's own entry wins, "all" is open all day
        setting().remove("jam_buka");
        setting().put("hari_buka_new", new JSONObject());
        assertTrue(liburPada("12:30")); // no entry for today
        // With toko_buka "2", even an all-day entry for the date leaves the shop closed.
        setting().put("toko_buka", "2");
        setting().put("hari_buka_new", new JSONObject().put("2024-05-06", new JSONObject().put("o", "all")));
        assertTrue(liburPada("12:30"));
    }

    @Test
    public void customIconsOnProPlanTakeCountsByActionCode() throws Exception {
        masuk("7");
        // The pro plan is stored before start, together with icons that give each slot an action
        // code.
        GueUtils.setTipePremium(ctx, "pro");
        String url = "http://127.0.0.1:8089/gambar/kategori_1.png";
        BrandUtls.setTeksnIcon(ctx, new JSONObject()
                .put("img_10", new JSONObject().put("url", url).put("tujuan", 8))   // info slot
                .put("img_12", new JSONObject().put("url", url).put("tujuan", 5))   // notif slot
                .put("img_13", new JSONObject().put("url", url).put("tujuan", 21))); // cart slot
        // mulai and not siap: the stored icons apply without waiting for the settings reply.
        Dashboard d = mulai(null);
        ImageBadgeView cart = d.findViewById(R.id.cart), notif = d.findViewById(R.id.notif_dashboard);
        ImageBadgeView chat = d.findViewById(R.id.chat_dashboard), info = d.findViewById(R.id.info_dashboard);
        // counts: cart 2, chat 1, notif 1; img_11 absent keeps chat on its own code 8
        tunggu(() -> cart.getBadgeValue() == 1 && notif.getBadgeValue() == 2 && info.getBadgeValue() == 1 && chat.getBadgeValue() == 1);
        klik(cart);
        // The cart icon, now carrying code 21, opens notifications.
        assertBuka(d, NotifikasiActivity.class);
    }

    @Test
    public void stopClosesForAllOrForOtherUsers() throws Exception {
        masuk("7");
        String[] stop_id = {"all", "7", "8"};
        // The shop closes for user 7 when stop_id is "all" or names another user; its own id 7
        // keeps it open.
        boolean[] tutup = {true, false, true};
        for (int i = 0; i < 3; i++) {
            setting().put("stop", 1).put("stop_id", stop_id[i]);
            Dashboard d = siap();
            // The stop id is the assertion message, so a failure names its case.
            assertEquals(stop_id[i], tutup[i], GueUtils.getMaintenanceMode(ctx));
            assertEquals(tutup[i], d.isFinishing());
            // Each closed case opens ModerasiActivity.
            if (tutup[i]) assertBuka(d, ModerasiActivity.class);
        }
    }

    @Test
    public void pinChangesFromServer() throws Exception {
        masuk("7");
        GueUtils.setFingerprintLock(ctx, true); // stored off, server on: the unlock dialog comes
        Dashboard awal = siap();
        // The dialog comes only after the reply, so the test polls for it.
        tunggu(() -> awal.getSupportFragmentManager().findFragmentByTag("pin") != null);
        assertTrue(GueUtils.getPinStatus(ctx));

        user(0).put("pin_status", false); // stored on, server off: the unlock dialog goes
        Dashboard d = mulai(null);
        DialogPIN pin = (DialogPIN) d.getSupportFragmentManager().findFragmentByTag("pin");
        // The dialog shown at start from the stored status goes once the reply turns the PIN off.
        tunggu(() -> !pin.isAdded());
        assertFalse(GueUtils.getPinStatus(ctx));

        GueUtils.setFingerprintLock(ctx, false); // without the lock, no dialog
        user(0).put("pin_status", true);
        d = siap();
        assertTrue(GueUtils.getPinStatus(ctx));
        // PIN status follows the server even without the lock, but no dialog appears.
        assertNull(d.getSupportFragmentManager().findFragmentByTag("pin"));
    }

    @Test
    public void requiredLoginSendsToLoginAndStops() throws Exception {
        // Logged out with login required. toko_buka "2" would otherwise mark the shop closed,
        // which lets the test see that the rest of the reply was skipped.
        setting().put("login", "wajib").put("toko_buka", "2");
        Dashboard d = mulai(null);
        tunggu(d::isFinishing);
        Intent i = berikut(d);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertTrue(GueUtils.getWajibLogin(ctx));
        assertFalse(GueUtils.getLibur(ctx)); // the rest of the reply was skipped
        // The layout version stays "none", which is why mulai is used here instead of siap.
        assertEquals("none", GueUtils.getVersiTampilan(ctx));

        d = mulai(null); // next start: straight to login, no request
        assertTrue(d.isFinishing());
        assertBuka(d, LoginActivity.class);

        masuk("7");
        // Once a login is stored, the required-login setting no longer stops the start.
        assertFalse(siap().isFinishing());
    }

    @Test
    public void verifiedIdNotices() throws Exception {
        server.data().remove("popup");
        server.data().put("verified_id", 8); // transactions blocked, the app stays
        Dashboard d = siap();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The message asks for identity verification, and confirming it leaves the Dashboard open.
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("verifikasi identitas"));
        klik(((AlertDialog) notice).getButton(Dialog.BUTTON_POSITIVE));
        assertFalse(d.isFinishing());

        server.data().put("verified_id", 10); // the app is closed
        d = siap();
        notice = ShadowDialog.getLatestDialog();
        assertEquals("Maaf, Aplikasi ini telah di nonaktifkan.", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        klik(((AlertDialog) notice).getButton(Dialog.BUTTON_POSITIVE));
        // Confirming the disabled notice finishes the Dashboard.
        assertTrue(d.isFinishing());
    }
}
