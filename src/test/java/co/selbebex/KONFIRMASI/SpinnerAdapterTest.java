/*
 * Checks how SpinnerAdapter shows bank accounts: the name goes in R.id.sapi and the picture in
 * R.id.gambar_rek. The picture is loaded from its address, hidden for "none", and replaced by the
 * bundled R.drawable.rek for "null" or an empty address.
 */
package co.selbebex.KONFIRMASI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import co.selbebex.R;
import co.selbebex.Tunggu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SpinnerAdapterTest {

    private static Spinner spinner(ListRekening... rek) {
        // The Spinner is made the Activity's content so that it is attached and laid out, which is
        // when its selected view is built.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner s = new Spinner(a);
        s.setAdapter(new SpinnerAdapter(a, new ArrayList<>(Arrays.asList(rek))));
        a.setContentView(s);
        return s;
    }

    @Test
    public void showsTheChosenAccountWithItsPicture() throws Exception {
        // ShopServer serves the first account's picture, and it is stopped in finally even when an
        // assertion fails.
        ShopServer server = ShopServer.start();
        try {
            final Spinner s = spinner(new ListRekening("BCA", "http://127.0.0.1:8089/gambar/akun.png"),
                    new ListRekening("Mandiri", "null"));
            // The selected view exists only after layout, so the test waits for it. The first item
            // is selected by default.
            Tunggu.sampai(() -> s.getSelectedView() != null);
            assertEquals("BCA", ((TextView) s.getSelectedView().findViewById(R.id.sapi)).getText().toString());
            final ImageView g = s.getSelectedView().findViewById(R.id.gambar_rek);
            // A PicassoDrawable shows that the image went through Picasso. The wait covers the
            // download.
            Tunggu.gambar(() -> g.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void hidesNoneAndBundlesNullOrEmptyPictures() {
        Spinner s = spinner(new ListRekening("Tunai", "none"), new ListRekening("BRI", "null"), new ListRekening("BNI", ""));
        // getView is called directly, so these checks need neither layout nor a server.
        assertEquals(View.GONE, s.getAdapter().getView(0, null, s).findViewById(R.id.gambar_rek).getVisibility());
        for (int i = 1; i <= 2; i++) {
            ImageView g = s.getAdapter().getView(i, null, s).findViewById(R.id.gambar_rek);
            assertEquals(View.VISIBLE, g.getVisibility());
            assertEquals(R.drawable.rek, shadowOf(g.getDrawable()).getCreatedFromResId());
        }
    }
}
