/*
 * Shows the image at the "url" intent extra with Picasso, with a placeholder until it loads, and
 * on a load failure shows an error toast and closes. The same url field is used three ways: for
 * display, for the save menu item, and for the permission result. When the "download" extra is
 * true at start, or the user picks the save item, the URL goes to GueUtils.cekPermission. The
 * later permission result, if both entries are granted, loads the URL again into a Target built by
 * GueUtils.getTarget.
 */
package co.selbebex.AKUN.CHAT;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import co.selbebex.GueUtils;
import co.selbebex.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

public class ImageViewerActivity extends AppCompatActivity {

    private ImageView viewimage;
    private String url;
    private long downloadID;
    // Picasso holds a Target only weakly, so the one that saves the image is kept here.
    private Target target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This loading title stays until Picasso's onSuccess clears it, so a slow load keeps it
        // visible.
        getSupportActionBar().setTitle("Membuka Gambar...");
        viewimage = findViewById(R.id.viewimage);
        url = getIntent().getStringExtra("url");
        // The permission check starts before the display load, so a download request does not wait
        // for the image to show.
        if(getIntent().getBooleanExtra("download",false)) {
            GueUtils.cekPermission(this,url);
        }
        Picasso.with(this).load(url).placeholder(R.drawable.progress_image).into(viewimage, new Callback() {
            @Override
            public void onSuccess() {
                getSupportActionBar().setTitle("");
            }

            @Override
            public void onError() {
                Toasty.error(ImageViewerActivity.this, "Gambar tidak dapat dibuka", Toast.LENGTH_LONG).show();
                // Closing here means a failed load never leaves the user looking at only the
                // placeholder.
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_menu = item.getItemId();
        if(id_menu == android.R.id.home) {
            finish();
        }else if(id_menu == R.id.save_gambar){
            // Saving goes through the same permission path as the download extra, so the actual
            // save happens only in onRequestPermissionsResult.
            GueUtils.cekPermission(this,url);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both requested permissions must be granted before saving the image
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Each grant builds a new Target named from GueUtils.randomNumber plus ".jpg",
            // replacing the one held in the field.
            target = GueUtils.getTarget(GueUtils.randomNumber()+".jpg",ImageViewerActivity.this);
            Picasso.with(this).load(url).into(target);

        }else{
            Toasty.warning(this, "Izin aplikasi diperlukan", Toast.LENGTH_LONG).show();

        }

    }
}
