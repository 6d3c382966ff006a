/*
 * Drawable that tiles the labels as translucent text across a canvas rotated about its center.
 * Each row uses the next label in turn, and odd rows shift by half a tile.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A background that repeats the labels over its whole area, rotated by the given degrees.
 */
public class WaterMarkBg extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> labels;
    private int degrees;

    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSize) {
        this.labels = labels;
        this.degrees = degrees;
        paint.setColor(Color.parseColor("#50000000"));
        // fontSize is in sp: 14 at a scaled density of 3.0 gives 42 pixels.
        paint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // Rows and tiles are spaced by four times the text size, so 42-pixel text gives 168
        // pixels.
        float step = paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(degrees, width / 2f, height / 2f);
        int line = 0;
        // Rows run from half a height above the bounds to half a height below them, so the rotated
        // grid still covers the corners. labels must be non-empty for the modulo.
        for (float y = -height / 2f; y <= height * 1.5f; y += step, line++) {
            String label = labels.get(line % labels.size());
            float labelWidth = paint.measureText(label) + step;
            for (float x = -width / 2f + (line % 2) * labelWidth / 2; x <= width * 1.5f; x += labelWidth) {
                canvas.drawText(label, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
