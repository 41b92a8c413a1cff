/*
 * A plain event record for the week view. It holds an id, a title, an optional location, start and
 * end Calendars stored by reference, and a color set after construction; equality and the hash
 * depend only on the id.
 */
package com.soldelio.calendar;

import java.util.Calendar;

public class WeekViewEvent
{
  long id;
  String title;
  String location;
  Calendar startTime;
  Calendar endTime;
  int color;

  public WeekViewEvent()
  {
  }

  public WeekViewEvent(long id, String title, Calendar startTime, Calendar endTime)
  {
    this(id, title, null, startTime, endTime);
  }

  public WeekViewEvent(long id, String title, String location, Calendar startTime, Calendar endTime)
  {
    this.id = id;
    this.title = title;
    this.location = location;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public boolean equals(Object object)
  {
    boolean equal = true;
    if (this != object)
    {
      if ((object != null) && (getClass() == object.getClass()))
      {
        WeekViewEvent other = (WeekViewEvent)object;
        if (this.id != other.id)
          equal = false;
      }
      else
      {
        equal = false;
      }
    }
    return equal;
  }

  @Override
  public int hashCode()
  {
    // The >>> operator binds tighter than ^, so the low 32 bits are XORed with the high 32 bits;
    // an id of 5 hashes to 5.
    return (int)(this.id ^ this.id >>> 32);
  }
}
