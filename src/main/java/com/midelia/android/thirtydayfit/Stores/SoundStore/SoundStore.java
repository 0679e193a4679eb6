/*
 * A process-wide singleton that loads a fixed list of raw sounds into one SoundPool and plays
 * them. The constructor calls reload, which loads each resource and stores the id that SoundPool
 * returns in its Sound. List positions therefore follow the order in reload. Callers fetch a Sound
 * by position, pass it to play, and keep the returned stream id to pass to stop.
 */
package com.midelia.android.thirtydayfit.Stores.SoundStore;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.midelia.android.thirtydayfit.R;

import java.util.ArrayList;
import java.util.List;

public class SoundStore {

    /**
     * Only one stream plays at a time, so starting a sound stops the one already playing.
     */
    private static final int MAX_SOUNDS = 1;
    private static final String TAG = "SoundStore";

    private List<Sound> mSoundList;

    private Context mContext;
    private SoundPool mSoundPool;
    private static SoundStore sSoundStore;

    public static SoundStore getInstance(Context context) {
        if (sSoundStore == null) {
            sSoundStore = new SoundStore(context);
        }
        return sSoundStore;
    }


    private SoundStore(Context context) {
        // The singleton keeps the application context so that it never holds on to an activity.
        mContext = context.getApplicationContext();
        mSoundPool = new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 0);
        reload();
    }

    private void reload() {
        mSoundList = new ArrayList<Sound>();
        load(new Sound("Boxing Bell", R.raw.boxingbell));
        load(new Sound("Double Tap", R.raw.doubletap));
        load(new Sound("Triple Tap", R.raw.tripletap));
        load(new Sound("Loud Bell", R.raw.box));
        load(new Sound("Default", R.raw.sdefault));
        load(new Sound("Beep", R.raw.beep));
        load(new Sound("Buzzer", R.raw.buzzer));
        load(new Sound("School Bell", R.raw.schoolbell));
        load(new Sound("Whistle", R.raw.whistle));

        load(new Sound("Carme", R.raw.carme));
        load(new Sound("Ceres", R.raw.ceres));
        load(new Sound("Clock", R.raw.clock));
        load(new Sound("Elara", R.raw.elara));
        load(new Sound("Europa", R.raw.europa));
        load(new Sound("IO", R.raw.io));
        load(new Sound("Salacia", R.raw.salacia));

    }

    private void load(Sound sound) {
        sound.setSoundId(mSoundPool.load(mContext, sound.getResId(), 1));
        mSoundList.add(sound);
    }
    public int getSize() {
        return mSoundList.size();
    }
    public Sound getSound(int pos) {
        Log.d(TAG,"getSound: " + pos);
        // Positions at or past the end fall back to the first sound. For example, pos 16 with 16
        // sounds returns Boxing Bell.
        if (pos >= mSoundList.size()) return mSoundList.get(0);
        return mSoundList.get(pos);
    }

    public int play(Sound sound, float rate, int loop) {
        // rate is passed as both the left and the right volume. The call uses priority 1, the
        // given loop count (0 plays once, -1 loops forever) and normal speed, and returns a stream
        // id, or 0 on failure.
        return mSoundPool.play(sound.getSoundId(), rate, rate, 1, loop, 1f);
    }
    public void stop(int stream) {
        mSoundPool.stop(stream);
    }
}
