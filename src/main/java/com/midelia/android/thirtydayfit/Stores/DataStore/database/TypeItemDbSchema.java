/*
 * Names the typeitems table and one column per TypeItem field: identity, name, order, and the
 * prepare, round, warning, inner-alert and rest settings. DatabaseHelper builds its CREATE
 * statement from these constants, and TypeItemCursorWrapper finds each value by them. Keeping both
 * sides on the same constants is what keeps the stored columns and the loaded fields aligned.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.database;

public class TypeItemDbSchema {
    public static final class TypeItemTable {
        public static final String NAME = "typeitems";

        /**
         * Each value is the literal SQL column name. Changing one alters new tables only;
         * databases already created keep the old name, so getColumnIndex would return -1 for it.
         */
        public static final class Cols {
            public static final String UUID = "typeuuid";
            public static final String NAME = "typename";
            public static final String ORDER = "typeorder";
            public static final String TIMEOFPREPARE = "typetimeofprepare";
            public static final String PREPARECOLOR = "typepreparecolor";
            public static final String NUMOFROUNDS = "typenumofrounds";
            public static final String TIMEOFROUND ="typetimeofround";
            public static final String ROUNDCOLOR = "typeroundcolor";
            public static final String ROUNDSOUND = "typeroundsound";
            public static final String TIMEOFROUNDENDWARNING = "typetimeofroundendwarning";
            public static final String ROUNDENDWARNINGSOUND = "typeroundendwarningsound";
            public static final String INNERROUNDALERTTIME = "typeinnerroundalerttime";
            public static final String INNERROUNDSOUND = "typeinnerroundsound";
            public static final String TIMEOFREST = "typetimeofrest";
            public static final String RESTCOLOR = "typerestcolor";
            public static final String TIMEOFRESTENDWARNING = "typetimeofrestendwarning";
            public static final String RESTENDWARNINGSOUND = "typerestendwarningsound";
        }
    }
}
