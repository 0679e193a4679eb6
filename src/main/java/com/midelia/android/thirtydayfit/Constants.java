package com.midelia.android.thirtydayfit;

/**
 * Shared constants for the app; the seven references are the colour and sound kinds that the
 * profile screen hands to its pickers.
 */
public class Constants {

    /**
     * These seven references are distinct consecutive indices 0 to 6; a new entry must not reuse a
     * number.
     */
    public static final int PREPARE_COLOR_REFERENCE            = 0;
    public static final int ROUND_SOUND_REFERENCE              = 1;
    public static final int ROUND_COLOR_REFERENCE              = 2;
    public static final int ROUND_END_WARN_SOUND_REFERENCE     = 3;
    public static final int INNER_ROUND_ALERT_SOUND_REFERENCE  = 4;
    public static final int REST_COLOR_REFERENCE               = 5;
    public static final int TIME_OF_REST_END_SOUND_REFERENCE   = 6;

    //notification intent
    public static final String ACTION_SHOW_NOTIFICATION = "com.midelia.android.thirtydayfit.SHOW_NOTIFICATION";

    //Admob Unit Id
    public static final String AdMob_Interstitial = "ca-app-pub-0000000000000000/0000000000";

    //in app billing SKUs
    public static final String IAPProUpgrade  = "com.midelia.android.thirtydayfit.premium";
}
