/*
 * Gives the first and last millisecond of the current day in the default time zone.
 */
package com.valbevan.tenma.utils;

import java.util.Calendar;

public class DateUtil {

    /**
     * 今天的第一毫秒
     */
    public static long getFirstTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天的最后一毫秒
     */
    public static long getLastTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        // Adds one calendar day to midnight rather than 24 hours, so a day with a clock shift
        // still ends one millisecond before the next midnight.
        calendar.setTimeInMillis(getFirstTimeOfDay());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }
}
