/*
 * Opens the shopping-cart screen as a HalamanPolos page with a fixed title and text and an up
 * button.
 */
package co.selbebex.KONFIRMASI;

import android.os.Bundle;

import co.selbebex.HalamanPolos;

public class KeranjangBelanja extends HalamanPolos {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tampilkan("Keranjang Belanja", "Produk di keranjang belanja anda");
    }
}
