/*
 * Holds one selectable sound: its display name, its raw resource id, and the SoundPool id set when
 * SoundStore loads it.
 */
package com.midelia.android.thirtydayfit.Stores.SoundStore;

public class Sound {

    private String mName;
    private int mResId;
    private int mSoundId;

    public Sound(String name, int resId) {
        mName = name;
        mResId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }

    public int getSoundId() {
        return mSoundId;
    }

    public void setSoundId(int soundId) {
        mSoundId = soundId;
    }
}
