package co.selbebex.FRAGMENT_UTAMA;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// TODO(home): skeleton
public class RecyclerUmum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList rvData;

    public RecyclerUmum(Activity activity, ArrayList rvData, int orientasi, int tipe) {
        this.rvData = rvData;
    }

    public ArrayList getRvData() {
        return rvData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
