/*
 * Wraps the app's default SharedPreferences, reading with fixed defaults and writing each value at
 * once. One Editor is made in the constructor and shared by every put and clear, and each of these
 * ends with a synchronous commit whose result is ignored.
 */
package app.lyrics.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

    public Context context;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static String IS_APP_RATED = "isAppRated";


    public AppPrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        // A missing key returns -1, so a stored -1 can't be told apart from an absent key.
        return preferences.getInt(key, -1);
    }

    public String getString(String key) {
        // A missing key returns an empty string.
        return preferences.getString(key, "");
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }


    /**
     * The Boolean is unboxed for the editor, so passing null throws NullPointerException.
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
