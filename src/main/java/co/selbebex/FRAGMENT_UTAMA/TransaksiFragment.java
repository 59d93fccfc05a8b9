/*
 * Shows the Transaksi tab as one padded TextView built in code, with no layout file, and makes a
 * new one each time the fragment's view is created.
 */
package co.selbebex.FRAGMENT_UTAMA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The Transaksi tab.
 */
public class TransaksiFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView teks = new TextView(getActivity());
        teks.setPadding(32, 32, 32, 32);
        teks.setText("Transaksi: riwayat pesanan anda");
        return teks;
    }
}
