/*
 * onViewCreated replays the stored reply through onTaskCompleted. getdataTampilan, called from
 * outside, asks the server for a fresh reply that goes through the same method. Only a reply whose
 * status is "ok" replaces the grid, and it is stored only while cache is false; this class itself
 * only ever sets cache to true.
 */
package co.selbebex.FRAGMENT_UTAMA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.selbebex.AsyncTaskCompleteListener;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.selbebex.GueUtils;
import co.selbebex.HttpRequesterNew;
import co.selbebex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The Jelajah tab: the shop's top-level categories in a grid. Like HomeFragmentNew it first shows
 * the stored reply and stores each fresh one.
 */
public class JelajahFragmentNew extends Fragment implements AsyncTaskCompleteListener {
    /**
     * True while the shown list came from the stored reply, which is then not stored again.
     */
    public Boolean cache = false;
    private RecyclerView rv_jelajah;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast and returned
        // whole.
        rv_jelajah = (RecyclerView) inflater.inflate(R.layout.fragment_jelajah, container, false);
        rv_jelajah.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        return rv_jelajah;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String cached_json = GueUtils.getJelajahCache(getActivity());
        try {
            // Reading the first value checks that the stored text is a JSON object. Empty or
            // broken text throws and is skipped, leaving the grid empty until a fresh reply.
            if (new JSONTokener(cached_json).nextValue() instanceof JSONObject) {
                cache = true;
                // Code 1 matches the code used by getdataTampilan's request.
                onTaskCompleted(cached_json, 1);
            }
        } catch (JSONException ignored) {
        }
    }

    public void clearTampilan() {
        rv_jelajah.setAdapter(null);
    }

    /**
     * getString needs the fragment to be attached, so this must be called only while it is added.
     */
    public void getdataTampilan() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.endpoint) + "dashboard/tampilan_jelajah.php");
        new HttpRequesterNew(getActivity(), params, 1, JelajahFragmentNew.this);
    }

    @Override
    public void onTaskCompleted(String result, int code) {
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("status").equals("ok")) {
                ArrayList<ListKategori> data_kategori = new ArrayList<>();
                // A missing data array, or an entry that is not an object, throws, and the catch
                // drops the whole reply with the grid unchanged.
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject kategori = data.getJSONObject(i);
                    // Only top-level categories are shown, as on the Home tab.
                    if (kategori.optString("id_parent").equals("0")) {
                        data_kategori.add(new ListKategori(kategori.optString("id_kategori"), kategori.optString("nama_kategori"), kategori.optString("gambar_kategori")));
                    }
                }
                // Orientasi 1 keeps the tiles free of a fixed width, and tipe 2 picks the icon
                // layout, set in four columns.
                rv_jelajah.setAdapter(new RecyclerUmum(getActivity(), data_kategori, 1, 2));
                if (!cache) {
                    GueUtils.setJelajahCache(getActivity(), result);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * A timeout changes nothing, and any list already shown stays.
     */
    @Override
    public void onTimeOut() {
    }
}
