// Stand-in for the SpinKit loading drawable (not to be had here): a row of bars in one colour.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * Five bars that never move, unlike SpinKit's Wave, whose bars stretch in turn as an
     * animation.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() / 9f;
        for (int i = 0; i < 5; i++) {
            float left = b.left + w * 2 * i;
            canvas.drawRect(left, b.top, left + w, b.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
