package com.drariria.toilocator.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drariria.toilocator.R;

public class AppUtils {

    /**
     * Returns a tinted copy, so other users of the same drawable keep its colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }

    /**
     * Stores the value in the app's own preferences, named by SHARED_PREF_KEY.
     */
    public static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences(context.getString(R.string.SHARED_PREF_KEY), Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
