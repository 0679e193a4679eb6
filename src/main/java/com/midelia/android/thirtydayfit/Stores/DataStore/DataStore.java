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
import com.midelia.android.thirtydayfit.Stores.DataStore.database.TimeItemCursorWrapper;
import com.midelia.android.thirtydayfit.Stores.DataStore.database.TypeItemCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Process-wide access point to the SQLite tables for days, time entries and types. Rows are
 * matched by the UUID string columns, never by row id.
 */
public class DataStore {
    
    private static final String TAG = "DataStore";
    
    private static DataStore sDataStore;
    
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    
    /**
     * Lazy singleton with no locking; the first caller's context only supplies the application
     * context.
     */
    public static DataStore getInstance(Context context) {
        if (sDataStore == null) {
            sDataStore = new DataStore(context);
        }
        return sDataStore;
    }
    
    private DataStore(Context context) {
        mContext =  context.getApplicationContext();
        // The database is opened once here and kept open for the life of the process; it is never
        // closed.
        mDatabase = new DatabaseHelper(mContext).getWritableDatabase();
    }

    public void addDayItem(DayItem day) {
        ContentValues values = getContentValuesForDayItem(day);
        // The insert result is ignored, so a failed insert is silent to the caller.
        mDatabase.insert("dayitems", null, values);
    }

    public void addTimeItem(TimeItem time) {
        ContentValues values = getContentValuesForTimeItem(time);
        mDatabase.insert("timeitems", null, values);
    }

    public void addTypeItem(TypeItem settings) {
        ContentValues values = getContentValuesForTypeItem(settings);
        mDatabase.insert("typeitems", null, values);
    }

    /**
     * Every column is rewritten, including the uuid itself; if no row has this uuid nothing
     * changes and no error is raised.
     */
    public void updateDayItem(DayItem day) {
        String uuidString = day.getId().toString();
        String whereClause = "dayuuid = ?";
        String[] whereArgs = new String[] { uuidString };
        ContentValues values = getContentValuesForDayItem(day);
        
        mDatabase.update("dayitems", values, whereClause, whereArgs);
    }

    public void updateTimeItem(TimeItem time) {
        String whereClause = "timeuuid = ?";
        String[] whereArgs = new String[] { time.getmId().toString() };
        ContentValues values = getContentValuesForTimeItem(time);
        
        mDatabase.update("timeitems", values, whereClause, whereArgs);
    }

    public void updateTypeItem(TypeItem settings) {
        String whereClause = "typeuuid = ?";
        String[] whereArgs = new String[] { settings.getmId().toString() };
        ContentValues values = getContentValuesForTypeItem(settings);
        
        mDatabase.update("typeitems", values, whereClause, whereArgs);
    }

    /**
     * Column names must match the schema in DatabaseHelper and the reads in DayItemCursorWrapper.
     */
    private static ContentValues getContentValuesForDayItem(DayItem day) {
        ContentValues values = new ContentValues();
        values.put("dayuuid", day.getId().toString());
        // Stored as epoch milliseconds; getDate() must not return null or this throws.
        values.put("daydate", day.getDate().getTime());
        
        return values;
    }

    private static ContentValues getContentValuesForTimeItem(TimeItem time) {
        ContentValues values = new ContentValues();
        values.put("timeuuid", time.getmId().toString());
        values.put("timeorder", time.getmTimeOrder());
        values.put("timetime", time.getmTimeTime().getTime());
        values.put("timevalue", time.getmTimeValue());
        values.put("timecalorie", time.getmTimeCalories());
        // Links the entry to its day; a null day id throws here, so setmDayItemId must be called
        // before saving.
        values.put("timedayuuid", time.getmDayItemId().toString());

        return values;
    }

