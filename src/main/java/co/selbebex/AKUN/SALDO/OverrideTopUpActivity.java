/*
 * Runs a top-up session in a WebView. onCreate asks the override_topup endpoint (request 1) for
 * either a JSON object with an https "url" to load, or content that is rendered as HTML.
 * OverridWebview sets isFinishPage from followed links, and both the back key and the home button
 * use it to choose between WebView history and leaving. The cancel menu item asks for
 * confirmation, clears the local "topup_hold" flag and sends request 2; a positive status then
 * closes the activity.
 */
package co.selbebex.AKUN.SALDO;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.selbebex.AsyncTaskCompleteListener;
import co.selbebex.GueUtils;
import co.selbebex.HttpRequesterNew;
import co.selbebex.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OverrideTopUpActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    WebView webview;
    ProgressBar progressKostum;
    private WebSettings mWebSettings;

    /**
     * Called by OverridWebview each time a followed URL carries the bukaolshop_finish_page
     * parameter.
     */
    public void setFinishPage(boolean finishPage) {
        isFinishPage = finishPage;
    }

    /**
     * Starts false, so back steps through page history until a followed link marks a finish page.
     */
    private boolean isFinishPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kostum_page);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webview = findViewById(R.id.page_webview);
        progressKostum = findViewById(R.id.progressKostum);
        mWebSettings = webview.getSettings();
        mWebSettings.setBuiltInZoomControls(false);
        // JavaScript, DOM storage and the database are on for the loaded page, while every form of
        // file access is off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setDatabaseEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new OverridWebview(this,progressKostum,webview));
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.endpoint) + "akun/saldo/override_topup.php");
        // Request code 1 routes this response to the URL-or-HTML branch of onTaskCompleted.
        new HttpRequesterNew(this,params,1,this,true);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if(requestCode == 1) {
            boolean success = false;
            try {
                // Peeking with JSONTokener lets a response that is not a JSON object, such as an
                // HTML body, skip the object branch and fall through to HTML rendering.
                Object json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("url") && URLUtil.isHttpsUrl(jsonObj.optString("url"))) {
                        webview.loadUrl(jsonObj.optString("url"));
                        success = true;
                    }
                }
            } catch (JSONException ignored) {}
            if (!success) {
                // A null base URL means relative links in the rendered HTML have no origin to
                // resolve against.
                webview.loadDataWithBaseURL(null, GueUtils.getHtmlReplacer(response, this), "text/html", "UTF-8", null);
            }

        }else if(requestCode == 2) {
            // If cekStatusRespon returns false, this branch does nothing, so the activity stays
            // open.
            if(GueUtils.cekStatusRespon(response)) {
                Toasty.success(OverrideTopUpActivity.this, "Topup telah dibatalkan", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onBackPressed() {
        // On a finish page, back leaves the activity even when WebView history remains, so the
        // user cannot return into a completed session.
        if (webview.canGoBack() && !isFinishPage) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_overide,menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void cancelOverrideTopup(){
        SharedPreferences sharedPref = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The local hold flag is cleared before the server call, so it stays cleared even if the
        // cancel request fails. apply writes asynchronously.
        editor.putBoolean("topup_hold", false);
        editor.apply();
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.endpoint) + "akun/saldo/set_topup.php");
        new HttpRequesterNew(this,params,2,this);
        GueUtils.showSimpleProgressDialog(this, "Tunggu sebentar...", "Membatalkan topup", false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id_menu = item.getItemId();
        if(id_menu == android.R.id.home) {
            // This mirrors onBackPressed, but it finishes the activity directly instead of calling
            // the default back handling.
            if (webview.canGoBack() && !isFinishPage) {
                webview.goBack();
            } else {
                finish();
            }
        }else if(id_menu == R.id.menu_cancel_override){
            new AlertDialog.Builder(this)
                    .setMessage("Pastikan anda belum melakukan transaksi apapun pada sesi topup ini.\n\nApakah anda yakin ingin membatalkan topup ini?")
                    .setPositiveButton(
                            "Batalkan topup",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    cancelOverrideTopup();
                                }
                            })
                    .setNegativeButton("Kembali", null)
                    .setCancelable(false).show();
        }
        return super.onOptionsItemSelected(item);
    }

}
