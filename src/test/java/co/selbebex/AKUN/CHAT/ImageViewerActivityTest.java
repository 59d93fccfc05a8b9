/*
 * Robolectric tests of ImageViewerActivity against a local ShopServer that serves pictures. They
 * cover saving from the menu, saving at start through the "download" extra, a refused permission
 * and a picture that does not exist. Each test starts its own server and stops it afterwards.
 */
package co.selbebex.AKUN.CHAT;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import co.selbebex.R;
import co.selbebex.Tunggu;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
    /**
     * Both storage permissions in the order the activity requests them; the grant arrays below
     * pair with this order.
     */
    private static final String[] IZIN = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ImageViewerActivity buka(String gambar, boolean download) {
        // The url extra names a picture on the server this test started; download true makes the
        // activity ask to save at once.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("url", "http://127.0.0.1:8089/gambar/" + gambar).putExtra("download", download);
        return Robolectric.buildActivity(ImageViewerActivity.class, i).setup().get();
    }

    @Test
    public void showsThePictureAndSavesItFromTheMenu() throws Exception {
        final ImageViewerActivity a = buka("produk_merah.png", false);
        // The test treats an emptied action bar title as the sign that the picture has loaded.
        Tunggu.gambar(() -> "".equals(a.getSupportActionBar().getTitle()));
        shadowOf(a).clickMenuItem(R.id.save_gambar);
        ShadowActivity.PermissionsRequest izin = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(IZIN, izin.requestedPermissions);
        // Grant code 0 is PERMISSION_GRANTED, so both permissions are granted here.
        a.onRequestPermissionsResult(izin.requestCode, IZIN, new int[]{0, 0});
        final File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Tunggu.gambar(() -> dir.listFiles().length == 1);
        File f = dir.listFiles()[0];
        // The saved name must be digits followed by .jpg, and the file must not be empty.
        assertTrue(f.getName().matches("\\d+\\.jpg") && f.length() > 0);
        assertEquals("Gambar disimpan: " + f.getName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksAtOnceRefusalWarnsBrokenPictureCloses() throws Exception {
        ImageViewerActivity a = buka("produk_biru.png", true);
        assertArrayEquals(IZIN, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // The second permission is denied (-1), which must only warn and not save.
        a.onRequestPermissionsResult(1, IZIN, new int[]{0, -1});
        assertEquals("Izin aplikasi diperlukan", ShadowToast.getTextOfLatestToast());
        // granted while the picture is not in Picasso's memory: it is saved even if a garbage collection comes first
        Picasso.with(a).invalidate(a.getIntent().getStringExtra("url"));
        a.onRequestPermissionsResult(1, IZIN, new int[]{0, 0});
        final File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Tunggu.gambar(() -> {
            // Collecting on every poll removes any weakly held load target, so the file still
            // appearing shows the save survives a collection.
            System.gc();
            return dir.listFiles().length == 1;
        });

        final ImageViewerActivity b = buka("tidak_ada.png", false);
        // A missing picture makes the activity toast and finish on its own.
        Tunggu.gambar(() -> b.isFinishing());
        assertEquals("Gambar tidak dapat dibuka", ShadowToast.getTextOfLatestToast());
        // Granting after a failed load still attempts the save, which then reports failure.
        b.onRequestPermissionsResult(1, IZIN, new int[]{0, 0});
        Tunggu.gambar(() -> "Gambar gagal disimpan".equals(ShadowToast.getTextOfLatestToast()));
    }
}
