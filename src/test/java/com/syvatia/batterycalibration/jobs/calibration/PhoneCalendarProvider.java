package com.syvatia.batterycalibration.jobs.calibration;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's calendar provider (Robolectric has none), as far as the app uses it: events are
 * inserted and deleted by id; the instance search lists the events of a time window whose title
 * holds the text, and the plain instance query those whose title, begin and end equal the
 * selection's arguments. As on a phone, instances are expanded when searched and get their own
 * ids.
 */
public class PhoneCalendarProvider extends ContentProvider {

    final Map<Long, ContentValues> events = new LinkedHashMap<>();
    private long nextEventId = 1;
    private long nextInstanceId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextEventId++;
        events.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    /** Only instances/search/begin/end/text, and instances/when/begin/end with the title, begin and end selection. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        long begin = Long.parseLong(path.get(2));
        long end = Long.parseLong(path.get(3));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map.Entry<Long, ContentValues> event : events.entrySet()) {
            long start = event.getValue().getAsLong(CalendarContract.Events.DTSTART);
            long stop = event.getValue().getAsLong(CalendarContract.Events.DTEND);
            String title = event.getValue().getAsString(CalendarContract.Events.TITLE);
            boolean matches = path.size() > 4 ? title.contains(path.get(4))
                    : title.equals(selectionArgs[0]) && start == Long.parseLong(selectionArgs[1]) && stop == Long.parseLong(selectionArgs[2]);
            if (start <= end && stop >= begin && matches) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(CalendarContract.Instances._ID, nextInstanceId++);
                row.add(CalendarContract.Instances.EVENT_ID, event.getKey());
                row.add(CalendarContract.Instances.BEGIN, start);
                row.add(CalendarContract.Instances.END, stop);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
