/*
 * Draws a column of text items centred on the view: the selected one, two neighbours on each side,
 * and one more on each side that comes into view while dragging. Each item shrinks with its
 * distance from the middle, and only the selected one is coloured. A drag shifts every item by
 * mOffset. On release, the drag distance is rounded to whole rows and moves mSelected by that many
 * steps, clamped to the list, and the listener gets the new item's text. setData resets the choice
 * to the first item.
 */
package me.melnevik.muyu.pickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: the chosen item in the middle, its neighbours above and below. Dragging
 * moves the choice by one item for each row height; lifting the finger reports it.
 */
public class PickerView extends View {
    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Rows shown on each side of the selected one; the height is split into 2*SHOWN+1 = 5 rows.
     */
    private static final int SHOWN = 2;
    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelected;
    private float mDownY;
    /**
     * Current drag distance in pixels, added to every item's y; 0 when not dragging.
     */
    private float mOffset;
    private onSelectListener mListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        mSelected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // Clamped to 0..size-1; on an empty list size-1 is -1 and max makes it 0.
        mSelected = Math.max(0, Math.min(selected, mData.size() - 1));
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        // At least 1, so the divisions by the row height can't divide by zero before layout, when
        // getHeight is 0.
        return Math.max(1, getHeight() / (2f * SHOWN + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), centerY = getHeight() / 2f;
        for (int i = -SHOWN - 1; i <= SHOWN + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) continue;
            float y = centerY + i * row + mOffset;
            // scale is 1 at the centre and falls linearly to 0 at SHOWN+1 rows away, e.g. with 40
            // px rows an item 40 px off centre gets 1 - 40/120 = 2/3 and a text size of
            // 40*(0.4+0.2) = 24.
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (row * (SHOWN + 1)));
            mPaint.setTextSize(row * (0.4f + 0.3f * scale));
            // The colour follows the index, not the position, so during a drag the selected item
            // keeps its colour wherever it moves.
            mPaint.setColor(i == 0 ? Color.rgb(0x8B, 0x45, 0x13) : Color.GRAY);
            // ascent is negative, so subtracting half of descent+ascent centres the glyphs
            // vertically on y.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so it is positive when dragging down.
                mOffset = event.getY() - mDownY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down moves to earlier items, e.g. +85 px with 40 px rows rounds to 2
                // and lowers mSelected by 2 before clamping; a cancel commits the same way.
                setSelected(mSelected - Math.round((event.getY() - mDownY) / rowHeight()));
                mOffset = 0;
                if (mListener != null && !mData.isEmpty()) {
                    // Read after setSelected, so the text is the clamped choice; skipped on an
                    // empty list, where get would throw.
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        // Every event is consumed, so this view keeps receiving the moves and the lift of a
        // gesture it started.
        return true;
    }
}
