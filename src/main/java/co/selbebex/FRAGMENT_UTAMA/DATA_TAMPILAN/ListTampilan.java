/*
 * Every value but the flash sale and the html is fixed by the constructor. Those two stay null
 * until setFlashsale or setHtml is called, so a reader must check for null.
 */
package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

import java.util.ArrayList;

/**
 * One home section: its type code, its items and how it is shown.
 */
public class ListTampilan {
    private int tipe_tampilan;
    /**
     * A raw list whose item class depends on the section type; RecyclerUmum, for one, casts each
     * item to the class it expects.
     */
    private ArrayList data_array;
    private int orientasi;
    private String nama_tampilan;
    private int atas;
    private int bawah;
    private String warna_background;
    private String warna_judul;
    /**
     * Boxed, so it can be null, and unboxing a null to test it throws.
     */
    private Boolean hide_judul;
    private Flashsale flashsale;
    private String html;

    public ListTampilan(int tipe_tampilan, ArrayList data_array, int orientasi, String nama_tampilan, int atas, int bawah, String warna_background, String warna_judul, Boolean hide_judul) {
        this.tipe_tampilan = tipe_tampilan;
        this.data_array = data_array;
        this.orientasi = orientasi;
        this.nama_tampilan = nama_tampilan;
        this.atas = atas;
        this.bawah = bawah;
        this.warna_background = warna_background;
        this.warna_judul = warna_judul;
        this.hide_judul = hide_judul;
    }

    public int getTipe_tampilan() {
        return tipe_tampilan;
    }

    /**
     * Returns the stored list itself, so changes made through it change this section.
     */
    public ArrayList getData_array() {
        return data_array;
    }

    public int getOrientasi() {
        return orientasi;
    }

    public String getNama_tampilan() {
        return nama_tampilan;
    }

    public int getAtas() {
        return atas;
    }

    public int getBawah() {
        return bawah;
    }

    public String getWarna_background() {
        return warna_background;
    }

    public String getWarna_judul() {
        return warna_judul;
    }

    public Boolean getHide_judul() {
        return hide_judul;
    }

    public Flashsale getFlashsale() {
        return flashsale;
    }

    public void setFlashsale(Flashsale flashsale) {
        this.flashsale = flashsale;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
