/*
 * Wraps a cursor over the typeitems table and rebuilds the current row as a TypeItem profile. It
 * looks up every column by its TypeItemDbSchema name and reads the values into locals. It then
 * constructs the item from the stored UUID, which applies the constructor defaults, and overwrites
 * every field, including name and order, through the setters. A row therefore fully determines the
 * loaded profile, and no default survives loading.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;

import java.util.UUID;

public class TypeItemCursorWrapper extends CursorWrapper{
    public TypeItemCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public TypeItem getTypeItem(){
        // getColumnIndex returns -1 for a name missing from the query's projection, so the query
        // must select every column listed in TypeItemDbSchema for these reads to succeed.
        String uuidString = getString(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.UUID));
        String name = getString(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.NAME));
        int order = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.ORDER));
        int timeOfPrepare = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFPREPARE));
        int prepareColor = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.PREPARECOLOR));
        // Read into noOfRounds and stored with setNumOfRounds below; the local and setter names
        // differ, but they refer to the same column.
        int noOfRounds = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.NUMOFROUNDS));
        int timeOfRound = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFROUND));
        int roundColor = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.ROUNDCOLOR));
        int roundSound = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.ROUNDSOUND));
        int timeOfRoundWarning = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFROUNDENDWARNING));
        int roundWarningSound = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.ROUNDENDWARNINGSOUND));
        int innerRoundAlertTime = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.INNERROUNDALERTTIME));
        int innerRoundSound = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.INNERROUNDSOUND));
        int timeOfRest = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFREST));
        int restColor = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.RESTCOLOR));
        int timeOfRestWarning = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.TIMEOFRESTENDWARNING));
        int restWarningSound = getInt(getColumnIndex(TypeItemDbSchema.TypeItemTable.Cols.RESTENDWARNINGSOUND));


        // The UUID constructor assigns defaults, such as 12 rounds, which the setters below
        // replace with the stored values one by one; a setter left out would silently keep the
        // default.
        TypeItem typeItem = new TypeItem(UUID.fromString(uuidString));
        typeItem.setmName(name);
        // Order is not set by any constructor, so this setter is the only place a loaded profile
        // gets its stored order.
        typeItem.setmOrder(order);
        typeItem.setTimeOfPrepare(timeOfPrepare);
        typeItem.setPrepareColor(prepareColor);
        typeItem.setNumOfRounds(noOfRounds);
        typeItem.setTimeOfRound(timeOfRound);
        typeItem.setRoundColor(roundColor);
        typeItem.setRoundSound(roundSound);
        typeItem.setTimeOfRoundEndWarning(timeOfRoundWarning);
        typeItem.setRoundEndWarningSound(roundWarningSound);
        typeItem.setInnerRoundAlertTime(innerRoundAlertTime);
        typeItem.setInnerRoundSound(innerRoundSound);
        typeItem.setTimeOfRest(timeOfRest);
        typeItem.setRestColor(restColor);
        typeItem.setTimeOfRestEndWarning(timeOfRestWarning);
        typeItem.setRestEndWarningSound(restWarningSound);

        return typeItem;
    }
}
