/*
 * Logs in through the real LoginActivity screen against ShopServer. The tests fill the email and
 * password fields and click the login button, then check the stored session, the Dashboard intent
 * that follows and the toasts shown on refusal.
 */
package co.selbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ShopServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        // Each test gets a fresh server and LoginActivity, and tearDown stops the server even when
        // a test fails.
        server = ShopServer.start();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void masuk(String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aUserOfTheShopLogsInAndComesBackToAFreshDashboard() throws Exception {
        masuk("budi@contoh.id", "rahasia123");
        // The login request is asynchronous, so the test waits until the activity finishes itself
        // before checking the session.
        Tunggu.sampai(() -> login.isFinishing());
        assertEquals("7", GueUtils.id_user(login));
        assertEquals("tkn-budi-7", GueUtils.token(login));
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts Dashboard in a new task with the old back stack
        // gone. The intent also carries the extra new=login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
        assertEquals("login", dashboard.getStringExtra("new"));
    }

    @Test
    public void anEmptyFieldIsRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // An empty password is refused without waiting, so its toast is checked at once.
        masuk("budi@contoh.id", "");
        assertEquals("Email dan password harus diisi", ShadowToast.getTextOfLatestToast());

        masuk("budi@contoh.id", "salah");
        // A wrong password reaches the server, whose message is shown as a toast. id_user stays
        // "none" and no screen is started.
        Tunggu.sampai(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("none", GueUtils.id_user(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
