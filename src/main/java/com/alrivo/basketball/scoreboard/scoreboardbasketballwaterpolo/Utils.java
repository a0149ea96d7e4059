package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

public class Utils {
    /**
     * load saved key from SharedPreferences file settings
     * @param key the saved item
     */
    public static String LoadKey(Context context, String key, String defaultValue) {
        // All settings live as strings in one private "settings" file, so numbers must be parsed
        // by the caller.
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    /**
     * Save key to SharedPreferences file
     */
    public static void SaveKey(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // apply() writes in the background. A following LoadKey still sees the new value in
        // memory.
        editor.apply();
    }

    /**
     * True when each timer reads as mm:ss and each seconds field as a whole number, the way the
     * settings forms store them.
     */
    public static boolean TimesReadable(EditText[] timers, EditText... seconds) {
        try {
            for (EditText et : timers) {
                String[] part = String.valueOf(et.getText()).split(":");
                Long.valueOf(part[0].trim()); Long.valueOf(part[1].trim());
            }
            for (EditText et : seconds) {
                Long.valueOf(String.valueOf(et.getText()));
            }
            return true;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
