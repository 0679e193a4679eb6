/*
 * A plain, mutable record for one workout timer profile. It holds a UUID identity, a name, a sort
 * order, and integer settings for a prepare phase, a round count and length, an end-of-round
 * warning, an inner-round alert, and a rest phase, with paired color and sound values. Both
 * constructors fill every setting with a default, and the no-argument one first generates a random
 * id. TypeItemCursorWrapper uses the UUID constructor and then overwrites each field with a
 * setter, so the defaults matter only for profiles created fresh.
 */
package com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem;

import java.util.UUID;

public class TypeItem {
    /**
     * Identity of the profile; it is stored in the typeuuid column and parsed back with
     * UUID.fromString when the profile is loaded.
     */
    private UUID mId;
    private String mName;
    /**
     * The constructors never assign this field, so a new profile starts at Java's default of 0
     * until setmOrder is called or the stored order column is loaded.
     */
    private int mOrder;
    private int timeOfPrepare;
    private int prepareColor;
    private int numOfRounds;
    private int timeOfRound;
    private int roundColor;
    private int roundSound;
    private int timeOfRoundEndWarning;
    private int roundEndWarningSound;
    private int innerRoundAlertTime;
    private int innerRoundSound;
    private int timeOfRest;
    private int restColor;
    private int timeOfRestEndWarning;
    private int restEndWarningSound;

    // default values
    public TypeItem() {
        // Delegating gives a randomly identified profile the same defaults as one built from a
        // known UUID, so the defaults live in one place.
        this(UUID.randomUUID());
    }

    /**
     * Sets every field except mOrder; a caller that rebuilds a stored profile, as
     * TypeItemCursorWrapper does, must overwrite each one, or the default silently remains.
     */
    public TypeItem(UUID id) {
        mId = id;
        // Default display name for a profile that has not been renamed; the setter does not check
        // its argument, so a null name can be stored.
        mName = "New Profile";
        timeOfPrepare=5;
        prepareColor=0;
        numOfRounds=12;
        timeOfRound=180;
        roundColor=1;
        roundSound=0;
        timeOfRoundEndWarning=10;
        roundEndWarningSound=15;
        innerRoundAlertTime=0;
        innerRoundSound=8;
        timeOfRest=60;
        restColor=3;
        timeOfRestEndWarning=10;
        restEndWarningSound=28;
    }

    public int getInnerRoundAlertTime() {
        return innerRoundAlertTime;
    }

    public int getInnerRoundSound() {
        return innerRoundSound;
    }

    public int getNumOfRounds() {
        return numOfRounds;
    }

    public int getPrepareColor() {
        return prepareColor;
    }

    public int getRestColor() {
        return restColor;
    }

    public int getRestEndWarningSound() {
        return restEndWarningSound;
    }

    public int getRoundColor() {
        return roundColor;
    }

    public int getRoundEndWarningSound() {
        return roundEndWarningSound;
    }

    public int getRoundSound() {
        return roundSound;
    }

    public int getTimeOfPrepare() {
        return timeOfPrepare;
    }

    public int getTimeOfRest() {
        return timeOfRest;
    }

    public int getTimeOfRestEndWarning() {
        return timeOfRestEndWarning;
    }

    public int getTimeOfRound() {
        return timeOfRound;
    }

    public int getTimeOfRoundEndWarning() {
        return timeOfRoundEndWarning;
    }

    public UUID getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public int getmOrder() {
        return mOrder;
    }

    public void setInnerRoundAlertTime(int innerRoundAlertTime) {
        this.innerRoundAlertTime = innerRoundAlertTime;
    }

    public void setInnerRoundSound(int innerRoundSound) {
        this.innerRoundSound = innerRoundSound;
    }

    public void setNumOfRounds(int numOfRounds) {
        this.numOfRounds = numOfRounds;
    }

    public void setPrepareColor(int prepareColor) {
        this.prepareColor = prepareColor;
    }

    public void setRestColor(int restColor) {
        this.restColor = restColor;
    }

    public void setRestEndWarningSound(int restEndWarningSound) {
        this.restEndWarningSound = restEndWarningSound;
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public void setRoundEndWarningSound(int roundEndWarningSound) {
        this.roundEndWarningSound = roundEndWarningSound;
    }

    public void setRoundSound(int roundSound) {
        this.roundSound = roundSound;
    }

    public void setTimeOfPrepare(int timeOfPrepare) {
        this.timeOfPrepare = timeOfPrepare;
    }

    public void setTimeOfRest(int timeOfRest) {
        this.timeOfRest = timeOfRest;
    }

    public void setTimeOfRestEndWarning(int timeOfRestEndWarning) {
        this.timeOfRestEndWarning = timeOfRestEndWarning;
    }

    public void setTimeOfRound(int timeOfRound) {
        this.timeOfRound = timeOfRound;
    }

    public void setTimeOfRoundEndWarning(int timeOfRoundEndWarning) {
        this.timeOfRoundEndWarning = timeOfRoundEndWarning;
    }

    /**
     * Replacing the id changes which stored row this object corresponds to, since rows carry the
     * UUID as text and are rebuilt from it.
     */
    public void setmId(UUID mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmOrder(int mOrder) {
        this.mOrder = mOrder;
    }
}
