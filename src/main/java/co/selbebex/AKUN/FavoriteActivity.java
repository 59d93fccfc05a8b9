/*
 * Opens the shared plain screen titled Favorit, with one fixed line about favourite products.
 */
package co.selbebex.AKUN;

import android.os.Bundle;

import co.selbebex.HalamanPolos;

public class FavoriteActivity extends HalamanPolos {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tampilkan("Favorit", "Produk favorit anda");
    }
}
