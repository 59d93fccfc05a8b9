/*
 * Shown instead of the amount dialog while a top-up is marked pending. display stores the title
 * before show, because onCreateDialog reads it when the dialog is built.
 */
package co.selbebex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import co.selbebex.AKUN.SALDO.OverrideTopUpActivity;

/**
 * Says that a top-up is still pending and opens OverrideTopUpActivity to continue it; cancelling
 * it is that screen's menu.
 */
public class DialogKonfirmasiTopup extends DialogFragment {
    private String title;

    public void display(FragmentManager fragmentManager, String title) {
        this.title = title;
        show(fragmentManager, "konfirmasi_topup");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain two-button alert: Lanjutkan opens the top-up screen, and Tutup has no
        // listener, so it only closes.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage("Topup anda sebelumnya belum selesai. Lanjutkan topup tersebut untuk menyelesaikan atau membatalkannya.")
                .setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The alert closes on its own after the click, and the pending mark is
                        // left as it is.
                        startActivity(new Intent(getActivity(), OverrideTopUpActivity.class));
                    }
                })
                .setNegativeButton("Tutup", null)
                .create();
    }
}
