package calendar;

import database.Column;
import database.EntityMapper;

/**
 * One row of the calendar's events, as the event picker shows and fills it.
 */
public class CalendarEvent extends EntityMapper {
    /**
     * Each columnName must match a calendar provider Events column, e.g. "eventLocation" fills
     * location.
     */
    @Column(columnName = "title", physicalType = Column.PhysicalType.String)
    public String title;

    @Column(columnName = "eventLocation", physicalType = Column.PhysicalType.String)
    public String location;

    @Column(columnName = "description", physicalType = Column.PhysicalType.String)
    public String description;

    /**
     * dtstart and dtend are epoch milliseconds; the boxed Long lets the field hold null.
     */
    @Column(columnName = "dtstart", physicalType = Column.PhysicalType.Long)
    public Long start;

    @Column(columnName = "dtend", physicalType = Column.PhysicalType.Long)
    public Long end;
}
