/*
 * Builds a single, lazily created list of ten named colors whose int values are read from app
 * resources once, when the instance is first requested. The constructor calls reload, which fills
 * the list through loadColor in a fixed order starting with Black, so a color's list index stays
 * the same for the life of the process.
 */
package com.midelia.android.thirtydayfit.Stores.ColorStore;

import android.content.Context;

import com.midelia.android.thirtydayfit.R;

import java.util.ArrayList;

public class ColorStore {

    private static final String TAG = "ColorStore";

    private static ColorStore sColorStore;

    private Context mContext;

    private ArrayList<Color> mColorArrayList;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static ColorStore getInstance(Context context) {
        if (sColorStore == null) {
            sColorStore = new ColorStore(context);
        }
        return sColorStore;
    }

    private ColorStore(Context context) {
        // Holding the application context keeps the static instance from retaining the caller,
        // such as an activity.
        mContext = context.getApplicationContext();
        reload();
    }

    private void reload() {
        mColorArrayList = new ArrayList<Color>();
        // Each entry stores the resolved color int from getColor, not the resource id.
        loadColor(new Color("Black", mContext.getResources().getColor(R.color.colorPrimary)));
        loadColor(new Color("Green", mContext.getResources().getColor(R.color.green_color)));
        loadColor(new Color("Yellow", mContext.getResources().getColor(R.color.yellow_color)));
        loadColor(new Color("Red", mContext.getResources().getColor(R.color.red_color)));
        loadColor(new Color("Blue", mContext.getResources().getColor(R.color.blue_color)));
        loadColor(new Color("Purple", mContext.getResources().getColor(R.color.purple_color)));
        loadColor(new Color("Gray", mContext.getResources().getColor(R.color.gray_color)));
        loadColor(new Color("Brown", mContext.getResources().getColor(R.color.brown_color)));
        loadColor(new Color("Cyan", mContext.getResources().getColor(R.color.cyan_color)));
        loadColor(new Color("Orange", mContext.getResources().getColor(R.color.orange_color)));
    }

    private void loadColor(Color color) {
        mColorArrayList.add(color);
    }

    /**
     * Returns the live list itself, so a caller that changes it changes it for every holder of the
     * singleton.
     */
    public ArrayList<Color> getmColorArrayList() {
        return mColorArrayList;
    }

}
