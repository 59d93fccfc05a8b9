/*
 * Robolectric tests of SemuaChatActivity against ShopServer data. User 7 has two threads, user 8
 * has none, and a malformed chat entry must end in a retry toast. buka stores the login first, so
 * the activity starts as that user. It then waits until view ch is hidden, which happens both
 * after a list and after an error, before handing the activity back.
 */
package co.selbebex.AKUN.CHAT;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.selbebex.GueUtils;
import co.selbebex.R;
import co.selbebex.Tunggu;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SemuaChatActivityTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SemuaChatActivity buka(String id) throws Exception {
        GueUtils.setLogin(RuntimeEnvironment.getApplication(), id, "x");
        final SemuaChatActivity a = Robolectric.buildActivity(SemuaChatActivity.class).setup().get();
        Tunggu.sampai(() -> a.findViewById(R.id.ch).getVisibility() == View.GONE);
        return a;
    }

    private static void dibuka(SemuaChatActivity a, String id, String nama) {
        // Consumes the next started intent, so each call checks a new launch.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("id_barang"));
        assertEquals(nama, i.getStringExtra("nama_barang"));
    }

    @Test
    public void listsThreadsAndOpensTheChosenChat() throws Exception {
        SemuaChatActivity a = buka("7");
        final RecyclerView rv = a.findViewById(R.id.rv_chat_barang);
        Tunggu.sampai(() -> rv.getChildCount() == 2);
        View baris = rv.getChildAt(0);
        assertEquals("Sepatu Sneakers Putih", ((TextView) baris.findViewById(R.id.nama_chat)).getText().toString());
        // The first thread has unread messages and the second has none, so the marker follows
        // cek_notif row by row.
        assertEquals(View.VISIBLE, baris.findViewById(R.id.notif_chat).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.notif_chat).getVisibility());
        final ImageView g = baris.findViewById(R.id.gambar_chat);
        // PicassoDrawable replaces the placeholder once Picasso delivers the picture. The class is
        // matched by simple name because it is not public.
        Tunggu.gambar(() -> g.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        baris.performClick();
        dibuka(a, "104", "Sepatu Sneakers Putih");
    }

    @Test
    public void showsNoDataRetryWarningAndAdminChat() throws Exception {
        SemuaChatActivity a = buka("8");
        // With no threads the empty-state view shows, and the admin button opens ChatActivity with
        // id "admin" and a fixed title.
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_barang_nodata).getVisibility());
        a.findViewById(R.id.btn_chatadmin).performClick();
        dibuka(a, "admin", "Chat ke Admin");

        // User 0, id 7, gets a bare string as its chat list, so the reply can no longer be read as
        // threads.
        server.data().getJSONArray("users").getJSONObject(0).put("chat", new JSONArray().put("rusak"));
        a = buka("7");
        assertEquals("Silahkan ulangi kembali", ShadowToast.getTextOfLatestToast());
    }
}
