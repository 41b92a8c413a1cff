/*
 * Formatting hooks for a week view: a date label, a weekday label and an hour label.
 */
package com.soldelio.calendar;

import java.util.Calendar;

public abstract interface DateTimeInterpreter
{
  public abstract String formatDate(Calendar calendar);

  public abstract String formatWeekday(Calendar calendar);

  public abstract String formatHour(int hour);
}
