package co.selbebex.FRAGMENT_UTAMA.VIEW_TAMPILAN;

import android.widget.ImageView;

import co.selbebex.Dashboard;
import co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN.ListSlide;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

// TODO(dashboard): skeleton
public class TampilanV2 {
    public TampilanV2(Dashboard dashboard) {
    }

    public void setOpen(boolean home, boolean onTop) {
    }

    public void hideCardSaldo() {
    }

    public void showCardSaldo() {
    }

    public void setImageViewHeader(ImageView img_header) {
    }

    public void setSlideDashboard(ArrayList<ListSlide> slides, BaseSliderView.OnSliderClickListener listener) {
    }
}
