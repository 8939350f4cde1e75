// Stand-in for the codbking calendar library (not served): lunar dates through cn.6tail:lunar.
package com.codbking.calendar;

import com.nlf.calendar.Foto;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public class ChinaDate {
    /** When true, the grid marks Buddhist festival days (CalendarBean.isfo "1"). */
    public static boolean isFoShow = false;

    /** The lunar month name ("正", "闰四", "腊") and day name ("初一") of a solar date. */
    public static String[] getChinaDate(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new String[]{lunar.getMonthInChinese(), lunar.getDayInChinese()};
    }

    /** The lunar year, month (1-12, a leap month by its number) and day of a solar date. */
    public static long[] calElement(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new long[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay()};
    }

    static boolean isFoDay(int year, int month, int day) {
        return !Foto.fromLunar(Solar.fromYmd(year, month, day).getLunar()).getFestivals().isEmpty();
    }
}
