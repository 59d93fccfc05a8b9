/*
 * Keeps ten product strings from the constructor, with getters for five. list_data_barang_utama
 * extends it, and RecyclerUmum reads the name, both prices and the picture URL.
 */
package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

/**
 * A product as a home section lists it.
 */
public class ListUnggulan {
    private String id_barang;
    private String nama_barang;
    private String harga_barang;
    private String kondisi_barang;
    /**
     * Must not be null for RecyclerUmum, which calls isEmpty on it and loads no image when it is
     * empty.
     */
    private String url_gambar_barang;
    /**
     * When not null, not empty and not equal to harga_barang, RecyclerUmum shows it struck through
     * beside the price.
     */
    private String harga_barang_asli;
    private String kota;
    private String harga_grosir;
    private String delivery_setting;
    private String setting_barang;

    public ListUnggulan(String id_barang, String nama_barang, String harga_barang, String kondisi_barang, String url_gambar_barang, String harga_barang_asli, String kota, String harga_grosir, String delivery_setting, String setting_barang) {
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.harga_barang = harga_barang;
        this.kondisi_barang = kondisi_barang;
        this.url_gambar_barang = url_gambar_barang;
        this.harga_barang_asli = harga_barang_asli;
        this.kota = kota;
        this.harga_grosir = harga_grosir;
        this.delivery_setting = delivery_setting;
        this.setting_barang = setting_barang;
    }

    public String getId_barang() {
        return id_barang;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public String getHarga_barang() {
        return harga_barang;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public String getHarga_barang_asli() {
        return harga_barang_asli;
    }
}
