/*
 * Checks TkDaConversion, TkDaConversionSDK and TkDaReport by reading the records the ThinkingData
 * stub writes to the log under its tag. The setup initializes the plug-in with app id "app", the
 * localhost URL and channel google, then clears the log. Each test therefore sees only the records
 * produced by its own calls. records strips the app and URL prefix, so the assertions compare only
 * the record kind, the event name and the JSON.
 */
package com.torlavio.sdk;

import static com.torlavio.sdk.ExampleHost.params;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TkDaConversionTest {
    private TkDaConversion plugin;

    @Before
    public void start() {
        // The channel is expected to become a super property, so every track record in these tests
        // carries "Channel":"google".
        plugin = start("TKDA_APPID", "app", "TKDA_SERVEL_URL", "http://localhost:8991", "TKDA_CHANNEL", "google");
        // Drops the records from initialization so that each test's assertions see only its own
        // calls.
        ShadowLog.clear();
    }

    @Test
    public void startSetsChannelRegisterTimeAndAutoTrack() {
        // Starts again because the setup cleared the records this test inspects. The expected
        // order is the Channel user_set, the RegisterTime user_setOnce, the six auto-track types,
        // and then the event itself.
        start("TKDA_APPID", "app", "TKDA_SERVEL_URL", "http://localhost:8991", "TKDA_CHANNEL", "google");
        plugin.reportEvent("e", new JSONObject());
        assertEquals("[user_set {\"Channel\":\"google\"}, user_setOnce {\"RegisterTime\":\"TIME\"}, autoTrack "
                + "[\"APP_INSTALL\",\"APP_START\",\"APP_END\",\"APP_VIEW_SCREEN\",\"APP_CLICK\",\"APP_CRASH\"], "
                + "track e {\"Channel\":\"google\"}]",
                records().toString().replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}", "TIME"));
        ShadowLog.clear();
        // Without TKDA_CHANNEL, the expected channel is _default.
        start("TKDA_APPID", "app", "TKDA_SERVEL_URL", "http://localhost:8991");
        assertEquals("user_set {\"Channel\":\"_default\"}", records().get(0));
    }

    @Test
    public void startWithoutAppIdSetsNothing() {
        // With no TKDA_APPID, the second log entry under the MARSDK-ThinkingData tag should be the
        // empty-param message, and the stub should record nothing.
        start("TKDA_SERVEL_URL", "http://localhost:8991");
        assertEquals(" ThinkingData param is empty", ShadowLog.getLogsForTag("MARSDK-ThinkingData").get(1).msg);
        assertEquals(0, records().size());
    }

    @Test
    public void loginSuccessTracksOnlyCode4() {
        // Code 5 must record nothing; only code 4 yields sdk_report_login_success.
        MARSDK.getInstance().onResult(5, "other");
        MARSDK.getInstance().onResult(4, "login");
        assertEquals("[track sdk_report_login_success {\"Channel\":\"google\"}]", records().toString());
    }

    @Test
    public void buyPurchaseAndLevelUpTrackTheirValues() {
        plugin.buy(params("targetID", "sword", "targetCount", "2", "amount", "300"));
        plugin.purchase(params("price", "6", "productCount", "1"));
        plugin.levelUp(params("levelup", "12"));
        // The string parameters are expected as JSON numbers: "2" becomes 2, "300" becomes 300 and
        // "12" becomes 12.
        assertEquals("[track sdk_report_buy {\"Channel\":\"google\",\"itemNumber\":2,\"item\":\"sword\",\"virtualCurrencyAmount\":300}, "
                + "track sdk_report_pay {\"Channel\":\"google\",\"money\":6,\"num\":1}, "
                + "track sdk_report_levelup {\"Channel\":\"google\",\"num\":12}]", records().toString());
    }

    @Test
    public void taskTracksTheFirstLevelKeyOnly() {
        // This call has both startLevel and finishLevel, but only a start_level record is
        // expected, so startLevel wins when both are present.
        plugin.task(params("startLevel", "1-1", "finishLevel", "1-1"));
        plugin.task(params("failLevel", "1-2"));
        plugin.task(params("finishLevel", "1-3"));
        assertEquals("[track sdk_report_start_level {\"Channel\":\"google\",\"level\":\"1-1\"}, "
                + "track sdk_report_fail_level {\"Channel\":\"google\",\"level\":\"1-2\"}, "
                + "track sdk_report_finish_level {\"Channel\":\"google\",\"level\":\"1-3\"}]", records().toString());
    }

    @Test
    public void customEventTracksParamsAndDropsEmptyName() {
        // An empty event name is expected to produce no record.
        plugin.customEvent("", params("tab", "gems"));
        plugin.customEvent("open_shop", params("tab", "gems"));
        assertEquals("[track open_shop {\"Channel\":\"google\",\"tab\":\"gems\"}]", records().toString());
    }

    @Test
    public void reportEventTracksJson() throws Exception {
        // The event's own Channel replaces the super property's value, because the stub's merge
        // lets the overlay win. It keeps the key's first position in the output.
        plugin.reportEvent("gift", new JSONObject("{\"gift_id\":7,\"Channel\":\"own\"}"));
        assertEquals("[track gift {\"Channel\":\"own\",\"gift_id\":7}]", records().toString());
    }

    @Test
    public void userPropertyIsSetOnMainThreadAndMalformedTextSkipped() {
        // Unclosed JSON is expected to be skipped without throwing.
        new TkDaReport().setUserProperty("{\"vip\":2");
        new TkDaReport().setUserProperty("{\"vip\":2}");
        // Nothing has been recorded yet, because the valid call's work is posted to the main
        // looper rather than run inline.
        assertEquals(0, records().size());
        // Running the posted tasks should yield one user_set, for the well-formed text only.
        ShadowLooper.idleMainLooper();
        assertEquals("[user_set {\"vip\":2}]", records().toString());
    }

    /**
     * Sets the application, initializes with the given settings, then builds the plug-in on an
     * Activity created without setup(). Robolectric therefore runs none of that Activity's
     * lifecycle callbacks, unlike in ExampleHost.
     */
    private TkDaConversion start(String... settings) {
        MARSDK.getInstance().setApplication(RuntimeEnvironment.getApplication());
        TkDaConversionSDK.getInstance().initSDKInApplication(params(settings));
        return new TkDaConversion(Robolectric.buildActivity(Activity.class).get());
    }

    /** What the ThinkingData stand-in reports for app "app" at its URL. */
    private static List<String> records() {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            // Only records for app "app" at the localhost URL lose the prefix; any other app id or
            // URL would keep it and fail the comparison.
            found.add(item.msg.replace("app=app url=http://localhost:8991 ", ""));
        }
        return found;
    }
}
