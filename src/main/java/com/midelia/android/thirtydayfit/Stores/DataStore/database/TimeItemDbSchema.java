/*
 * Names the timeitems table and its six columns, which DatabaseHelper uses to create the table and
 * TimeItemCursorWrapper uses to look them up. A renamed value no longer matches tables in existing
 * databases.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

public class TimeItemDbSchema {
    public static final class TimeItemTable {
        public static final String NAME = "timeitems";

        public static final class Cols {
            public static final String UUID = "timeuuid";
            public static final String ORDER = "timeorder";
            public static final String DAYUUID = "timedayuuid";
            public static final String TIME = "timetime";
            public static final String CALORIE = "timecalorie";
            public static final String VALUE ="timevalue";
        }
    }
}
