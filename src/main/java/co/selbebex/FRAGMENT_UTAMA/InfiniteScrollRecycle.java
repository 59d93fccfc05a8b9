package co.selbebex.FRAGMENT_UTAMA;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

// TODO(home): skeleton
public class InfiniteScrollRecycle implements NestedScrollView.OnScrollChangeListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public InfiniteScrollRecycle(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    public void setLoaded() {
    }

    public void addEndOfRequests() {
    }

    public Boolean checkCanScroolUp() {
        return false;
    }
}
