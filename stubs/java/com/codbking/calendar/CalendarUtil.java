// Stand-in for the codbking calendar library (not served): dates and the solar-term month.
package com.codbking.calendar;

import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

    /** Year, month (1-12) and day of date. */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public static class SolarTermsUtil {
        private static final String MONTH_BRANCHES = "寅卯辰巳午未申酉戌亥子丑";

        /**
         * The month branch of a solar date by the solar terms (立春 starts 寅): 1 = 寅 ... 11 = 子,
         * 12 = 丑.
         */
        public static int dzMonth(int year, int month, int day) {
            String zhi = Solar.fromYmd(year, month, day).getLunar().getMonthZhiExact();
            return MONTH_BRANCHES.indexOf(zhi) + 1;
        }
    }
}
