// Stand-in for the slidemove ring library (not served): lays its children on a ring seen from the
// front, turns to the touched child (or the next one on a swipe), turns by itself every
// setAutoRotationTime ms in the set direction, and reports each selection.
package com.slidemove.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.slidemove.library.listener.OnItemSelectedListener;

public class LoopRotarySwitchView extends FrameLayout {
    public enum AutoScrollDirection {left, right}

    private float mR = 200;
    private float mAngle;
    private int mLoopRotationX;
    private int mLoopRotationZ;
    private boolean mAutoRotation;
    private long mAutoRotationTime = 3000;
    private AutoScrollDirection mDirection = AutoScrollDirection.right;
    private OnItemSelectedListener mListener;
    private int mSelected;
    private float mDownX;
    private ValueAnimator mAnimator;

    public LoopRotarySwitchView(Context context) {
        this(context, null);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRotarySwitchView setR(float r) {
        mR = r;
        requestLayout();
        return this;
    }

    public LoopRotarySwitchView setAutoRotation(boolean autoRotation) {
        mAutoRotation = autoRotation;
        removeCallbacks(mAutoTurn);
        if (autoRotation) {
            postDelayed(mAutoTurn, mAutoRotationTime);
        }
        return this;
    }

    public LoopRotarySwitchView setAutoRotationTime(long time) {
        mAutoRotationTime = time;
        return this;
    }

    public LoopRotarySwitchView setAutoScrollDirection(AutoScrollDirection direction) {
        mDirection = direction;
        return this;
    }

    public LoopRotarySwitchView setLoopRotationX(int rotationX) {
        mLoopRotationX = rotationX;
        return this;
    }

    public LoopRotarySwitchView setLoopRotationZ(int rotationZ) {
        mLoopRotationZ = rotationZ;
        return this;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Lays the children out again after a change of the ring's tilt. */
    public void initView() {
        placeChildren();
    }

    private final Runnable mAutoTurn = new Runnable() {
        @Override
        public void run() {
            turnTo(mSelected + (mDirection == AutoScrollDirection.right ? 1 : -1));
            if (mAutoRotation) {
                postDelayed(this, mAutoRotationTime);
            }
        }
    };

    private float step() {
        return 360f / Math.max(1, getChildCount());
    }

    /** Turns the ring until child position (taken round the ring) is in front, then reports it. */
    private void turnTo(int position) {
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        final int target = ((position % count) + count) % count;
        float to = -position * step();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mAngle, to);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                placeChildren();
            }
        });
        mAnimator.start();
        mSelected = position;
        if (mListener != null) {
            mListener.selected(target, getChildAt(target));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeChildren();
    }

    private void placeChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            double a = Math.toRadians(mAngle + i * step());
            float depth = (float) Math.cos(a);
            float scale = 0.6f + 0.4f * (depth + 1) / 2;
            child.setTranslationX((float) (mR * Math.sin(a) * Math.cos(Math.toRadians(mLoopRotationZ))));
            child.setTranslationY((float) (mR * Math.sin(a) * Math.sin(Math.toRadians(mLoopRotationZ))
                    - mR * depth * Math.sin(Math.toRadians(mLoopRotationX)) / 2));
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setZ(depth);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > 20) {
                    turnTo(mSelected + (dx < 0 ? 1 : -1));
                } else {
                    View touched = childAt(event.getX(), event.getY());
                    if (touched != null) {
                        int index = indexOfChild(touched);
                        int count = getChildCount();
                        int current = ((mSelected % count) + count) % count;
                        int delta = ((index - current) % count + count) % count;
                        turnTo(mSelected + (delta > count / 2 ? delta - count : delta));
                    }
                }
                return true;
        }
        return true;
    }

    /** The front-most child under the point. */
    private View childAt(float x, float y) {
        View found = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            float cx = c.getLeft() + c.getTranslationX(), cy = c.getTop() + c.getTranslationY();
            if (x >= cx && x < cx + c.getWidth() && y >= cy && y < cy + c.getHeight()
                    && (found == null || c.getZ() > found.getZ())) {
                found = c;
            }
        }
        return found;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoTurn);
        super.onDetachedFromWindow();
    }
}
