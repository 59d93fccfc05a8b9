/*
 * pinType must be set before the dialog is shown, since onCreateView reads it for the title, the
 * cancel rule and the endpoint. The button sends the typed PIN with request code 1, and the reply
 * comes back to onTaskCompleted. On success SET_NEW stores the PIN and lock flags and both types
 * close. On failure the dialog stays open for another try.
 */
package co.selbebex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import es.dmoral.toasty.Toasty;

import id.CircleIndicator.PinType;

import java.util.HashMap;
/**
 * Asks for the PIN. UNLOCK checks it with the server and cannot be cancelled; SET_NEW stores a
 * new one and turns the lock on, so the next start asks for it.
 */
public class DialogPIN extends DialogFragment implements AsyncTaskCompleteListener {
    private PinType pinType;
    private EditText input_pin;

    public void setPinType(PinType pinType) {
        this.pinType = pinType;
    }

    public PinType getPinType() {
        return pinType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin, container, false);
        // An unlock prompt cannot be dismissed by back or an outside tap; any other type,
        // including an unset null one, can.
        setCancelable(pinType != PinType.UNLOCK);
        ((TextView) view.findViewById(R.id.judul_pin)).setText(pinType == PinType.UNLOCK ? "Masukkan PIN anda" : "Buat PIN baru");
        input_pin = view.findViewById(R.id.input_pin);
        view.findViewById(R.id.btn_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = input_pin.getText().toString();
                // An empty field sends nothing, and the dialog stays open with a warning.
                if (TextUtils.isEmpty(pin)) {
                    Toasty.warning(getActivity(), "PIN harus diisi", Toast.LENGTH_LONG).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // Every type other than UNLOCK, null included, goes to set_pin.
                params.put("url", getString(R.string.endpoint) + (pinType == PinType.UNLOCK ? "akun/pin/cek_pin.php" : "akun/pin/set_pin.php"));
                params.put("pin", pin);
                new HttpRequesterNew(getActivity(), params, 1, DialogPIN.this);
            }
        });
        return view;
    }

    @Override
    public void onTaskCompleted(String response, int code) {
        // The reply can come after the dialog is gone, when getActivity would be null, so it is
        // dropped then.
        if (!isAdded()) {
            return;
        }
        if (GueUtils.cekStatusRespon(response)) {
            if (pinType == PinType.SET_NEW) {
                GueUtils.setPinStatus(getActivity(), true);
                GueUtils.setFingerprintLock(getActivity(), true);
                Toasty.success(getActivity(), "PIN telah disimpan", Toast.LENGTH_LONG).show();
            }
            dismiss();
        } else {
            Toasty.error(getActivity(), pinType == PinType.UNLOCK ? "PIN salah" : "PIN gagal disimpan", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        // A timeout leaves the dialog open with the typed PIN kept.
        if (isAdded()) {
            Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }
}
