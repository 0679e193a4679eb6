/*
 * Static accessors that read and write app settings in the default SharedPreferences, one key per
 * setting. Each getter supplies its own default when the key has never been written. Each setter
 * saves with apply(), which updates the in-memory values at once and writes to disk in the
 * background. mIsStartNow is the exception: a static flag held only in memory. The reminder time
 * and message are read by the notification service when it schedules and posts reminders.
 */
package com.midelia.android.thirtydayfit.Stores.SettingStore;

import android.content.Context;
import android.preference.PreferenceManager;

import com.midelia.android.thirtydayfit.R;

import java.util.Date;

public class SettingPreferences {

    // The key strings are what installed apps have saved, so they keep their spelling.
    private static final String PREF_CURRENT_PROFILE = "PREF_CURRENT_PROFILE";
    private static final String PREF_CURRENT_COLOR = "PREF_CURRENT_COLOR";
    private static final String PREF_IS_REMIND_ON = "PREF_IS_REMIND_ON";
    private static final String PREF_IS_SOUND_ON = "PREF_IS_SOUND_ON";
    private static final String PREF_IS_SOUND_INSTEAD_OF_COMPLETE_VOICE = "PREF_IS_SOUND_INSTEAD_OF_COMPLTE_VOICE";
    private static final String PREF_IS_FIRST_TIME = "PREF_IS_FIST_TIME";
    private static final String PREF_IAP_PREMIUM = "PREF_IAP_PREMIUM";
    private static final String PREF_REMIND_TIME = "PREF_REMIND_TIME";
    private static final String PREF_REMIND_MESSAGE = "PREF_REMIND_MESSAGE";

    /**
     * Not persisted, so it is false again every time the process starts.
     */
    private static boolean mIsStartNow = false;

    /**
     * Returns 0 when no profile has been saved.
     */
    public static int getPrefCurrentProfile(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_CURRENT_PROFILE,0);
    }
    public static void setPrefCurrentProfile(Context context,int profile){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_CURRENT_PROFILE,profile)
                .apply();
    }
    public static int getPrefCurrentColor(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_CURRENT_COLOR,0);
    }
    public static void setPrefCurrentColor(Context context,int color){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_CURRENT_COLOR,color)
                .apply();
    }

    public static boolean getmIsStartNow() {
        return mIsStartNow;
    }

    public static void setmIsStartNow(boolean mIsStartNow) {
        SettingPreferences.mIsStartNow = mIsStartNow;
    }
    /**
     * Reminders default to on for a fresh install.
     */
    public static boolean getPrefIsRemindOn(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_IS_REMIND_ON,true);
    }
    public static void setPrefIsRemindOn(Context context,boolean isOn){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_IS_REMIND_ON,isOn)
                .apply();

    }

    /**
     * Sound defaults to off until the user enables it.
     */
    public static boolean getPrefIsSoundOn(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_IS_SOUND_ON,false);
    }
    public static void setPrefIsSoundOn(Context context,boolean isOn){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_IS_SOUND_ON,isOn)
                .apply();

    }
    /**
     * Defaults to false when the key is absent.
     */
    public static boolean getPrefSoundInsteadOfCompleteVoice(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_IS_SOUND_INSTEAD_OF_COMPLETE_VOICE,false);
    }
    public static void setPrefSoundInsteadOfCompleteVoice(Context context,boolean isOn){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_IS_SOUND_INSTEAD_OF_COMPLETE_VOICE,isOn)
                .apply();

    }

    /**
     * Defaults to true, so a fresh install reports first run until setPrefIsFirstTime stores false.
     */
    public static boolean getPrefIsFirstTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_IS_FIRST_TIME,true);
    }

    public static void setPrefIsFirstTime(Context context,boolean isTrue) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_IS_FIRST_TIME,isTrue)
                .apply();
    }

    /**
     * Stays false until setPrefIapPremium stores true.
     */
    public static boolean getPrefIapPremium(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_IAP_PREMIUM,false);
    }

    public static void setPrefIapPremium(Context context,boolean isTrue) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_IAP_PREMIUM,isTrue)
                .apply();
    }

    /**
     * The time is stored as epoch milliseconds. If nothing has been saved, this returns the
     * instant 0, and only its hour and minute in the device time zone are used when the alarm is
     * scheduled.
     */
    public static Date getPrefRemindTime(Context context) {
        long timeInMillis = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_REMIND_TIME,0L);
        return new Date(timeInMillis);
    }

    /**
     * date must be non-null, because getTime is called on it directly.
     */
    public static void setPrefRemindTime(Context context,Date date) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREF_REMIND_TIME,date.getTime())
                .apply();
    }
    public static String getPrefRemindMessage(Context context) {
        // The default text is read from resources on each call, so it follows the current locale
        // until the user saves a message.
        String defVal = context.getResources().getString(R.string.notification_content);
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_REMIND_MESSAGE,defVal);
    }

    public static void setPrefRemindMessage(Context context,String message) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_REMIND_MESSAGE,message)
                .apply();
    }

}
