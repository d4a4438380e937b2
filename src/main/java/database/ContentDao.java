/*
 * Base class for content-provider queries: query projects the @Column names of an entity class and
 * wraps the returned cursor in a CursorList.
 */
package database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public abstract class ContentDao {
    private ContentResolver resolver;
    protected String tag = getClass().getName();

    protected ContentDao(Context context) {
        this.resolver = context.getContentResolver();
    }

    protected CursorList query(Uri uri, Class type) {
        Cursor cursor = this.resolver.query(uri, EntityMapper.columnNames(type), null, null, null);
        // ContentResolver.query can return null, and that null is passed on to the caller.
        if (cursor == null) {
            return null;
        }
        return new CursorList(cursor, type);
    }
}
