package com.midelia.android.thirtydayfit.Stores.DataStore.DayItem;

import java.util.Date;
import java.util.UUID;

/**
 * One day on which the app was started; the date defaults to the moment of creation.
 */
public class DayItem {

    private UUID mId;
    private Date mDate;

    public DayItem() {
        this(UUID.randomUUID());
    }

    public DayItem(UUID id) {
        mId = id;
        mDate = new Date();
    }

    public UUID getId() {
        return mId;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }
}
