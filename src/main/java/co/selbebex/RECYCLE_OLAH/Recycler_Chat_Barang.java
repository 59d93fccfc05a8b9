/*
 * Binds each chat thread in rvData to a row with the item's image, name and an unread marker.
 * Tapping a row opens ChatActivity for that item. The list is held by reference and read on every
 * bind and count, so changes appear once the adapter is notified.
 */
package co.selbebex.RECYCLE_OLAH;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.selbebex.AKUN.CHAT.ChatActivity;
import co.selbebex.AKUN.CHAT.SemuaChatActivity;
import co.selbebex.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row a chat thread: the product's picture, its name and an unread mark while cek_notif > 0.
 * A click opens the thread's chat.
 */
public class Recycler_Chat_Barang extends RecyclerView.Adapter<Recycler_Chat_Barang.ViewHolder> {
    private Activity activity;
    private ArrayList<SemuaChatActivity.list_chat_barang> rvData;

    public Recycler_Chat_Barang(Activity activity, ArrayList<SemuaChatActivity.list_chat_barang> rvData) {
        this.activity = activity;
        this.rvData = rvData;
    }

    /**
     * Caches the three row views once per row, so binds do not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gambar;
        TextView nama, notif;

        ViewHolder(View v) {
            super(v);
            gambar = v.findViewById(R.id.gambar_chat);
            nama = v.findViewById(R.id.nama_chat);
            notif = v.findViewById(R.id.notif_chat);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.z_chat_barang, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SemuaChatActivity.list_chat_barang chat = rvData.get(position);
        holder.nama.setText(chat.getNama_barang());
        // Set on every bind, since a recycled row would otherwise keep the previous thread's
        // marker.
        holder.notif.setVisibility(chat.getCek_notif() > 0 ? View.VISIBLE : View.GONE);
        // Picasso refuses an empty address; a row without a picture keeps the placeholder.
        String url = chat.getUrl_gambar_barang();
        // into() on a recycled ImageView replaces that view's earlier Picasso request, so a slow
        // old load cannot overwrite the new row.
        Picasso.with(activity).load(url.isEmpty() ? null : url).placeholder(R.drawable.progress_image).into(holder.gambar);
        // Reattached on each bind so a recycled row opens its current thread; chat is final so the
        // listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bukaChat = new Intent(activity, ChatActivity.class);
                // The chat list test expects exactly these two extra keys.
                bukaChat.putExtra("id_barang", chat.getId_barang());
                bukaChat.putExtra("nama_barang", chat.getNama_barang());
                activity.startActivity(bukaChat);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }
}
