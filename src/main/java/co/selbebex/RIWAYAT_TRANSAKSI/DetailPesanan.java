/*
 * Shows a plain page whose title and text carry the "nomor_pembayaran" extra; a missing extra
 * appears as the text null.
 */
package co.selbebex.RIWAYAT_TRANSAKSI;

import android.os.Bundle;

import co.selbebex.HalamanPolos;

/**
 * One order, named by its payment number.
 */
public class DetailPesanan extends HalamanPolos {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nomor = getIntent().getStringExtra("nomor_pembayaran");
        tampilkan("Pesanan " + nomor, "Detail pesanan nomor pembayaran " + nomor);
    }
}
