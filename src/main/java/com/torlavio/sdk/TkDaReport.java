/*
 * Turns a JSON string of user properties into a JSONObject and hands it to TkDaConversionSDK,
 * which applies it on the main thread.
 */
package com.torlavio.sdk;

import com.torlavio.sdk.gg.IReport;
import com.torlavio.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TkDaReport implements IReport {

    private static final String TAG = "MARSDK-TkDaReport";
    @Override
    public void setUserProperty(String params){
        try {
            Log.d(TAG,"params:"+params);
            // A malformed string throws here; the exception is printed and nothing is set.
            TkDaConversionSDK.getInstance().setUserProperty(new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
