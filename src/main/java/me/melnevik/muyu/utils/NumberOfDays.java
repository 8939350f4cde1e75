package me.melnevik.muyu.utils;

import java.time.YearMonth;

public class NumberOfDays {
    /** Days in the month (1-12) of the year. */
    public static int getDaysByYearMonth(int year, int month) {
        return YearMonth.of(year, month).lengthOfMonth();
    }
}
