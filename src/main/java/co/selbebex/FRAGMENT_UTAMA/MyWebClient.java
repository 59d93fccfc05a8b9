package co.selbebex.FRAGMENT_UTAMA;

import android.app.Activity;
import android.webkit.WebViewClient;

// TODO(home): skeleton
public class MyWebClient extends WebViewClient {
    public MyWebClient(Activity activity) {
    }
}
