package co.selbebex.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link clicked in an html section opens in the phone's browser, not inside the section.
 */
public class MyWebClient extends WebViewClient {
    private Activity activity;

    public MyWebClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
