/*
 * Builds a scrolling home screen from a server-defined list of sections and loads more products
 * into it as the user scrolls. onViewCreated replays a stored layout, and getdataTampilan or a
 * swipe refresh requests a new one; replies come back through onTaskCompleted, where code 1 turns
 * each widget into a ListTampilan row whose type number selects a holder in Recycler_List_Barang.
 * When the scroll listener calls onLoadMore, a loading row is appended, sort grows by 8 and a code
 * 2 request follows, whose reply data_sort appends to the product grid's inner adapter. Typing in
 * the host activity's R.id.cari field sends code 3 requests whose replies fill its dropdown.
 * Flashsale rows hold countdowns that are released when a new layout replaces the rows and in
 * onDetach.
 */
package co.selbebex.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.selbebex.AsyncTaskCompleteListener;
import co.selbebex.BrandUtls;
import co.selbebex.CariActivity;
import co.selbebex.DATA_OBJEK.list_data_barang_utama;
import co.selbebex.Dashboard;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.Flashsale;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListDigital;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKostum;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListSlide;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListTampilan;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListUnggulan;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.onTickFlashHappend;
import co.selbebex.GueUtils;
import co.selbebex.HttpRequesterNew;
import co.selbebex.OkhttpRequester;
import co.selbebex.R;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.unbescape.html.HtmlEscape;

public class HomeFragmentNew extends Fragment implements AsyncTaskCompleteListener, BaseSliderView.OnSliderClickListener, InfiniteScrollRecycle.OnLoadMoreListener {

    /**
     * Offset sent as the sort parameter of every layout request. It starts at 0, the swipe refresh
     * and clearTampilan put it back to 0, and each onLoadMore adds 8 just before sending, so
     * successive load-more requests carry 8, 16, 24 and so on; getdataTampilan sends whatever
     * value it holds at the time.
     */
    int sort = 0;
    RecyclerView recycle_home_utama;
    NestedScrollView nestedScrollView;
    SwipeRefreshLayout swipe_container;
    /**
     * Scroll listener attached to the NestedScrollView, rebuilt with each parsed layout but only
     * when products are enabled, so it stays null if they never were. isOnTop answers false while
     * it is null.
     */
    InfiniteScrollRecycle infiniteScrollRecycle;
    View view;
    /**
     * Screen density used to turn the dp margins from data_setting into pixels in
     * onBindViewHolder. It is read only while a code 1 reply is handled and the fragment is
     * visible; until then it is 0, and every margin computed from it comes out as 0 px.
     */
    float scale = 0;

    /**
     * True while the rows on screen came from the stored layout. onViewCreated sets it before
     * replaying that copy, and a code 1 reply is stored, with its list_pasca, only while it is
     * false. In this class only the swipe refresh puts it back to false.
     */
    public Boolean cache = false;
    private AutoCompleteTextView cari;
    /**
     * Rows of the most recent layout in display order. The same list object is handed to the
     * adapter, so the loading row added by addNullData and removed by removeNull lives here too,
     * and onDetach walks this list to stop countdowns.
     */
    ArrayList<ListTampilan> listdataArray;
    /**
     * Outer adapter for the current layout, replaced on every code 1 reply. Code 2 replies are
     * ignored while it is null, and onLoadMore and data_sort go through it to add and remove the
     * loading row.
     */
    Recycler_List_Barang adapter;

    /**
     * Inflates the fragment layout and wires the pull-to-refresh and the host's R.id.cari field.
     * No network request starts here; the first rows come from the cache replay in onViewCreated,
     * or from a refresh or a call to getdataTampilan.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_new, container, false);
        recycle_home_utama = view.findViewById(R.id.recycle_home_utama);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        swipe_container = view.findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting sort makes the refreshed layout start from offset 0 again, and
                // clearing cache makes onTaskCompleted store the fresh reply as the new cached
                // layout.
                sort = 0;
                cache = false;
                recycle_home_utama.removeAllViews();
                getdataTampilan();
            }
        });

        // The search box belongs to the host activity's layout, not this fragment's, so the host
        // must provide R.id.cari.
        cari = getActivity().findViewById(R.id.cari);
        cari.setVisibility(View.VISIBLE);
        cari.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Handles only the IME search action. Text shorter than 3 characters returns false,
            // leaving the key to default handling; for example "ab" does nothing here, while "abc"
            // opens CariActivity with "abc" in the "query" extra and consumes the action. Any
            // other action id also returns false.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(cari.getText().toString()) && cari.getText().toString().length() >= 3) {
                        Intent i = new Intent(getActivity(), CariActivity.class);
                        i.putExtra("query", v.getText().toString());
                        startActivity(i);
                    } else
                        return false;
                    return true;
                }
                return false;
            }
        });

        cari.addTextChangedListener(new TextWatcher() {
            // Asks the server for name suggestions only when the text length becomes exactly 3 or
            // 5, so typing "abcdef" one key at a time sends two requests, at "abc" and "abcde",
            // and none at 4 or 6 characters. Deleting back down to 5 or 3 characters sends one
            // again. Request code 3 routes the reply to the dropdown branch of onTaskCompleted.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached to a view owned by the activity, so it can fire while
                // this fragment is not attached; getString and the request both need the
                // fragment's activity, hence both checks.
                if (isAdded()) {
                    if (getActivity() != null) {
                        if (s.length() == 3 || s.length() == 5) {
                            HashMap<String, String> paramsnamabarang = new HashMap<>();
                            paramsnamabarang.put("url", getString(R.string.helpclient) + "cari.php");
                            // auto_query carries the whole current text, not only the part that
                            // changed.
                            paramsnamabarang.put("auto_query", String.valueOf(s));
                            new OkhttpRequester(getActivity(), paramsnamabarang, 3, HomeFragmentNew.this);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Replays the stored layout, if any, through the same parser as a live reply, so rows appear
     * before any network answer. The stored text is compared with "none" before parsing, and only
     * text whose first JSON value is an object is replayed; a malformed copy throws JSONException,
     * which is ignored and leaves the list empty.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String cached_json = GueUtils.getTampilanCache(getActivity());
        if (!cached_json.equals("none")) {
            try {
                Object json = new JSONTokener(cached_json).nextValue();
                if (json instanceof JSONObject) {
                    // Set before the call so onTaskCompleted does not store this copy again or
                    // overwrite the saved list_pasca.
                    cache = true;
                    onTaskCompleted(cached_json, 1);
                }
            } catch (JSONException ignored) {

            }
        }
    }

    /**
     * Requests the full home layout at the current sort offset with request code 1, so the reply
     * rebuilds every row in onTaskCompleted. It does not reset sort itself; the refresh listener
     * does that before calling it.
     */
    public void getdataTampilan() {
        HashMap<String, String> paramstampilan = new HashMap<>();
        paramstampilan.put("url", getString(R.string.endpoint) + "dashboard/tampilan_home.php");
        paramstampilan.put("sort", String.valueOf(sort));
        new HttpRequesterNew(getActivity(), paramstampilan, 1, HomeFragmentNew.this);
    }

