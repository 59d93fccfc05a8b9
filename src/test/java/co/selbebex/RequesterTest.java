/*
 * Each test posts a form through OkhttpRequester or HttpRequesterNew and reads back exactly which
 * fields were sent. The class is its own listener: onTaskCompleted keeps the body and code,
 * onTimeOut sets gagal, and each test waits on those fields.
 */
package co.selbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two requesters against a server of the test's own that echoes the form it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RequesterTest implements AsyncTaskCompleteListener {
    private HttpServer server;
    private String url;
    private String jawaban;
    private int kode;
    private boolean gagal;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url is built from the port it got, so
        // runs never clash over a port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // Reads the whole request body in 1024-byte chunks until read reports the end.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            // The body is URL-decoded before it is sent back, so encoded values come back readable
            // and the asserts can compare plain key=value text.
            byte[] balas = URLDecoder.decode(body.toString("UTF-8"), "UTF-8").getBytes("UTF-8");
            // The length is taken from the bytes actually written after decoding, so it matches
            // the response body.
            exchange.sendResponseHeaders(200, balas.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(balas);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Override
    public void onTaskCompleted(String response, int code) {
        jawaban = response;
        kode = code;
    }

    @Override
    public void onTimeOut() {
        gagal = true;
    }

    @Test
    public void okhttpRequesterPostsTheFormAndHandsOnTheBodyWithItsCode() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The url entry says where to post and is expected to stay out of the form, so only
        // auto_query=kaos comes back.
        params.put("url", url);
        params.put("auto_query", "kaos");
        new OkhttpRequester(Robolectric.setupActivity(Activity.class), params, 3, this);
        Tunggu.sampai(() -> jawaban != null);
        assertEquals("auto_query=kaos", jawaban);
        // The code given to the constructor comes back unchanged, which lets one listener tell its
        // requests apart.
        assertEquals(3, kode);
    }

    @Test
    public void httpRequesterNewAddsTheSessionAndRemovesItsProgressDialog() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // setLogin stores user 7 and its token. HttpRequesterNew adds them to the form together
        // with the application id from resources.
        GueUtils.setLogin(activity, "7", "tkn-budi-7");
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        new HttpRequesterNew(activity, params, 5, this, true);
        Tunggu.sampai(() -> jawaban != null);
        assertTrue(jawaban, jawaban.contains("id_aplikasi=tokocontoh") && jawaban.contains("id_user=7")
                && jawaban.contains("token=tkn-budi-7") && !jawaban.contains("url="));
        assertEquals(5, kode);
        // showProgress created a dialog, and once the answer has arrived the dialog must still
        // exist but no longer be showing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedRequestGoesToOnTimeOut() throws Exception {
        // Stopping the server first makes the connection fail, so the failure must reach onTimeOut
        // while jawaban stays null.
        server.stop(0);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        new HttpRequesterNew(Robolectric.setupActivity(Activity.class), params, 1, this);
        Tunggu.sampai(() -> gagal);
        assertEquals(null, jawaban);
    }
}
