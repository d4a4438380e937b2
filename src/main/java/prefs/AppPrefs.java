package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's settings and histories, kept in one SharedPreferences file. Lists are stored as JSON
 * arrays, so any text (newlines, commas, quotes) comes back exactly as it was saved.
 */
public class AppPrefs {
    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        // The application context keeps no Activity alive, and the file name follows the default
        // "<package>_preferences" naming.
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences instances are cached and thread-safe in the framework, so a light wrapper
     * per call is enough, from any thread.
     */
    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously, but later reads through this object already see
        // the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        // A value stored under key with another type throws ClassCastException.
        return preferences.getInt(key, defaultValue);
    }

    /** -1 when the key was never stored. */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** null when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        String value = preferences.getString(key, null);
        return value == null ? defaultValue : value;
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Never null: an empty list when nothing is stored. */
    public ArrayList<String> loadList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String stored = preferences.getString(key, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    // JSON nulls come back as null, not as the string "null".
                    list.add(array.isNull(i) ? null : array.getString(i));
                }
            } catch (JSONException e) {
                // Unparseable stored text yields an empty list, never a partial one.
                list.clear();
            }
        }
        return list;
    }

    /** A null list is stored as an empty one. */
    public void saveList(String key, ArrayList<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String item : list) {
                array.put(item);
            }
        }
        // The whole list is stored as one string, so each save replaces it completely.
        preferences.edit().putString(key, array.toString()).apply();
    }
}
