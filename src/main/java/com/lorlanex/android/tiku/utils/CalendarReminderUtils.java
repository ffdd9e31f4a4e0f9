/*
 * Writes events into the device calendar through the calendar content provider. addCalendarEvent
 * first asks calendarId for the app's own local calendar, found by its account name or else
 * created as a sync adapter, then inserts the event and, when asked, an alert reminder tied to the
 * new event's id. A step that yields no row or throws ends in false.
 */
package com.lorlanex.android.tiku.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/** Adds events (with an optional reminder) to the device calendar, in a local calendar of the app. */
public class CalendarReminderUtils {
    /**
     * Used both to find and to create the calendar, so changing it makes a new calendar and leaves
     * earlier events in the old one.
     */
    private static final String ACCOUNT_NAME = "tiku";
    private static final String CALENDAR_NAME = "题库提醒";

    /** The id of the app's calendar, created when missing; -1 when the calendar cannot be used. */
    private static long calendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Matches on account name only; with several matching rows the first is used.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{ACCOUNT_NAME}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // Runs before the return above as well, so the cursor is closed on both paths.
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no row.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider lets only a sync adapter insert calendars, hence the caller-is-sync-adapter
        // flag with the account name and type on the URI.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // The new row's id is the URI's last path segment; a non-numeric segment throws, which
        // addCalendarEvent catches.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }

    /**
     * Adds the event from start to end (ms); with a reminder minutesBefore its start when remind. False when the
     * calendar cannot be written (no permission, no calendar provider).
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long start, long end,
                                           boolean remind, int minutesBefore) {
        // Missing calendar permission surfaces as a SecurityException, a RuntimeException, and is
        // caught below.
        try {
            long calendarId = calendarId(context);
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start);
            // An end before the start gives a zero-length event: start 9000, end 6000 stores 9000
            // as the end.
            event.put(CalendarContract.Events.DTEND, Math.max(start, end));
            event.put(CalendarContract.Events.HAS_ALARM, remind ? 1 : 0);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            if (remind) {
                ContentValues reminder = new ContentValues();
                // Links the reminder to the event through the id in the event's URI.
                reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
                reminder.put(CalendarContract.Reminders.MINUTES, minutesBefore);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                    // The event already inserted stays in the calendar even though false is
                    // returned.
                    return false;
                }
            }
            return true;
        } catch (RuntimeException e) {
            LogUtils.w("CalendarReminderUtils", "calendar event not added: " + e);
            return false;
        }
    }
}
