package co.selbebex.FRAGMENT_UTAMA;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Asks the listener for more once the NestedScrollView is scrolled down to its bottom. It asks
 * again only after setLoaded, and never after addEndOfRequests.
 */
public class InfiniteScrollRecycle implements NestedScrollView.OnScrollChangeListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private boolean loading = false;
    private boolean habis = false;
    private int posisi = 0;

    public InfiniteScrollRecycle(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        posisi = scrollY;
        View isi = v.getChildAt(v.getChildCount() - 1);
        if (isi != null && scrollY > oldScrollY && scrollY >= isi.getMeasuredHeight() - v.getMeasuredHeight()) {
            if (!loading && !habis) {
                loading = true;
                listener.onLoadMore();
            }
        }
    }

    public void setLoaded() {
        loading = false;
    }

    public void addEndOfRequests() {
        habis = true;
    }

    /**
     * True while the page is scrolled to its top.
     */
    public Boolean checkCanScroolUp() {
        return posisi <= 0;
    }
}
