package com.soldelio.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.TextView;

import com.soldelio.ime.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Calendar;
import java.util.List;

/** The add-event dialog inserts the event through CalendarContract; without the calendar or its permission nothing is inserted. */
@RunWith(RobolectricTestRunner.class)
public class AddEventDialogTest {

    private static final List<ActivityController<AddEventDialog>> controllers = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<AddEventDialog> controller : controllers) {
            controller.pause().stop().destroy();
        }
        controllers.clear();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // app in the background again
    }

    private static AddEventDialog open() {
        return open(15);
    }

    private static AddEventDialog open(int hourOfDay) {
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.DECEMBER, 16, hourOfDay, 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEventDialog.class)
                .putExtra("eventCalendar", at);
        ActivityController<AddEventDialog> controller = Robolectric.buildActivity(AddEventDialog.class, intent).setup();
        AddEventDialog dialog = controller.get();
        controllers.add(controller);
        ((EditText) dialog.findViewById(R.id.add_event_title)).setText("Dentist");
        return dialog;
    }

    private static List<ShadowContentResolver.InsertStatement> inserts(AddEventDialog dialog) {
        return shadowOf(dialog.getContentResolver()).getInsertStatements();
    }

    @Test
    public void savedEventIsInsertedIntoCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "com.android.providers.calendar";
        shadowOf(app.getPackageManager()).installPackage(calendar);
        shadowOf(app).grantPermissions("android.permission.WRITE_CALENDAR");

        AddEventDialog dialog = open();
        dialog.findViewById(R.id.add_event_save).performClick();

        List<ShadowContentResolver.InsertStatement> inserted = inserts(dialog);
        assertEquals(1, inserted.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserted.get(0).getUri());
        ContentValues values = inserted.get(0).getContentValues();
        assertEquals("Dentist", values.getAsString(CalendarContract.Events.TITLE));
        // each time takes the seconds of the moment it is read, so the hour is compared in minutes
        assertEquals(60L, (values.getAsLong(CalendarContract.Events.DTEND) - values.getAsLong(CalendarContract.Events.DTSTART)) / 60000);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(values.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(15, start.get(Calendar.HOUR_OF_DAY));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void endAtNoonIsLabelledPm() {
        AddEventDialog dialog = open(11);
        assertEquals("12:05PM", ((TextView) dialog.findViewById(R.id.add_event_end_time)).getText().toString());
    }

    @Test
    public void noCalendarOrNoPermissionInsertsNothing() {
        AddEventDialog dialog = open();
        dialog.findViewById(R.id.add_event_save).performClick();
        assertEquals(0, inserts(dialog).size());

        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "com.android.providers.calendar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(calendar);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_CALENDAR");
        dialog.findViewById(R.id.add_event_save).performClick();
        assertEquals(0, inserts(dialog).size());
        assertEquals(false, dialog.isFinishing());
    }
}
