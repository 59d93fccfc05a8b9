package co.selbebex;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

// TODO(dashboard): skeleton
public class DialogKonfirmasiTopup extends DialogFragment {
    public void display(FragmentManager fragmentManager, String title) {
    }
}
