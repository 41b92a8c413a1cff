/*
 * A label formatter for the week view that uses the default locale and 12-hour text.
 */
package com.soldelio.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class WeekCalendar$1
  implements DateTimeInterpreter
{
  final WeekCalendar weekCalendar;

  WeekCalendar$1(WeekCalendar weekCalendar)
  {
    this.weekCalendar = weekCalendar;
  }

  @Override
  public final String formatDate(Calendar calendar)
  {
    // The pattern has a leading space: March 7 formats as " 3/7".
    return new SimpleDateFormat(" M/d", Locale.getDefault()).format(calendar.getTime());
  }

  @Override
  public final String formatWeekday(Calendar calendar)
  {
    return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
  }

  @Override
  public final String formatHour(int hour)
  {
    String label;
    // The hour is 0-23: 0 gives "12 AM", 9 gives "9 AM", 12 gives "12 PM", and 15 gives "3 PM".
    if (hour > 12)
      label = hour - 12 + " PM";
    else if (hour == 12)
      label = "12 PM";
    else if (hour == 0)
      label = "12 AM";
    else
      label = hour + " AM";
    return label;
  }
}
