package co.selbebex.RECYCLE_OLAH;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.selbebex.AKUN.CHAT.SemuaChatActivity;

import java.util.ArrayList;

// TODO(side): skeleton
public class Recycler_Chat_Barang extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Recycler_Chat_Barang(Activity activity, ArrayList<SemuaChatActivity.list_chat_barang> rvData) {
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
