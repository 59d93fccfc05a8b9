/*
 * Starts the Dashboard with no stored login and checks that the bottom navigation holds exactly
 * four items, in the order home, kategori, transaksi, akun. Each test runs with its own
 * ShopServer, so startup requests have something to reach.
 */
package co.selbebex;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardStartTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsLoggedOutWithItsFourTabs() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Menu menu = ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).getMenu();
        // The size is checked first, so the index reads below cannot go out of range.
        assertEquals(4, menu.size());
        assertEquals(R.id.home_menu, menu.getItem(0).getItemId());
        assertEquals(R.id.menu_kategori, menu.getItem(1).getItemId());
        assertEquals(R.id.menu_transaksi, menu.getItem(2).getItemId());
        assertEquals(R.id.akun_menu, menu.getItem(3).getItemId());
    }
}
