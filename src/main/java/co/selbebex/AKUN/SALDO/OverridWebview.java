/*
 * A WebViewClient for OverrideTopUpActivity that dims the page and shows a progress bar when a
 * link is followed. When a page finishes, it restores both and copies the page title into the
 * action bar. It also reads the bukaolshop_finish_page query parameter of each followed URL and
 * passes it to the activity, which uses it to decide whether back steps through WebView history.
 */
package co.selbebex.AKUN.SALDO;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class OverridWebview extends WebViewClient {
    OverrideTopUpActivity activity;
    ProgressBar progressKostum;
    WebView webview;

    public OverridWebview(OverrideTopUpActivity activity, ProgressBar progressKostum, WebView webview) {
        this.activity = activity;
        this.progressKostum = progressKostum;
        this.webview = webview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        showProgress();
        try {
            Uri uri = Uri.parse(url);
            // If the parameter is "true", the flag is set to true. Any other value, such as
            // "?bukaolshop_finish_page=no", sets it to false. A URL without the parameter leaves
            // the flag as it was.
            if (uri != null && uri.getQueryParameter("bukaolshop_finish_page") != null) {
                activity.setFinishPage(uri.getQueryParameter("bukaolshop_finish_page").equals("true"));
            }
        } catch (Exception e) {}
        // Returning false lets the WebView load the URL itself, after the flag has been updated.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideProgress(view);
    }

    private void hideProgress(WebView view) {
        if (progressKostum != null && webview != null) {
            // The activity state check stops view and action-bar updates once the activity is
            // finishing or destroyed, since page loads can finish late.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                progressKostum.setVisibility(View.GONE);
                webview.setAlpha(1);
                activity.getSupportActionBar().setTitle(view.getTitle());
            }
        }
    }

    public void showProgress() {
        if (progressKostum != null && webview != null) {
            progressKostum.setVisibility(View.VISIBLE);
            webview.setAlpha(0.5f);
        }
    }
}