    /**
     * Resets the paging offset and detaches the RecyclerView's child views; the adapter,
     * listdataArray and the cache flag are left as they are.
     */
    public void clearTampilan() {
        sort = 0;
        recycle_home_utama.removeAllViews();
    }

    /**
     * Called by the requester on timeout; it only stops the refresh spinner and leaves the current
     * rows in place.
     */
    @Override
    public void onTimeOut() {
        swipe_container.setRefreshing(false);
    }

    /**
     * Single callback for all three request codes: 1 rebuilds the whole layout, 2 appends a page
     * of products, 3 fills the search suggestions. Replies that arrive when the fragment is no
     * longer added are dropped, because every branch needs the activity.
     */
    @Override
    public void onTaskCompleted(String result, int tipe) {
        if (isAdded()) {
            if (tipe == 1) {
                if (swipe_container != null) {
                    swipe_container.setRefreshing(false);
                }
                try {
                    // Density is taken only while the fragment is visible; any exception here is
                    // swallowed and the previous scale is kept.
                    if (isVisible()) {
                        scale = getActivity().getResources().getDisplayMetrics().density;
                    }
                } catch (Exception e) {

                }

                // Only the first slide widget can go to the Dashboard header; once it has, later
                // slide widgets in the same reply fall through to ordinary type 1 rows. For
                // example, with mode 1 and two slide widgets, the first goes to tampilanV2 and the
                // second is shown in the list.
                Boolean cek_slide = false;
                // A fresh list per reply, so the old adapter still holds the previous rows until
                // it is replaced below, which is what lets their countdowns be released.
                listdataArray = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each level is checked before it is read: a missing widget object, a status
                    // other than "ok" or a missing data array yields no widget rows, but the
                    // list_produk section below is still parsed.
                    if (jsonObject.has("widget")) {
                        JSONObject json_widget = jsonObject.getJSONObject("widget");
                        if (json_widget.optString("status").equals("ok")) {
                            if (json_widget.has("data")) {
                                JSONArray jsonArray = json_widget.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject datas = jsonArray.getJSONObject(i);
                                    // The tipe string picks the row type number used as the
                                    // RecyclerView view type: slide 1, kategori 2, unggulan 3,
                                    // kostum_menu 4, html 5, flashsale 8 and digital 9; the
                                    // product grid added later is 6 and the loading row is 7. A
                                    // widget with any other tipe adds no row.
                                    String tipe_tampilan = datas.optString("tipe");
                                    String nama_tampilan = datas.optString("nama_tampilan");
                                    if (tipe_tampilan.equals("slide")) {
                                        // Every widget is parsed inside its own try, so a
                                        // data_setting that is not a JSON object or a missing data
                                        // array drops only that widget and the loop moves on to
                                        // the next.
                                        try {
                                            String rawString = datas.optString("data_setting");
                                            JSONObject settings_tampilan = new JSONObject(rawString);
                                            ArrayList<ListSlide> data_silde = new ArrayList<>();
                                            JSONArray jsonArrData = datas.getJSONArray("data");
                                            for (int z = 0; z < jsonArrData.length(); z++) {
                                                JSONObject dataz = jsonArrData.getJSONObject(z);
                                                String id_slide = dataz.optString("id_slide");
                                                String url_gambar_slide = dataz.optString("url_gambar_slide");
                                                String tujuan = dataz.optString("tujuan");
                                                String tipe_slide = dataz.optString("tipe");
                                                data_silde.add(new ListSlide(id_slide, url_gambar_slide, tujuan, tipe_slide));
                                            }

                                            // When BrandUtls.getTipeTampilanUtama returns 1 and
                                            // the Dashboard host has a tampilanV2, the slides go
                                            // to that host view instead of the list. The cast runs
                                            // only once the first two conditions hold; if it
                                            // fails, the catch below drops this widget.
                                            if (!cek_slide && BrandUtls.getTipeTampilanUtama(getActivity()) == 1 && ((Dashboard) getActivity()).tampilanV2 != null) {
                                                ((Dashboard) getActivity()).tampilanV2.setSlideDashboard(data_silde, this);
                                                cek_slide = true;
                                            } else {
                                                // Slide rows carry no colours and no title flag;
                                                // their margins are applied during binding only when
                                                // the mode is 0.
                                                listdataArray.add(new ListTampilan(1, data_silde, datas.optInt("orientasi"), nama_tampilan, settings_tampilan.optInt("jarak_atas"), settings_tampilan.optInt("jarak_bawah"), null, null, null));
                                            }

                                        } catch (Exception e) {

                                        }
                                    } else if (tipe_tampilan.equals("kategori")) {
                                        try {
                                            String rawString = datas.optString("data_setting");
                                            JSONObject settings_tampilan = new JSONObject(rawString);
                                            ArrayList<ListKategori> data_kategori = new ArrayList<>();
                                            JSONArray jsonArrData = datas.getJSONArray("data");
                                            for (int z = 0; z < jsonArrData.length(); z++) {
                                                JSONObject dataz = jsonArrData.getJSONObject(z);
                                                // Only entries with id_parent "0" are kept, so a
                                                // kategori widget holding a parent and two of its
                                                // children shows just the parent.
                                                if (dataz.optString("id_parent").equals("0")) {
                                                    String id_kategori = dataz.optString("id_kategori");
                                                    String nama_kategori = dataz.optString("nama_kategori");
                                                    String gambar_kategori = dataz.optString("gambar_kategori");
                                                    data_kategori.add(new ListKategori(id_kategori, nama_kategori, gambar_kategori));
                                                }
                                            }
                                            // The colour strings are stored as given; optString
                                            // returns "" for an absent key, and the binder parses
                                            // title and background colours only when they are
                                            // non-empty, except inside its margin try block.
                                            listdataArray.add(new ListTampilan(2, data_kategori, datas.optInt("orientasi"), nama_tampilan, settings_tampilan.optInt("jarak_atas"), settings_tampilan.optInt("jarak_bawah"), settings_tampilan.optString("warna_background"), settings_tampilan.optString("warna_judul"), settings_tampilan.optBoolean("hide_judul")));
                                        } catch (Exception e) {

                                        }
                                    } else if (tipe_tampilan.equals("unggulan")) {
                                        try {
                                            String rawString = datas.optString("data_setting");
                                            JSONObject settings_tampilan = new JSONObject(rawString);

                                            ArrayList<ListUnggulan> data_unggulan = new ArrayList<>();
                                            JSONArray jsonArrData = datas.getJSONArray("data");
                                            for (int z = 0; z < jsonArrData.length(); z++) {
                                                JSONObject dataz = jsonArrData.getJSONObject(z);
                                                String id_barang = dataz.optString("id_barang");
                                                String nama_barang = dataz.optString("nama_barang");
                                                String harga_barang = dataz.optString("harga_barang");
                                                String kondisi_barang = dataz.optString("kondisi_barang");
                                                String url_gambar_barang = dataz.optString("url_gambar_barang");
                                                String harga_barang_asli = dataz.optString("harga_barang_asli");
                                                String kota = dataz.optString("kota");
                                                String harga_grosir = dataz.optString("harga_grosir");
                                                String delivery_setting = dataz.optString("delivery_setting");
                                                String setting_barang = dataz.optString("setting_barang");

                                                // Same fields as the flashsale items below; both
                                                // become ListUnggulan objects and RecyclerUmum shows
                                                // them according to the row type passed to it.
                                                data_unggulan.add(new ListUnggulan(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, kota, harga_grosir, delivery_setting, setting_barang));
                                            }
                                            listdataArray.add(new ListTampilan(3, data_unggulan, datas.optInt("orientasi"), nama_tampilan, settings_tampilan.optInt("jarak_atas"), settings_tampilan.optInt("jarak_bawah"), settings_tampilan.optString("warna_background"), settings_tampilan.optString("warna_judul"), settings_tampilan.optBoolean("hide_judul")));
                                        } catch (Exception ignored) {

                                        }
                                    } else if (tipe_tampilan.equals("digital")) {
                                        try {
                                            String rawString = datas.optString("data_setting");
                                            JSONObject settings_tampilan = new JSONObject(rawString);

                                            ArrayList<ListDigital> data_digital = new ArrayList<>();
                                            JSONArray jsonArrData = datas.getJSONArray("data");
                                            for (int z = 0; z < jsonArrData.length(); z++) {
                                                JSONObject dataz = jsonArrData.getJSONObject(z);
                                                String id_barang = dataz.optString("id_barang");
                                                String nama_barang = dataz.optString("nama_barang");
                                                String harga_barang = dataz.optString("harga_barang");
                                                data_digital.add(new ListDigital(id_barang, nama_barang, harga_barang));
                                            }
                                            // A digital widget with no items adds no row at all,
                                            // so the binder can read item 0 of every digital row.
                                            if (!data_digital.isEmpty()) {
                                                // Sorted by the ordering ListDigital defines before
                                                // the settings are attached, so caption, input type
                                                // and hide flag land on whichever item sorts first
                                                // and the cards show items in that order.
                                                Collections.sort(data_digital);
                                                data_digital.get(0).setCaption(datas.optString("caption"));
                                                data_digital.get(0).setTipeInput(datas.optInt("input"));
                                                // hide defaults to false; when true the binder
                                                // collapses the whole row.
                                                data_digital.get(0).setHide(datas.optBoolean("hide", false));
                                                listdataArray.add(new ListTampilan(9, data_digital, datas.optInt("orientasi"), nama_tampilan, settings_tampilan.optInt("jarak_atas"), settings_tampilan.optInt("jarak_bawah"), settings_tampilan.optString("warna_background"), settings_tampilan.optString("warna_judul"), settings_tampilan.optBoolean("hide_judul")));
                                            }
                                        } catch (Exception ignored) {

                                        }
                                    } else if (tipe_tampilan.equals("flashsale")) {
                                        try {
                                            String rawString = datas.optString("data_setting");
                                            JSONObject settings_tampilan = new JSONObject(rawString);

                                            ArrayList<ListUnggulan> data_flash = new ArrayList<>();
                                            JSONArray jsonArrData = datas.getJSONArray("data");
                                            for (int z = 0; z < jsonArrData.length(); z++) {
                                                JSONObject dataz = jsonArrData.getJSONObject(z);
                                                String id_barang = dataz.optString("id_barang");
                                                String nama_barang = dataz.optString("nama_barang");
                                                String harga_barang = dataz.optString("harga_barang");
                                                String kondisi_barang = dataz.optString("kondisi_barang");
                                                String url_gambar_barang = dataz.optString("url_gambar_barang");
                                                String harga_barang_asli = dataz.optString("harga_barang_asli");
                                                String kota = dataz.optString("kota");
                                                String harga_grosir = dataz.optString("harga_grosir");
                                                String delivery_setting = dataz.optString("delivery_setting");
                                                String setting_barang = dataz.optString("setting_barang");

                                                data_flash.add(new ListUnggulan(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, kota, harga_grosir, delivery_setting, setting_barang));
                                            }

                                            // Each flashsale row owns a Flashsale countdown built
                                            // from tgl_flash. The next layout that replaces
                                            // the rows, or onDetach, releases it.
                                            String tgl_flash = datas.optString("tgl_flash");
                                            Flashsale flashsale = new Flashsale(tgl_flash);
                                            ListTampilan listTampilan = new ListTampilan(8, data_flash, datas.optInt("orientasi"), nama_tampilan, settings_tampilan.optInt("jarak_atas"), settings_tampilan.optInt("jarak_bawah"), settings_tampilan.optString("warna_background"), settings_tampilan.optString("warna_judul"), settings_tampilan.optBoolean("hide_judul"));
                                            // The row carries its countdown so the binder can
                                            // attach a tick listener to it and the release loops
                                            // can find it through type 8.
                                            listTampilan.setFlashsale(flashsale);
                                            listdataArray.add(listTampilan);
                                        } catch (Exception ignored) {
                                        }
                                    } else if (tipe_tampilan.equals("kostum_menu")) {
                                        try {
                                            String rawString = datas.optString("data_setting");
                                            JSONObject settings_tampilan = new JSONObject(rawString);

                                            ArrayList<ListKostum> data_unggulan = new ArrayList<>();
                                            JSONArray jsonArrData = datas.getJSONArray("data");
                                            for (int z = 0; z < jsonArrData.length(); z++) {
                                                JSONObject dataz = jsonArrData.getJSONObject(z);
                                                String icon_page = dataz.optString("icon_page");
                                                String nama_page = dataz.optString("nama_page");
                                                String id_page = dataz.optString("id_page");
                                                data_unggulan.add(new ListKostum(icon_page, nama_page, id_page));
                                            }
                                            // Shown as a grid of 4 columns when orientasi is 1,
                                            // otherwise as a horizontal list.
                                            listdataArray.add(new ListTampilan(4, data_unggulan, datas.optInt("orientasi"), nama_tampilan, settings_tampilan.optInt("jarak_atas"), settings_tampilan.optInt("jarak_bawah"), settings_tampilan.optString("warna_background"), settings_tampilan.optString("warna_judul"), settings_tampilan.optBoolean("hide_judul")));
                                        } catch (Exception ignored) {

                                        }
                                    } else if (tipe_tampilan.equals("html")) {
                                        try {
                                            // HTML rows get zero margins, no colours and a false
                                            // title flag; the markup in data is unescaped from
                                            // HTML entities before it is stored, and the binder
                                            // passes it through GueUtils.getHtmlReplacer before
                                            // loading.
                                            ListTampilan listTampilan = new ListTampilan(5, null, datas.optInt("orientasi"), nama_tampilan, 0, 0, null, null, false);
                                            listTampilan.setHtml(HtmlEscape.unescapeHtml(datas.optString("data")));
                                            listdataArray.add(listTampilan);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The product grid is added only when list_produk reports "ok" and
                    // GueUtils.getShowProduk is true, and always as the last row, after every
                    // widget; the same setting decides below whether the scroll listener is
                    // installed.
                    if (jsonObject.has("list_produk")) {
                        JSONObject json_widget = jsonObject.getJSONObject("list_produk");
                        if (json_widget.optString("status").equals("ok")) {
                            if (GueUtils.getShowProduk(getActivity())) {
                                try {
                                    if (isAdded()) {
                                        ArrayList<list_data_barang_utama> list;
                                        list = new ArrayList<list_data_barang_utama>();

                                        JSONArray jsonArray = json_widget.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json2 = jsonArray.getJSONObject(i);
                                            list.add(new list_data_barang_utama(json2.optString("id_barang"), json2.optString("nama_barang"), json2.optString("harga_barang"), json2.optString("kondisi_barang"), json2.optString("url_gambar_barang"), json2.optString("harga_barang_asli"), json2.optString("kota"), json2.optString("harga_grosir"), json2.optString("delivery_setting"), json2.optString("setting_barang"), json2.optString("kecamatan"), GueUtils.getSettingAksi(getActivity())));
                                        }
                                        // Orientation 1 makes it a grid, titled "Produk", with
                                        // zero margins. Its inner adapter becomes adaptercek when
                                        // the row is bound, and later pages are appended there.
                                        listdataArray.add(new ListTampilan(6, list, 1, "Produk", 0, 0, null, null, false));
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }

                    // The countdowns of the rows being replaced are released first.
                    if (adapter != null) {
                        // The previous adapter's countdowns are stopped before it is discarded;
                        // every type 8 row got a Flashsale during parsing, so getFlashsale returns
                        // one here.
                        for (ListTampilan item : adapter.rvData) {
                            if (item.getTipe_tampilan() == 8) {
                                item.getFlashsale().releaseCountDown();
                            }
                        }
                    }
                    // A new adapter and a new LinearLayoutManager are made for each layout rather
                    // than updating the old ones.
                    adapter = new Recycler_List_Barang(getActivity(), listdataArray);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recycle_home_utama.setLayoutManager(mLayoutManager);
                    // Nested scrolling is off so the enclosing NestedScrollView does the
                    // scrolling; that is why the load-more listener is set on the NestedScrollView
                    // and not on the RecyclerView.
                    recycle_home_utama.setNestedScrollingEnabled(false);
                    // Keeps as many detached row views as there are rows, so rows scrolled away
                    // can come back without onBindViewHolder running again for them.
                    recycle_home_utama.setItemViewCacheSize(listdataArray.size());
                    if (GueUtils.getShowProduk(getActivity())) {
                        // A new listener replaces any earlier one on the NestedScrollView each
                        // time a layout is shown with products enabled.
                        infiniteScrollRecycle = new InfiniteScrollRecycle(mLayoutManager, HomeFragmentNew.this);
                        nestedScrollView.setOnScrollChangeListener(infiniteScrollRecycle);
                    }
                    recycle_home_utama.setHasFixedSize(false);
                    recycle_home_utama.setAdapter(adapter);
                    // Only a live reply is stored as the cache. list_pasca is saved only when it
                    // is present, non-empty and not "none"; otherwise the previously saved value
                    // stays.
                    if (!cache) {
                        GueUtils.setTampilanCache(getActivity(), result);
                        if (jsonObject.has("list_pasca")) {
                            if (!TextUtils.isEmpty(jsonObject.optString("list_pasca")) && !jsonObject.optString("list_pasca").equals("none")) {
                                GueUtils.setListPasca(getActivity(), jsonObject.optString("list_pasca"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or a section of the wrong JSON type outside
                    // the per-widget tries, shows a retry toast; any other exception is only
                    // printed.
                    Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tipe == 2) {
                // A code 2 reply is handled only when an adapter exists; data_sort removes the
                // loading row and appends products, then setLoaded is called on the scroll
                // listener.
                if (isAdded()) {
                    if (adapter != null) {
                        data_sort(result);
                        infiniteScrollRecycle.setLoaded();
                    }
                }
            } else if (tipe == 3) {
                List<String> namabarang = new ArrayList<String>();
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    // A first entry whose status is "none" adds no names, and the empty adapter
                    // set below clears the suggestions. An empty data array makes getJSONObject(0)
                    // throw, which ends in the retry toast.
                    if (!jsonArray.getJSONObject(0).optString("status").equals("none")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json2 = jsonArray.getJSONObject(i);
                            namabarang.add(json2.optString("nama_barang"));
                        }
                    }
                    // A new adapter is set on each reply, replacing the earlier suggestions
                    // entirely.
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, namabarang);
                    cari.setAdapter(aa);
                    aa.notifyDataSetChanged();
                } catch (JSONException e) {
                    Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Outer adapter with one item per ListTampilan, using the row's type number as the view type.
     * It shares its list with the fragment's listdataArray and creates a new RecyclerUmum for
     * every list-style row it binds.
     */
    public class Recycler_List_Barang extends RecyclerView.Adapter<Recycler_List_Barang.ViewHolder> {
        private ArrayList<ListTampilan> rvData;
        private Activity activity;

        /**
         * Inner adapter of the product grid (type 6), captured when that row is bound. addData
         * appends later pages to it, so a page fetched before the product row has been bound is
         * added nowhere.
         */
        RecyclerUmum adaptercek;

        /**
         * One MyWebClient, created with the activity, is shared by every HTML row.
         */
        private MyWebClient myWebClient;

        public Recycler_List_Barang(Activity act, ArrayList<ListTampilan> rvData) {
            this.rvData = rvData;
            this.activity = act;
            this.myWebClient = new MyWebClient(act);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for type 1 slide rows.
         */
        class SlideViewHolder extends ViewHolder {
            public SliderLayout sliderLayout;

            SlideViewHolder(View itemView) {
                super(itemView);
                sliderLayout = itemView.findViewById(R.id.home_slider);
            }
        }

        /**
         * Shared holder for kategori, unggulan, kostum_menu and product rows (types 2, 3, 4 and
         * 6): a title, a container that takes margins and background, and a nested RecyclerView.
         */
        class ListUmum extends ViewHolder {
            TextView txt_umum;
            RecyclerView rv_umum;
            LinearLayout linier_umum;

            ListUmum(View itemView) {
                super(itemView);
                txt_umum = itemView.findViewById(R.id.txt_umum);
                rv_umum = itemView.findViewById(R.id.rv_umum);
                linier_umum = itemView.findViewById(R.id.linier_umum);
            }
        }

        /**
         * Flashsale holder; extending ListUmum lets flash rows go through the same list binding
         * before the countdown text is wired.
         */
        class ListFlash extends ListUmum {
            TextView txt_flash;

            ListFlash(View itemView) {
                super(itemView);
                txt_flash = itemView.findViewById(R.id.txt_flash);
            }
        }

        /**
         * Digital widget holder with four fixed cards, each with two text views, plus a title, a
         * caption and an input field.
         */
        class ListDigitalRec extends ViewHolder {
            CardView card_margindigital;
            TextView txt_digital_judul, txt_digital_caption;
            EditText txt_digital_edit;

            CardView txt_digital_procard1, txt_digital_procard2, txt_digital_procard3, txt_digital_procard4;
            TextView txt_digital_projudul1, txt_digital_projudul2, txt_digital_projudul3, txt_digital_projudul4;
            TextView txt_digital_proharga1, txt_digital_proharga2, txt_digital_proharga3, txt_digital_proharga4;

            ListDigitalRec(View itemView) {
                super(itemView);
                card_margindigital = itemView.findViewById(R.id.card_margindigital);
                txt_digital_judul = itemView.findViewById(R.id.txt_digital_judul);
                txt_digital_caption = itemView.findViewById(R.id.txt_digital_caption);
                txt_digital_edit = itemView.findViewById(R.id.txt_digital_edit);

                txt_digital_procard1 = itemView.findViewById(R.id.txt_digital_procard1);
                txt_digital_procard2 = itemView.findViewById(R.id.txt_digital_procard2);
                txt_digital_procard3 = itemView.findViewById(R.id.txt_digital_procard3);
                txt_digital_procard4 = itemView.findViewById(R.id.txt_digital_procard4);

                txt_digital_projudul1 = itemView.findViewById(R.id.txt_digital_projudul1);
                txt_digital_projudul2 = itemView.findViewById(R.id.txt_digital_projudul2);
                txt_digital_projudul3 = itemView.findViewById(R.id.txt_digital_projudul3);
                txt_digital_projudul4 = itemView.findViewById(R.id.txt_digital_projudul4);

                txt_digital_proharga1 = itemView.findViewById(R.id.txt_digital_proharga1);
                txt_digital_proharga2 = itemView.findViewById(R.id.txt_digital_proharga2);
                txt_digital_proharga3 = itemView.findViewById(R.id.txt_digital_proharga3);
                txt_digital_proharga4 = itemView.findViewById(R.id.txt_digital_proharga4);
            }
        }

        /**
         * Loading row (type 7) appended by addNullData; it binds nothing.
         */
        class ProgressViewHolder extends ViewHolder {
            ProgressViewHolder(View v) {
                super(v);
            }
        }

        /**
         * Holder for type 5 rows, which render the stored markup in a WebView.
         */
        class HtmlHolder extends ViewHolder {
            WebView webView;

            HtmlHolder(View v) {
                super(v);
                webView = v.findViewById(R.id.web_html);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Maps the type numbers to layouts: 1 slide, 2, 3, 4 and 6 the shared list, 5 HTML, 7
            // loading, 8 flash, 9 digital. Any other number gets no holder and the method returns
            // null.
            if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_slide, parent, false);
                return new SlideViewHolder(v);
            } else if (viewType == 2 || viewType == 3 || viewType == 4 || viewType == 6) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_umum, parent, false);
                return new ListUmum(v);
            } else if (viewType == 5) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_html, parent, false);
                return new HtmlHolder(v);
            } else if (viewType == 7) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new ProgressViewHolder(v);
            } else if (viewType == 8) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_umum_flash, parent, false);
                return new ListFlash(v);
            } else if (viewType == 9) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_digital, parent, false);
                return new ListDigitalRec(v);
            }
            return null;
        }

        /**
         * Binds by holder class rather than by type number, so the ListUmum branch also runs for
         * ListFlash holders before their countdown is attached.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            if (holder instanceof SlideViewHolder) {
                try {
                    if (BrandUtls.getTipeTampilanUtama(activity) == 0) {
                        ViewGroup.MarginLayoutParams smmp = (ViewGroup.MarginLayoutParams) ((SlideViewHolder) holder).sliderLayout.getLayoutParams();
                        // dp to px with rounding: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25,
                        // which the int cast truncates to 14.
                        smmp.bottomMargin = (int) ((rvData.get(position).getBawah() * scale) + 0.5f);
                        smmp.topMargin = (int) ((rvData.get(position).getAtas() * scale) + 0.5f);
                        ((SlideViewHolder) holder).sliderLayout.setLayoutParams(smmp);
                    }
                } catch (Exception ignored) {

                }

                try {
                    ArrayList<?> data_array = rvData.get(position).getData_array();
                    // Each slide becomes a DefaultSliderView whose bundle carries tujuan and tipe,
                    // which onSliderClick reads back from the clicked slider; the fragment is the
                    // click listener for every slide.
                    for (int x = 0; x < data_array.size(); x++) {
                        DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                        defaultSliderView.image(((ListSlide) data_array.get(x)).getUrl_gambar()).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(HomeFragmentNew.this);
                        defaultSliderView.bundle(new Bundle());
                        defaultSliderView.getBundle().putString("tujuan", ((ListSlide) data_array.get(x)).getTujuan());
                        defaultSliderView.getBundle().putString("tipe", ((ListSlide) data_array.get(x)).getTipe());
                        ((SlideViewHolder) holder).sliderLayout.addSlider(defaultSliderView);
                    }
                } catch (Exception e) {

                }
            } else if (holder instanceof ListUmum) {

                // Color.parseColor throws for an empty or malformed colour, which skips the rest
                // of this block including setLayoutParams; the check a few lines below applies the
                // background only when it is non-empty.
                try {
                    ViewGroup.MarginLayoutParams smmp = (ViewGroup.MarginLayoutParams) ((ListUmum) holder).linier_umum.getLayoutParams();
                    smmp.bottomMargin = (int) ((rvData.get(position).getBawah() * scale) + 0.5f);
                    smmp.topMargin = (int) ((rvData.get(position).getAtas() * scale) + 0.5f);
                    ((ListUmum) holder).linier_umum.setBackgroundColor(Color.parseColor(rvData.get(position).getWarna_background()));
                    ((ListUmum) holder).linier_umum.setLayoutParams(smmp);
                } catch (Exception e) {

                }

                // A hidden title is set GONE; otherwise the title colour is applied when one is
                // given. The title text is set below in either case.
                if (rvData.get(position).getHide_judul()) {
                    ((ListUmum) holder).txt_umum.setVisibility(View.GONE);
                } else {
                    if (rvData.get(position).getWarna_judul() != null) {
                        if (!rvData.get(position).getWarna_judul().equals(""))
                            ((ListUmum) holder).txt_umum.setTextColor(Color.parseColor(rvData.get(position).getWarna_judul()));
                    }
                }

                if (rvData.get(position).getWarna_background() != null) {
                    if (!rvData.get(position).getWarna_background().equals(""))
                        ((ListUmum) holder).linier_umum.setBackgroundColor(Color.parseColor(rvData.get(position).getWarna_background()));
                }

                ((ListUmum) holder).txt_umum.setText(rvData.get(position).getNama_tampilan());
                final int tipe_tampilan = rvData.get(position).getTipe_tampilan();

                // Orientation 1 gives a grid: 4 columns for kostum_menu, 2 for products (staggered
                // when the advanced setting "stage" is on) and 2 for the rest. Any other
                // orientation gives a single horizontal list.
                if (rvData.get(position).getOrientasi() == 1) {
                    if (tipe_tampilan == 4) {
                        ((ListUmum) holder).rv_umum.setLayoutManager(new GridLayoutManager(activity, 4));
                    } else if (tipe_tampilan == 6) {
                        if (GueUtils.getPengaturanLanjutanBool(getActivity(), "stage")) {
                            ((ListUmum) holder).rv_umum.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        } else {
                            ((ListUmum) holder).rv_umum.setLayoutManager(new GridLayoutManager(activity, 2));
                        }
                    } else {
                        ((ListUmum) holder).rv_umum.setLayoutManager(new GridLayoutManager(activity, 2));
                    }
                } else {
                    ((ListUmum) holder).rv_umum.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                }

                ArrayList data_array = rvData.get(position).getData_array();
                // A new inner adapter on every bind, built from the row's items, orientation and
                // type.
                RecyclerUmum adapter = new RecyclerUmum(activity, data_array, rvData.get(position).getOrientasi(), tipe_tampilan);
                ((ListUmum) holder).rv_umum.setNestedScrollingEnabled(false);
                ((ListUmum) holder).rv_umum.setAdapter(adapter);
                // Only the product row's adapter is remembered, as the target for addData when
                // more pages arrive.
                if (rvData.get(position).getTipe_tampilan() == 6) {
                    adaptercek = adapter;
                }

                // The tick listener writes each countdown text into this holder's txt_flash; when
                // the countdown finishes, the row's container is hidden and its inner adapter
                // removed.
                if (holder instanceof ListFlash && rvData.get(position).getFlashsale() != null) {
                    rvData.get(position).getFlashsale().setOnTick(new onTickFlashHappend() {
                        @Override
                        public void onTick(String countdown) {
                            ((ListFlash) holder).txt_flash.setText(countdown);
                        }

                        @Override
                        public void onFinised() {
                            ((ListFlash) holder).linier_umum.setVisibility(View.GONE);
                            ((ListFlash) holder).rv_umum.setAdapter(null);
                        }
                    });
                }
            } else if (holder instanceof HtmlHolder) {
                // JavaScript, DOM storage and database storage are turned on, access from file
                // URLs is turned off, and scripts may open windows. The markup is loaded with no
                // base URL after GueUtils.getHtmlReplacer has processed it.
                WebSettings webSettings = ((HtmlHolder) holder).webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setDatabaseEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                ((HtmlHolder) holder).webView.setWebViewClient(myWebClient);
                ((HtmlHolder) holder).webView.loadDataWithBaseURL(null, GueUtils.getHtmlReplacer(rvData.get(position).getHtml(), getActivity()), "text/html", "UTF-8", null);
            } else if (holder instanceof ListDigitalRec) {

                // Margins, title visibility and title colour for the digital row; a bad colour
                // string stops this block, but the cards below are still filled.
                try {
                    ViewGroup.MarginLayoutParams smmp = (ViewGroup.MarginLayoutParams) ((ListDigitalRec) holder).card_margindigital.getLayoutParams();
                    smmp.bottomMargin = (int) ((rvData.get(position).getBawah() * scale) + 0.5f);
                    smmp.topMargin = (int) ((rvData.get(position).getAtas() * scale) + 0.5f);
                    ((ListDigitalRec) holder).card_margindigital.setLayoutParams(smmp);
                    if (rvData.get(position).getHide_judul()) {
                        ((ListDigitalRec) holder).txt_digital_judul.setVisibility(View.GONE);
                    } else {
                        if (rvData.get(position).getWarna_judul() != null) {
                            if (!rvData.get(position).getWarna_judul().equals(""))
                                ((ListDigitalRec) holder).txt_digital_judul.setTextColor(Color.parseColor(rvData.get(position).getWarna_judul()));
                        }
                    }

                } catch (Exception ignored) {

                }

                // Item 0 is the one that received caption, input type and hide flag during
                // parsing, so those are read from it.
                final ListTampilan list_tampilan = rvData.get(position);
                final ArrayList list_digital = list_tampilan.getData_array();
                ((ListDigitalRec) holder).txt_digital_judul.setText(rvData.get(position).getNama_tampilan());
                ((ListDigitalRec) holder).txt_digital_caption.setText(((ListDigital) list_digital.get(0)).getCaption());
                ((ListDigitalRec) holder).txt_digital_edit.setHint(((ListDigital) list_digital.get(0)).getCaption());
                int size_digital = list_digital.size();
                // The four fixed cards show at most four items. Cards with no matching item are
                // hidden. Without a background colour the cards keep their own.
                if (size_digital > 0) {
                    ((ListDigitalRec) holder).txt_digital_projudul1.setText(GueUtils.getDigitalWidget(((ListDigital) list_digital.get(0)).getNama_barang(), 25));
                    ((ListDigitalRec) holder).txt_digital_proharga1.setText(GueUtils.getAngkaHarga(((ListDigital) list_digital.get(0)).getHarga_barang()));
                    if (!TextUtils.isEmpty(list_tampilan.getWarna_background()))
                        ((ListDigitalRec) holder).txt_digital_procard1.setCardBackgroundColor(Color.parseColor(list_tampilan.getWarna_background()));
                    ((ListDigitalRec) holder).txt_digital_procard1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each card passes its own item's id together with the whole row, so
                            // the dialog gets both the chosen item and the row.
                            GueUtils.showDialogDigital(getActivity(), ((ListDigital) list_digital.get(0)).getId_barang(), list_tampilan);
                        }
                    });

                    ((ListDigitalRec) holder).txt_digital_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The input field opens the same dialog as the cards but passes null
                            // instead of an item id; this handler is set only when at least one
                            // item exists.
                            GueUtils.showDialogDigital(getActivity(), null, list_tampilan);
                        }
                    });
                } else {
                    ((ListDigitalRec) holder).txt_digital_procard1.setVisibility(View.GONE);
                }

                // Example: with two items, cards 1 and 2 are filled and cards 3 and 4 are hidden;
                // a fifth item has no card to be shown in.
                if (size_digital > 1) {
                    ((ListDigitalRec) holder).txt_digital_projudul2.setText(GueUtils.getDigitalWidget(((ListDigital) list_digital.get(1)).getNama_barang(), 25));
                    ((ListDigitalRec) holder).txt_digital_proharga2.setText(GueUtils.getAngkaHarga(((ListDigital) list_digital.get(1)).getHarga_barang()));
                    if (!TextUtils.isEmpty(list_tampilan.getWarna_background()))
                        ((ListDigitalRec) holder).txt_digital_procard2.setCardBackgroundColor(Color.parseColor(list_tampilan.getWarna_background()));
                    ((ListDigitalRec) holder).txt_digital_procard2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GueUtils.showDialogDigital(getActivity(), ((ListDigital) list_digital.get(1)).getId_barang(), list_tampilan);
                        }
                    });
                } else {
                    ((ListDigitalRec) holder).txt_digital_procard2.setVisibility(View.GONE);
                }

                if (size_digital > 2) {
                    ((ListDigitalRec) holder).txt_digital_projudul3.setText(GueUtils.getDigitalWidget(((ListDigital) list_digital.get(2)).getNama_barang(), 25));
                    ((ListDigitalRec) holder).txt_digital_proharga3.setText(GueUtils.getAngkaHarga(((ListDigital) list_digital.get(2)).getHarga_barang()));
                    if (!TextUtils.isEmpty(list_tampilan.getWarna_background()))
                        ((ListDigitalRec) holder).txt_digital_procard3.setCardBackgroundColor(Color.parseColor(list_tampilan.getWarna_background()));
                    ((ListDigitalRec) holder).txt_digital_procard3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GueUtils.showDialogDigital(getActivity(), ((ListDigital) list_digital.get(2)).getId_barang(), list_tampilan);
                        }
                    });
                } else {
                    ((ListDigitalRec) holder).txt_digital_procard3.setVisibility(View.GONE);
                }

                if (size_digital > 3) {
                    ((ListDigitalRec) holder).txt_digital_projudul4.setText(GueUtils.getDigitalWidget(((ListDigital) list_digital.get(3)).getNama_barang(), 25));
                    ((ListDigitalRec) holder).txt_digital_proharga4.setText(GueUtils.getAngkaHarga(((ListDigital) list_digital.get(3)).getHarga_barang()));
                    if (!TextUtils.isEmpty(list_tampilan.getWarna_background()))
                        ((ListDigitalRec) holder).txt_digital_procard4.setCardBackgroundColor(Color.parseColor(list_tampilan.getWarna_background()));
                    ((ListDigitalRec) holder).txt_digital_procard4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GueUtils.showDialogDigital(getActivity(), ((ListDigital) list_digital.get(3)).getId_barang(), list_tampilan);
                        }
                    });
                } else {
                    ((ListDigitalRec) holder).txt_digital_procard4.setVisibility(View.GONE);
                }

                // The hide flag collapses the whole row: GONE hides it, and zero-size layout
                // params remove the space it would take in the list.
                if (((ListDigital) list_digital.get(0)).getHide()) {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            }
        }

        /**
         * The row's type number doubles as the view type, so it must match a case in
         * onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return rvData.get(position).getTipe_tampilan();
        }

        @Override
        public int getItemCount() {
            return rvData.size();
        }

        /**
         * Appends a type 7 loading row at the end of the shared list and announces that one
         * insertion.
         */
        public void addNullData() {
            rvData.add(new ListTampilan(7, null, 1, null, 0, 0, null, null, false));
            notifyItemInserted(rvData.size() - 1);
        }

        /**
         * Removes whatever row is last, so it must follow a matching addNullData. With five rows
         * plus the loader, index 5 is removed and, since the size is now 5, notifyItemRemoved(5)
         * names that same old position.
         */
        public void removeNull() {
            rvData.remove(rvData.size() - 1);
            rvData.trimToSize();
            notifyItemRemoved(rvData.size());
        }

        /**
         * Appends products to the product grid's inner adapter and notifies only the new range:
         * with 8 items shown and 8 arriving, notifyItemRangeInserted(8, 8) covers positions 8
         * through 15. Nothing happens while adaptercek is null.
         */
        public void addData(ArrayList<list_data_barang_utama> list) {
            if (adaptercek != null) {
                int s = adaptercek.getRvData().size();
                adaptercek.getRvData().addAll(list);
                adaptercek.notifyItemRangeInserted(s, list.size());
            }
        }
    }

    /**
     * Reads back the tipe and tujuan stored on the slide at bind time; String.valueOf turns a
     * missing value into "null". The last two arguments are always empty strings.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        GueUtils.openNotification(getActivity(), String.valueOf(slider.getBundle().get("tipe")), String.valueOf(slider.getBundle().get("tujuan")), "", "");
    }

    /**
     * Stops every flashsale countdown of the current rows when the fragment detaches. Exceptions
     * are ignored, for example when no layout was ever parsed and listdataArray is still null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            for (ListTampilan item : listdataArray) {
                if (item.getTipe_tampilan() == 8) {
                    item.getFlashsale().releaseCountDown();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Called by the scroll listener when more products are wanted. The loading row is added
     * through post, so it runs on the main thread after the current callback returns, and the
     * request follows 1500 ms later.
     */
    @Override
    public void onLoadMore() {
        recycle_home_utama.post(new Runnable() {
            public void run() {
                adapter.addNullData();
            }
        });

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {
                    // sort grows only when the delayed request actually runs; a fragment detached
                    // by then sends nothing and keeps its offset.
                    sort += 8;
                    HashMap<String, String> paramstampilan = new HashMap<>();
                    paramstampilan.put("url", getString(R.string.endpoint) + "dashboard/tampilan_home.php");
                    paramstampilan.put("sort", String.valueOf(sort));
                    // Request code 2 routes the reply to data_sort instead of rebuilding the
                    // layout.
                    new HttpRequesterNew(getActivity(), paramstampilan, 2, HomeFragmentNew.this);
                }
            }
        }, 1500);
    }

    /**
     * The loading row is removed first, whatever the reply holds. A page with status "ok" and data
     * is appended to the product grid; any other status or a missing data array calls setLoaded
     * and addEndOfRequests on the scroll listener. A missing list_produk object throws
     * JSONException and shows the retry toast.
     */
    private void data_sort(String json) {
        adapter.removeNull();
        ArrayList<list_data_barang_utama> list;
        list = new ArrayList<list_data_barang_utama>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObjectx = jsonObject.getJSONObject("list_produk");
            if (jsonObjectx.optString("status").equals("ok") && jsonObjectx.has("data")) {
                JSONArray jsonArray = jsonObjectx.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json2 = jsonArray.getJSONObject(i);
                    list.add(new list_data_barang_utama(json2.optString("id_barang"), json2.optString("nama_barang"), json2.optString("harga_barang"), json2.optString("kondisi_barang"), json2.optString("url_gambar_barang"), json2.optString("harga_barang_asli"), json2.optString("kota"), json2.optString("harga_grosir"), json2.optString("delivery_setting"), json2.optString("setting_barang"), json2.optString("kecamatan"), GueUtils.getSettingAksi(getActivity())));
                }
                adapter.addData(list);
            } else {
                infiniteScrollRecycle.setLoaded();
                infiniteScrollRecycle.addEndOfRequests();
            }
        } catch (JSONException e1) {
            Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns checkCanScroolUp from the scroll listener, or false when no listener exists because
     * products are disabled or no layout has been parsed yet.
     */
    public Boolean isOnTop() {
        if (infiniteScrollRecycle != null) {
            return infiniteScrollRecycle.checkCanScroolUp();
        } else {
            return false;
        }
    }
}
