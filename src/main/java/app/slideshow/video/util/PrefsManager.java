package app.slideshow.video.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The slideshow's settings; MyApplication initialises it. STOP holds CreateVideoService.STOP_STATE
 * once the user cancels a render.
 */
public class PrefsManager {

    public static final String STOP = "STOP";
    public static PrefsManager instance;
    public final SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("slideshow", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PrefsManager(context);
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    /**
     * Integer settings, 0 when unset.
     */
    public <T> T get(String key, Class<T> type) {
        return type.cast(prefs.getInt(key, 0));
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
