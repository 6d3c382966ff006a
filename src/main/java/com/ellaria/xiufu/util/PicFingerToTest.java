/*
 * Draws a mutable copy of a bitmap, scaled to fit the view and centered, and erases its pixels to
 * transparent along finger drags. fit recomputes the view-to-picture mapping before every draw and
 * touch. Touch points are mapped back into picture coordinates, so strokes land in the copy that
 * getBitmap returns.
 */
package com.ellaria.xiufu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view; finger strokes make it transparent where they pass.
 */
public class PicFingerToTest extends View {
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public PicFingerToTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode zeroes both color and alpha under the stroke instead of painting a color;
        // round caps and joins keep the erased line smooth at its ends and corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(30);
    }

    public void setImg(Bitmap img) {
        // The copy is ARGB_8888 and mutable so a Canvas can draw into it and cleared pixels can
        // keep zero alpha; the bitmap passed in is not drawn on.
        bitmap = img.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        invalidate();
    }

    /**
     * Width of the stroke, in pixels of the picture.
     */
    public void setWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void fit() {
        // The smaller ratio makes the whole picture fit. A 1080x1920 view and a 2000x1000 picture
        // give min(0.54, 1.92) = 0.54, so the picture is drawn at 1080x540 and shifted down by
        // (1920-540)/2 = 690.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            fit();
            c.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                // Redrawing the whole path on each move does no harm, because clearing pixels that
                // are already cleared changes nothing.
                canvas.drawPath(path, paint);
                invalidate();
                break;
        }
        // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }
}
