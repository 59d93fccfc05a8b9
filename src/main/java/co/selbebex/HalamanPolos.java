package co.selbebex;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain screen that says what it was opened for, with the action bar's up button.
 */
public class HalamanPolos extends AppCompatActivity {

    protected void tampilkan(String judul, String isi) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(judul);
        TextView teks = new TextView(this);
        teks.setPadding(32, 32, 32, 32);
        teks.setText(isi);
        setContentView(teks);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
