package co.selbebex.AKUN.CHAT;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.selbebex.GueUtils;
import co.selbebex.R;
import co.selbebex.Tunggu;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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

    @Test
    public void listsThreadsAndOpensTheChosenChat() throws Exception {
        SemuaChatActivity a = buka("7");
        final RecyclerView rv = a.findViewById(R.id.rv_chat_barang);
        Tunggu.sampai(() -> rv.getChildCount() == 2);
        View baris = rv.getChildAt(0);
        assertEquals("Sepatu Sneakers Putih", ((android.widget.TextView) baris.findViewById(R.id.nama_chat)).getText().toString());
        assertEquals(View.VISIBLE, baris.findViewById(R.id.notif_chat).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.notif_chat).getVisibility());
        final android.widget.ImageView g = baris.findViewById(R.id.gambar_chat);
        Tunggu.sampai(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return g.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        baris.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("104", i.getStringExtra("id_barang"));
        assertEquals("Sepatu Sneakers Putih", i.getStringExtra("nama_barang"));
    }

    @Test
    public void showsNoDataRetryWarningAndAdminChat() throws Exception {
        SemuaChatActivity a = buka("8");
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_barang_nodata).getVisibility());
        assertNull(((RecyclerView) a.findViewById(R.id.rv_chat_barang)).getAdapter());
        a.findViewById(R.id.btn_chatadmin).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("admin", i.getStringExtra("id_barang"));
        assertEquals("Chat ke Admin", i.getStringExtra("nama_barang"));

        server.data().getJSONArray("users").getJSONObject(0).put("chat", new JSONArray().put("rusak"));
        a = buka("7");
        assertEquals("Silahkan ulangi kembali", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.chat_barang_nodata).getVisibility());
    }
}
