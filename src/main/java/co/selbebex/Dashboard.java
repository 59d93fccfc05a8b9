/*
 * Hosts the app's main screen: a four-page, swipe-locked pager (home, explore, transactions,
 * account) driven by a bottom navigation bar, plus a toolbar of badge icons for cart,
 * notifications and chat. onCreate picks a theme and layout from stored branding, then initialize
 * wires the views, registers push for logged-in users and sends the settings request. Every server
 * reply returns through onTaskCompleted, keyed by request id, and updates stored preferences,
 * badges, balance, shop-closed state and fragments; it may chain further requests such as the
 * popup/branding fetch. Popups that pass their display window wait in antrianPop and are shown one
 * at a time when the visible page matches their flags. The update flag, CachePop, tanggal_sekarang
 * and mapBadgeView are shared between these callbacks and decide which refreshes run.
 */
package co.selbebex;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.selbebex.AKUN.CHAT.ChatActivity;
import co.selbebex.AKUN.CHAT.SemuaChatActivity;
import co.selbebex.AKUN.FavoriteActivity;
import co.selbebex.FRAGMENT_UTAMA.AkunFragment;
import co.selbebex.FRAGMENT_UTAMA.HomeFragmentNew;
import co.selbebex.FRAGMENT_UTAMA.JelajahFragmentNew;
import co.selbebex.FRAGMENT_UTAMA.TransaksiFragment;
import co.selbebex.FRAGMENT_UTAMA.VIEW_TAMPILAN.TampilanV2;
import co.selbebex.KONFIRMASI.KeranjangBelanja;
import co.selbebex.NOTIFIKASI.NotifikasiActivity;
import co.selbebex.RIWAYAT_TRANSAKSI.DetailPesanan;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

import id.CircleIndicator.PinType;
import id.costum.kostumViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ru.nikartm.support.ImageBadgeView;

/**
 * The activity is the listener for its own HTTP requests, OneSignal's subscription observer and
 * its notification-opened handler, so network replies and push taps all land in this instance.
 */
public class Dashboard extends AppCompatActivity implements AsyncTaskCompleteListener, OSSubscriptionObserver, OneSignal.NotificationOpenedHandler {


    /**
     * Search field that the page listener shows only on page 0; setTitleIcon replaces its hint
     * with the txt_1 branding value.
     */
    private AutoCompleteTextView cari;

    private Adapter adapter;
    Toolbar toolbar;
    /**
     * When true, the next onResume requests fresh badge counts (request id 1) and then clears the
     * flag. It starts true so the first resume fetches, and it is set again after opening cart,
     * chat or notifications, or through setUpdateData.
     */
    private Boolean update = true;
    TextView txt_tokoname;

    /**
     * Server date key taken from the settings reply (id 3). It selects today's entry in the
     * opening-hours map and is passed to each popup's display-window check; it holds "0" until
     * that reply arrives.
     */
    private String tanggal_sekarang = "0";


    private ImageBadgeView chat_dashboard;
    private ImageBadgeView notif;
    private ImageBadgeView cart;
    private ImageBadgeView info_dashboard;

    private ImageView img_header;

    private kostumViewPager viewPager;

    private BottomNavigationView navigation;
    /**
     * Last menu item checked by the page listener, kept so it can be unchecked on the next page
     * change; while null, item 0 is unchecked instead.
     */
    private MenuItem prevMenuItem;
    private LinearLayout linier_saldo;
    private TextView saldo_info;

    /**
     * FIFO queue of popups that passed their display window. Only the head is examined and it is
     * removed only when shown, so a head meant for one page waits until that page is visible and
     * the entries behind it wait too.
     */
    Queue<PopUpUtils> antrianPop;
    /**
     * True while a cached popup/branding reply is replayed through onTaskCompleted id 5. During a
     * replay the cache is not rewritten, and onboarding, review text and the immediate title/icon
     * refresh are skipped.
     */
    private Boolean CachePop = false;
    /**
     * Created only when the stored main layout type is 1; every use checks for null, so the
     * classic layout runs without it.
     */
    public TampilanV2 tampilanV2;

    boolean[] is_badge = {true, true, true}; //cart, notif, chat | 5, 21, 8
    /**
     * Maps toolbar badge views to the action code they count (5 cart, 8 chat, 21 notifications).
     * It stays null unless setTitleIcon finds custom top icons for the pro or bisnis tier; while
     * null, counts go to the fixed cart, notif and chat views.
     */
    Map<ImageBadgeView, Integer> mapBadgeView = null;

    /**
     * Onboarding image URLs followed by one JSON string holding the skip flag and button text; the
     * whole list is handed to OnboardActivity.
     */
    ArrayList<String> path_url_onboard;


    /**
     * Maps each bottom-menu item to a pager page and tells TampilanV2 whether home is open.
     * Switching to home or explore also shows the queued popup when its head is flagged for that
     * page.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            try {
                // Home is read from the adapter's first slot, so this cast depends on
                // setupViewPager adding HomeFragmentNew first; any failure in this block is
                // swallowed by the catch below.
                HomeFragmentNew fragmentHome = (HomeFragmentNew) adapter.getItem(0);
                switch (item.getItemId()) {
                    case R.id.home_menu:
                        if (tampilanV2 != null) tampilanV2.setOpen(true, fragmentHome.isOnTop());
                        changeFragment(0);
                        if (!antrianPop.isEmpty() && antrianPop.peek().getHome())
                            antrianPop.poll().showDialogPop();
                        break;
                    case R.id.menu_kategori:
                        if (tampilanV2 != null) tampilanV2.setOpen(false, fragmentHome.isOnTop());
                        changeFragment(1);
                        if (!antrianPop.isEmpty() && antrianPop.peek().getJelajah())
                            antrianPop.poll().showDialogPop();
                        break;
                    case R.id.menu_transaksi:
                        if (tampilanV2 != null) tampilanV2.setOpen(false, fragmentHome.isOnTop());
                        changeFragment(2);
                        break;
                    case R.id.akun_menu:
                        if (tampilanV2 != null) tampilanV2.setOpen(false, fragmentHome.isOnTop());
                        changeFragment(3);
                        break;
                }
            } catch (Exception e) {
            }
            // the page change listener updates the checked item itself
            return false;

        }
    };
    /**
     * Holds strong references to Picasso targets started by loadBitmap; each BitmapTarget removes
     * itself after the bitmap loads or fails.
     */
    final Set<Target> protectSwipe = new HashSet<>();

    /**
     * Shows the unlock PIN dialog, tagged "pin" so the settings reply can find it later. It
     * appears only when a user is logged in, both the fingerprint-lock and PIN settings are on,
     * and the launching intent carries no "new" extra.
     */
    private void showDialogPIN(){
        if (!GueUtils.id_user(Dashboard.this).equals("none")) {
            if (GueUtils.getFingerprintLock(Dashboard.this) && GueUtils.getPinStatus(Dashboard.this)) {
                if (getIntent().getStringExtra("new") == null) {
                    DialogPIN dialogPIN = new DialogPIN();
                    dialogPIN.setPinType(PinType.UNLOCK);
                    dialogPIN.show(getSupportFragmentManager(), "pin");
                }
            }
        }
    }

