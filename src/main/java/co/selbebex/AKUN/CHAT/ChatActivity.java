package co.selbebex.AKUN.CHAT;

import android.os.Bundle;

import co.selbebex.HalamanPolos;

/**
 * A chat about one product, or with the shop's admin when id_barang is "admin".
 */
public class ChatActivity extends HalamanPolos {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id_barang = getIntent().getStringExtra("id_barang");
        tampilkan(getIntent().getStringExtra("nama_barang"), "admin".equals(id_barang)
                ? "Chat dengan admin toko" : "Chat tentang produk " + id_barang);
    }
}
