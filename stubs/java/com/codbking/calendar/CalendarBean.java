// Stand-in for the codbking calendar library (not served): one day cell of the month grid.
package com.codbking.calendar;

public class CalendarBean {
    /** Set to 1 by a screen that shows an ad after a tap; the grid itself never reads it. */
    public static int iFlagShowAd = 0;

    public int year;
    /** Month, 1-12. */
    public int moth;
    public int day;
    /** Lunar month name, e.g. "正". */
    public String chinaMonth;
    /** Lunar day name, e.g. "初一". */
    public String chinaDay;
    /** -1 a day of the previous month, 0 of the shown month, 1 of the next month. */
    public int mothFlag;
    /** "1" on a Buddhist festival day when ChinaDate.isFoShow, else "0". */
    public String isfo = "0";

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