    /**
     * The theme is set before super.onCreate and setContentView because the chosen layout must
     * inflate under it. Layout type 1 uses activity_dashboard_v2 together with TampilanV2; any
     * other value uses the classic layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(BrandUtls.getTipeTampilanUtama(this)==1) {
            setTheme(R.style.home_theme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dashboard_v2);
            tampilanV2 = new TampilanV2(Dashboard.this);
        }else{
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dashboard);
        }

        info_dashboard = findViewById(R.id.info_dashboard);
        saldo_info = findViewById(R.id.saldo_info);
        toolbar = findViewById(R.id.toolbar);
        tutup = findViewById(R.id.tutup);
        txt_tokoname = findViewById(R.id.txt_tokoname);
        txt_tokoname.setVisibility(View.VISIBLE);
        img_header = findViewById(R.id.img_header);

        // The queue is created before initialize because the navigation listener and onResume read
        // it.
        antrianPop = new LinkedList<PopUpUtils>();

        // Premium users get a favorites shortcut on the info button and free users an info dialog;
        // the settings reply can later switch a free user to premium.
        if (GueUtils.getStatusPremium(Dashboard.this)) {
            iniPre();
        } else {
            iniFree();
        }


        // A missing user id or token counts as logged out. Logged-in users see the stored balance
        // at once, and the settings reply refreshes it later.
        if (!(GueUtils.id_user(Dashboard.this).equals("none") || GueUtils.token(Dashboard.this).equals("none"))) {
            initialize();

            if (GueUtils.getStatusSaldo(Dashboard.this)) {
                linier_saldo.setVisibility(View.VISIBLE);
                saldo_info.setText(GueUtils.getSaldo(Dashboard.this));
            } else {
                if(tampilanV2!=null)
                tampilanV2.hideCardSaldo();

            }


        } else {
            // When login is required, a logged-out user is logged out, sent to LoginActivity with
            // the task cleared, and the return skips the rest of onCreate, including initialize.
            if(GueUtils.getWajibLogin(Dashboard.this)){
                GueUtils.logout(Dashboard.this);
                Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
            initialize();
            if(tampilanV2!=null)
            tampilanV2.hideCardSaldo();
        }

        // The shop-closed flag stored by the last settings reply shows the banner at once; the new
        // reply can hide it again.
        if (GueUtils.getLibur(Dashboard.this)) {
            tutup.setVisibility(View.VISIBLE);
            tutup.setText("Maaf, toko " + this.getString(R.string.toko_name) + " saat ini sedang tutup.");
        }
        showDialogPIN();

    }


    /**
     * Builds the onboarding list: each URL from data_onboard, then a JSON string with skip
     * (default true) and button text (default "Mulai Aplikasi"). The list holds more than one
     * entry only when at least one image URL exists. In that case the first image is prefetched,
     * and OnboardActivity starts after a successful fetch if the activity is still alive. Example:
     * two URLs give a list of three, with the config last. Errors and failed fetches leave
     * onboarding unshown.
     */
    private void ShowOnboard(JSONObject result){
        path_url_onboard = new ArrayList<>();
        try {

            JSONArray dataArray = result.getJSONArray("data_onboard");
            for (int i = 0; i < dataArray.length(); i++) {
                path_url_onboard.add(dataArray.optString(i));
            }

            JSONObject obj = new JSONObject();
            obj.put("skip", result.optBoolean("skip", true));
            obj.put("text", result.optString("text", "Mulai Aplikasi"));
            path_url_onboard.add(obj.toString());


            if(path_url_onboard.size()>1){
                Picasso.with(Dashboard.this)
                        .load(path_url_onboard.get(0))
                        .fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                if(!Dashboard.this.isFinishing() && !Dashboard.this.isDestroyed())
                                loadOnboard();
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the onboarding screen with the prepared list; it does nothing until ShowOnboard has
     * built the list.
     */
    private void loadOnboard(){
        try{
        if(path_url_onboard!=null){
            Intent intent = new Intent(Dashboard.this, OnboardActivity.class);
            intent.putStringArrayListExtra("path_url", path_url_onboard);
            startActivity(intent);
        }
        }catch (Exception e){}

    }

    /**
     * Applies stored branding before the network reply arrives: cached title/icon data first, then
     * the header. A header URL of "none" shows the shop-name text. Any other URL is loaded from
     * Picasso's cache only (OFFLINE policy), so nothing is downloaded here. In layout 1 TampilanV2
     * takes over the header view; the classic layout swaps the name text for the image.
     */
    private void brandingInitialize() {

        if (BrandUtls.getTeksnIcon(Dashboard.this) != null) {
            setTitleIcon(BrandUtls.getTeksnIcon(Dashboard.this));
        }
        if (BrandUtls.getHeaderUrl(Dashboard.this).equals("none")) {
            txt_tokoname.setVisibility(View.VISIBLE);
            if(BrandUtls.getTipeTampilanUtama(this)==1) {
               if(tampilanV2!=null) tampilanV2.setOpen(true,true);
            }
        } else {
            Picasso.with(Dashboard.this)
                    .load(BrandUtls.getHeaderUrl(Dashboard.this))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(img_header);

            if(BrandUtls.getTipeTampilanUtama(this)==1 && tampilanV2!=null){
                tampilanV2.setImageViewHeader(img_header);
                tampilanV2.setOpen(true,true);
            }
            else{
            img_header.setVisibility(View.VISIBLE);
            txt_tokoname.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Must run after setContentView. It sets up the pager, the toolbar buttons, the bottom
     * navigation and push registration for logged-in users, and it ends by sending the settings
     * request (id 3), whose reply drives most of onTaskCompleted.
     */
    private void initialize() {
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // With swiping locked, pages change only through the bottom navigation or changeFragment.
        viewPager.setSwipeLocked(true);

        cari = findViewById(R.id.cari);
        linier_saldo = findViewById(R.id.linier_saldo);


        try {
            if (!GueUtils.id_user(Dashboard.this).equals("none")) {
                if (!isFinishing()) {
                    OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                    // The OneSignal app id comes from manifest meta-data, and the "xxxonesignal"
                    // placeholder or an empty value skips push setup. A missing meta-data bundle
                    // throws, and the catch below skips setup as well.
                    final Bundle bundle = Dashboard.this.getPackageManager().getApplicationInfo(Dashboard.this.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    if ((bundle.getString("onesignal_app_id") != null && !bundle.getString("onesignal_app_id").equals("xxxonesignal") && !bundle.getString("onesignal_app_id").equals(""))) {
                        OneSignal.startInit(this)
                                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                                .unsubscribeWhenNotificationsAreDisabled(false)
                                .setNotificationOpenedHandler(this)
                                .init();

                        // After init, the activity observes subscription changes, tags the device
                        // with an app-id string resource and links the user as "u" plus the user
                        // id, so user 42 becomes u42.
                        OneSignal.addSubscriptionObserver(this);
                        OneSignal.sendTag("id_aplikasi", getString(R.string.width_sign_title));
                        OneSignal.setExternalUserId("u" + GueUtils.id_user(Dashboard.this));
                    }

                }
            }
        } catch (Exception e) {

        }


        setSupportActionBar(toolbar);


        // Cart, chat and notification buttons open their screens only when
        // GueUtils.onStatusAkunCheck allows it. Each sets update so the badge counts refresh when
        // the user returns.
        cart = findViewById(R.id.cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GueUtils.onStatusAkunCheck(Dashboard.this)) {
                    Intent intent = new Intent(Dashboard.this, KeranjangBelanja.class);
                    startActivity(intent);
                    update = true;
                }
            }
        });


        chat_dashboard = findViewById(R.id.chat_dashboard);
        chat_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GueUtils.onStatusAkunCheck(Dashboard.this)) {
                    Intent intent = new Intent(Dashboard.this, SemuaChatActivity.class);
                    startActivity(intent);
                    update = true;
                }
            }
        });

        notif = findViewById(R.id.notif_dashboard);
        notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GueUtils.onStatusAkunCheck(Dashboard.this)) {
                    Intent intent = new Intent(Dashboard.this, NotifikasiActivity.class);

                    startActivity(intent);
                    update = true;
                }
            }
        });


        navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Keeps the bottom menu in step with the pager, since the navigation listener returns
        // false and leaves checking to this code; the search field is visible only on page 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);
                if (position == 0) {
                    cari.setVisibility(View.VISIBLE);
                } else {
                    cari.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Stored branding is applied before the settings request, so cached values show while the
        // request is in flight.
        brandingInitialize();
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.endpoint) + "dashboard/get_setting.php");
        // Request id 3; its reply is handled in the id 3 branch of onTaskCompleted.
        new HttpRequesterNew(Dashboard.this, params, 3, Dashboard.this);
        createNotificationChannel();
    }

    /**
     * Registers the notifikasi_lainnya channel with default importance on Android 8.0 and later,
     * where notifications need a channel; earlier versions skip this.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notifikasi Lainnya";
            String description = "Notifikasi lainnya";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notifikasi_lainnya", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Requests badge counts (id 1) only when update is set and a user is logged in, and clears
     * update even for logged-out users. Then shows the queued popup if its head matches the
     * visible page: page 0 needs the home flag and page 1 the explore flag, while pages 2 and 3
     * show none.
     */
    @Override
    protected void onResume() {
        if (update) {
            if (!GueUtils.id_user(Dashboard.this).equals("none")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", getString(R.string.endpoint) + "dashboard/get_notif.php");
                new HttpRequesterNew(Dashboard.this, params, 1, Dashboard.this);
            }
            update = false;

        }

        try {
            if (!antrianPop.isEmpty()) {
                if (viewPager.getCurrentItem() == 0) {
                    if (antrianPop.peek().getHome())
                        antrianPop.poll().showDialogPop();
                } else if (viewPager.getCurrentItem() == 1) {
                    if (antrianPop.peek().getJelajah())
                        antrianPop.poll().showDialogPop();
                }

            }
        } catch (Exception e) {

        }

        super.onResume();
    }


    /**
     * Moves the pager directly; the page listener then updates the bottom menu and the search
     * field.
     */
    public void changeFragment(int target) {
        viewPager.setCurrentItem(target);
    }


    /**
     * Routes a tapped push by the tipe in additionalData. A chat whose id_barang is "admin" opens
     * the chat list with the admin extra, and other chats open ChatActivity for that product.
     * transaksi opens the order named by nomor_pembayaran, and notif fetches the notification
     * detail (id 2) before opening it. Unknown types do nothing, and a missing payload throws and
     * is swallowed.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {


        try {
            JSONObject data = result.notification.payload.additionalData;
            if (data.optString("tipe").equals("chat")) {
                if(data.optString("id_barang").equals("admin")) {
                    Intent detail = new Intent(Dashboard.this, SemuaChatActivity.class);
                    detail.putExtra("admin", "admin");
                    startActivity(detail);
                }else{
                    Intent detail = new Intent(Dashboard.this, ChatActivity.class);
                    detail.putExtra("id_barang", data.optString("id_barang"));
                    detail.putExtra("nama_barang", data.optString("nama_barang"));
                    startActivity(detail);
                }
            } else if (data.optString("tipe").equals("transaksi")) {
                Intent detail = new Intent(Dashboard.this, DetailPesanan.class);
                detail.putExtra("nomor_pembayaran", data.optString("nomor_pembayaran"));
                startActivity(detail);
            } else if (data.optString("tipe").equals("notif")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", getString(R.string.helpclient) + "akun/get_notif.php");
                params.put("id_notifikasi", data.optString("id_notifikasi"));
                new OkhttpRequester(Dashboard.this, params, 2, Dashboard.this);
            }


        } catch (Exception e) {

        }


    }

    /**
     * The page order set here fixes the indexes used everywhere else: 0 Home, 1 Jelajah, 2
     * Transaksi, 3 Akun. An offscreen limit of 4 covers all pages, so none is torn down while
     * hidden.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragmentNew(), "Home");
        adapter.addFragment(new JelajahFragmentNew(), "Jelajah");
        adapter.addFragment(new TransaksiFragment(), "Transaksi");
        adapter.addFragment(new AkunFragment(), "Akun");
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFragment, indexed by pager
     * position.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        Adapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * On a request timeout, if the stored maintenance flag is set and the activity is alive,
     * replaces the task with ModerasiActivity (tipe 3).
     */
    @Override
    public void onTimeOut() {


        try {
            if (!isFinishing() && !isDestroyed() && GueUtils.getMaintenanceMode(Dashboard.this)) {
                Intent intent = new Intent(Dashboard.this, ModerasiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("tipe", 3);
                startActivity(intent);
                finish();

            }
        } catch (Exception e) {

        }

    }

    /**
     * Dispatches each reply by request id: 1 badge counts, 2 notification detail, 3 app settings,
     * 4 a shop message dialog, 5 popups and branding, 6 the added-to-favorites dialog, 7 the
     * add-to-cart toast. Parse errors in most branches are swallowed and leave the screen
     * unchanged.
     */
    @Override
    public void onTaskCompleted(String hasil, int id) {
        if (id == 1) {
            try {
                JSONObject result = new JSONObject(hasil);

                // Missing counts default to 0 through optInt. With custom badges, each view gets
                // the count for its mapped code, so a view mapped to 8 shows the chat count.
                int cart_result = result.optInt("cart");
                int chat_result = result.optInt("chat");
                int notif_result = result.optInt("notif");
                if (mapBadgeView != null) {
                    for (ImageBadgeView badge : mapBadgeView.keySet()) {

                        if (mapBadgeView.get(badge) == 5) {
                            badge.setBadgeValue(cart_result);

                        } else if (mapBadgeView.get(badge) == 8) {
                            badge.setBadgeValue(chat_result);


                        } else if (mapBadgeView.get(badge) == 21) {
                            badge.setBadgeValue(notif_result);

                        }

                    }

                } else {

                    cart.setBadgeValue(cart_result);
                    notif.setBadgeValue(notif_result);
                    chat_dashboard.setBadgeValue(chat_result);
                }

            } catch (JSONException e) {

            }
        } else if (id == 2) {
            try {
                JSONObject result = new JSONObject(hasil);
                // Only the first entry of data is used; its destination type, target, title and
                // body go to GueUtils.openNotification.
                JSONObject data = result.getJSONArray("data").getJSONObject(0);


                GueUtils.openNotification(Dashboard.this, data.optString("tipe_tujuan"), data.optString("tujuan"), data.optString("judul_notif"), data.optString("isi_notif"));
            } catch (JSONException e) {
            }


        } else if (id == 4) {
            try {
                JSONObject result = new JSONObject(hasil);
                // The message is prefixed with the shop name; a data value of "none" shows
                // nothing.
                if (!result.optString("data").equals("none")) {
                    new AlertDialog.Builder(Dashboard.this)
                            .setMessage(this.getString(R.string.toko_name) + " " + result.optString("data"))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            } catch (JSONException e) {
            }

        } else if (id == 5) {

            try {

                JSONObject result = new JSONObject(hasil);
                // The reply holds a popup section and a brand section, and each is skipped when
                // its status is "none"; a missing section throws and ends the branch.
                JSONObject data_pop = result.getJSONObject("popup");
                if (!data_pop.optString("status").equals("none")) {
                    JSONArray dataArray = data_pop.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);

                        // data_popup is a JSON string nested inside the entry and is parsed on its
                        // own. Each klik_tombol entry binds the left button, the right button or
                        // the image tap to a destination code and id.
                        JSONObject object_json = new JSONObject(data.optString("data_popup"));

                        PopUpUtils utils = new PopUpUtils(Dashboard.this,
                                data.optString("id_popup"),
                                data.optString("id_aplikasi"),
                                data.optString("url_gambar_popup"),
                                object_json.optBoolean("lokasi_home"),
                                object_json.optBoolean("lokasi_jelajah"),
                                object_json.optBoolean("tombol_close")
                        );
                        utils.initialize();
                        JSONArray tombol_array = object_json.getJSONArray("klik_tombol");
                        for (int j = 0; j < tombol_array.length(); j++) {
                            JSONObject tombol = tombol_array.getJSONObject(j);

                            if (tombol.optString("tombol").equals("kiri")) {
                                utils.setButtonKiri(tombol.optInt("tujuan"), tombol.optString("id"), tombol.optString("judul"));
                            } else if (tombol.optString("tombol").equals("kanan")) {
                                utils.setButtonKanan(tombol.optInt("tujuan"), tombol.optString("id"), tombol.optString("judul"));
                            } else if (tombol.optString("tombol").equals("gambar")) {
                                utils.setKlikGambar(tombol.optInt("tujuan"), tombol.optString("id"));
                            }


                        }
                        // Only popups whose waktu_tampil window accepts tanggal_sekarang are
                        // queued. A missing waktu_tampil throws, which also skips the remaining
                        // popups and the whole brand section.
                        if (utils.setWaktuTampil(object_json.getJSONObject("waktu_tampil"), tanggal_sekarang)) {
                            antrianPop.add(utils);
                        }
                    }

                    // Right after parsing, only a home-flagged head is shown; an explore popup
                    // waits until the user opens that page.
                    if (!antrianPop.isEmpty()) {
                        if (antrianPop.peek().getHome())
                            antrianPop.poll().showDialogPop();
                    }
                }

                JSONObject data_brand = result.getJSONObject("brand");
                if (!data_brand.optString("status").equals("none")) {
                    JSONArray dataArray = data_brand.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        JSONObject object_json = new JSONObject(data.optString("data_json"));
                        String data_branding = data.optString("tipe_branding");
                        if (data_branding.equals("layout_utama")) {
                            if (object_json.has("header")) {
                                String url_header = object_json.optString("header");
                                // A header URL loads with the normal network policy and is stored,
                                // so brandingInitialize can show it from cache on the next launch.
                                // With no header, "none" is stored, and layout 0 restores the name
                                // text.
                                Picasso.with(Dashboard.this)
                                        .load(url_header)
                                        .into(img_header);
                                if(BrandUtls.getTipeTampilanUtama(this)==1 && tampilanV2!=null)
                                tampilanV2.setImageViewHeader(img_header);
                                else {
                                    img_header.setVisibility(View.VISIBLE);
                                    txt_tokoname.setVisibility(View.GONE);
                                }

                                if (!BrandUtls.getHeaderUrl(Dashboard.this).equals(url_header)) {
                                    BrandUtls.setHeaderUrl(Dashboard.this, url_header);
                                }
                            } else {
                                BrandUtls.setHeaderUrl(Dashboard.this, "none");
                                if(BrandUtls.getTipeTampilanUtama(this)==0) {
                                    img_header.setVisibility(View.GONE);
                                    txt_tokoname.setVisibility(View.VISIBLE);

                                }
                            }


                            // The layout type is stored for the next onCreate, and the current
                            // screen keeps its layout; a missing tipe_kerangka resets it to 0.
                            if (object_json.has("tipe_kerangka")) {
                                BrandUtls.setTipeTampilanUtama(Dashboard.this, object_json.optInt("tipe_kerangka"));
                            } else {
                                BrandUtls.setTipeTampilanUtama(Dashboard.this, 0);
                            }
                            if (object_json.has("akun")) {
                                String url_akun = object_json.optString("akun");
                                // A changed account image is stored and sent straight to
                                // AkunFragment at index 3; an unchanged URL does nothing.
                                if (!BrandUtls.getAkunUrl(Dashboard.this).equals(url_akun)) {
                                    BrandUtls.setAkunUrl(Dashboard.this, url_akun);
                                    AkunFragment fragmentAkun = (AkunFragment) adapter.getItem(3);
                                    fragmentAkun.loadImage(url_akun);

                                }
                            } else {
                                BrandUtls.setAkunUrl(Dashboard.this, "none");
                            }


                        } else if (data_branding.equals("kostum_menu")) {

                            if (object_json.optBoolean("status_aktif")) {
                                BrandUtls.setListAkun(Dashboard.this, object_json.toString());
                            } else {
                                BrandUtls.setListAkun(Dashboard.this, "none");
                            }

                        } else if (data_branding.equals("teks_icon")) {

                            // An empty teks_icon object stores a status-none marker. Otherwise the
                            // icons and texts are stored and, outside a cache replay, applied to
                            // the toolbar and menu at once.
                            if (object_json.toString().equals("{}") || object_json.toString().equals("")) {
                                JSONObject json = new JSONObject();
                                json.put("status", "none");
                                BrandUtls.setTeksnIcon(Dashboard.this, json);
                            } else {

                                BrandUtls.setTeksnIcon(Dashboard.this, object_json);
                                if (!CachePop)
                                    setTitleIcon(BrandUtls.getTeksnIcon(Dashboard.this));
                            }


                        } else if (data_branding.equals("ulasan")) {
                            if (object_json.toString().equals("{}") || object_json.toString().equals("")) {
                                BrandUtls.setUlasan(Dashboard.this, "none");
                            } else {
                                if (!CachePop)
                                    BrandUtls.setUlasan(Dashboard.this, object_json.toString());
                            }
                        } else if (data_branding.equals("onboard")) {
                            // Onboarding runs only from a fresh reply, when the block is marked
                            // aktif and BrandUtls does not report it as already loaded.
                            if(!CachePop && object_json.optBoolean("aktif", false) && !BrandUtls.isOnboardLoaded(Dashboard.this)){
                                ShowOnboard(object_json);
                            }
                        }

                    }
                }

            } catch (JSONException e) {
            }
            // Only fresh replies are cached, so a replay started from id 3 does not rewrite the
            // cache with its own contents.
            if (!CachePop) {
                GueUtils.setPopUpCache(Dashboard.this, hasil);
            }

        } else if (id == 6) {

            // Shows a transparent, title-less dialog with buttons to open favorites or close; the
            // destroyed check keeps it from attaching to a dead activity.
            if (!Dashboard.this.isDestroyed()) {
                final Dialog settingsDialog = new Dialog(Dashboard.this);
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                View dialog_view = getLayoutInflater().inflate(R.layout.add_favorite_dialog, null);
                settingsDialog.setContentView(dialog_view);
                settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView keterangan = dialog_view.findViewById(R.id.nama_fav);
                Button lihat_fav = dialog_view.findViewById(R.id.lihat_fav);
                Button tutup_fav = dialog_view.findViewById(R.id.tutup_fav);

                lihat_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!Dashboard.this.isDestroyed()) {
                            Intent intent = new Intent(Dashboard.this, FavoriteActivity.class);
                            startActivity(intent);
                            settingsDialog.dismiss();
                        }
                    }
                });
                tutup_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsDialog.dismiss();
                    }
                });


                keterangan.setText("Produk telah ditambahkan ke favorit");
                settingsDialog.show();
            }
        }else if(id==7){
            try{

                // Only a status of "ok" counts as success; any other status or unparsable text
                // shows the failure toast.
                JSONObject obj = new JSONObject(hasil);
                if(obj.optString("status").equals("ok")){
                    Toasty.success(this,
                            "Produk telah ditambahkan ke keranjang belanja", Toast.LENGTH_LONG).show();

                }else{
                    Toasty.warning(this,
                            "Produk gagal ditambahkan ke keranjang belanja", Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                Toasty.warning(this,
                        "Produk gagal ditambahkan ke keranjang belanja", Toast.LENGTH_LONG).show();
            }
        }else if (id == 3) {
            // Settings reply. setting_aplikasi arrives as an escaped JSON string, so backslashes
            // are stripped before parsing. A value of "null" or an empty one skips everything up
            // to the premium check.
            HomeFragmentNew fragmentHome = (HomeFragmentNew) adapter.getItem(0);
            JelajahFragmentNew fragmentJelajah = (JelajahFragmentNew) adapter.getItem(1);


            try {
                JSONObject result = new JSONObject(hasil);
                JSONObject data = result.optJSONObject("data");
                if (!data.optString("setting_aplikasi").equals("null") && !data.optString("setting_aplikasi").equals("")) {
                    JSONObject result_object = new JSONObject(data.optString("setting_aplikasi").replace("\\", ""));

                    // Login "wajib" is stored as required, and a logged-out user is moved to
                    // LoginActivity with the task cleared; the return stops the rest of this
                    // reply.
                    if (result_object.optString("login").equals("wajib")) {
                        GueUtils.setWajibLogin(Dashboard.this, true);
                        GueUtils.setStatusVerified(this, data.optInt("verified_id", 0));
                        if (GueUtils.id_user(Dashboard.this).equals("none") || GueUtils.token(Dashboard.this).equals("none")) {
                            Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    } else {
                        GueUtils.setWajibLogin(Dashboard.this, false);
                    }

                    // Balance handling applies only to logged-in users. With saldo 1 the card
                    // shows nama_saldo, a newline and the formatted amount, and the same text is
                    // stored for the next launch; a missing amount shows 0.
                    if (!(GueUtils.id_user(Dashboard.this).equals("none") || GueUtils.token(Dashboard.this).equals("none"))) {
                        if (result_object.optInt("saldo") == 1) {
                            final String jumlah_saldo = data.optString("jumlah_saldo", "null");
                            linier_saldo.setVisibility(View.VISIBLE);
                            if(tampilanV2!=null)
                                tampilanV2.showCardSaldo();

                            if (!jumlah_saldo.equals("null")) {

                                saldo_info.setText(data.optString("nama_saldo") + "\n" + GueUtils.getAngkaHarga(GueUtils.getJumlah(jumlah_saldo)));
                                GueUtils.setSaldo(Dashboard.this, true, data.optString("nama_saldo") + "\n" + GueUtils.getAngkaHarga(GueUtils.getJumlah(jumlah_saldo)));
                            } else {
                                saldo_info.setText(data.optString("nama_saldo") + "\n" + GueUtils.getAngkaHarga("0"));
                                GueUtils.setSaldo(Dashboard.this, true, data.optString("nama_saldo") + "\n" + GueUtils.getAngkaHarga("0"));
                            }

                            // The top-up button opens a confirmation dialog when
                            // GueUtils.getStatusTopup is set, and otherwise the top-up dialog with
                            // the current amount.
                            findViewById(R.id.btn_topup).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (GueUtils.getStatusTopup(Dashboard.this)) {

                                        DialogKonfirmasiTopup dialogKonfirmasiTopup = new DialogKonfirmasiTopup();
                                        dialogKonfirmasiTopup.display(getSupportFragmentManager(), "Topup " + data.optString("nama_saldo"));

                                    } else {

                                        DialogTopup dialogTopup = new DialogTopup();
                                        dialogTopup.display(getSupportFragmentManager(), GueUtils.getJumlah(jumlah_saldo), "Topup " + data.optString("nama_saldo"));

                                    }
                                }
                            });
                            GueUtils.setTotalSaldo(Dashboard.this, data.optString("jumlah_saldo"));
                            GueUtils.setNamaSaldo(Dashboard.this, data.optString("nama_saldo"));

                            if (result_object.optInt("saldo_unik") == 1) {
                                GueUtils.setSaldoUnik(Dashboard.this, true);
                            } else {
                                GueUtils.setSaldoUnik(Dashboard.this, false);
                            }
                            // When the server PIN status differs from the stored one, it is
                            // stored. If PIN was turned off, a visible unlock dialog is dismissed;
                            // if it was turned on, the unlock dialog is shown when none exists and
                            // fingerprint lock is on.
                            if (GueUtils.getPinStatus(Dashboard.this) != data.optBoolean("pin_status", false)) {
                                DialogPIN dialogPIN = (DialogPIN)getSupportFragmentManager().findFragmentByTag("pin");
                                GueUtils.setPinStatus(Dashboard.this, data.optBoolean("pin_status", false));
                                if (!data.optBoolean("pin_status", false)) {

                                    if(dialogPIN!=null && dialogPIN.isVisible() &&  dialogPIN.getPinType() == PinType.UNLOCK)
                                    dialogPIN.dismiss();
                                }else{
                                    if(dialogPIN==null &&GueUtils.getFingerprintLock(Dashboard.this) ) {
                                        showDialogPIN();
                                    }
                                }

                            }
                            // wajib_pin forces a SET_NEW PIN dialog only when the server reports
                            // pin_status false; the default of true keeps a missing field from
                            // prompting.
                            if (result_object.optBoolean("wajib_pin", false)) {
                                if (!data.optBoolean("pin_status", true)) {
                                    DialogPIN dialogPIN = new DialogPIN();
                                    dialogPIN.setPinType(PinType.SET_NEW);
                                    dialogPIN.show(getSupportFragmentManager(), "pin");
                                }

                            }
                        } else {
                            // With the balance off, the account page is told, the stored text is
                            // reset to zero and the balance card is hidden.
                            AkunFragment fragmentAkun = (AkunFragment) adapter.getItem(3);
                            fragmentAkun.isSaldoActive(false);
                            GueUtils.setSaldo(Dashboard.this, false, data.optString("nama_saldo") + "\n" + GueUtils.getAngkaHarga("0"));
                            linier_saldo.setVisibility(View.GONE);
                            if(tampilanV2!=null)
                                tampilanV2.hideCardSaldo();
                        }
                    }
                    tanggal_sekarang = result.optString("tanggal_sekarang");

                    // toko_buka "2" closes the shop outright. Any other non-empty value consults
                    // hari_buka_new, a map keyed by date whose entries hold open (o) and close (c)
                    // times as HH:mm.
                    if (!result_object.optString("toko_buka").equals("")) {
                        if (result_object.optString("toko_buka").equals("2")) {
                            GueUtils.setLibur(Dashboard.this, true);
                            setLiburText(result_object.optString("pesan_libur"));

                        } else {
                            if (result_object.has("hari_buka_new")) {
                                JSONObject date_jam = result_object.getJSONObject("hari_buka_new");
                                // A true status_buka here ends in the closed state. It starts
                                // true, so a date with no entry counts as closed; an o of "all", a
                                // parse failure or a time inside the range sets it false. Example:
                                // o 08:00, c 17:00 and jam_skrng 12:00 lies strictly between, so
                                // false and open; 18:00 gives closed, and exactly 08:00 is not
                                // after the start, so it is closed too.
                                Boolean status_buka = true;
                                if (date_jam.has(tanggal_sekarang)) {
                                    try {
                                        JSONObject date_jam_operate = date_jam.getJSONObject(tanggal_sekarang);
                                        if (!date_jam_operate.optString("o").equals("all")) {
                                            Date startDate = new SimpleDateFormat("HH:mm").parse(date_jam_operate.optString("o"));
                                            Date closeDate = new SimpleDateFormat("HH:mm").parse(date_jam_operate.optString("c"));
                                            Date jam_skrng = new SimpleDateFormat("HH:mm").parse(result.optString("jam_skrng"));

                                            if (jam_skrng != null) {
                                                // closed unless the current time lies between opening and closing
                                                status_buka = !(jam_skrng.before(closeDate) && jam_skrng.after(startDate));

                                            } else {
                                                status_buka = false;
                                            }
                                        } else {
                                            status_buka = false;
                                        }

                                    } catch (Exception e) {
                                        status_buka = false;
                                    }
                                }
                                if (status_buka) {
                                    GueUtils.setLibur(Dashboard.this, true);
                                    setLiburText(result_object.optString("pesan_libur"));
                                } else {
                                    GueUtils.setLibur(Dashboard.this, false);
                                    tutup.setVisibility(View.GONE);

                                }
                            } else {
                                GueUtils.setLibur(Dashboard.this, false);
                                tutup.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        GueUtils.setLibur(Dashboard.this, false);
                        tutup.setVisibility(View.GONE);

                    }


                    // Moderation, moderation visibility, email verification and empty-product
                    // display are stored as booleans from exact string or number matches; any
                    // other value picks the else side.
                    if (result_object.optString("moderasi").equals("moderasi")) {
                        GueUtils.setModerasi(Dashboard.this, true);

                    } else {
                        GueUtils.setModerasi(Dashboard.this, false);
                    }

                    if (result_object.optString("moderasi_lihat").equals("tidak_lihat")) {
                        GueUtils.setModerasiLihat(Dashboard.this, false);
                    } else {
                        GueUtils.setModerasiLihat(Dashboard.this, true);
                    }

                    if (result_object.optString("verif_email").equals("1")) {
                        GueUtils.setEmailVerifikasi(Dashboard.this, true);
                    } else {
                        GueUtils.setEmailVerifikasi(Dashboard.this, false);
                    }
                    if (result_object.optInt("show_empty_product") == 1) {
                        GueUtils.setShowEmpty(Dashboard.this, true);
                    } else {
                        GueUtils.setShowEmpty(Dashboard.this, false);
                    }
                    if (result_object.has("pengaturan_lanjutan")) {

                        JSONObject pengaturan_lanjutan = result_object.getJSONObject("pengaturan_lanjutan");
                        GueUtils.setPengaturanLanjutan(Dashboard.this, pengaturan_lanjutan.toString());

                    }
                    GueUtils.setLoginGoogle(Dashboard.this, result_object.optBoolean("login_google", false));
                    GueUtils.setVerifHp(Dashboard.this, result_object.optBoolean("verif_hp", false));

                    // show_produk, website, show_lokasi and dropship are stored together; missing
                    // keys become 0 through optInt.
                    GueUtils.setAllInteger(Dashboard.this, result_object.optInt("show_produk"), result_object.optInt("website"), result_object.optInt("show_lokasi"),
                            result_object.optInt("dropship"));
                    // stop 1 with a stop_id of "all", or of an id other than the current user's,
                    // sets maintenance mode and replaces the task with ModerasiActivity. A
                    // matching user, a missing stop_id or no stop clears the flag.
                    if(result_object.has("stop")){
                        if(result_object.optInt("stop", 0)==1){
                            if(result_object.has("stop_id") && (result_object.optString("stop_id").equals("all") ||!result_object.optString("stop_id").equals(GueUtils.id_user(Dashboard.this)))){
                                GueUtils.setMaintenanceMode(Dashboard.this, true);
                                Intent intent = new Intent(Dashboard.this, ModerasiActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("tipe", 3);
                                startActivity(intent);
                                finish();
                            }else{
                                GueUtils.setMaintenanceMode(Dashboard.this, false);
                            }

                        }else{
                            GueUtils.setMaintenanceMode(Dashboard.this, false);
                        }
                    }else{
                        GueUtils.setMaintenanceMode(Dashboard.this, false);
                    }
                }
                // A free status stores non-premium and loads a remote info icon. Any other status
                // switches the info button to favorites when the user was not premium before, then
                // stores the tier.
                if (data.optString("status_premium").equals("free")) {
                    GueUtils.setStatusPremium(Dashboard.this, false);
                    GueUtils.setTipePremium(Dashboard.this, "free");
                    try {
                        Picasso.with(Dashboard.this)
                                .load("https://res.cloudinary.com/bukaolshop/image/upload/v1580874188/ic_info_48px_kgsibb.png")
                                .into(info_dashboard);

                    } catch (Exception e) {
                    }
                } else {
                    if (!GueUtils.getStatusPremium(Dashboard.this))
                        iniPre();

                    GueUtils.setStatusPremium(Dashboard.this, true);
                    GueUtils.setTipePremium(Dashboard.this, data.optString("status_premium"));

                }


                GueUtils.setStatusVerified(this, data.optInt("verified_id", 0));

                // verified_id 3 or 4 rebuilds the account menu if that fragment is attached. 7 or
                // 10 shows a non-cancelable dialog whose button closes the activity, and 8 or 9
                // shows a non-cancelable notice only. Any other value stores 0 and overrides the
                // value just saved.
                if (data.optString("verified_id", "0").equals("3") || data.optString("verified_id", "0").equals("4")) {
                       AkunFragment fragmentAkun = (AkunFragment)adapter.mFragments.get(3);
                       if(fragmentAkun!=null && fragmentAkun.isAdded())
                       fragmentAkun.recreatedMenu();

                } else if (data.optString("verified_id", "0").equals("7") || data.optString("verified_id", "0").equals("10")) {
                    new AlertDialog.Builder(this)
                            .setMessage("Maaf, Aplikasi ini telah di nonaktifkan.")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Dashboard.this.finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else if (data.optString("verified_id", "0").equals("8") || data.optString("verified_id", "0").equals("9")) {
                    new AlertDialog.Builder(this)
                            .setMessage("Maaf, Pemilik aplikasi ini sedang dalam proses verifikasi identitas, saat ini anda tidak bisa melakukan transaksi apapun pada aplikasi ini.")
                            .setPositiveButton("Tutup", null)
                            .setCancelable(false)
                            .show();
                } else {
                    GueUtils.setStatusVerified(this, 0);
                }


                // Home and explore content is refetched when its cache is not a JSON object or the
                // stored layout version differs from versi_tampilan. The new version is saved only
                // after both checks, so both fragments see the mismatch.
                try {
                    String results = GueUtils.getTampilanCache(Dashboard.this);

                    Object json = new JSONTokener(results).nextValue();

                    if (!(json instanceof JSONObject)) {
                        fragmentHome.cache = false;

                        fragmentHome.clearTampilan();
                        fragmentHome.getdataTampilan();

                    } else {
                        if (!GueUtils.getVersiTampilan(Dashboard.this).equals(data.optString("versi_tampilan"))) {
                            fragmentHome.cache = false;

                            fragmentHome.clearTampilan();
                            fragmentHome.getdataTampilan();
                        }
                    }
                } catch (JSONException ex) {
                }

                try {
                    String results = GueUtils.getJelajahCache(Dashboard.this);

                    Object json = new JSONTokener(results).nextValue();
                    if (!(json instanceof JSONObject)) {
                        fragmentJelajah.cache = false;
                        fragmentJelajah.clearTampilan();
                        fragmentJelajah.getdataTampilan();
                    } else {
                        if (!GueUtils.getVersiTampilan(Dashboard.this).equals(data.optString("versi_tampilan"))) {
                            fragmentJelajah.cache = false;
                            fragmentJelajah.clearTampilan();
                            fragmentJelajah.getdataTampilan();
                        }
                    }
                } catch (JSONException ex) {
                }
                if (!GueUtils.getVersiTampilan(Dashboard.this).equals(data.optString("versi_tampilan"))) {
                    GueUtils.setVersiTampilan(Dashboard.this, data.optString("versi_tampilan"));
                }


                // The popup/branding request (id 5) runs when versi_popup changed or the cache is
                // not a JSON object. Otherwise the cached reply is replayed synchronously through
                // the id 5 branch with CachePop set.
                try {
                    String popResult = GueUtils.getPopUpCache(Dashboard.this);
                    Object json = new JSONTokener(popResult).nextValue();
                    if (!GueUtils.getVersiPopup(Dashboard.this).equals(data.optString("versi_popup"))) {
                        getPopUp();
                        GueUtils.setVersiPopup(Dashboard.this, data.optString("versi_popup"));

                    } else {

                        if (!(json instanceof JSONObject)) {
                            getPopUp();
                            GueUtils.setVersiPopup(Dashboard.this, data.optString("versi_popup"));
                        } else {
                            CachePop = true;
                            onTaskCompleted(popResult, 5);
                        }
                    }
                } catch (JSONException ex) {
                }


                // On a rooted device the user id is reported (id 8), the user is logged out, an
                // error toast is shown and the activity finishes.
                if (GueUtils.isRootedDevice()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", getString(R.string.helpclient) + "rooted.php");
                    params.put("id_user", GueUtils.id_user(Dashboard.this));
                    new OkhttpRequester(Dashboard.this, params, 8, Dashboard.this);
                    GueUtils.logout(Dashboard.this);

                    Toasty.error(this, "Aplikasi tidak bisa berjalan pada Android root", Toast.LENGTH_LONG).show();
                    finish();
                }

                // A jenkins value of 155 or 156 shows the same non-cancelable closing dialog as
                // verified_id 7 or 10.
                if (data.optString("jenkins").equals("156") || data.optString("jenkins").equals("155")) {
                    new AlertDialog.Builder(this)
                            .setMessage("Maaf, Aplikasi ini telah di nonaktifkan.")
                            .setPositiveButton("TUTUP", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Dashboard.this.finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            } catch (JSONException ex) {
            } catch (Exception e) {
            }
        }

    }


    /**
     * Returns white for a null, empty or unparsable color string, so menu tinting never fails on
     * bad input.
     */
    private int checkValidColor(String warna) {
        try {
            if (warna == null || TextUtils.isEmpty(warna) || warna.equals("")) {
                return Color.parseColor("#FFFFFF");
            } else {
                return Color.parseColor(warna);
            }
        } catch (Exception e) {
            return Color.parseColor("#FFFFFF");
        }
    }

    /**
     * Applies title/icon branding: txt_1 is the search hint, img_1 to img_4 become bottom-menu
     * icons through loadBitmap, txt_2 to txt_5 become menu titles, and txt_10 to txt_12 set the
     * menu colors. Errors in the first block are swallowed and the color block still runs.
     */
    private void setTitleIcon(JSONObject data) {
        try {
            if (data.has("txt_1"))
                cari.setHint(data.optString("txt_1"));

            if (data.has("img_1")) {
                loadBitmap(data.optString("img_1"), 0);
            }

            if (data.has("img_2")) {
                loadBitmap(data.optString("img_2"), 1);
            }

            if (data.has("img_3")) {
                loadBitmap(data.optString("img_3"), 2);
            }
            if (data.has("img_4")) {
                loadBitmap(data.optString("img_4"), 3);
            }

            if (data.has("txt_2"))
                navigation.getMenu().getItem(0).setTitle(data.optString("txt_2"));
            if (data.has("txt_3"))
                navigation.getMenu().getItem(1).setTitle(data.optString("txt_3"));
            if (data.has("txt_4"))
                navigation.getMenu().getItem(2).setTitle(data.optString("txt_4"));
            if (data.has("txt_5"))
                navigation.getMenu().getItem(3).setTitle(data.optString("txt_5"));

            // Custom top icons img_10 to img_13 apply only to the pro and bisnis tiers.
            if (GueUtils.getTipePremium(Dashboard.this).equals("pro") || GueUtils.getTipePremium(Dashboard.this).equals("bisnis")) {

                ImageBadgeView[] badgeValue = {cart, notif, chat_dashboard, info_dashboard};


                // badgeValue[13 - z] maps img_10 to the info button, img_11 to chat, img_12 to
                // notifications and img_13 to cart. A custom icon shows a badge only for codes 8,
                // 21 or 5, and its click runs GueUtils.aksiKlik with its own code and id.
                for (int z = 10; z < 14; z++) {
                    if (data.has("img_" + z) && data.optJSONObject("img_" + z) != null) {

                        if (mapBadgeView == null) {
                            mapBadgeView = new HashMap<>();
                        }

                        final JSONObject img_obj = data.getJSONObject("img_" + z);
                        ImageBadgeView badge = badgeValue[13 - z];
                        Picasso.with(Dashboard.this)
                                .load(img_obj.optString("url"))
                                .into(badge, getCallbackNavAtas(img_obj.optString("url"), badge));

                        if (img_obj.optInt("tujuan") == 8 || img_obj.optInt("tujuan") == 21 || img_obj.optInt("tujuan") == 5) {
                            badge.visibleBadge(true);
                            mapBadgeView.put(badge, img_obj.optInt("tujuan"));
                        } else {
                            badge.visibleBadge(false);
                        }


                        badge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GueUtils.aksiKlik(img_obj.optInt("tujuan"), img_obj.optString("id"), Dashboard.this);

                            }
                        });


                    } else {
                        // Once the map exists, a slot without a custom icon keeps its default code
                        // (chat 8, notif 21, cart 5) so counts still reach it; the info slot has
                        // no default. Slots checked before the map exists get none. Example: with
                        // only img_12 set, notifications take its code and cart gets 5, while chat
                        // is left unmapped.
                        if (mapBadgeView != null) {
                            if (z == 11) {
                                mapBadgeView.put(badgeValue[2], 8);
                            } else if (z == 12) {
                                mapBadgeView.put(badgeValue[1], 21);
                            } else if (z == 13) {
                                mapBadgeView.put(badgeValue[0], 5);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

        try {

            if (data.has("txt_10")) {
                navigation.setBackgroundColor(Color.parseColor(data.optString("txt_10")));
            }

            // Unchecked items use txt_12 and checked items txt_11; checkValidColor turns a missing
            // or invalid value into white.
            if (data.has("txt_11") || data.has("txt_12")) {

                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        },
                        new int[]{
                                checkValidColor(data.optString("txt_12")),
                                checkValidColor(data.optString("txt_11"))
                        }
                );
                navigation.setItemIconTintList(colorStateList);
                navigation.setItemTextColor(colorStateList);
            }

        } catch (Exception ex) {
            // If a color fails to parse, the menu falls back to a white background with grey
            // unchecked items and primary-color checked items.
            navigation.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            Color.parseColor("#ADADAD"),
                            getResources().getColor(R.color.colorPrimary)
                    }
            );
            navigation.setItemIconTintList(colorStateList);
            navigation.setItemTextColor(colorStateList);
        }

    }

    /**
     * After a custom top icon loads, an icon whose URL starts with one fixed icon-host prefix is
     * tinted white; any other icon has its filter cleared and keeps its own colors.
     */
    private Callback getCallbackNavAtas(final String data_url, final ImageView imageView) {
        return new Callback() {
            @Override
            public void onSuccess() {
                if (data_url.startsWith("https://storage1.bukaolshop.com/icon/")) {
                    imageView.setColorFilter(Color.parseColor("#FFFFFF"));
                } else {
                    imageView.clearColorFilter();
                }
            }

            @Override
            public void onError() {

            }
        };
    }

    /**
     * Request id 5; its reply and the cached replay share the id 5 branch of onTaskCompleted.
     */
    private void getPopUp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.endpoint) + "dashboard/get_pop_branding.php");
        new HttpRequesterNew(Dashboard.this, params, 5, Dashboard.this);

    }

    /**
     * Always shows the closed banner. A popup with the message follows only when the message is
     * neither empty nor "null" and the activity is not finishing.
     */
    public void setLiburText(String pesan) {
        tutup.setVisibility(View.VISIBLE);
        tutup.setText("Maaf, toko " + this.getString(R.string.toko_name) + " saat ini sedang tutup.");
        if (!(pesan.equals("") ||
                pesan.equals("null"))) {
            if (!isFinishing()) {

                new AlertDialog.Builder(Dashboard.this)
                        .setMessage(pesan)
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    private TextView tutup;

    /**
     * Lets other screens or fragments request a badge refresh on the next onResume.
     */
    public void setUpdateData() {
        update = true;
    }


    /**
     * Free tier: the info button opens a transparent dialog whose button starts an ACTION_VIEW for
     * an external website.
     */
    private void iniFree() {
        info_dashboard.setImageResource(R.drawable.ic_info_48px);
        info_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog settingsDialog = new Dialog(Dashboard.this);
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                View dialog_view = getLayoutInflater().inflate(R.layout.dialog_sapi, null);


                dialog_view.findViewById(R.id.btn_olshop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://bukaolshop.com")));
                    }
                });


                settingsDialog.setContentView(dialog_view);

                settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                settingsDialog.show();
            }
        });
        info_dashboard.setVisibility(View.VISIBLE);
    }

    /**
     * Premium tier: the info button opens favorites when GueUtils.onStatusAkunCheck allows it.
     */
    private void iniPre() {

        info_dashboard.setImageResource(R.drawable.ic_favorite_48px);
        info_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GueUtils.onStatusAkunCheck(Dashboard.this)) {
                    Intent intent = new Intent(Dashboard.this, FavoriteActivity.class);
                    startActivity(intent);

                }

            }
        });
        info_dashboard.setVisibility(View.VISIBLE);
    }


    /**
     * Forwards the result to visible fragments only, since requests started from a fragment can
     * return through the activity; hidden fragments get nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment frag : fragments) {
            if (frag != null && frag.isVisible())
                frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards permission results to visible fragments only, in the same way as onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment frag : fragments) {
            if (frag != null && frag.isVisible())
                frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * tipe is the bottom-menu index (0 to 3) whose icon the loaded bitmap replaces.
     */
    private void loadBitmap(String url, final int tipe) {

        Target result = new BitmapTarget(tipe);

        // keeps a strong reference so the target is not collected before loading finishes
        protectSwipe.add(result);
        Picasso.with(Dashboard.this)
                .load(url)
                .into(result);

    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
    }

    /**
     * Sends the given value as the OneSignal tag id_ship, replacing any earlier value of that tag.
     */
    public void setMembersipTag(String tag) {
        OneSignal.sendTag("id_ship", tag);
    }


    /**
     * Picasso target that puts the loaded bitmap on the bottom-menu item at index tipe, and drops
     * itself from protectSwipe on success or failure.
     */
    class BitmapTarget implements Target {
        int tipe;

        public BitmapTarget(int tipe) {
            this.tipe = tipe;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable result = new BitmapDrawable(getResources(), bitmap);
            navigation.getMenu().getItem(tipe).setIcon(result);
            protectSwipe.remove(this);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            protectSwipe.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

}
