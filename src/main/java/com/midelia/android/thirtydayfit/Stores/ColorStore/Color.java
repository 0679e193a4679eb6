/*
 * Pairs a display name with an int color value; both are set once in the constructor and only read
 * afterwards.
 */
package com.midelia.android.thirtydayfit.Stores.ColorStore;

public class Color {

    private String mName;
    private int mColorId;

    public Color(String name, int color) {
        mName = name;
        mColorId = color;
    }

    public int getmColorId() {
        return mColorId;
    }

    public String getmName() {
        return mName;
    }

}
