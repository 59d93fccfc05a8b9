/*
 * Keeps the login session and the app's stored flags, caches and versions in the private
 * SharedPreferences file "settings", each read back with a fixed default, and adds shared helpers
 * for prices, server answers, dialogs, navigation and saving pictures. Every setter writes through
 * pref with apply, so a later getter in the same process sees the new value at once. The session
 * decides navigation: onStatusAkunCheck gates aksiKlik and showDialogDigital, and openNotification
 * turns its text code into a number for aksiKlik. The single progress dialog lives in a static
 * field that showSimpleProgressDialog and removeSimpleProgressDialog share, and HttpRequesterNew
 * calls the latter when an answer or a failure comes.
 */
package co.selbebex;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import co.selbebex.AKUN.CHAT.SemuaChatActivity;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListDigital;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListTampilan;
import co.selbebex.KONFIRMASI.KeranjangBelanja;
import co.selbebex.NOTIFIKASI.NotifikasiActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * The session, the stored settings (SharedPreferences "settings") and the small helpers that
 * every screen shares.
 */
public class GueUtils {

    /**
     * Holds at most one progress dialog for the whole app, across activities; only the two dialog
     * helpers below set or clear it.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Every read and write in this class goes through this one private file, so a key names the
     * same setting wherever it is used.
     */
    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Each putX helper opens its own editor for a single key; apply updates the in-memory values
     * at once and writes to disk in the background.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        pref(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        pref(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        pref(context).edit().putInt(key, value).apply();
    }

    // session: "none" until a login stores it

    public static String id_user(Context context) {
        // An id_user of "none" means there is no session, and onStatusAkunCheck tests for exactly
        // that value.
        return pref(context).getString("id_user", "none");
    }

    public static String token(Context context) {
        return pref(context).getString("token", "none");
    }

    /**
     * Both values go into one editor and one apply, so id_user and token are always stored
     * together.
     */
    public static void setLogin(Context context, String id_user, String token) {
        pref(context).edit().putString("id_user", id_user).putString("token", token).apply();
    }

    public static void logout(Context context) {
        // Storing "none" in both makes onStatusAkunCheck treat the user as logged out; every other
        // stored setting stays as it is.
        setLogin(context, "none", "none");
    }

    /**
     * True for a logged-in user. Otherwise the login screen opens and false is returned.
     */
    public static boolean onStatusAkunCheck(Activity activity) {
        // The user counts as logged in only when neither value is "none": an id_user of "12" with
        // a token of "none" still opens LoginActivity.
        if (!(id_user(activity).equals("none") || token(activity).equals("none"))) {
            return true;
        }
        // The caller stays open beneath the login screen, so callers such as aksiKlik go on only
        // when this returns true.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    // stored flags and values

    public static boolean getWajibLogin(Context context) {
        // Each boolean flag below reads as false until its setter stores a value.
        return pref(context).getBoolean("wajib_login", false);
    }

    public static void setWajibLogin(Context context, boolean value) {
        putBoolean(context, "wajib_login", value);
    }

    public static boolean getLibur(Context context) {
        return pref(context).getBoolean("libur", false);
    }

    public static void setLibur(Context context, boolean value) {
        putBoolean(context, "libur", value);
    }

    public static boolean getMaintenanceMode(Context context) {
        return pref(context).getBoolean("maintenance", false);
    }

    public static void setMaintenanceMode(Context context, boolean value) {
        putBoolean(context, "maintenance", value);
    }

    public static boolean getPinStatus(Context context) {
        return pref(context).getBoolean("pin_status", false);
    }

    public static void setPinStatus(Context context, boolean value) {
        putBoolean(context, "pin_status", value);
    }

    public static boolean getFingerprintLock(Context context) {
        return pref(context).getBoolean("fingerprint_lock", false);
    }

    public static void setFingerprintLock(Context context, boolean value) {
        putBoolean(context, "fingerprint_lock", value);
    }

    public static boolean getStatusPremium(Context context) {
        return pref(context).getBoolean("status_premium", false);
    }

    public static void setStatusPremium(Context context, boolean value) {
        putBoolean(context, "status_premium", value);
    }

    public static String getTipePremium(Context context) {
        // A user with no stored type reads as "free".
        return pref(context).getString("tipe_premium", "free");
    }

    public static void setTipePremium(Context context, String value) {
        putString(context, "tipe_premium", value);
    }

    public static boolean getStatusSaldo(Context context) {
        return pref(context).getBoolean("status_saldo", false);
    }

    public static String getSaldo(Context context) {
        return pref(context).getString("saldo", "");
    }

    public static void setSaldo(Context context, boolean status, String saldo) {
        // The status and the amount go in one apply, so they are stored together.
        pref(context).edit().putBoolean("status_saldo", status).putString("saldo", saldo).apply();
    }

    public static boolean getStatusTopup(Context context) {
        return pref(context).getBoolean("topup_hold", false);
    }

    public static void setStatusTopup(Context context, boolean value) {
        putBoolean(context, "topup_hold", value);
    }

    public static String getTampilanCache(Context context) {
        // The cache and version getters return "none" for a value that was never stored.
        return pref(context).getString("tampilan_cache", "none");
    }

    public static void setTampilanCache(Context context, String value) {
        putString(context, "tampilan_cache", value);
    }

    public static String getJelajahCache(Context context) {
        return pref(context).getString("jelajah_cache", "none");
    }

    public static void setJelajahCache(Context context, String value) {
        putString(context, "jelajah_cache", value);
    }

    public static String getPopUpCache(Context context) {
        return pref(context).getString("popup_cache", "none");
    }

    public static void setPopUpCache(Context context, String value) {
        putString(context, "popup_cache", value);
    }

    public static String getVersiTampilan(Context context) {
        return pref(context).getString("versi_tampilan", "none");
    }

    public static void setVersiTampilan(Context context, String value) {
        putString(context, "versi_tampilan", value);
    }

    public static String getVersiPopup(Context context) {
        return pref(context).getString("versi_popup", "none");
    }

    public static void setVersiPopup(Context context, String value) {
        putString(context, "versi_popup", value);
    }

    public static void setStatusVerified(Context context, int value) {
        putInt(context, "status_verified", value);
    }

    public static String getTotalSaldo(Context context) {
        // Defaults to "0", unlike getSaldo and getNamaSaldo, which default to an empty string.
        return pref(context).getString("total_saldo", "0");
    }

    public static void setTotalSaldo(Context context, String value) {
        putString(context, "total_saldo", value);
    }

    public static String getNamaSaldo(Context context) {
        return pref(context).getString("nama_saldo", "");
    }

    public static void setNamaSaldo(Context context, String value) {
        putString(context, "nama_saldo", value);
    }

    public static void setSaldoUnik(Context context, boolean value) {
        putBoolean(context, "saldo_unik", value);
    }

    public static void setModerasi(Context context, boolean value) {
        putBoolean(context, "moderasi", value);
    }

    public static void setModerasiLihat(Context context, boolean value) {
        putBoolean(context, "moderasi_lihat", value);
    }

    public static void setEmailVerifikasi(Context context, boolean value) {
        putBoolean(context, "verif_email", value);
    }

    public static void setShowEmpty(Context context, boolean value) {
        putBoolean(context, "show_empty", value);
    }

    public static void setLoginGoogle(Context context, boolean value) {
        putBoolean(context, "login_google", value);
    }

    public static void setVerifHp(Context context, boolean value) {
        putBoolean(context, "verif_hp", value);
    }

    public static void setListPasca(Context context, String value) {
        putString(context, "list_pasca", value);
    }

    public static void setAllInteger(Context context, int show_produk, int website, int show_lokasi, int dropship) {
        pref(context).edit().putInt("show_produk", show_produk).putInt("website", website)
                .putInt("show_lokasi", show_lokasi).putInt("dropship", dropship).apply();
    }

    public static boolean getShowProduk(Context context) {
        // Any non-zero value counts as showing products, and a value never stored reads as 1, so
        // products show by default.
        return pref(context).getInt("show_produk", 1) != 0;
    }

    public static void setPengaturanLanjutan(Context context, String value) {
        putString(context, "pengaturan_lanjutan", value);
    }

    private static JSONObject getPengaturanLanjutan(Context context) {
        try {
            // A missing setting parses from "{}", and stored text that is not a JSON object falls
            // into the catch, so callers get an empty object in both cases and never an exception.
            return new JSONObject(pref(context).getString("pengaturan_lanjutan", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static boolean getPengaturanLanjutanBool(Context context, String key) {
        // A missing key gives false.
        return getPengaturanLanjutan(context).optBoolean(key, false);
    }

    public static String getSettingAksi(Context context) {
        // optString gives an empty string when "aksi" is missing.
        return getPengaturanLanjutan(context).optString("aksi");
    }

    // numbers and text

    /**
     * "15000" gives "Rp 15.000". Every character but the digits is dropped.
     */
    public static String getAngkaHarga(String angka) {
        // Null, or text without digits, leaves digit empty and gives "Rp " alone; "Rp 1,500" keeps
        // only the digits 1500.
        String digit = angka == null ? "" : angka.replaceAll("[^0-9]", "");
        StringBuilder hasil = new StringBuilder();
        for (int i = 0; i < digit.length(); i++) {
            // A dot goes before a digit whenever the digits left, that one included, are a
            // multiple of three: "15000" has length 5, and at i = 2 that leaves 3, so the result
            // is 15.000, while "1234567" gives 1.234.567.
            if (i > 0 && (digit.length() - i) % 3 == 0) {
                hasil.append('.');
            }
            hasil.append(digit.charAt(i));
        }
        return "Rp " + hasil;
    }

    /**
     * The whole-number part of an amount: "15000.75" gives "15000", and "0" when there is none.
     */
    public static String getJumlah(String jumlah) {
        // The text is trimmed, then only the part before the first dot is kept: "15000.75" gives
        // "15000", and ".5" gives an empty part.
        String bagian = jumlah == null ? "" : jumlah.trim().split("\\.")[0];
        // Only an optional minus sign followed by digits passes, so "-3.9" gives "-3", while an
        // empty part or "1,000" gives "0".
        return bagian.matches("-?[0-9]+") ? bagian : "0";
    }

    public static String getDigitalWidget(String teks, int max) {
        // Text longer than max is cut to max characters plus three dots, so the result can be max
        // + 3 long: "Pulsa Reguler" with 5 gives "Pulsa...". Text of exactly max characters is
        // kept whole.
        if (teks.length() > max) {
            return teks.substring(0, max) + "...";
        }
        return teks;
    }

    /**
     * Markup that is not a whole page already is wrapped in one that fits the phone's width.
     */
    public static String getHtmlReplacer(String html, Context context) {
        // The test ignores case, so "<HTML>" also counts as a whole page; anything else, a bare
        // fragment included, gets wrapped.
        if (html.toLowerCase().contains("<html")) {
            return html;
        }
        // The viewport tag lays the page out at the device width at a scale of one.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + html + "</body></html>";
    }

    public static boolean cekStatusRespon(String response) {
        try {
            // Only a JSON object whose status is exactly "ok" passes; other casing, a missing
            // status or text that is not JSON gives false.
            return new JSONObject(response).optString("status").equals("ok");
        } catch (Exception e) {
            return false;
        }
    }

    public static int randomNumber() {
        // Gives a value from 0 to Integer.MAX_VALUE - 1, never negative, from a new Random on each
        // call.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    public static boolean isRootedDevice() {
        // Only looks for an su binary at these fixed paths.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
        for (String path : paths) {
            // Returns on the first path that exists; when none exists the result is false.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // dialogs

    public static void showSimpleProgressDialog(Context context, String title, String msg, boolean isCancelable) {
        // Any dialog still showing is dismissed first, because overwriting the field would leave
        // it on screen with nothing able to close it.
        removeSimpleProgressDialog();
        // ProgressDialog.show creates and shows the dialog in one call, so the context has to be
        // an activity that can show windows.
        mProgressDialog = ProgressDialog.show(context, title, msg);
        // With false, the back button can't close the dialog, and only removeSimpleProgressDialog
        // does.
        mProgressDialog.setCancelable(isCancelable);
    }

    public static void removeSimpleProgressDialog() {
        try {
            // Dismissing can throw once the dialog's activity has gone; that is ignored so the
            // field is still cleared below.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // The field is cleared even when nothing was shown, so a second call, or a call with no
        // dialog, only resets it.
        mProgressDialog = null;
    }

    /**
     * The action codes: 5 the cart, 8 the chat list, 21 the notifications, each for a logged-in
     * user. Other codes do nothing.
     */
    public static void aksiKlik(int tujuan, String id, Activity activity) {
        // Stays null for any code other than 5, 8 or 21, and then nothing opens.
        Class<?> layar = null;
        if (tujuan == 5) {
            layar = KeranjangBelanja.class;
        } else if (tujuan == 8) {
            layar = SemuaChatActivity.class;
        } else if (tujuan == 21) {
            layar = NotifikasiActivity.class;
        }
        // The null test comes first, so an unknown code never opens the login screen; for a known
        // code, a logged-out user gets LoginActivity instead of the destination.
        if (layar != null && onStatusAkunCheck(activity)) {
            activity.startActivity(new Intent(activity, layar));
        }
    }

    /**
     * A title or a text is shown in a dialog whose button opens the destination; without them the
     * destination opens at once. A tipe_tujuan that is not a number routes nowhere.
     */
    public static void openNotification(final Activity activity, String tipe_tujuan, final String tujuan, String judul, String isi) {
        int kode;
        try {
            // Spaces are trimmed, so " 8 " routes to the chat list; null or non-numeric text
            // throws and is caught.
            kode = Integer.parseInt(tipe_tujuan.trim());
        } catch (Exception e) {
            // -1 matches none of aksiKlik's codes, so such a notification opens nothing.
            kode = -1;
        }
        // The final copy lets the button's anonymous listener use the code.
        final int kode_tujuan = kode;
        // The destination opens at once only when both the title and the text are empty; either
        // one alone is enough to show the dialog.
        if (TextUtils.isEmpty(judul) && TextUtils.isEmpty(isi)) {
            aksiKlik(kode_tujuan, tujuan, activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(judul)
                .setMessage(isi)
                .setPositiveButton("Buka", new DialogInterface.OnClickListener() {
                    // The destination opens only on Buka; Tutup closes the dialog with no action.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        aksiKlik(kode_tujuan, tujuan, activity);
                    }
                })
                .setNegativeButton("Tutup", null)
                .show();
    }

    /**
     * The buy dialog of a digital section: a number and one of its products go to the cart as
     * request 7, answered to the activity.
     */
    public static void showDialogDigital(final Activity activity, String id_barang, ListTampilan list_tampilan) {
        // A logged-out user gets the login screen and no dialog.
        if (!onStatusAkunCheck(activity)) {
            return;
        }
        // The section's data is read as ListDigital items, and each one is cast where it is used.
        final ArrayList<?> list_digital = list_tampilan.getData_array();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nomor = new EditText(activity);
        // The first product sets the hint and the keyboard for the whole number field: tipe input
        // 1 gives a phone keypad, and any other value gives plain text.
        ListDigital pertama = (ListDigital) list_digital.get(0);
        nomor.setHint(pertama.getCaption());
        nomor.setInputType(pertama.getTipeInput() == 1 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        layout.addView(nomor);
        final RadioGroup pilihan = new RadioGroup(activity);
        for (int i = 0; i < list_digital.size(); i++) {
            ListDigital item = (ListDigital) list_digital.get(i);
            RadioButton radio = new RadioButton(activity);
            // Ids start at 1 because RadioGroup reports -1 when nothing is checked; a checked id
            // minus one is the list index, so id 3 means item 2.
            radio.setId(i + 1);
            radio.setText(item.getNama_barang() + " - " + getAngkaHarga(item.getHarga_barang()));
            pilihan.addView(radio);
            // The product whose id equals id_barang is preselected, or the first one when
            // id_barang is null; when nothing matches, no product is checked until the user picks
            // one.
            if (item.getId_barang().equals(id_barang) || (id_barang == null && i == 0)) {
                pilihan.check(radio.getId());
            }
        }
        layout.addView(pilihan);
        // Beli gets no listener here, because the default one would close the dialog even when the
        // input is missing.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(list_tampilan.getNama_tampilan())
                .setView(layout)
                .setPositiveButton("Beli", null)
                .setNegativeButton("Batal", null)
                .show();
        // getButton gives the button only after show, so the listener is set here; it replaces the
        // default one, which lets a warning keep the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number and a checked product are both required; without them a warning shows
                // and the dialog stays open.
                if (TextUtils.isEmpty(nomor.getText().toString()) || pilihan.getCheckedRadioButtonId() == -1) {
                    Toasty.warning(activity, "Isi nomor terlebih dahulu", Toast.LENGTH_LONG).show();
                    return;
                }
                // The checked radio's id minus one finds the chosen ListDigital in the list.
                ListDigital dipilih = (ListDigital) list_digital.get(pilihan.getCheckedRadioButtonId() - 1);
                HashMap<String, String> params = new HashMap<>();
                params.put("url", activity.getString(R.string.endpoint) + "keranjang/tambah_digital.php");
                params.put("id_barang", dipilih.getId_barang());
                params.put("nomor", nomor.getText().toString());
                // The activity is cast to the listener, so it has to implement
                // AsyncTaskCompleteListener, and it gets the reply with code 7; HttpRequesterNew
                // adds the session fields to the form.
                new HttpRequesterNew(activity, params, 7, (AsyncTaskCompleteListener) activity);
                // The dialog closes as soon as the request is queued, before any reply comes.
                dialog.dismiss();
            }
        });
    }

    // pictures

    public static void cekPermission(Activity activity, String url) {
        // Asks for storage read and write with request code 1, and the answer goes to the
        // activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Writes the loaded picture as a JPEG of that name into the app's pictures folder.
     */
    public static Target getTarget(final String fileName, final Activity activity) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The picture is written into the app's own external pictures folder, and a file
                // of the same name there is overwritten.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 90 of 100 keeps the JPEG smaller with little visible loss.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // The success toast comes only after the stream has closed; any failure while
                    // writing shows the error toast instead.
                    Toasty.success(activity, "Gambar disimpan: " + file.getName(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toasty.error(activity, "Gambar gagal disimpan", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load shows the same error toast as a failed write.
                Toasty.error(activity, "Gambar gagal disimpan", Toast.LENGTH_LONG).show();
            }

            // Nothing is shown while the picture loads.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }
}
