/*
 * An event loader that hands event loading to a MonthChangeListener and maps dates to fractional
 * month numbers.
 */
package com.soldelio.calendar;

import java.util.Calendar;
import java.util.List;

public class MonthLoader
  implements WeekViewLoader
{
  WeekView.MonthChangeListener listener;

  public MonthLoader(WeekView.MonthChangeListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final List loadEvents()
  {
    return this.listener.provideEvents();
  }

  @Override
  public final double toMonthIndex(Calendar calendar)
  {
    // Months are 0-based and each day adds 1/30: year Y, March (2), day 16 gives 12Y + 2 + 0.5.
    return 12 * calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + (calendar.get(Calendar.DAY_OF_MONTH) - 1) / 30.0D;
  }
}
