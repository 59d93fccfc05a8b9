package co.selbebex.FRAGMENT_UTAMA;

import androidx.fragment.app.Fragment;

// TODO(dashboard): skeleton
public class AkunFragment extends Fragment {
    public void loadImage(String url) {
    }

    public void isSaldoActive(boolean aktif) {
    }

    public void recreatedMenu() {
    }
}
