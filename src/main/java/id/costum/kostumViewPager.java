/*
 * While locked, both touch handling and interception return false, so the pager neither drags nor
 * steals gestures from its children. setCurrentItem still changes pages.
 */
package id.costum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that does not swipe while setSwipeLocked(true).
 */
public class kostumViewPager extends ViewPager {
    private boolean swipeLocked;

    public kostumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && short-circuits, so super is never called while locked and no drag can begin.
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }
}
