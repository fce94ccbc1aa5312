/*
 * Wraps the default shared preferences for the lyrics toggle, stored under show_lrc and read as
 * true when never set. Writes use apply, so they are saved asynchronously.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isShowLrc() {
        return preferences.getBoolean("show_lrc", true);
    }

    public void setShowLrc(boolean showLrc) {
        preferences.edit().putBoolean("show_lrc", showLrc).apply();
    }
}
