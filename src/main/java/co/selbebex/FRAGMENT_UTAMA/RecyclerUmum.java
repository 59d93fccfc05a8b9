/*
 * Every row of one adapter uses the same layout, chosen by tipe at construction rather than per
 * item. So rvData must hold only matching classes: ListKategori or ListKostum for the icon types,
 * and ListUnggulan or a subclass for the rest. Holders look up their views once, and
 * onBindViewHolder fills them from the item at that position.
 */
package co.selbebex.FRAGMENT_UTAMA;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKostum;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListUnggulan;
import co.selbebex.GueUtils;
import co.selbebex.R;

/**
 * The inner list of a home section. Kategori (tipe 2) and kostum_menu (tipe 4) show an icon and a
 * name; unggulan (3), products (6) and flashsale (8) show the product's picture, name and price,
 * with the original price struck through when it differs. Any orientasi but 1 is a horizontal
 * row, whose items get a fixed width.
 */
public class RecyclerUmum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList rvData;
    private Activity activity;
    private int orientasi;
    private int tipe;

    public RecyclerUmum(Activity activity, ArrayList rvData, int orientasi, int tipe) {
        this.activity = activity;
        this.rvData = rvData;
        this.orientasi = orientasi;
        this.tipe = tipe;
    }

    public ArrayList getRvData() {
        return rvData;
    }

    class IconHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView txt_icon;

        IconHolder(View v) {
            super(v);
            img_icon = v.findViewById(R.id.img_icon);
            txt_icon = v.findViewById(R.id.txt_icon);
        }
    }

    class ProdukHolder extends RecyclerView.ViewHolder {
        ImageView img_produk;
        TextView txt_produk_nama, txt_produk_harga, txt_produk_asli;

        ProdukHolder(View v) {
            super(v);
            img_produk = v.findViewById(R.id.img_produk);
            txt_produk_nama = v.findViewById(R.id.txt_produk_nama);
            txt_produk_harga = v.findViewById(R.id.txt_produk_harga);
            txt_produk_asli = v.findViewById(R.id.txt_produk_asli);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only tipe 2 and 4 use the icon layout; any other value, not just 3, 6 and 8, gets the
        // product layout. viewType is always 0 here, as getItemViewType is not overridden.
        boolean ikon = tipe == 2 || tipe == 4;
        View v = LayoutInflater.from(parent.getContext()).inflate(ikon ? R.layout.z_item_icon : R.layout.z_item_produk, parent, false);
        if (orientasi != 1) {
            // Converts dp to pixels with rounding. At density 2.0 an icon is 80 times 2 plus 0.5 =
            // 160.5, cast to 160 px; a product at density 2.75 is 140 times 2.75 plus 0.5 = 385.5,
            // cast to 385.
            v.getLayoutParams().width = (int) ((ikon ? 80 : 140) * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
        return ikon ? new IconHolder(v) : new ProdukHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = rvData.get(position);
        if (holder instanceof IconHolder) {
            String gambar, nama;
            // Anything that is not a ListKategori is cast to ListKostum, which throws for any
            // other class.
            if (item instanceof ListKategori) {
                gambar = ((ListKategori) item).getGambar_kategori();
                nama = ((ListKategori) item).getNama_kategori();
            } else {
                gambar = ((ListKostum) item).getIcon_page();
                nama = ((ListKostum) item).getNama_page();
            }
            ((IconHolder) holder).txt_icon.setText(nama);
            // Picasso rejects an empty path, so an empty URL is passed as null, which makes no
            // request. The URL itself must not be null, since isEmpty is called on it.
            Picasso.with(activity).load(gambar.isEmpty() ? null : gambar).into(((IconHolder) holder).img_icon);
        } else {
            ListUnggulan produk = (ListUnggulan) item;
            ProdukHolder h = (ProdukHolder) holder;
            h.txt_produk_nama.setText(produk.getNama_barang());
            h.txt_produk_harga.setText(GueUtils.getAngkaHarga(produk.getHarga_barang()));
            // Prices compare as text: price "15000" with original "20000" shows 20000 struck
            // through, an equal or empty original hides the line, and "15.000" against "15000"
            // still counts as different.
            if (produk.getHarga_barang_asli() != null && !produk.getHarga_barang_asli().equals("") && !produk.getHarga_barang_asli().equals(produk.getHarga_barang())) {
                h.txt_produk_asli.setText(GueUtils.getAngkaHarga(produk.getHarga_barang_asli()));
                h.txt_produk_asli.setPaintFlags(h.txt_produk_asli.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                h.txt_produk_asli.setVisibility(View.VISIBLE);
            } else {
                // Hiding in this branch matters because holders are reused, and a row that once
                // showed an original price would keep it.
                h.txt_produk_asli.setVisibility(View.GONE);
            }
            Picasso.with(activity).load(produk.getUrl_gambar_barang().isEmpty() ? null : produk.getUrl_gambar_barang()).into(h.img_produk);
        }
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }
}
