/*
 * A LinearLayout that holds a WeekView filling its whole area and serves as its event source and
 * click listener. provideEvents reads CalendarContract.Events for events that start within a
 * window from one day ago to eight days later. It turns the rows into colored WeekViewEvents and
 * records in RunningStatus whether reading worked. Tapping an event shows its times in a toast.
 * Tapping an empty slot opens AddEventDialog with that slot's Calendar, but only if the calendar
 * is readable or the provider package is enabled.
 */
package com.soldelio.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.support.v4.app.ActivityCompat;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.settings.RunningStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WeekCalendar extends LinearLayout
  implements WeekView.EmptyViewClickListener, WeekView.EventClickListener, WeekView.MonthChangeListener
{
  /**
   * One hour in milliseconds; it sets the query window's length and the default event length.
   */
  private static long HOUR_MILLIS = 3600000L;
  /**
   * This order fixes the cursor columns read in provideEvents: 0 _id, 1 calendar_id, 2 title, 3
   * dtstart, 4 dtend.
   */
  public static final String[] EVENT_PROJECTION = { "_id", "calendar_id", "title", "dtstart", "dtend" };
  private WeekView weekView;
  Context context;

  protected WeekCalendar()
  {
    super(null);
  }

  public WeekCalendar(Context context)
  {
    this(context, null);
  }

  public WeekCalendar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    this.weekView = new WeekView(context);
    addView(this.weekView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
    this.weekView.setMonthChangeListener(this);
    this.weekView.setOnEventClickListener(this);
    this.weekView.setEmptyViewClickListener(this);
    setupDateTimeInterpreter(false);
  }

  private boolean hasCalendarApp()
  {
    boolean enabled = false;
    PackageInfo packageInfo;
    try
    {
      packageInfo = this.context.getPackageManager().getPackageInfo("com.android.providers.calendar", PackageManager.GET_PROVIDERS);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      packageInfo = null;
    }
    if (packageInfo != null)
    {
      int setting = this.context.getPackageManager().getApplicationEnabledSetting("com.android.providers.calendar");
      if ((setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) || (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED))
        enabled = true;
    }
    return enabled;
  }

  private void setupDateTimeInterpreter(boolean enabled)
  {
    // Installs the label formatter from WeekCalendar$1.
    this.weekView.setDateTimeInterpreter(new WeekCalendar$1(this));
  }

  // Loads the events starting between yesterday and eight days later.
  @Override
  public final List provideEvents()
  {
    List events = new ArrayList();
    // The window starts 24 hours before now, keeping the time of day, and spans 8 days
    // (691,200,000 ms); both bounds are exclusive in the selection.
    long start = getTimeofYestoday();
    long end = start + HOUR_MILLIS * 24L * 8L;
    ContentResolver contentResolver = this.context.getContentResolver();
    String[] selectionArgs = { String.valueOf(start), String.valueOf(end) };
    Uri uri = CalendarContract.Events.CONTENT_URI;
    Cursor cursor;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      // From M on, a missing READ_CALENDAR means no query runs; the null cursor leads to the
      // unreadable branch, as a null query result also does.
      if (ActivityCompat.checkSelfPermission(this.context, "android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED)
        cursor = null;
      else
        cursor = contentResolver.query(uri, EVENT_PROJECTION, "((dtstart > ? ) AND (dtstart < ? ))", selectionArgs, null);
    }
    else
    {
      cursor = contentResolver.query(uri, EVENT_PROJECTION, "((dtstart > ? ) AND (dtstart < ? ))", selectionArgs, null);
    }
    if (cursor != null)
    {
      RunningStatus.getInstance();
      // The flag is set true once a cursor is obtained, even when it has no rows; AddEventDialog
      // and onEmptyViewClick read it.
      RunningStatus.setCalendarReadable(true);
      while (cursor.moveToNext())
      {
        String title = cursor.getString(2);
        Calendar startTime = Calendar.getInstance();
        // The clone gives the end its own Calendar; the event keeps both references, so setting
        // the times after building it still updates the event.
        Calendar endTime = (Calendar)startTime.clone();
        int id = cursor.getInt(0);
        int calendarId = cursor.getInt(1);
        long startMillis = cursor.getLong(3);
        long endMillis = cursor.getLong(4);
        WeekViewEvent event = new WeekViewEvent(id, title, startTime, endTime);
        // Calendar 1 keeps its stored dtend; calendar 2 and all other ids get start plus one hour
        // (a 10:00 start ends at 11:00), and each group gets its own color resource.
        if (calendarId == 1)
        {
          startTime.setTimeInMillis(startMillis);
          endTime.setTimeInMillis(endMillis);
          event.color = getResources().getColor(2131689572);
        }
        else if (calendarId == 2)
        {
          startTime.setTimeInMillis(startMillis);
          endTime.setTimeInMillis(startMillis + HOUR_MILLIS);
          event.color = getResources().getColor(2131689573);
        }
        else
        {
          startTime.setTimeInMillis(startMillis);
          endTime.setTimeInMillis(startMillis + HOUR_MILLIS);
          event.color = getResources().getColor(2131689574);
        }
        events.add(event);
      }
      cursor.close();
    }
    else
    {
      RunningStatus.getInstance();
      RunningStatus.setCalendarReadable(false);
    }
    return events;
  }

  @Override
  public final void onEventClick(WeekViewEvent event)
  {
    String amPm;
    if (event.startTime.get(Calendar.AM_PM) == Calendar.AM)
      amPm = "AM";
    else
      amPm = "PM";
    // Hour 0 is shown as 12, and minutes are padded with Locale.US; a 13:05 to 14:00 event shows
    // "1:05PM~2:00PM".
    String startText = String.valueOf(event.startTime.get(Calendar.HOUR) == 0 ? 12 : event.startTime.get(Calendar.HOUR)) + ":" + String.format(Locale.US, "%02d", event.startTime.get(Calendar.MINUTE)) + amPm;
    String endText = String.valueOf(event.endTime.get(Calendar.HOUR) == 0 ? 12 : event.endTime.get(Calendar.HOUR)) + ":" + String.format(Locale.US, "%02d", event.endTime.get(Calendar.MINUTE)) + (event.endTime.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    Toast.makeText(this.context, event.title + "\n" + startText + "~" + endText, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onEmptyViewClick(Calendar calendar)
  {
    RunningStatus.getInstance();
    // This is the same guard as AddEventDialog's save: the dialog is blocked only if the calendar
    // is unreadable and the provider package is missing or disabled.
    if (!RunningStatus.isCalendarReadable() && !hasCalendarApp())
    {
      Toast.makeText(this.context, this.context.getApplicationContext().getString(2131296328), Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The counter counts only taps that open the dialog.
      EngineStaticsManager.calendarAddEventCount = 1L + EngineStaticsManager.calendarAddEventCount;
      Intent intent = new Intent(this.context, AddEventDialog.class);
      // NEW_TASK lets startActivity work when the context isn't an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Calendar is Serializable; AddEventDialog reads it back under the same key.
      intent.putExtra("eventCalendar", calendar);
      this.context.startActivity(intent);
    }
  }

  public long getEndTimeOfWeek()
  {
    Calendar now = Calendar.getInstance();
    now.setFirstDayOfWeek(Calendar.SUNDAY);
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and setFirstDayOfWeek doesn't change it.
    int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
    GregorianCalendar calendar = new GregorianCalendar();
    // Adds 9 - dayOfWeek days to now, keeping the time of day; on Wednesday (4) that is +5, which
    // lands on the following Monday.
    calendar.add(Calendar.DAY_OF_YEAR, 9 - dayOfWeek);
    return calendar.getTimeInMillis();
  }

  public long getStartTimeOfWeek()
  {
    Calendar now = Calendar.getInstance();
    now.setFirstDayOfWeek(Calendar.SUNDAY);
    int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
    GregorianCalendar calendar = new GregorianCalendar();
    // Subtracts dayOfWeek days, keeping the time of day; both Wednesday (4) and Sunday (1) land on
    // the Saturday before.
    calendar.add(Calendar.DAY_OF_YEAR, -dayOfWeek);
    return calendar.getTimeInMillis();
  }

  public long getTimeofYestoday()
  {
    GregorianCalendar calendar = new GregorianCalendar();
    // This gives the same time one day ago, not midnight.
    calendar.add(Calendar.DAY_OF_YEAR, -1);
    return calendar.getTimeInMillis();
  }
}
