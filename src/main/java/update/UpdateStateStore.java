package update;

import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.JSObject;

import app.web.UpdateStateObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;

// The persisted update state, one JSON object in preferences; every change goes to the listeners.
public final class UpdateStateStore {
    public static final Set<UpdateStateObserver> listeners = new CopyOnWriteArraySet<>();
    private static final Object[] DEFAULTS = {"status", "idle", "kind", "", "targetId", "", "versionCode", 0, "versionName", "",
            "downloadedBytes", 0L, "totalBytes", 0L, "localPath", "", "releaseNotes", "", "isRequired", false};

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("automaticread_native_update_v1", Context.MODE_PRIVATE);
    }

    public static synchronized JSObject getState(Context context) {
        JSObject stored;
        try {
            stored = new JSObject(prefs(context).getString("updateState", "{}"));
        } catch (JSONException e) {
            stored = new JSObject();
        }
        JSObject state = new JSObject();
        for (int i = 0; i < DEFAULTS.length; i += 2) {
            String key = (String) DEFAULTS[i];
            state.put(key, stored.isNull(key) ? DEFAULTS[i + 1] : stored.opt(key));
        }
        return state;
    }

    public static void write(Context context, String status, String kind, String targetId, int versionCode, String versionName,
                             long downloadedBytes, long totalBytes, String localPath, String releaseNotes, boolean isRequired) {
        put(context, true, "status", status, "kind", kind, "targetId", targetId, "versionCode", versionCode, "versionName", versionName,
                "downloadedBytes", downloadedBytes, "totalBytes", totalBytes, "localPath", localPath, "releaseNotes", releaseNotes,
                "isRequired", isRequired);
    }

    public static void setStatus(Context context, String status) {
        put(context, false, "status", status);
    }

    // Writes the given keys over the stored state (or over the defaults when replacing) and tells the listeners.
    public static void put(Context context, boolean replace, Object... keyValues) {
        JSObject state;
        synchronized (UpdateStateStore.class) {
            state = replace ? new JSObject() : getState(context);
            for (int i = 0; i < keyValues.length; i += 2) state.put((String) keyValues[i], keyValues[i + 1]);
            prefs(context).edit().putString("updateState", state.toString()).commit();
            state = getState(context);
        }
        for (UpdateStateObserver listener : listeners) listener.onStateChanged(state);
    }

    // The verified OTA bundle the worker staged, or null.
    public static UpdateState getPendingUpdate(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("stagedBundleId", "");
        return prefs.getBoolean("stagedVerified", false) && !id.isEmpty() ? new UpdateState(id) : null;
    }
}
