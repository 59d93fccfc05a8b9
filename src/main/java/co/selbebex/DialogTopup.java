package co.selbebex;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

// TODO(dashboard): skeleton
public class DialogTopup extends DialogFragment {
    public void display(FragmentManager fragmentManager, String jumlah_saldo, String title) {
    }
}
