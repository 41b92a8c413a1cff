/*
 * An activity that turns a tapped time slot into a calendar event lasting one hour. onCreate
 * splits the Calendar it receives into 12-hour fields and shows start and end labels. Save turns
 * those fields back into 24-hour times and inserts the event through CalendarContract.Events. The
 * insert happens only when the calendar is readable or its provider package is enabled, and write
 * permission is held. The title's clear button follows the text length through the TextWatcher
 * callbacks.
 */
package com.soldelio.calendar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.settings.RunningStatus;

import java.util.Calendar;
import java.util.TimeZone;

public class AddEventDialog extends Activity
  implements TextWatcher, View.OnClickListener
{
  Button cancelButton;
  ImageButton clearButton;
  InfoCollector infoCollector;
  Calendar eventTime;
  /**
   * amPm is Calendar.AM or Calendar.PM and is shared by start and end; hour runs 0-11 (from
   * Calendar.HOUR), and endHour is hour+1, so it runs 1-12.
   */
  int amPm;
  int hour;
  int minute;
  int day;
  int month;
  int year;
  int endHour;
  int endMinute;
  String timeFormat;
  Button saveButton;
  EditText titleEdit;
  TextView startTimeView;
  TextView endTimeView;

  private boolean hasCalendarApp()
  {
    // The result is true only when the calendar provider package is installed and its enabled
    // setting is default or enabled; a missing package or a disabled state gives false.
    boolean enabled = false;
    PackageInfo packageInfo;
    try
    {
      packageInfo = getPackageManager().getPackageInfo("com.android.providers.calendar", PackageManager.GET_PROVIDERS);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      packageInfo = null;
    }
    if (packageInfo != null)
    {
      int setting = getPackageManager().getApplicationEnabledSetting("com.android.providers.calendar");
      Log.d("EventDialog", "calPkgName:" + packageInfo + setting);
      if ((setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) || (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED))
        enabled = true;
    }
    return enabled;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onClick(View view)
  {
    // The cases match the views bound in onCreate: the clear button, cancel and save.
    switch (view.getId())
    {
    case 2131820908:
    {
      int length = this.titleEdit.getText().length();
      // Deleting the whole text fires onTextChanged with an empty text, which hides the clear
      // button.
      this.titleEdit.getText().delete(0, length);
      break;
    }
    case 2131820912:
      finish();
      break;
    case 2131820913:
    {
      RunningStatus.getInstance();
      // The toast-and-stop path runs only when both checks fail: the readable flag set by
      // WeekCalendar.provideEvents is false and the provider package is missing or disabled.
      if (!RunningStatus.isCalendarReadable() && !hasCalendarApp())
      {
        Toast.makeText(this, getString(2131296328), Toast.LENGTH_SHORT).show();
        break;
      }
      int startHourOfDay = this.hour;
      int endHourOfDay = this.endHour;
      // Adding 12 for PM gives 12-23. For an 11 PM start, the end hour 12 becomes 24, which the
      // lenient Calendar rolls to midnight of the next day; for an 11 AM start, the end becomes
      // 12, which is noon.
      if (this.amPm == Calendar.PM)
      {
        startHourOfDay += 12;
        endHourOfDay += 12;
      }
      // set() leaves seconds and milliseconds at the current time, so start and end carry the same
      // sub-minute offset and stay one hour apart.
      Calendar startCalendar = Calendar.getInstance();
      startCalendar.set(this.year, this.month, this.day, startHourOfDay, this.minute);
      long startMillis = startCalendar.getTimeInMillis();
      Calendar endCalendar = Calendar.getInstance();
      endCalendar.set(this.year, this.month, this.day, endHourOfDay, this.endMinute);
      long endMillis = endCalendar.getTimeInMillis();
      // calendar_id is 3 when the time format contains "HM" and 1 otherwise; WeekCalendar shows
      // events from calendar 1 with their stored end time.
      long calendarId = this.timeFormat.contains("HM") ? 3L : 1L;
      ContentResolver contentResolver = getContentResolver();
      ContentValues values = new ContentValues();
      values.put("dtstart", Long.valueOf(startMillis));
      values.put("dtend", Long.valueOf(endMillis));
      values.put("allDay", Boolean.valueOf(false));
      values.put("title", this.titleEdit.getText().toString());
      values.put("calendar_id", Long.valueOf(calendarId));
      // The calendar provider needs a time zone for events that are not all-day.
      values.put("eventTimezone", TimeZone.getDefault().getID());
      // From M on, if WRITE_CALENDAR is missing, this asks for read and write with request code
      // 10002 and leaves without inserting, so the dialog stays open.
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission("android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED))
      {
        ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR" }, 10002);
        break;
      }
      contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
      Toast.makeText(this, getText(2131296473), Toast.LENGTH_SHORT).show();
      finish();
      break;
    }
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130968650);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    // The launching intent must carry a Calendar under "eventCalendar", as
    // WeekCalendar.onEmptyViewClick puts it.
    this.eventTime = ((Calendar)getIntent().getExtras().getSerializable("eventCalendar"));
    this.infoCollector = new InfoCollector(this);
    this.timeFormat = InfoCollector.getTimeFormat();
    this.titleEdit = ((EditText)findViewById(2131820907));
    this.cancelButton = ((Button)findViewById(2131820912));
    this.saveButton = ((Button)findViewById(2131820913));
    this.startTimeView = ((TextView)findViewById(2131820910));
    this.endTimeView = ((TextView)findViewById(2131820911));
    this.clearButton = ((ImageButton)findViewById(2131820908));
    this.cancelButton.setOnClickListener(this);
    this.saveButton.setOnClickListener(this);
    this.clearButton.setOnClickListener(this);
    this.titleEdit.addTextChangedListener(this);
    this.year = this.eventTime.get(Calendar.YEAR);
    this.month = this.eventTime.get(Calendar.MONTH);
    this.day = this.eventTime.get(Calendar.DAY_OF_MONTH);
    this.hour = this.eventTime.get(Calendar.HOUR);
    this.minute = this.eventTime.get(Calendar.MINUTE);
    this.amPm = this.eventTime.get(Calendar.AM_PM);
    // The end defaults to one hour after the start, at the same minute.
    this.endHour = (1 + this.hour);
    this.endMinute = this.minute;
    String amPmText;
    if (this.amPm == Calendar.AM)
      amPmText = "AM";
    else
      amPmText = "PM";
    // Hour 0 is shown as 12 and minutes under 10 get a leading zero: 3:05 PM gives "3:05PM", and
    // 0:30 AM gives "12:30AM".
    this.startTimeView.setText((this.hour == 0 ? 12 : this.hour) + ":" + (this.minute >= 10 ? Integer.valueOf(this.minute) : new StringBuilder().append("0").append(this.minute).toString()) + amPmText);
    String endAmPmText = amPmText;
    // An endHour of 12 means the end crossed noon or midnight, so the end label flips its half: an
    // 11:30AM start ends at "12:30PM".
    if (this.endHour == 12)
      endAmPmText = (this.amPm == Calendar.AM) ? "PM" : "AM";
    this.endTimeView.setText(this.endHour + ":" + (this.endMinute >= 10 ? Integer.valueOf(this.endMinute) : new StringBuilder().append("0").append(this.endMinute).toString()) + endAmPmText);
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // INVISIBLE hides the clear button but keeps its space in the layout.
    if (text.length() > 0)
      this.clearButton.setVisibility(View.VISIBLE);
    else
      this.clearButton.setVisibility(View.INVISIBLE);
  }
}
