package co.selbebex;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tipe 3: the app is under maintenance. The screen offers no way back into the app.
 */
public class ModerasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView teks = new TextView(this);
        teks.setGravity(Gravity.CENTER);
        teks.setPadding(48, 48, 48, 48);
        teks.setTextSize(18);
        if (getIntent().getIntExtra("tipe", 0) == 3) {
            teks.setText("Aplikasi " + getString(R.string.toko_name) + " sedang dalam pemeliharaan.\nSilahkan coba lagi nanti.");
        }
        setContentView(teks);
    }
}
