/*
 * Names the dayitems table and its two columns; DatabaseHelper's CREATE statement and
 * DayItemCursorWrapper's lookups both read these constants.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

public class DayItemDbSchema {
    public static final class DayItemTable {
        public static final String NAME = "dayitems";

        public static final class Cols {
            public static final String UUID = "dayuuid";
            public static final String DATE = "daydate";
        }
    }
}
