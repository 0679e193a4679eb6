/*
 * Wraps a cursor over the timeitems table and rebuilds the current row as a TimeItem. It reads all
 * six columns first, then constructs the item from the parsed UUID and applies each value through
 * a setter. The stored time is converted from epoch milliseconds into a Date, and the day UUID
 * text becomes the link to the owning DayItem.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.midelia.android.thirtydayfit.Stores.DataStore.TimeItem.TimeItem;

import java.util.Date;
import java.util.UUID;

public class TimeItemCursorWrapper extends CursorWrapper{
    public TimeItemCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public TimeItem getTimeItem(){
        String uuidString = getString(getColumnIndex(TimeItemDbSchema.TimeItemTable.Cols.UUID));
        int order = getInt(getColumnIndex(TimeItemDbSchema.TimeItemTable.Cols.ORDER));
        long time = getLong(getColumnIndex(TimeItemDbSchema.TimeItemTable.Cols.TIME));
        int value = getInt(getColumnIndex(TimeItemDbSchema.TimeItemTable.Cols.VALUE));
        // Parsed with UUID.fromString below, so a NULL or malformed day link makes getTimeItem
        // throw instead of returning an item without a parent.
        String dayUUID = getString(getColumnIndex(TimeItemDbSchema.TimeItemTable.Cols.DAYUUID));
        // Calories are read as a float, whereas order and value are read as ints.
        float calories = getFloat(getColumnIndex(TimeItemDbSchema.TimeItemTable.Cols.CALORIE));

        TimeItem timeItem = new TimeItem(UUID.fromString(uuidString));
        timeItem.setmTimeOrder(order);
        timeItem.setmTimeValue(value);
        timeItem.setmTimeTime(new Date(time));
        timeItem.setmTimeCalories(calories);
        timeItem.setmDayItemId(UUID.fromString(dayUUID));

        return timeItem;
    }
}
