package co.selbebex.FRAGMENT_UTAMA.VIEW_TAMPILAN;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import co.selbebex.Dashboard;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListSlide;
import co.selbebex.R;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

/**
 * The header of the v2 layout (activity_dashboard_v2): the header image, the slider of the Home
 * tab and the balance card.
 */
public class TampilanV2 {
    private Dashboard dashboard;
    private AppBarLayout appbar;
    private View header;
    private SliderLayout slider;
    private View card_saldo;

    public TampilanV2(Dashboard dashboard) {
        this.dashboard = dashboard;
        appbar = dashboard.findViewById(R.id.appbar_v2);
        header = dashboard.findViewById(R.id.header_v2);
        slider = dashboard.findViewById(R.id.slider_dashboard);
        card_saldo = dashboard.findViewById(R.id.card_saldo);
    }

    /**
     * The header belongs to the Home tab; there it is expanded while that tab's list is at its top.
     */
    public void setOpen(boolean home, boolean onTop) {
        header.setVisibility(home ? View.VISIBLE : View.GONE);
        if (home) {
            appbar.setExpanded(onTop, false);
        }
    }

    public void hideCardSaldo() {
        card_saldo.setVisibility(View.GONE);
    }

    public void showCardSaldo() {
        card_saldo.setVisibility(View.VISIBLE);
    }

    public void setImageViewHeader(ImageView img_header) {
        img_header.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header slider like HomeFragmentNew fills z_slide: a DefaultSliderView a slide, its
     * bundle holding tujuan and tipe, clicks going to the listener.
     */
    public void setSlideDashboard(ArrayList<ListSlide> slides, BaseSliderView.OnSliderClickListener listener) {
        slider.removeAllSliders();
        for (int x = 0; x < slides.size(); x++) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(dashboard);
            defaultSliderView.image(slides.get(x).getUrl_gambar()).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(listener);
            defaultSliderView.bundle(new Bundle());
            defaultSliderView.getBundle().putString("tujuan", slides.get(x).getTujuan());
            defaultSliderView.getBundle().putString("tipe", slides.get(x).getTipe());
            slider.addSlider(defaultSliderView);
        }
        slider.setVisibility(View.VISIBLE);
    }
}
