/*
 * Wraps a cursor over the dayitems table and turns its current row into a DayItem. The UUID text
 * is parsed into the item's id, and the date column is read as epoch milliseconds.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.midelia.android.thirtydayfit.Stores.DataStore.DayItem.DayItem;

import java.util.Date;
import java.util.UUID;

public class DayItemCursorWrapper extends CursorWrapper{
    public DayItemCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public DayItem getDayItem(){
        // UUID.fromString throws if this column is NULL or malformed, so each stored row must
        // carry a valid UUID string.
        String uuidString = getString(getColumnIndex(DayItemDbSchema.DayItemTable.Cols.UUID));
        long date = getLong(getColumnIndex(DayItemDbSchema.DayItemTable.Cols.DATE));

        DayItem dayItem = new DayItem(UUID.fromString(uuidString));
        dayItem.setDate(new Date(date));

        return dayItem;
    }
}
