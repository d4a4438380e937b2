/*
 * Defines and opens the SQLite file that holds scan history: a single table of type, display text,
 * timestamp and image path, keyed by an auto-increment id. The column name constants are
 * package-visible so other classes can build queries against the same schema.
 */
package com.syderix.qrcode.scanner.pro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "barcode_scanner_history.db";

    private static final int DB_VERSION = 5;

    static final String TABLE_NAME = "history";

    static final String ID_COL = "id";
    static final String TYPE_COL = "type";
    static final String DISPLAY_COL = "display";
    static final String TIMESTAMP_COL = "timestamp";
    static final String IMAGEPATH_COL = "imagepath";

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String create = "CREATE TABLE " + TABLE_NAME + " (" +
                ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TYPE_COL + " TEXT, " +
                DISPLAY_COL + " TEXT, " +
                TIMESTAMP_COL + " TEXT, " +
                IMAGEPATH_COL + " TEXT);";
        sqLiteDatabase.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so every stored row is lost on
        // upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
