/*
 * display stores the current balance and the title before showing, and onCreateView uses them for
 * the header lines. Sending posts the amount with request code 1. A reply accepted by
 * GueUtils.cekStatusRespon marks the top-up pending, opens the continue screen and closes the
 * dialog. A refused reply or a timeout keeps the dialog open to try again.
 */
package co.selbebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import co.selbebex.AKUN.SALDO.OverrideTopUpActivity;

import es.dmoral.toasty.Toasty;

import id.costum.EditTextCurrency;

import java.util.HashMap;

/**
 * Asks how much to top up. The amount goes to the server, and on ok the top-up is marked as
 * pending ("topup_hold") and continues in OverrideTopUpActivity.
 */
public class DialogTopup extends DialogFragment implements AsyncTaskCompleteListener {
    private String jumlah_saldo;
    private String title;

    public void display(FragmentManager fragmentManager, String jumlah_saldo, String title) {
        this.jumlah_saldo = jumlah_saldo;
        this.title = title;
        show(fragmentManager, "topup");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_topup, container, false);
        ((TextView) view.findViewById(R.id.judul_topup)).setText(title);
        ((TextView) view.findViewById(R.id.saldo_topup)).setText("Saldo anda: " + GueUtils.getAngkaHarga(jumlah_saldo));
        final EditTextCurrency jumlah = view.findViewById(R.id.jumlah_topup);
        view.findViewById(R.id.btn_kirim_topup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero amount stops here with a warning and sends no request.
                if (jumlah.getCleanIntValue() == 0) {
                    Toasty.warning(getActivity(), "Masukkan jumlah topup", Toast.LENGTH_LONG).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("url", getString(R.string.endpoint) + "akun/saldo/set_topup.php");
                // The amount goes as the string of the field's clean integer value.
                params.put("jumlah", jumlah.getCleanIntValueString());
                new HttpRequesterNew(getActivity(), params, 1, DialogTopup.this);
            }
        });
        return view;
    }

    @Override
    public void onTaskCompleted(String response, int code) {
        if (!isAdded()) {
            return;
        }
        if (GueUtils.cekStatusRespon(response)) {
            // Set before the new screen opens: AkunFragment reads this mark and, while it is true,
            // shows DialogKonfirmasiTopup instead of this dialog.
            GueUtils.setStatusTopup(getActivity(), true);
            startActivity(new Intent(getActivity(), OverrideTopUpActivity.class));
            // Dismissed after startActivity, while getActivity is still valid for the intent.
            dismiss();
        } else {
            // The dialog and the typed amount stay, so the user can send again.
            Toasty.error(getActivity(), "Topup gagal, silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        if (isAdded()) {
            Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }
}
