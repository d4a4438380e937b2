/*
 * Queries the calendar provider's events table through ContentDao, maps each row onto
 * CalendarEvent's columns and keeps the list that getEvents hands out.
 */
package calendar;

import android.content.Context;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import database.ContentDao;
import database.CursorList;

/**
 * Reads the device calendar's events (READ_CALENDAR is needed).
 */
public class CalendarLoader extends ContentDao {
    private List events = new ArrayList();

    public CalendarLoader(Context context) {
        super(context);
    }

    public CalendarLoader load() {
        CursorList rows = query(CalendarContract.Events.CONTENT_URI, CalendarEvent.class);
        // A null result keeps the previous list, which starts empty, so getEvents never returns
        // null.
        if (rows != null) {
            events = rows.toList();
        }
        return this;
    }

    public List getEvents() {
        return events;
    }
}
