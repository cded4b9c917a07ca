package andrei.brusentcov.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps values as JSON in the shared preferences of the given storage name.
 */
public class AndroidStorageProvider {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public AndroidStorageProvider(Context c, String storageName) {
        // MODE_PRIVATE limits the store to this app; the same name always opens the same store.
        preferences = c.getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Returns null when nothing was put under the key.
     */
    public <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // The type is only applied on reading, so it must match what was put under the key.
        return json == null ? null : gson.fromJson(json, type);
    }
}
