package co.selbebex;

import android.app.Activity;

import org.json.JSONObject;

// TODO(dashboard): skeleton
public class PopUpUtils {
    public PopUpUtils(Activity activity, String id_popup, String id_aplikasi, String url_gambar, boolean lokasi_home, boolean lokasi_jelajah, boolean tombol_close) {
    }

    public void initialize() {
    }

    public void setButtonKiri(int tujuan, String id, String judul) {
    }

    public void setButtonKanan(int tujuan, String id, String judul) {
    }

    public void setKlikGambar(int tujuan, String id) {
    }

    public boolean setWaktuTampil(JSONObject waktu_tampil, String tanggal_sekarang) {
        return false;
    }

    public boolean getHome() {
        return false;
    }

    public boolean getJelajah() {
        return false;
    }

    public void showDialogPop() {
    }
}
