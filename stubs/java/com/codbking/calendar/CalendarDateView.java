// Stand-in for the codbking calendar library (not served): pages of month grids, swiped between
// months, starting at this month.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Date;

public class CalendarDateView extends ViewPager {
    /** Months on each side of this month. */
    private static final int HALF = 600;
    private CalendarView.OnItemClickListener mListener;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final CaledarAdapter adapter) {
        final int[] today = CalendarUtil.getYMD(new Date());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return HALF * 2 + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int months = today[0] * 12 + today[1] - 1 + position - HALF;
                CalendarView page = new CalendarView(getContext(), months / 12, months % 12 + 1, adapter);
                page.setOnItemClickListener(mListener);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(HALF, false);
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        mListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((CalendarView) getChildAt(i)).setOnItemClickListener(listener);
        }
    }
}
