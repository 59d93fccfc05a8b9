/*
 * Builds and shows one image popup dialog. Callers construct it with the popup's fields, then must
 * call initialize(), because that creates the dialog the button setters and showDialogPop use.
 * After that they wire the buttons or the image click, and finally call showDialogPop to load the
 * image and show. getHome and getJelajah only report placement flags for the caller to act on.
 * setWaktuTampil tests a date against the popup's display window without touching the dialog.
 */
package co.selbebex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * One popup of the shop: its image, an optional close button and up to two buttons, each of
 * which runs an action code (GueUtils.aksiKlik) and closes the popup.
 */
public class PopUpUtils {
    private Activity activity;
    private String url_gambar;
    private boolean lokasi_home;
    private boolean lokasi_jelajah;
    private boolean tombol_close;
    /**
     * Null until initialize(); every setter and showDialogPop dereferences it.
     */
    private Dialog dialog;
    private ImageView gambar;

    public PopUpUtils(Activity activity, String id_popup, String id_aplikasi, String url_gambar, boolean lokasi_home, boolean lokasi_jelajah, boolean tombol_close) {
        this.activity = activity;
        this.url_gambar = url_gambar;
        this.lokasi_home = lokasi_home;
        this.lokasi_jelajah = lokasi_jelajah;
        this.tombol_close = tombol_close;
    }

    public void initialize() {
        dialog = new Dialog(activity);
        // A window feature has to be requested before setContentView adds content, or the window
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after the content so the popup spans the screen width while its height follows the
        // image.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gambar = dialog.findViewById(R.id.popup_gambar);
        View close = dialog.findViewById(R.id.popup_close);
        close.setVisibility(tombol_close ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setButtonKiri(int tujuan, String id, String judul) {
        setTombol(dialog.findViewById(R.id.popup_kiri), tujuan, id, judul);
    }

    public void setButtonKanan(int tujuan, String id, String judul) {
        setTombol(dialog.findViewById(R.id.popup_kanan), tujuan, id, judul);
    }

    public void setKlikGambar(int tujuan, String id) {
        setTombol(gambar, tujuan, id, null);
    }

    private void setTombol(View tombol, final int tujuan, final String id, String judul) {
        // A null title, as from setKlikGambar, leaves the view's text and visibility as the layout
        // has them and only attaches the click. Buttons that are never configured keep their
        // layout visibility, which the dashboard test sees as hidden.
        if (judul != null) {
            ((Button) tombol).setText(judul);
            tombol.setVisibility(View.VISIBLE);
        }
        tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs first, with the popup's activity as context, and the popup
                // closes afterwards.
                GueUtils.aksiKlik(tujuan, id, activity);
                dialog.dismiss();
            }
        });
    }

    /**
     * True when tanggal_sekarang (yyyy-MM-dd) lies within mulai..selesai, both days included; an
     * absent bound leaves that side open. A date that does not parse, such as "0", gives false.
     */
    public boolean setWaktuTampil(JSONObject waktu_tampil, String tanggal_sekarang) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Non-lenient parsing makes a day past the month's end fail instead of rolling into
            // the next month, which sends the check to the false branch.
            format.setLenient(false);
            Date sekarang = format.parse(tanggal_sekarang);
            String mulai = waktu_tampil.optString("mulai");
            String selesai = waktu_tampil.optString("selesai");
            // A missing key gives "" from optString, leaving that side open. If today equals
            // mulai, before() is false, so the popup shows.
            if (!mulai.isEmpty() && sekarang.before(format.parse(mulai))) {
                return false;
            }
            // A day equal to selesai still shows, because after() is false; the day after makes
            // after() true and returns false.
            return selesai.isEmpty() || !sekarang.after(format.parse(selesai));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean getHome() {
        return lokasi_home;
    }

    public boolean getJelajah() {
        return lokasi_jelajah;
    }

    public void showDialogPop() {
        Picasso.with(activity).load(url_gambar).into(gambar);
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so only
        // the show is skipped; the image load has already started.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
