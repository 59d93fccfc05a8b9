/*
 * Boots whichever activity the manifest marks as launcher on a 360 by 720 dp screen. It advances
 * the main looper alongside real time so that network replies can land, then walks the view tree
 * to print visible texts. NATIVE graphics mode lets the final draw produce real pixels for the
 * saved picture.
 */
package co.selbebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ShopServer;

/**
 * The start command (not a test): does the host's part. It starts the stand-in shop server,
 * launches the manifest's launcher activity, lets its requests finish, prints the texts on the
 * screen and writes a picture of it to target/layar-dashboard.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        try {
            // The launch intent comes from the package manager, so the activity class is read from
            // it and the same intent is given to the activity as its own.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity;
            // The stand-in answers only once the screen is laid out, as a phone's network would.
            synchronized (server) {
                activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                        .asSubclass(Activity.class), launch).setup().get();
            }
            // For five seconds the main looper is advanced 50 ms at a time while the thread also
            // sleeps 50 ms. This gives background request threads real time, and the callbacks
            // they post to the main thread then run.
            long selesai = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < selesai) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            View layar = activity.getWindow().getDecorView();
            System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
            cetak(layar);
            // Only the latest dialog is printed, and only if it is still showing, so an already
            // dismissed progress dialog is left out.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog ===");
                cetak(dialog.getWindow().getDecorView());
            }
            // The bitmap takes the decor view's laid-out size, and the PNG path is relative to the
            // working directory.
            Bitmap gambar = Bitmap.createBitmap(layar.getWidth(), layar.getHeight(), Bitmap.Config.ARGB_8888);
            layar.draw(new Canvas(gambar));
            try (FileOutputStream out = new FileOutputStream("target/layar-dashboard.png")) {
                gambar.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== picture: target/layar-dashboard.png ===");
        } finally {
            server.stop();
        }
    }

    private static void cetak(View view) {
        // A view that is not VISIBLE is skipped together with all its children. Empty texts print
        // nothing, and the walk goes depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cetak(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
