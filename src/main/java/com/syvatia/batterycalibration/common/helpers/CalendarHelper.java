/*
 * Copies CalendarEvent objects into the device calendar through the CalendarContract provider.
 * Before each insert it looks up instances in the event's own time window whose title, begin and
 * end equal the new event's, and deletes the events they belong to, so importing the same event
 * again replaces it instead of adding a copy. Removal turns each instance row into its EVENT_ID
 * and deletes that row from Events. The list import runs the single import per item and stops at
 * the first false.
 */
package com.syvatia.batterycalibration.common.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.syvatia.batterycalibration.common.models.calendar.CalendarEvent;

import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Only instances in the start to end window whose title, begin and end equal the event's
     * are matched.
     */
    private static Cursor getExistingItems(Activity activity, CalendarEvent calendarEvent) {
        // removeExistingEvent reads only EVENT_ID from these rows; the other columns are fetched
        // but not used there.
        String[] projection = new String[]{
                CalendarContract.Instances._ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_ID};

        // The Instances URI takes the search window as two appended path ids, start millis then
        // end millis, in that order; start 1000 and end 5000 yield .../instances/when/1000/5000.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, calendarEvent.getStartTime());
        ContentUris.appendId(builder, calendarEvent.getEndTime());
        // Begin and end are bound as decimal strings of the millis values; the returned cursor may
        // be null and the caller must close it.
        return activity.getContentResolver().query(builder.build(), projection,
                CalendarContract.Instances.TITLE + " = ? AND " + CalendarContract.Instances.BEGIN + " = ? AND "
                        + CalendarContract.Instances.END + " = ?",
                new String[]{calendarEvent.getTitle(), String.valueOf(calendarEvent.getStartTime()),
                        String.valueOf(calendarEvent.getEndTime())}, null);
    }

    public static Cursor getExistingItemsByTitle(Activity activity, CalendarEvent calendarEvent) {
        String[] projection = new String[]{
                CalendarContract.Instances._ID,
                CalendarContract.Instances.EVENT_ID};

        // The title is passed as the search text of CalendarContract.Instances.query over the same
        // window, so matching is a text search rather than the exact title, begin and end equality
        // used by getExistingItems; the caller owns the returned cursor.
        return CalendarContract.Instances.query(activity.getContentResolver(), projection,
                calendarEvent.getStartTime(), calendarEvent.getEndTime(), calendarEvent.getTitle());
    }

    /**
     * Takes the numeric id at the end of an inserted row's URI, so .../events/42 gives 42; a null
     * URI throws NullPointerException and a non-numeric segment throws NumberFormatException.
     */
    public static long getLastEventId(Uri uri) {
        // parsing the eventId from URI
        return Long.parseLong(uri.getLastPathSegment());
    }

    //Needs android.permission.READ_CALENDAR and android.permission.WRITE_CALENDAR permissions in API>=23
    public static boolean importToCalendar(@NonNull Activity activity, CalendarEvent calendarEvent) {
        // Only WRITE_CALENDAR is checked; when it is missing, nothing is removed or inserted and
        // false is returned.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            return false;

        //remove existing items with same title, end and begin dates
        removeExistingEvent(activity, calendarEvent);

        ContentValues event = new ContentValues();
        // Every event is written to the calendar whose row id is 1.
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, calendarEvent.getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, calendarEvent.getDescription());
        event.put(CalendarContract.Events.DTSTART, calendarEvent.getStartTime());
        event.put(CalendarContract.Events.DTEND, calendarEvent.getEndTime());
        event.put(CalendarContract.Events.STATUS, calendarEvent.getEventStatus());
        event.put(CalendarContract.Events.HAS_ALARM, calendarEvent.getHasAlarm());
        // The provider needs a time zone on insert; the device default is used, while DTSTART and
        // DTEND stay as the event's millis.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // Insert new event
        Uri uri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        // The insert result is only logged; once the permission check passes the method returns
        // true.
        Log.d("calendar: ", "inserted" + uri);

        return true;
    }

    public static boolean importToCalendar(Activity activity, List<CalendarEvent> calendarEvents) {
        // Events before a failing one remain imported; an empty list returns true.
        for (CalendarEvent calendarEvent: calendarEvents) if (!importToCalendar(activity, calendarEvent)) return false;
        return true;
    }

    //Needs android.permission.READ_CALENDAR and android.permission.WRITE_CALENDAR permissions in API>=23
    public static boolean removeExistingEvent(@NonNull Activity activity, Cursor cursor) {
        // This overload never closes the cursor on any path; the caller that opened it must.
        if (cursor == null || cursor.getCount() <= 0) return false;

        ContentResolver contentResolver = activity.getContentResolver();

        if (cursor.getCount() > 0) {
            // Iteration starts from the cursor's current position, so a cursor already moved
            // forward skips the rows before it.
            while (cursor.moveToNext()) {
                // The instance names its event by EVENT_ID; its own _ID is not the event's.
                long eid = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));

                //remove event from calendar
                Uri deleteEvent = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid);
                // A recurring event with several instances in the window is deleted once per
                // instance; the later deletes find no row and remove nothing.
                contentResolver.delete(deleteEvent, null, null);
                Log.d("calendar: ", "deleted" + eid);
            }
        }

        return true;
    }

    //Needs android.permission.READ_CALENDAR and android.permission.WRITE_CALENDAR permissions in API>=23
    public static boolean removeExistingEvent(@NonNull Activity activity, CalendarEvent calendarEvent) {
        // This cursor is opened and closed here.
        Cursor cursor = getExistingItems(activity, calendarEvent);

        if (cursor == null) return false;
        // An empty cursor is closed before returning false, since this overload opened it.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }

        ContentResolver contentResolver = activity.getContentResolver();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The instance names its event by EVENT_ID; its own _ID is not the event's.
                long eid = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));

                //remove event from calendar
                Uri deleteEvent = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid);
                contentResolver.delete(deleteEvent, null, null);
                Log.d("calendar: ", "deleted" + eid);
            }
        }

        // Closed after the loop; true means at least one matching instance was found and its event
        // deleted.
        cursor.close();
        return true;
    }
}
