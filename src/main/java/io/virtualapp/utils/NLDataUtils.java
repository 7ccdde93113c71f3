/*
 * Counts whole days between two calendar dates given with months from 1 to 12.
 */
package io.virtualapp.utils;

import java.util.GregorianCalendar;

public class NLDataUtils {
    public int getDaysOfTwoDate(int year1, int month1, int day1, int year2, int month2, int day2) {
        long from = new GregorianCalendar(year1, month1 - 1, day1).getTimeInMillis();
        long to = new GregorianCalendar(year2, month2 - 1, day2).getTimeInMillis();
        // Rounding absorbs a 23- or 25-hour day around daylight saving changes. For example,
        // January 1 to January 31 gives 30. If the second date is earlier, the result is negative.
        return (int) Math.round((to - from) / 86400000.0);
    }
}
