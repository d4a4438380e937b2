/*
 * Turns a cursor into a list of entities, one per row, mapping each row with EntityMapper.map.
 */
package database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CursorList {
    private Cursor cursor;
    private final Class type;

    public CursorList(Cursor cursor, Class type) {
        this.cursor = cursor;
        this.type = type;
    }

    public List toList() {
        ArrayList list = new ArrayList();
        if (this.cursor == null) {
            return list;
        }
        try {
            while (this.cursor.moveToNext()) {
                list.add(EntityMapper.map(this.cursor, this.type));
            }
        } finally {
            // The cursor is closed even if mapping throws, so one call consumes it. A row whose
            // mapping fails adds null, because map returns null on failure.
            this.cursor.close();
        }
        return list;
    }
}
