/*
 * Posts the email and password to the login endpoint. On an ok answer it stores id_user and token
 * through GueUtils.setLogin and restarts the app into Dashboard as a new task. Empty fields stop
 * before any request is sent, a refused login shows the server's message, and an unreadable answer
 * or a failed request asks the user to try again.
 */
package co.selbebex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs in with email and password, stores the session and opens the Dashboard afresh.
 */
public class LoginActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Masuk");
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, or no request is sent.
                if (TextUtils.isEmpty(email.getText().toString()) || TextUtils.isEmpty(password.getText().toString())) {
                    Toasty.warning(LoginActivity.this, "Email dan password harus diisi", Toast.LENGTH_LONG).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("url", getString(R.string.endpoint) + "akun/login.php");
                params.put("email", email.getText().toString());
                params.put("password", password.getText().toString());
                // OkhttpRequester is used directly, so no session fields are added; the reply
                // comes back to this activity with code 1.
                new OkhttpRequester(LoginActivity.this, params, 1, LoginActivity.this);
            }
        });
    }

    @Override
    public void onTaskCompleted(String response, int code) {
        try {
            JSONObject result = new JSONObject(response);
            if (result.optString("status").equals("ok")) {
                // The session is stored before Dashboard starts, so Dashboard's checks already see
                // the user as logged in.
                GueUtils.setLogin(this, result.optString("id_user"), result.optString("token"));
                Intent intent = new Intent(this, Dashboard.class);
                // These flags clear the task, so going back from Dashboard returns neither here
                // nor to earlier screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("new", "login");
                startActivity(intent);
                finish();
            } else {
                // Any status other than ok shows the server's pesan text.
                Toasty.error(this, result.optString("pesan"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
