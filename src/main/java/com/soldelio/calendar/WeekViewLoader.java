/*
 * A source of week-view events plus a mapping from dates to month numbers.
 */
package com.soldelio.calendar;

import java.util.Calendar;
import java.util.List;

public abstract interface WeekViewLoader
{
  public abstract List loadEvents();

  public abstract double toMonthIndex(Calendar calendar);
}
