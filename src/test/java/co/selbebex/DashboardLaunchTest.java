/*
 * Robolectric tests of Dashboard as a OneSignal notification-open handler and as the listener for
 * requests 4, 6 and 7. setUp starts ShopServer, stores a login for user 7 and builds the
 * Dashboard. buka wraps a JSON payload in a notification-open result, passes it to
 * notificationOpened and returns the next intent the Dashboard started. Replies to requests are
 * fed straight into onTaskCompleted, so those checks make no network call.
 */
package co.selbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import co.selbebex.AKUN.CHAT.ChatActivity;
import co.selbebex.AKUN.CHAT.SemuaChatActivity;
import co.selbebex.AKUN.FavoriteActivity;
import co.selbebex.KONFIRMASI.KeranjangBelanja;
import co.selbebex.RIWAYAT_TRANSAKSI.DetailPesanan;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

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

import standin.ShopServer;

/**
 * What the logged-in Dashboard opens for a push notification, and the results it shows for the
 * requests made with it as their listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardLaunchTest {
    private ShopServer server;
    private Dashboard dashboard;

    @Before
    public void setUp() {
        server = ShopServer.start();
        GueUtils.setLogin(RuntimeEnvironment.getApplication(), "7", "tkn-budi-7");
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent buka(String data) throws Exception {
        // Only additionalData is filled in; the other notification fields keep their defaults, so
        // routing has to come from the payload's tipe.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(data);
        dashboard.notificationOpened(result);
        // Null when nothing was started; callers dereference it, so a missing launch ends the test
        // with an exception.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void eachPushRouteOpensItsScreenWithItsExtras() throws Exception {
        // The id "admin" opens the list of all chats instead of a single chat.
        Intent admin = buka("{\"tipe\":\"chat\",\"id_barang\":\"admin\"}");
        assertEquals(SemuaChatActivity.class.getName(), admin.getComponent().getClassName());

        Intent chat = buka("{\"tipe\":\"chat\",\"id_barang\":\"104\",\"nama_barang\":\"Tas Ransel\"}");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("104", chat.getStringExtra("id_barang"));
        assertEquals("Tas Ransel", chat.getStringExtra("nama_barang"));

        // tipe transaksi opens DetailPesanan and passes the payment number on.
        Intent pesanan = buka("{\"tipe\":\"transaksi\",\"nomor_pembayaran\":\"INV-9\"}");
        assertEquals(DetailPesanan.class.getName(), pesanan.getComponent().getClassName());
        assertEquals("INV-9", pesanan.getStringExtra("nomor_pembayaran"));
    }

    @Test
    public void aNotifPushFetchesTheNotificationAndItsButtonOpensItsDestination() throws Exception {
        // tipe notif carries only an id, so the Dashboard fetches the notification and shows it in
        // a dialog; the wait matches part of its message.
        buka("{\"tipe\":\"notif\",\"id_notifikasi\":\"31\"}");
        Tunggu.sampai(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("sudah dikirim"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Launches from startup are cleared so the next intent can only be the button's.
        shadowOf(dashboard).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs main-looper work queued by the click so that its launch is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeranjangBelanja.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResultsOfRequestsFourSixAndSeven() throws Exception {
        // Request 4 shows a dialog with the shop name, a space and the data text.
        dashboard.onTaskCompleted("{\"data\":\"buka sampai jam 9\"}", 4);
        Dialog pesan = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.toko_name) + " buka sampai jam 9",
                ((TextView) pesan.findViewById(android.R.id.message)).getText().toString());
        dashboard.onTaskCompleted("{\"data\":\"none\"}", 4);
        // A data of "none" opens no new dialog, so the latest is still the earlier one.
        assertTrue(ShadowDialog.getLatestDialog() == pesan);

        dashboard.onTaskCompleted("{\"status\":\"ok\"}", 6);
        Dialog favorit = ShadowDialog.getLatestDialog();
        shadowOf(dashboard).clearNextStartedActivities();
        // A successful request 6 shows a dialog whose lihat_fav view opens FavoriteActivity.
        favorit.findViewById(R.id.lihat_fav).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // Counting toasts proves the non-JSON reply also toasts and is not ignored: three replies
        // give three toasts.
        int toasts = ShadowToast.shownToastCount();
        dashboard.onTaskCompleted("{\"status\":\"ok\"}", 7);
        assertEquals("Produk telah ditambahkan ke keranjang belanja", ShadowToast.getTextOfLatestToast());
        dashboard.onTaskCompleted("{\"status\":\"gagal\"}", 7);
        assertEquals("Produk gagal ditambahkan ke keranjang belanja", ShadowToast.getTextOfLatestToast());
        dashboard.onTaskCompleted("<html>bukan json</html>", 7);
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        // A reply that is not JSON gets the same failure text as an explicit failed status.
        assertEquals("Produk gagal ditambahkan ke keranjang belanja", ShadowToast.getTextOfLatestToast());
    }
}
