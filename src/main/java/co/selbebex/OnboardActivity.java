/*
 * Shows a swipeable pager of onboarding images and closes when the skip or start button is tapped.
 * The "path_url" extra carries the image URLs with one JSON settings entry at the end. onCreate
 * takes that entry off before the adapter sees the list, so every remaining element becomes one
 * page. The start button appears only on the last page: it is set once at creation and then kept
 * up to date by the page-change listener as the user swipes.
 */
package co.selbebex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pages the onboarding images of "path_url" (the image URLs, then one JSON entry with "skip" and
 * "text", see Dashboard.ShowOnboard). It is stored as shown, so it appears once.
 */
public class OnboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);
        BrandUtls.setOnboardLoaded(this, true);

        ArrayList<String> path_url = getIntent().getStringArrayListExtra("path_url");
        JSONObject setting;
        try {
            // remove() runs before the JSON is parsed, so the last element is dropped even when
            // its text is not JSON and the empty fallback applies. For example, three URLs plus a
            // settings entry always leave three pages.
            setting = new JSONObject(path_url.remove(path_url.size() - 1));
        } catch (Exception e) {
            setting = new JSONObject();
        }
        final ArrayList<String> gambar = path_url;

        View.OnClickListener tutup = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        Button btn_skip = findViewById(R.id.btn_skip);
        // "skip" defaults to true, so the button is hidden only when the settings set it to false.
        btn_skip.setVisibility(setting.optBoolean("skip", true) ? View.VISIBLE : View.GONE);
        btn_skip.setOnClickListener(tutup);
        final Button btn_mulai = findViewById(R.id.btn_mulai);
        btn_mulai.setText(setting.optString("text", "Mulai Aplikasi"));
        btn_mulai.setOnClickListener(tutup);
        // ViewPager does not report the first page as selected, so with zero or one image nothing
        // would reveal the button later; it is shown from the start.
        btn_mulai.setVisibility(gambar.size() <= 1 ? View.VISIBLE : View.GONE);

        ViewPager pager = findViewById(R.id.pager_onboard);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gambar.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(OnboardActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso loads asynchronously, so the picture fills in after the empty ImageView
                // is already in the pager.
                Picasso.with(OnboardActivity.this).load(gambar.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last index shows it. With two images, position 1 shows the button and
                // position 0 hides it again.
                btn_mulai.setVisibility(position == gambar.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
