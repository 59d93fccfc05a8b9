/*
 * Opens the notifications screen as a HalamanPolos page with a fixed title, fixed text and an up
 * button.
 */
package co.selbebex.NOTIFIKASI;

import android.os.Bundle;

import co.selbebex.HalamanPolos;

public class NotifikasiActivity extends HalamanPolos {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tampilkan("Notifikasi", "Notifikasi anda");
    }
}