    /**
     * Each key must match a column in typeitems; the getters supply whatever the TypeItem holds,
     * with no range checks here.
     */
    private static ContentValues getContentValuesForTypeItem(TypeItem settings) {
        ContentValues values = new ContentValues();

        values.put("typeuuid", settings.getmId().toString());
        values.put("typename", settings.getmName());
        values.put("typeorder", settings.getmOrder());
        values.put("typetimeofprepare", settings.getTimeOfPrepare());
        values.put("typepreparecolor", settings.getPrepareColor());
        values.put("typenumofrounds", settings.getNumOfRounds());
        values.put("typetimeofround", settings.getTimeOfRound());
        values.put("typeroundcolor", settings.getRoundColor());
        values.put("typeroundsound", settings.getRoundSound());
        values.put("typetimeofroundendwarning", settings.getTimeOfRoundEndWarning());
        values.put("typeroundendwarningsound", settings.getRoundEndWarningSound());
        values.put("typeinnerroundalerttime", settings.getInnerRoundAlertTime());
        values.put("typeinnerroundsound", settings.getInnerRoundSound());
        values.put("typetimeofrest", settings.getTimeOfRest());
        values.put("typerestcolor", settings.getRestColor());
        values.put("typetimeofrestendwarning", settings.getTimeOfRestEndWarning());
        values.put("typerestendwarningsound", settings.getRestEndWarningSound());

        return values;
    }
    
    /**
     * A null where clause selects every row; no order is given, so row order is whatever SQLite
     * returns.
     */
    private TypeItemCursorWrapper queryTypeItems(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query("typeitems", 
                null,
                whereClause, 
                whereArgs, 
                null, 
                null, 
                null);
        
        return new TypeItemCursorWrapper(cursor);
    }
    
    public ArrayList<TypeItem> getTypeList() {
        ArrayList<TypeItem> typeItems = new ArrayList<TypeItem>();
        
        TypeItemCursorWrapper cursor = queryTypeItems(null, null);
        
        try {
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TypeItem item = cursor.getTypeItem();
                typeItems.add(item);
                cursor.moveToNext();
            }
        } finally {
            // Closed in finally so the cursor is released even if building an item throws.
            cursor.close();
        }
        
        return typeItems;
    }

    /**
     * Returns null when no row matches; with duplicate uuids only the first returned row is used.
     */
    public TypeItem getTypeItem(UUID typeId) {
        String whereClause = "typeuuid = ?";
        String[] whereArgs = new String[] {typeId.toString()};
        TypeItemCursorWrapper cursor = queryTypeItems(whereClause, whereArgs);
        
        try {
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
        Cursor cursor = mDatabase.query("dayitems", 
                null,
                whereClause, 
                whereArgs, 
                null, 
                null, 
                null);
        
        return new DayItemCursorWrapper(cursor);
    }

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

    public DayItem getDayItem(UUID dayId) {
        String whereClause = "dayuuid = ?";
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
        Cursor cursor = mDatabase.query("timeitems", 
                null,
                whereClause, 
                whereArgs, 
                null, 
                null, 
                null);
        
        return new TimeItemCursorWrapper(cursor);
    }

    /**
     * Entries are matched by the day's uuid and returned in no set order; callers needing
     * timeorder order must sort.
     */
    public List<TimeItem> getTimeItems(DayItem day) {
        List<TimeItem> timeItems = new ArrayList<>();
        
        String whereClause = "timedayuuid = ?";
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

    public TimeItem getTimeItem(UUID timeId) {
        String whereClause = "timeuuid = ?";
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
     * Deletes only the day row; its time entries in timeitems remain and are not removed here.
     */
    public void removeDayItem(DayItem day) {
        String whereClause = "dayuuid = ?";
        String[] whereArgs = new String[] {day.getId().toString()};
        mDatabase.delete("dayitems", whereClause, whereArgs);
    }

    public void removeTypeItem(TypeItem typeItem) {
        String whereClause = "typeuuid = ?";
        String[] whereArgs = new String[] {typeItem.getmId().toString()};
        mDatabase.delete("typeitems", whereClause, whereArgs);
    }

    public void removeTimeItem(TimeItem time) {
        String whereClause = "timeuuid = ?";
        String[] whereArgs = new String[] {time.getmId().toString()};
        mDatabase.delete("timeitems", whereClause, whereArgs);
    }

}
