package com.ellaria.xiufu.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image layer; while editable, one finger drags it and two fingers pinch it larger or smaller.
 */
public class MyImageView extends ImageView {
    private boolean editable;
    private float lastX;
    private float lastY;
    private float lastDistance;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While false, touches go to ImageView unchanged and the layer neither moves nor scales.
     */
    public void setis_Editable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The bitmap shown, or null while there is none.
     */
    public Bitmap getImageBitmap() {
        if (getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) getDrawable()).getBitmap();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // lastDistance states: 0 means one finger, >0 is the pinch baseline in screen
                // pixels, and -1 means a finger was just lifted.
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger still down may not be the one followed so far: take it up afresh
                lastDistance = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // Scaling needs a positive baseline, which avoids dividing by zero. For
                    // example, fingers 100px apart that move to 150px apart multiply the scale by
                    // 1.5.
                    if (lastDistance > 0) {
                        setScaleX(getScaleX() * distance / lastDistance);
                        setScaleY(getScaleY() * distance / lastDistance);
                    }
                    lastDistance = distance;
                } else if (lastDistance < 0) {
                    lastDistance = 0;
                } else {
                    // Raw screen coordinates are used because the view itself moves, so
                    // view-relative points would shift with every translation.
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Returning true claims the gesture, so the following MOVE and POINTER events keep coming
        // to this view.
        return true;
    }

    /**
     * Distance between the first two fingers on screen (event points are in the unscaled view).
     */
    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * getScaleX();
    }
}
