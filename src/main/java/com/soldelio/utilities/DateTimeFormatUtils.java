/*
 * Static helpers that read the hour and weekday of an epoch-millisecond time, shift a time by a
 * Calendar field, and format it as a day/month/year string, all in the default time zone and
 * locale.
 */
package com.soldelio.utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFormatUtils {

    public static int getHourOfDay(long milliSec) {
        int hourOfDay = 0;
        // The time is formatted with the default locale's date-time format and parsed back before
        // Calendar reads it; any failure is printed and yields 0.
        try {
            DateFormat format = DateFormat.getDateTimeInstance();
            String date = format.format(milliSec);
            Date showDate = format.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(showDate);
            hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hourOfDay;
    }

    public static int getDayOfWeek(long milliSec) {
        // Falls back to 1, which is Calendar.SUNDAY, when the round trip throws.
        int weekDay = 1;
        try {
            DateFormat format = DateFormat.getDateTimeInstance();
            String date = format.format(milliSec);
            Date showDate = format.parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(showDate);
            weekDay = instance.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDay;
    }

    public static long addToDate(long milliSec, int field, int value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(milliSec);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(field, value);
        return instance.getTimeInMillis();
    }

    public static String formatDate(long milliSec) {
        return new SimpleDateFormat("dd/MM/yyyy").format(milliSec);
    }
}
