// Stand-in for the codbking calendar library (not served): the grid of one month, 7 columns by
// 6 rows starting on Sunday, with the days of the months around it.
package com.codbking.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBean bean);
    }

    private final List<CalendarBean> mBeans = new ArrayList<>();
    private OnItemClickListener mListener;

    public CalendarView(Context context, int year, int month, CaledarAdapter adapter) {
        super(context);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            int shown = year * 12 + month, cell = bean.year * 12 + bean.moth;
            bean.mothFlag = Integer.signum(cell - shown);
            String[] china = ChinaDate.getChinaDate(bean.year, bean.moth, bean.day);
            bean.chinaMonth = china[0];
            bean.chinaDay = china[1];
            if (ChinaDate.isFoShow && ChinaDate.isFoDay(bean.year, bean.moth, bean.day)) {
                bean.isfo = "1";
            }
            mBeans.add(bean);
            final int position = i;
            final View cellView = adapter.getView(null, this, bean);
            cellView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(v, position, mBeans.get(position));
                }
            });
            addView(cellView);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / 7, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, rowHeight * 6);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / 7, rowHeight = (b - t) / 6;
        for (int i = 0; i < getChildCount(); i++) {
            int x = i % 7 * cellWidth, y = i / 7 * rowHeight;
            getChildAt(i).layout(x, y, x + cellWidth, y + rowHeight);
        }
    }
}
