/*
 * Holds one timed entry that belongs to a day: its own UUID, the owning day's UUID, an order
 * number, a timestamp, an integer value and a calorie amount, all read and written field by field
 * by DataStore.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.TimeItem;

import java.util.Date;
import java.util.UUID;

public class TimeItem {

    private UUID mId;
    /**
     * Null until setmDayItemId is called; DataStore dereferences it when saving.
     */
    private UUID mDayItemId;
    private int mTimeOrder;
    private Date mTimeTime;
    private int mTimeValue;
    private float mTimeCalories;
    
    /**
     * Gives a new random UUID, while the other constructor keeps a given id so an item rebuilt
     * from a stored row still matches it for update and remove.
     */
    public TimeItem() {
        this(UUID.randomUUID());
    }

    public TimeItem(UUID id) {
        mId = id;
        // The timestamp defaults to the moment of construction.
        mTimeTime = new Date();
    }

    public UUID getmDayItemId() {
        return mDayItemId;
    }

    public UUID getmId() {
        return mId;
    }

    public float getmTimeCalories() {
        return mTimeCalories;
    }

    public int getmTimeOrder() {
        return mTimeOrder;
    }

    public Date getmTimeTime() {
        return mTimeTime;
    }

    public int getmTimeValue() {
        return mTimeValue;
    }

    public void setmDayItemId(UUID mDayItemId) {
        this.mDayItemId = mDayItemId;
    }

    public void setmId(UUID mId) {
        this.mId = mId;
    }

    public void setmTimeCalories(float mTimeCalories) {
        this.mTimeCalories = mTimeCalories;
    }

    public void setmTimeOrder(int mTimeOrder) {
        this.mTimeOrder = mTimeOrder;
    }

    public void setmTimeTime(Date mTimeTime) {
        this.mTimeTime = mTimeTime;
    }

    public void setmTimeValue(int mTimeValue) {
        this.mTimeValue = mTimeValue;
    }

}
