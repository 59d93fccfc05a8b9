/*
 * Builds the account tab from stored state each time recreatedMenu runs: login is read from
 * GueUtils, then the menu is cleared and its rows added again in a fixed order. Other code may
 * call loadImage and isSaldoActive at any time; before onCreateView, loadImage does nothing and
 * isSaldoActive only keeps the flag. Each row opens its screen only when
 * GueUtils.onStatusAkunCheck allows it, and the Saldo and Keluar rows replace that action with
 * their own.
 */
package co.selbebex.FRAGMENT_UTAMA;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.selbebex.AKUN.CHAT.SemuaChatActivity;
import co.selbebex.AKUN.FavoriteActivity;
import co.selbebex.BrandUtls;
import co.selbebex.DialogKonfirmasiTopup;
import co.selbebex.DialogTopup;
import co.selbebex.GueUtils;
import co.selbebex.KONFIRMASI.KeranjangBelanja;
import co.selbebex.LoginActivity;
import co.selbebex.NOTIFIKASI.NotifikasiActivity;
import co.selbebex.R;

import com.squareup.picasso.Picasso;

/**
 * The Akun tab: the header image, the account line (or a button to log in) and a menu of the
 * app's screens, with the balance while it is active and logout for a logged-in user.
 */
public class AkunFragment extends Fragment {
    private ImageView img_akun;
    private TextView txt_akun;
    private View btn_masuk;
    private LinearLayout menu_akun;
    /**
     * Starts true, so the Saldo row shows for a logged-in user until isSaldoActive(false) is
     * called.
     */
    private boolean saldo_aktif = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_akun, container, false);
        img_akun = view.findViewById(R.id.img_akun);
        txt_akun = view.findViewById(R.id.txt_akun);
        btn_masuk = view.findViewById(R.id.btn_masuk);
        menu_akun = view.findViewById(R.id.menu_akun);
        btn_masuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        // The "none" default means no account image URL was stored, and the image view is left as
        // the layout has it.
        if (!BrandUtls.getAkunUrl(getActivity()).equals("none")) {
            loadImage(BrandUtls.getAkunUrl(getActivity()));
        }
        recreatedMenu();
        return view;
    }

    public void loadImage(String url) {
        // Null before onCreateView, when a URL passed here is dropped; onCreateView later loads
        // only the stored one.
        if (img_akun != null) {
            img_akun.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(url).into(img_akun);
        }
    }

    public void isSaldoActive(boolean aktif) {
        saldo_aktif = aktif;
        recreatedMenu();
    }

    public void recreatedMenu() {
        if (menu_akun == null) {
            return;
        }
        // Logged in only when both the user id and the token are something other than "none".
        boolean login = !(GueUtils.id_user(getActivity()).equals("none") || GueUtils.token(getActivity()).equals("none"));
        txt_akun.setText(login ? "Masuk sebagai pengguna " + GueUtils.id_user(getActivity()) : "Anda belum masuk");
        btn_masuk.setVisibility(login ? View.GONE : View.VISIBLE);
        // Clearing first keeps repeated calls, such as after logout, from doubling the rows.
        menu_akun.removeAllViews();
        tambahMenu("Keranjang Belanja", KeranjangBelanja.class);
        tambahMenu("Favorit", FavoriteActivity.class);
        tambahMenu("Chat", SemuaChatActivity.class);
        tambahMenu("Notifikasi", NotifikasiActivity.class);
        if (login && saldo_aktif) {
            // Passing null makes the default action start an Intent with no class, so this
            // listener must replace it; the same holds for Keluar.
            tambahMenu("Saldo", null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pending mark, set by DialogTopup on a successful request, sends the user
                    // to continue that top-up instead of starting a new one.
                    if (GueUtils.getStatusTopup(getActivity())) {
                        new DialogKonfirmasiTopup().display(getParentFragmentManager(), "Topup " + GueUtils.getNamaSaldo(getActivity()));
                    } else {
                        new DialogTopup().display(getParentFragmentManager(), GueUtils.getJumlah(GueUtils.getTotalSaldo(getActivity())), "Topup " + GueUtils.getNamaSaldo(getActivity()));
                    }
                }
            });
        }
        if (login) {
            tambahMenu("Keluar", null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GueUtils.logout(getActivity());
                    // Rebuilding right away shows the logged-out state: the login button returns,
                    // and Saldo and Keluar go.
                    recreatedMenu();
                }
            });
        }
    }

    private TextView tambahMenu(String judul, final Class<?> layar) {
        TextView menu = new TextView(getActivity());
        menu.setText(judul);
        menu.setTextSize(16);
        // Padding is in raw pixels, so it is not scaled by screen density.
        menu.setPadding(48, 36, 48, 36);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GueUtils.onStatusAkunCheck(getActivity())) {
                    startActivity(new Intent(getActivity(), layar));
                }
            }
        });
        menu_akun.addView(menu);
        return menu;
    }
}
