/*
 * Sends one form POST per construction through a single shared OkHttp client and hands the reply
 * to the listener on the main thread. HttpRequesterNew and LoginActivity build it, and the code
 * passed in comes back unchanged, so one listener can tell its requests apart.
 */
package co.selbebex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts every param but "url" as a form to params.get("url") at once, off the main thread. The
 * body goes to onTaskCompleted with the code, a failure to onTimeOut, both on the main thread.
 */
public class OkhttpRequester {

    /**
     * One client serves every request, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public OkhttpRequester(Activity activity, HashMap<String, String> params, final int code, final AsyncTaskCompleteListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are left out of the form rather than sent.
            if (!param.getKey().equals("url") && param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // OkHttp runs its callbacks on its own thread, so results are posted through this
        // main-looper handler before they reach the listener.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(params.get("url")).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeOut();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP answer arrives here, error statuses included. The body is read on the
                // network thread and the response closed before the main thread gets the text.
                final String body = response.body().string();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskCompleted(body, code);
                    }
                });
            }
        });
    }
}
