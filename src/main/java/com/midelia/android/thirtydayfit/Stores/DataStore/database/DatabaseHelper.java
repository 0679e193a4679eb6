/*
 * Opens the app's SQLite database file and, on first use, creates three tables for day items, time
 * items and type items. SQLiteOpenHelper calls onCreate only when the file does not yet exist.
 * Each CREATE statement is assembled from the column-name constants in the matching schema class,
 * so the tables and the cursor wrappers' getColumnIndex lookups use the same names. Columns are
 * declared without types, so SQLite keeps each value in whatever type it was inserted with.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    // TAG and field values
    private static final String DATABASE_NAME = "com.midelia.android.thirtydayfit.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in an existing file and calls
     * onUpgrade when it is higher.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "DatabaseHelper";


    /**
     * Besides the autoincrement _id, the table has only the UUID text and the date, which
     * DayItemCursorWrapper reads as milliseconds for new Date(long).
     */
    private static final String CREATE_TABLE_DAY_ITEM = "create table "
            + DayItemDbSchema.DayItemTable.NAME + "("
            + " _id integer primary key autoincrement, "
            + DayItemDbSchema.DayItemTable.Cols.UUID + ", "
            + DayItemDbSchema.DayItemTable.Cols.DATE+ ")";

    /**
     * DAYUUID holds the owning day item's UUID as text; no foreign-key constraint is declared, so
     * the link exists only in the stored strings.
     */
    private static final String CREATE_TABLE_TIME_ITEM = "create table "
            + TimeItemDbSchema.TimeItemTable.NAME + "("
            + " _id integer primary key autoincrement, "
            + TimeItemDbSchema.TimeItemTable.Cols.UUID + ", "
            + TimeItemDbSchema.TimeItemTable.Cols.ORDER + ", "
            + TimeItemDbSchema.TimeItemTable.Cols.DAYUUID + ", "
            + TimeItemDbSchema.TimeItemTable.Cols.TIME + ", "
            + TimeItemDbSchema.TimeItemTable.Cols.CALORIE + ", "
            + TimeItemDbSchema.TimeItemTable.Cols.VALUE + ")";


    /**
     * One column per TypeItem field plus _id. A new field needs a column here, a constant in
     * TypeItemDbSchema and a read in TypeItemCursorWrapper, and existing databases will not get
     * the column, because onCreate does not run again for them.
     */
    private static final String CREATE_TABLE_TYPE_ITEM = "create table "
            + TypeItemDbSchema.TypeItemTable.NAME + "("
            + " _id integer primary key autoincrement, "
            + TypeItemDbSchema.TypeItemTable.Cols.UUID + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.NAME + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.ORDER + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.TIMEOFPREPARE + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.PREPARECOLOR + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.NUMOFROUNDS + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.TIMEOFROUND + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.ROUNDCOLOR + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.ROUNDSOUND + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.TIMEOFROUNDENDWARNING + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.ROUNDENDWARNINGSOUND + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.INNERROUNDALERTTIME + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.INNERROUNDSOUND + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.TIMEOFREST + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.RESTCOLOR + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.TIMEOFRESTENDWARNING + ", "
            + TypeItemDbSchema.TypeItemTable.Cols.RESTENDWARNINGSOUND + ")";

    public DatabaseHelper(Context context) {
        // A null CursorFactory makes queries return the default SQLite cursor, which the wrappers
        // here then wrap.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any of these three statements
        // throws, none of the tables is kept.
        db.execSQL(CREATE_TABLE_DAY_ITEM);
        db.execSQL(CREATE_TABLE_TIME_ITEM);
        db.execSQL(CREATE_TABLE_TYPE_ITEM);
    }

    // This method will be used when we need to upgrade the table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
