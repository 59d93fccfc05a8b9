/*
 * Supplies spinner rows for a list of ListRekening entries, each showing the account name and an
 * image chosen by its image URL value. The list is kept by reference, so the count and items
 * follow later changes the caller makes to it.
 */
package co.selbebex.KONFIRMASI;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.selbebex.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
    LayoutInflater inflter;
    ArrayList<ListRekening> ListRek;
    Activity activity;

    public SpinnerAdapter(Activity activity, ArrayList<ListRekening> ListRek) {
        this.ListRek = ListRek;
        this.activity = activity;
        inflter = (LayoutInflater.from(activity));
    }

    @Override
    public int getCount() {
        return ListRek.size();
    }

    @Override
    public Object getItem(int i) {
        return ListRek.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view passed in is not reused.
        view = inflter.inflate(R.layout.spinner_rek_txt, null);
        TextView nama_rek = view.findViewById(R.id.sapi);
        ImageView gambar_rek = view.findViewById(R.id.gambar_rek);
        nama_rek.setText(ListRek.get(i).getNama_rekening());
        try {

            // A value of none hides the image, null or empty shows the default account drawable,
            // and anything else loads through Picasso with that drawable as placeholder.
            if (ListRek.get(i).getUrl_gambar_rek().equals("none")) {
                gambar_rek.setVisibility(View.GONE);
            } else if (ListRek.get(i).getUrl_gambar_rek().equals("null") || ListRek.get(i).getUrl_gambar_rek().equals("")) {
                gambar_rek.setImageResource(R.drawable.rek);
            } else {

                Picasso.with(activity)
                        .load(ListRek.get(i).getUrl_gambar_rek())
                        .placeholder(R.drawable.rek)
                        .into(gambar_rek);
            }
        } catch (Exception e) {
            // Any failure here, such as a null URL, falls back to the default drawable.
            gambar_rek.setImageResource(R.drawable.rek);
        }
        return view;
    }
}
