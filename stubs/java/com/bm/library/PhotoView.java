// Stand-in for the PhotoView library (not served): an ImageView that, once enable() is called,
// zooms with two fingers and toggles 2x on a double tap.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private boolean mEnabled;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /** Lets the user zoom. */
    public void enable() {
        mEnabled = true;
    }

    private void setScale(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Once enabled, only pinch and double tap act here, scaling the whole view. The PhotoView
     * library also lets the user drag the zoomed image; this stub has no panning.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
