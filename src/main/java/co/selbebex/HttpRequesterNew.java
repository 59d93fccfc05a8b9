package co.selbebex;

import android.app.Activity;

import java.util.HashMap;

/**
 * An OkhttpRequester that adds the session (id_aplikasi, id_user, token) to the form. With
 * showProgress it shows the simple progress dialog while it waits, and the dialog is removed
 * when the answer or the failure comes.
 */
public class HttpRequesterNew implements AsyncTaskCompleteListener {

    private final AsyncTaskCompleteListener listener;

    public HttpRequesterNew(Activity activity, HashMap<String, String> params, int code, AsyncTaskCompleteListener listener) {
        this(activity, params, code, listener, false);
    }

    public HttpRequesterNew(Activity activity, HashMap<String, String> params, int code, AsyncTaskCompleteListener listener, boolean showProgress) {
        this.listener = listener;
        params.put("id_aplikasi", activity.getString(R.string.width_sign_title));
        params.put("id_user", GueUtils.id_user(activity));
        params.put("token", GueUtils.token(activity));
        if (showProgress) {
            GueUtils.showSimpleProgressDialog(activity, "", "Tunggu sebentar...", false);
        }
        new OkhttpRequester(activity, params, code, this);
    }

    @Override
    public void onTaskCompleted(String response, int code) {
        GueUtils.removeSimpleProgressDialog();
        listener.onTaskCompleted(response, code);
    }

    @Override
    public void onTimeOut() {
        GueUtils.removeSimpleProgressDialog();
        listener.onTimeOut();
    }
}
