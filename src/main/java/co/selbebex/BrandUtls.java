/*
 * Keeps the shop's branding in one preferences file, with each public method reading or writing
 * one key. Getters fall back to a default (0, false, "none" or null). Setters write through
 * apply(), so the new value can be read at once while the disk write happens later. list_akun and
 * ulasan are only written here, and the icon and text set is kept as JSON text.
 */
package co.selbebex;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The shop's stored branding (SharedPreferences "branding"). URLs read "none" until stored.
 */
public class BrandUtls {

    /**
     * Every method goes through this one name, so all keys share a single private file.
     */
    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences("branding", Context.MODE_PRIVATE);
    }

    public static int getTipeTampilanUtama(Context context) {
        return pref(context).getInt("tipe_tampilan_utama", 0);
    }

    public static void setTipeTampilanUtama(Context context, int tipe) {
        pref(context).edit().putInt("tipe_tampilan_utama", tipe).apply();
    }

    /**
     * The stored icons and texts, or null when none were stored.
     */
    public static JSONObject getTeksnIcon(Context context) {
        try {
            // Text that is not a JSON object, or no text at all, makes parsing throw, and the
            // catch returns null instead.
            return new JSONObject(pref(context).getString("teks_icon", null));
        } catch (Exception e) {
            return null;
        }
    }

    public static void setTeksnIcon(Context context, JSONObject json) {
        pref(context).edit().putString("teks_icon", json.toString()).apply();
    }

    public static String getHeaderUrl(Context context) {
        return pref(context).getString("header_url", "none");
    }

    public static void setHeaderUrl(Context context, String url) {
        pref(context).edit().putString("header_url", url).apply();
    }

    public static String getAkunUrl(Context context) {
        return pref(context).getString("akun_url", "none");
    }

    public static void setAkunUrl(Context context, String url) {
        pref(context).edit().putString("akun_url", url).apply();
    }

    public static void setListAkun(Context context, String json) {
        pref(context).edit().putString("list_akun", json).apply();
    }

    public static void setUlasan(Context context, String json) {
        pref(context).edit().putString("ulasan", json).apply();
    }

    public static boolean isOnboardLoaded(Context context) {
        return pref(context).getBoolean("onboard_loaded", false);
    }

    public static void setOnboardLoaded(Context context, boolean loaded) {
        pref(context).edit().putBoolean("onboard_loaded", loaded).apply();
    }
}
