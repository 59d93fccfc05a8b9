package co.selbebex.DATA_OBJEK;

import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListUnggulan;

/**
 * A product of the home product grid: the section product with its district and click action.
 */
public class list_data_barang_utama extends ListUnggulan {
    private String kecamatan;
    private String aksi;

    public list_data_barang_utama(String id_barang, String nama_barang, String harga_barang, String kondisi_barang, String url_gambar_barang, String harga_barang_asli, String kota, String harga_grosir, String delivery_setting, String setting_barang, String kecamatan, String aksi) {
        super(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, kota, harga_grosir, delivery_setting, setting_barang);
        this.kecamatan = kecamatan;
        this.aksi = aksi;
    }
}
