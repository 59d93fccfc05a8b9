package co.selbebex.FRAGMENT_UTAMA;

import androidx.fragment.app.Fragment;

// TODO(dashboard): skeleton
public class JelajahFragmentNew extends Fragment {
    public Boolean cache = false;

    public void clearTampilan() {
    }

    public void getdataTampilan() {
    }
}
