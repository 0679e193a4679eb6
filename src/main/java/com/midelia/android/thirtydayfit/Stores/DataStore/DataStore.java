/*
 * Persists day, time and type records in SQLite, one table per record kind, through a lazily
 * created singleton holding one writable connection. Each kind follows the same path: a static
 * helper flattens the object into ContentValues for insert and update, a private query method
 * wraps the raw cursor in a per-table wrapper, and public getters walk that wrapper into model
 * objects. Rows are matched on a UUID string column. Time rows also carry their day's UUID, which
 * getTimeItems filters on.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midelia.android.thirtydayfit.Stores.DataStore.DayItem.DayItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.TimeItem.TimeItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.DatabaseHelper;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.DayItemCursorWrapper;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.DayItemDbSchema;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.TimeItemCursorWrapper;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.TimeItemDbSchema;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.TypeItemCursorWrapper;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.TypeItemDbSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataStore {
    
    private static final String TAG = "DataStore";
    
    private static DataStore sDataStore;
    
    private final Context mContext;
    /**
     * Opened once in the constructor and shared by every read and write below.
     */
    private final SQLiteDatabase mDatabase;
    
    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static DataStore getInstance(Context context) {
        if (sDataStore == null) {
            sDataStore = new DataStore(context);
        }
        return sDataStore;
    }
    
    private DataStore(Context context) {
        // The application context is kept so the static instance does not retain the calling
        // component.
        mContext =  context.getApplicationContext();
        // Opening the database here means the first getInstance call does the disk work on
        // whatever thread makes it.
        mDatabase = new DatabaseHelper(mContext).getWritableDatabase();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, instead of throwing, and
     * that result is not used here.
     */
    public void addDayItem(DayItem day) {
        ContentValues values = getContentValuesForDayItem(day);
        mDatabase.insert(DayItemDbSchema.DayItemTable.NAME, null, values);
    }

    /**
     * Same insert pattern as addDayItem, writing the row built by getContentValuesForTimeItem.
     */
    public void addTimeItem(TimeItem time) {
        ContentValues values = getContentValuesForTimeItem(time);
        mDatabase.insert(TimeItemDbSchema.TimeItemTable.NAME, null, values);
    }

    /**
     * Same insert pattern as addDayItem, writing the row built by getContentValuesForTypeItem.
     */
    public void addTypeItem(TypeItem settings) {
        ContentValues values = getContentValuesForTypeItem(settings);
        mDatabase.insert(TypeItemDbSchema.TypeItemTable.NAME, null, values);
    }

    /**
     * Matches on the UUID column only; if no row has this id nothing is written and no row is
     * created, so the item must have been added first.
     */
    public void updateDayItem(DayItem day) {
        String uuidString = day.getId().toString();
        String whereClause = DayItemDbSchema.DayItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] { uuidString };
        ContentValues values = getContentValuesForDayItem(day);
        
        mDatabase.update(DayItemDbSchema.DayItemTable.NAME, values, whereClause, whereArgs);
    }

    /**
     * Overwrites every time column of the row whose UUID matches, including DAYUUID, so moving an
     * item to another day is done by changing its day id and calling this.
     */
    public void updateTimeItem(TimeItem time) {
        String whereClause = TimeItemDbSchema.TimeItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] { time.getmId().toString() };
        ContentValues values = getContentValuesForTimeItem(time);
        
        mDatabase.update(TimeItemDbSchema.TimeItemTable.NAME, values, whereClause, whereArgs);
    }

    /**
     * Overwrites all sixteen settings columns of the row whose UUID matches; a missing row means
     * no change.
     */
    public void updateTypeItem(TypeItem settings) {
        String whereClause = TypeItemDbSchema.TypeItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] { settings.getmId().toString() };
        ContentValues values = getContentValuesForTypeItem(settings);
        
        mDatabase.update(TypeItemDbSchema.TypeItemTable.NAME, values, whereClause, whereArgs);
    }

    private static ContentValues getContentValuesForDayItem(DayItem day) {
        ContentValues values = new ContentValues();
        values.put(DayItemDbSchema.DayItemTable.Cols.UUID, day.getId().toString());
        // The date is stored as epoch milliseconds, e.g. a Date one second after the epoch becomes
        // 1000.
        values.put(DayItemDbSchema.DayItemTable.Cols.DATE, day.getDate().getTime());
        
        return values;
    }

    /**
     * setmDayItemId must have been called beforehand, since a null day id throws
     * NullPointerException on toString below.
     */
    private static ContentValues getContentValuesForTimeItem(TimeItem time) {
        ContentValues values = new ContentValues();
        values.put(TimeItemDbSchema.TimeItemTable.Cols.UUID, time.getmId().toString());
        values.put(TimeItemDbSchema.TimeItemTable.Cols.ORDER, time.getmTimeOrder());
        // Stored as epoch milliseconds like the day's date.
        values.put(TimeItemDbSchema.TimeItemTable.Cols.TIME, time.getmTimeTime().getTime());
        values.put(TimeItemDbSchema.TimeItemTable.Cols.VALUE, time.getmTimeValue());
        values.put(TimeItemDbSchema.TimeItemTable.Cols.CALORIE, time.getmTimeCalories());
        values.put(TimeItemDbSchema.TimeItemTable.Cols.DAYUUID, time.getmDayItemId().toString());

        return values;
    }

    /**
     * Writes the UUID plus sixteen settings fields; a field added to TypeItem is only persisted
     * once it is also put here.
     */
    private static ContentValues getContentValuesForTypeItem(TypeItem settings) {
        ContentValues values = new ContentValues();

        values.put(TypeItemDbSchema.TypeItemTable.Cols.UUID, settings.getmId().toString());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.NAME, settings.getmName());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.ORDER, settings.getmOrder());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFPREPARE, settings.getTimeOfPrepare());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.PREPARECOLOR, settings.getPrepareColor());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.NUMOFROUNDS, settings.getNumOfRounds());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFROUND, settings.getTimeOfRound());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.ROUNDCOLOR, settings.getRoundColor());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.ROUNDSOUND, settings.getRoundSound());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFROUNDENDWARNING, settings.getTimeOfRoundEndWarning());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.ROUNDENDWARNINGSOUND, settings.getRoundEndWarningSound());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.INNERROUNDALERTTIME, settings.getInnerRoundAlertTime());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.INNERROUNDSOUND, settings.getInnerRoundSound());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFREST, settings.getTimeOfRest());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.RESTCOLOR, settings.getRestColor());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFRESTENDWARNING, settings.getTimeOfRestEndWarning());
        values.put(TypeItemDbSchema.TypeItemTable.Cols.RESTENDWARNINGSOUND, settings.getRestEndWarningSound());

        return values;
    }
    
    /**
     * A null column list selects every column, and null where arguments return every row; with no
     * ORDER BY, row order is whatever SQLite yields.
     */
    private TypeItemCursorWrapper queryTypeItems(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(TypeItemDbSchema.TypeItemTable.NAME, 
                null,
                whereClause, 
                whereArgs, 
                null, 
                null, 
                null);
        
        return new TypeItemCursorWrapper(cursor);
    }
    
    /**
     * Returns an empty list when the table is empty: moveToFirst fails, isAfterLast is then true,
     * and the loop never runs.
     */
    public ArrayList<TypeItem> getTypeList() {
        ArrayList<TypeItem> typeItems = new ArrayList<TypeItem>();
        
        TypeItemCursorWrapper cursor = queryTypeItems(null, null);
        
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TypeItem item = cursor.getTypeItem();
                typeItems.add(item);
                cursor.moveToNext();
            }
        } finally {
            // Runs even if building an item throws, so the cursor is always released.
            cursor.close();
        }
        
        return typeItems;
    }

    /**
     * Returns null when no row has this id; if several rows share it, the first one the query
     * yields wins.
     */
    public TypeItem getTypeItem(UUID typeId) {
        String whereClause = TypeItemDbSchema.TypeItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] {typeId.toString()};
        TypeItemCursorWrapper cursor = queryTypeItems(whereClause, whereArgs);
        
        try {
            // Checking the count first avoids reading from a cursor that has no row to move to.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getTypeItem();
        } finally {
            cursor.close();
        }
    }

    private DayItemCursorWrapper queryDayItems(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(DayItemDbSchema.DayItemTable.NAME, 
                null,
                whereClause, 
                whereArgs, 
                null, 
                null, 
                null);
        
        return new DayItemCursorWrapper(cursor);
    }

    /**
     * Reads every day row in the order SQLite returns them; an empty table gives an empty list.
     */
    public List<DayItem> getDayList() {
        List<DayItem> dayItems = new ArrayList<>();
        
        DayItemCursorWrapper cursor = queryDayItems(null, null);
        
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                dayItems.add(cursor.getDayItem());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        
        return dayItems;
    }

    /**
     * Returns null when no day row has this id, otherwise the first match.
     */
    public DayItem getDayItem(UUID dayId) {
        String whereClause = DayItemDbSchema.DayItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] {dayId.toString()};
        DayItemCursorWrapper cursor = queryDayItems(whereClause, whereArgs);
        
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getDayItem();
        } finally {
            cursor.close();
        }
    }

    private TimeItemCursorWrapper queryTimeItems(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(TimeItemDbSchema.TimeItemTable.NAME, 
                null,
                whereClause, 
                whereArgs, 
                null, 
                null, 
                null);
        
        return new TimeItemCursorWrapper(cursor);
    }

    /**
     * Returns every time row whose DAYUUID equals this day's id, or an empty list if none; the
     * ORDER column is not used for sorting here.
     */
    public List<TimeItem> getTimeItems(DayItem day) {
        List<TimeItem> timeItems = new ArrayList<>();
        
        String whereClause = TimeItemDbSchema.TimeItemTable.Cols.DAYUUID + " = ?";
        String[] whereArgs = new String[] {day.getId().toString()};
        TimeItemCursorWrapper cursor = queryTimeItems(whereClause, whereArgs);
        
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TimeItem item = cursor.getTimeItem();
                timeItems.add(item);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        
        return timeItems;
    }

    /**
     * Returns null when no time row has this id, otherwise the first match.
     */
    public TimeItem getTimeItem(UUID timeId) {
        String whereClause = TimeItemDbSchema.TimeItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] {timeId.toString()};
        TimeItemCursorWrapper cursor = queryTimeItems(whereClause, whereArgs);
        
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getTimeItem();
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes only the row in the day table; this statement does not touch time rows carrying the
     * same DAYUUID.
     */
    public void removeDayItem(DayItem day) {
        String whereClause = DayItemDbSchema.DayItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] {day.getId().toString()};
        mDatabase.delete(DayItemDbSchema.DayItemTable.NAME, whereClause, whereArgs);
    }

    /**
     * Deletes by UUID; if no row matches, nothing is removed and no error is raised.
     */
    public void removeTypeItem(TypeItem typeItem) {
        String whereClause = TypeItemDbSchema.TypeItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] {typeItem.getmId().toString()};
        mDatabase.delete(TypeItemDbSchema.TypeItemTable.NAME, whereClause, whereArgs);
    }

    /**
     * Deletes the single time row with this UUID; a missing row is silently ignored.
     */
    public void removeTimeItem(TimeItem time) {
        String whereClause = TimeItemDbSchema.TimeItemTable.Cols.UUID + " = ?";
        String[] whereArgs = new String[] {time.getmId().toString()};
        mDatabase.delete(TimeItemDbSchema.TimeItemTable.NAME, whereClause, whereArgs);
    }

}
