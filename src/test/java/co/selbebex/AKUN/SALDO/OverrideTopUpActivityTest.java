/*
 * Robolectric tests of OverrideTopUpActivity's WebView. They cover the HTML built for a pending
 * top-up, cancelling it from the menu, replies carrying a URL or a failure status, and how the
 * finish-page flag in loaded links decides whether back and up step through WebView history or
 * leave the screen. buka stores a login and waits until the WebView has been given HTML data, the
 * sign that the first reply was handled.
 */
package co.selbebex.AKUN.SALDO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import co.selbebex.GueUtils;
import co.selbebex.R;
import co.selbebex.Tunggu;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OverrideTopUpActivityTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OverrideTopUpActivity buka(String id, String token) throws Exception {
        GueUtils.setLogin(RuntimeEnvironment.getApplication(), id, token);
        final OverrideTopUpActivity a = Robolectric.buildActivity(OverrideTopUpActivity.class).setup().get();
        Tunggu.sampai(() -> shadowOf(a.webview).getLastLoadDataWithBaseURL() != null);
        return a;
    }

    @Test
    public void showsThePendingTopUpAndCancelsIt() throws Exception {
        JSONObject budi = server.data().getJSONArray("users").getJSONObject(0);
        // Gives user 0, id 7, a pending amount of 50000, and sets the stored top-up flag to match.
        budi.put("topup_pending", 50000);
        GueUtils.setStatusTopup(RuntimeEnvironment.getApplication(), true);
        final OverrideTopUpActivity a = buka("7", "tkn-budi-7");
        String html = shadowOf(a.webview).getLastLoadDataWithBaseURL().data;
        // The amount is shown with dot thousands separators, and the page's links carry the finish
        // flag set to true.
        assertTrue(html.contains("Rp50.000") && html.contains("bukaolshop_finish_page=true"));

        shadowOf(a).clickMenuItem(R.id.menu_cancel_override);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tunggu.sampai(() -> a.isFinishing());
        assertFalse(GueUtils.getStatusTopup(a));
        assertEquals("Topup telah dibatalkan", ShadowToast.getTextOfLatestToast());
        // The pending amount is gone from the server's record, so the cancel really reached it.
        assertFalse(budi.has("topup_pending"));
    }

    @Test
    public void opensHttpsUrlsAndShowsEverythingElse() throws Exception {
        OverrideTopUpActivity a = buka("8", "tkn-sari-8");
        ShadowWebView w = shadowOf(a.webview);
        // With nothing pending, the raw reply is wrapped in a body and shown as it is.
        assertTrue(w.getLastLoadDataWithBaseURL().data.contains("<body>{\"status\":\"none\"}</body>"));
        // Replies are fed straight into onTaskCompleted with request codes 1 and 2, without the
        // network; an https url in the reply is loaded as a page.
        a.onTaskCompleted("{\"url\":\"https://b.id/1\"}", 1);
        assertEquals("https://b.id/1", w.getLastLoadedUrl());
        a.onTaskCompleted("{\"status\":\"gagal\"}", 2);
        // A failure status leaves the activity open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void finishPageFlagDecidesWhetherBackAndUpLeave() throws Exception {
        OverrideTopUpActivity a = buka("8", "tkn-sari-8");
        ShadowWebView w = shadowOf(a.webview);
        w.setCanGoBack(true);
        WebViewClient c = w.getWebViewClient();
        String link = "http://a/x?bukaolshop_finish_page=";
        // Returning false lets the WebView load the link itself while the flag value is read from
        // it.
        assertFalse(c.shouldOverrideUrlLoading(a.webview, link + "true"));
        // With the flag false, back and up step back in WebView history instead of leaving.
        c.shouldOverrideUrlLoading(a.webview, link + "false");
        a.onBackPressed();
        shadowOf(a).clickMenuItem(android.R.id.home);
        // One goBack comes from back and one from up.
        assertEquals(2, w.getGoBackInvocations());
        assertFalse(a.isFinishing());

        c.shouldOverrideUrlLoading(a.webview, link + "true");
        // After a true flag, a link without the flag still lets up leave.
        c.shouldOverrideUrlLoading(a.webview, "http://a/y");
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        a.onBackPressed();
        // Back on a finishing activity adds no goBack, so the count stays 2.
        assertEquals(2, w.getGoBackInvocations());
    }
}
