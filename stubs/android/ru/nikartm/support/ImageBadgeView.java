// Stand-in for the ImageBadgeView library (ru.nikartm.support), which no registry here serves: an
// ImageView that draws its count in a small red badge at its top right. Only the calls the app makes.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageBadgeView extends AppCompatImageView {
    private int badgeValue;
    private boolean badgeVisible = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
    }

    public int getBadgeValue() {
        return badgeValue;
    }

    public void visibleBadge(boolean visible) {
        badgeVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeVisible || badgeValue <= 0) {
            return;
        }
        float radius = getWidth() / 5f;
        float x = getWidth() - radius;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 1.3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(badgeValue > 99 ? "99+" : String.valueOf(badgeValue), x, radius * 1.45f, paint);
    }
}
