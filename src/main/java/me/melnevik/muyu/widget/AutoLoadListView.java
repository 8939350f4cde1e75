/*
 * Calls its OnLoadListener when scrolling comes to rest with the last row on screen. The list
 * registers itself as its own scroll listener in the constructor, so a later setOnScrollListener
 * call would replace it and stop these calls.
 */
package me.melnevik.muyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its OnLoadListener for more when it is scrolled to the last row, while
 * enabled.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mListener;
    private boolean mEnable = true;

    public AutoLoadListView(Context context) {
        this(context, null);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, so one fling to the bottom calls onLoad once; with 20
        // rows it fires when position 19 is visible. An empty list never fires.
        if (scrollState == SCROLL_STATE_IDLE && mEnable && mListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            mListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
