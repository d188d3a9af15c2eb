/*
 * Runs the plug-in end to end the way a host would. It sets the application on the MARSDK
 * singleton, then initializes TkDaConversionSDK with an app id, a server URL and a channel. It
 * then builds a TkDaConversion on a fully set-up Activity, sends one of each event and fires
 * result code 4. Last, it sets a user property and drains the main looper. Nothing is asserted, so
 * the test fails only if one of these calls throws.
 */
package com.torlavio.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The host SDK's part: loads the plug-in with its settings and routes one of each event to it. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        MARSDK.getInstance().setApplication(RuntimeEnvironment.getApplication());
        TkDaConversionSDK.getInstance().initSDKInApplication(params(
                "TKDA_APPID", "example-app", "TKDA_SERVEL_URL", "http://localhost:8991", "TKDA_CHANNEL", "example"));
        TkDaConversion plugin = new TkDaConversion(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.buy(params("targetID", "sword", "targetCount", "2", "amount", "300"));
        plugin.purchase(params("price", "6", "productCount", "1"));
        plugin.levelUp(params("levelup", "12"));
        plugin.task(params("finishLevel", "3-1"));
        plugin.customEvent("open_shop", params("tab", "gems"));
        plugin.reportEvent("gift", new JSONObject("{\"gift_id\":7}"));
        MARSDK.getInstance().onResult(4, "login success");
        new TkDaReport().setUserProperty("{\"vip\":2}");
        // setUserProperty posts its work to the main thread, as the test class checks, so idling
        // the main looper here runs that posted work before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pairs alternating keys and values, so params("a", "1", "b", "2") gives a=1 and b=2. With an
     * odd count, reading the last key's missing value throws ArrayIndexOutOfBoundsException. A
     * repeated key keeps its last value.
     */
    static SDKParams params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new SDKParams(map);
    }
}
