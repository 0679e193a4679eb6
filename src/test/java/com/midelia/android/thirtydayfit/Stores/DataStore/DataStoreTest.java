/*
 * Robolectric tests that drive the DataStore singleton through adding, reading, updating and
 * removing profiles (TypeItem), days (DayItem) and the time entries that point at a day by id.
 * setUp calls FreshInstall.reset() before getInstance, and the size checks below depend on a store
 * that starts empty: adding two profiles must give a list of exactly two, and removing the only
 * day must leave the day list empty.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore;

import android.content.Context;

import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Stores.DataStore.DayItem.DayItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.TimeItem.TimeItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DataStore store;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        store = DataStore.getInstance(context);
    }

    /**
     * Collects all seventeen getter values in one fixed order, so two profiles are compared with a
     * single assertEquals and a failure shows the position that differs.
     */
    private static List<Object> fields(TypeItem item) {
        return List.of(item.getmId(), item.getmName(), item.getmOrder(), item.getTimeOfPrepare(),
                item.getPrepareColor(), item.getNumOfRounds(), item.getTimeOfRound(), item.getRoundColor(),
                item.getRoundSound(), item.getTimeOfRoundEndWarning(), item.getRoundEndWarningSound(),
                item.getInnerRoundAlertTime(), item.getInnerRoundSound(), item.getTimeOfRest(),
                item.getRestColor(), item.getTimeOfRestEndWarning(), item.getRestEndWarningSound());
    }

    @Test
    public void profilesAreAddedReadUpdatedAndRemoved() {
        TypeItem item = new TypeItem();
        item.setmName("Sparring");
        // Each int field gets its own value, from 20 for the order up to 34 for the rest end
        // warning sound, so two columns swapped on write or on read would show as a mismatch.
        int value = 20;
        item.setmOrder(value++);
        item.setTimeOfPrepare(value++);
        item.setPrepareColor(value++);
        item.setNumOfRounds(value++);
        item.setTimeOfRound(value++);
        item.setRoundColor(value++);
        item.setRoundSound(value++);
        item.setTimeOfRoundEndWarning(value++);
        item.setRoundEndWarningSound(value++);
        item.setInnerRoundAlertTime(value++);
        item.setInnerRoundSound(value++);
        item.setTimeOfRest(value++);
        item.setRestColor(value++);
        item.setTimeOfRestEndWarning(value++);
        item.setRestEndWarningSound(value);
        store.addTypeItem(item);
        // A second, default profile means getTypeItem has to pick by id, and it makes the list
        // size two.
        store.addTypeItem(new TypeItem());

        assertEquals(fields(item), fields(store.getTypeItem(item.getmId())));
        // The first-added profile is expected at the head of the list.
        assertEquals(fields(item), fields(store.getTypeList().get(0)));
        assertEquals(2, store.getTypeList().size());

        item.setmName("Bag work");
        store.updateTypeItem(item);
        assertEquals("Bag work", store.getTypeItem(item.getmId()).getmName());

        store.removeTypeItem(item);
        assertNull(store.getTypeItem(item.getmId()));
        assertEquals(1, store.getTypeList().size());
    }

    @Test
    public void daysAndTheirTimeEntriesRoundTrip() {
        DayItem day = new DayItem();
        day.setDate(new Date(1_700_000_000_000L));
        store.addDayItem(day);
        TimeItem time = new TimeItem();
        time.setmDayItemId(day.getId());
        time.setmTimeOrder(2);
        time.setmTimeValue(90);
        time.setmTimeTime(new Date(1_700_000_100_000L));
        time.setmTimeCalories(12.5f);
        store.addTimeItem(time);
        // This entry belongs to a random day id, so getTimeItems(day) must filter by the day's id
        // and return only the one entry added above.
        store.addTimeItem(new TimeItem() {{ setmDayItemId(UUID.randomUUID()); }});

        assertEquals(day.getDate(), store.getDayItem(day.getId()).getDate());
        List<TimeItem> entries = store.getTimeItems(day);
        assertEquals(1, entries.size());
        TimeItem read = entries.get(0);
        // All six time-entry fields are compared in one list, including the day id that links the
        // entry to its day.
        assertEquals(List.of(time.getmId(), day.getId(), 2, 90, time.getmTimeTime(), 12.5f),
                List.of(read.getmId(), read.getmDayItemId(), read.getmTimeOrder(), read.getmTimeValue(),
                        read.getmTimeTime(), read.getmTimeCalories()));

        time.setmTimeValue(120);
        store.updateTimeItem(time);
        day.setDate(new Date(1_800_000_000_000L));
        store.updateDayItem(day);
        assertEquals(120, store.getTimeItem(time.getmId()).getmTimeValue());
        assertEquals(day.getDate(), store.getDayList().get(0).getDate());

        // Removing a day leaves its time entries in place: getTimeItems(day) still finds one
        // afterwards, and only removeTimeItem deletes it.
        store.removeDayItem(day);
        assertNull(store.getDayItem(day.getId()));
        assertTrue(store.getDayList().isEmpty());
        assertEquals(1, store.getTimeItems(day).size());
        store.removeTimeItem(time);
        assertNull(store.getTimeItem(time.getmId()));
    }
}
