/*
 * Lists the signed-in user's item chats. onCreate sends one OkhttpRequester call with request code
 * 1, and onTaskCompleted hides the spinner and passes the response text to addData. addData turns
 * the JSON "data" array into list_chat_barang rows for a Recycler_Chat_Barang adapter, or shows
 * the empty view. A separate button opens ChatActivity with id_barang set to "admin" instead of a
 * real item.
 */
package co.selbebex.AKUN.CHAT;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.selbebex.AsyncTaskCompleteListener;
import co.selbebex.GueUtils;
import co.selbebex.OkhttpRequester;
import co.selbebex.R;
import co.selbebex.RECYCLE_OLAH.Recycler_Chat_Barang;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemuaChatActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private RecyclerView rvView;
    private Button btn_chatadmin;
    private ProgressBar ch;
    private LinearLayout no_data;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semua_chat);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ch = findViewById(R.id.ch);
        rvView = findViewById(R.id.rv_chat_barang);
        no_data = findViewById(R.id.chat_barang_nodata);
        btn_chatadmin = findViewById(R.id.btn_chatadmin);
        btn_chatadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bukaChat = new Intent(SemuaChatActivity.this,ChatActivity.class);
                // The literal "admin" in place of an item id makes ChatActivity open the admin
                // conversation.
                bukaChat.putExtra("id_barang","admin");
                bukaChat.putExtra("nama_barang","Chat ke Admin");
                startActivity(bukaChat);
            }
        });
        // Loading starts at once. The spinner ch is expected to be visible from the layout until a
        // response arrives.
        getData();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id_menu = item.getItemId();
        if(id_menu == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The request is described entirely by the params map. The "url" key carries the endpoint
     * built from the helpclient string resource. The identifier joins the width_sign_title
     * resource and the user id with a colon.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.helpclient) + "akun/get_chat_barang.php");
        params.put("nomor_identifikasi", getString(R.string.width_sign_title) + ":" + GueUtils.id_user(this));
        // Building the requester starts the request. This activity is the listener, so the reply
        // comes back through onTaskCompleted with code 1.
        new OkhttpRequester(this,params,1,this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // The spinner is hidden before parsing, so it disappears even when addData then fails and
        // shows the retry toast.
        ch.setVisibility(View.GONE);
        addData(response);
    }

    @Override
    public void onTimeOut() {

    }

    private void addData(String response) {
        try{
            ArrayList<list_chat_barang> gdata = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(response);
            // A missing or non-array "data" key throws JSONException, which is caught below and
            // shown as the retry toast.
            JSONArray jsonArr = jsonObj.getJSONArray("data");
            // Only the first element's "status" marks the empty case. An empty array makes
            // getJSONObject(0) throw, so it shows the retry toast rather than the no_data view.
            if (jsonArr.getJSONObject(0).optString("status").equals("none")) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonIndex = jsonArr.getJSONObject(i);
                    // Missing keys fall back to "" for strings and 0 for ints through optString
                    // and optInt. The argument order is cek_notif, then stok, matching the
                    // constructor.
                    gdata.add(new list_chat_barang(
                            jsonIndex.optString("nama_barang"),
                            jsonIndex.optString("id_barang"),
                            jsonIndex.optString("url_gambar_barang"),
                            jsonIndex.optInt("cek_notif"),
                            jsonIndex.optInt("stok_barang")));
                }
                // A new adapter and layout manager are built for each response rather than
                // updating an existing list.
                Recycler_Chat_Barang chat_barang = new Recycler_Chat_Barang(this,gdata);
                layoutManager = new LinearLayoutManager(this);
                rvView.setLayoutManager(layoutManager);
                rvView.setHasFixedSize(true);
                rvView.setAdapter(chat_barang);
            }
        }catch(JSONException e){
            Toasty.warning(SemuaChatActivity.this,"Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This row model is an inner, non-static class, so each instance holds a reference to this
     * activity. stok and cek_notif are package-private as well as exposed through getters.
     */
    public class list_chat_barang {
        private String nama_barang;
        private String id_barang;
        private String url_gambar_barang;
        int stok;
        int cek_notif;
        /**
         * The parameter order puts cek_notif before stok, the reverse of the field order, so
         * callers must pass them in this order.
         */
        list_chat_barang(String nama_barang, String id_barang, String url_gambar_barang, int cek_notif, int stok) {
            this.nama_barang = nama_barang;
            this.id_barang = id_barang;
            this.url_gambar_barang = url_gambar_barang;
            this.cek_notif = cek_notif;
            this.stok = stok;
        }

        public String getNama_barang() {
            return nama_barang;
        }

        public void setNama_barang(String nama_barang) {
            this.nama_barang = nama_barang;
        }

        public String getId_barang() {
            return id_barang;
        }

        public void setId_barang(String id_barang) {
            this.id_barang = id_barang;
        }

        public String getUrl_gambar_barang() {
            return url_gambar_barang;
        }

        public void setUrl_gambar_barang(String url_gambar_barang) {
            this.url_gambar_barang = url_gambar_barang;
        }

        public int getStok() {
            return stok;
        }

        public void setStok(int stok) {
            this.stok = stok;
        }

        public int getCek_notif() {
            return cek_notif;
        }

        public void setCek_notif(int cek_notif) {
            this.cek_notif = cek_notif;
        }
    }
}
