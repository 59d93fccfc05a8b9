package co.selbebex;

import android.os.Bundle;

/**
 * The search results screen, opened with the query from the home search box.
 */
public class CariActivity extends HalamanPolos {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tampilkan(getIntent().getStringExtra("query"), "Hasil pencarian: " + getIntent().getStringExtra("query"));
    }
}
