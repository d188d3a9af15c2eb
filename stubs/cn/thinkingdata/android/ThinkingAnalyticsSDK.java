// Stand-in for ThinkingData's Android SDK: each record the real SDK would send to its server is logged instead.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private final String appId;
    private final String serverUrl;
    private JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (!instances.containsKey(appId)) {
            instances.put(appId, new ThinkingAnalyticsSDK(appId, serverUrl));
        }
        return instances.get(appId);
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    /**
     * The real SDK starts collecting these event types automatically; this stub only logs their
     * names once.
     */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        JSONArray types = new JSONArray();
        for (AutoTrackEventType type : eventTypes) {
            types.put(type.name());
        }
        send("autoTrack", types.toString());
    }

    public void setSuperProperties(JSONObject properties) {
        superProperties = merge(superProperties, properties);
    }

    public void user_set(JSONObject properties) {
        send("user_set", properties.toString());
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", properties.toString());
    }

    public void track(String eventName, JSONObject properties) {
        send("track " + eventName, merge(superProperties, properties).toString());
    }

    private void send(String kind, String json) {
        Log.i("ThinkingAnalyticsSDK", "app=" + appId + " url=" + serverUrl + " " + kind + " " + json);
    }

    private static JSONObject merge(JSONObject base, JSONObject overlay) {
        try {
            JSONObject merged = new JSONObject(base.toString());
            for (Iterator<String> keys = overlay.keys(); keys.hasNext(); ) {
                String key = keys.next();
                merged.put(key, overlay.get(key));
            }
            return merged;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
