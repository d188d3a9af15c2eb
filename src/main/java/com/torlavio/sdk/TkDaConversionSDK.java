/*
 * Wraps one ThinkingAnalyticsSDK tracker behind a lazily created singleton that turns game events
 * into named track calls with JSON properties. Configuration must come first: parseSDKParams
 * stores app id, server URL and channel. Only then can initSDK create the tracker, set channel and
 * registration-time properties, enable automatic app events and listen for login success. Until
 * that tracker exists, customEvent and setUserProperty drop their data, so every report method is
 * a no-op if the app id or URL was missing.
 */
package com.torlavio.sdk;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.verify.UToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*********
 * ThinkingData 数据上报SDK
 */

public class TkDaConversionSDK {
    /**
     * Created on the first getInstance call and then reused, so all callers share one
     * configuration and one tracker.
     */
    private static TkDaConversionSDK instance;
    private String tkda_channel = "_default";
    private String tkda_app_id;
    private String tkda_server_url;
    /**
     * Stays null until initThinkingDataSdk succeeds; each reporting path checks it before use.
     */
    private ThinkingAnalyticsSDK thinkingAnalyticsSDK = null;
    private JSONObject thinkingDataJsonObject;

    private final String TAG = "MARSDK-ThinkingData";

    private TkDaConversionSDK() {

    }

    public static TkDaConversionSDK getInstance() {
        if (instance == null) {
            instance = new TkDaConversionSDK();
        }
        return instance;
    }

    public void initSDKInApplication(SDKParams params){
        parseSDKParams(params);
    }

    public void parseSDKParams(SDKParams params){
        // A null params keeps the previous values; otherwise any absent key resets its field, with
        // the app id and URL becoming empty and the channel becoming "_default".
        if (null == params){
            return ;
        }
        tkda_app_id = params.contains("TKDA_APPID") ? params.getString("TKDA_APPID") : "";
        tkda_server_url = params.contains("TKDA_SERVEL_URL") ? params.getString("TKDA_SERVEL_URL") : "";
        tkda_channel = params.contains("TKDA_CHANNEL") ? params.getString("TKDA_CHANNEL") : "_default";
    }

    //初始化SDK
    public void initSDK(){
        // Needs parseSDKParams to have run already; with an empty id or URL, initThinkingDataSdk
        // only logs an error and leaves the tracker null.
        if (MARSDK.getInstance().getApplication() != null){
            initThinkingDataSdk(MARSDK.getInstance().getApplication().getBaseContext());
        }
    }

    //支付
    public void pay(double money,int num){
        Map<String,Object> map = new HashMap<>();
        map.put("money",money);
        map.put("num",num);
        customEvent("sdk_report_pay",new JSONObject(map));
    }
    public void buy(String item,int itemNumber,double virtualCurrencyAmount){
        Map<String,Object> map = new HashMap<>();
        map.put("item",item);
        map.put("itemNumber",itemNumber);
        map.put("virtualCurrencyAmount",virtualCurrencyAmount);
        customEvent("sdk_report_buy",new JSONObject(map));
    }
    //任务 关卡
    public void startLevel(String level){
        customEvent("sdk_report_start_level",new JSONObject(Collections.singletonMap("level",level)));
    }
    public void failLevel(String level){
        customEvent("sdk_report_fail_level",new JSONObject(Collections.singletonMap("level",level)));
    }
    public void finishLevel(String level){
        customEvent("sdk_report_finish_level",new JSONObject(Collections.singletonMap("level",level)));
    }
    //自定义
    public void customEvent(String eventName,Map<String,String> map){
        if (TextUtils.isEmpty(eventName) || map == null){
            return;
        }

        // The map is copied into a fresh JSONObject, so the JSON overload always receives a
        // non-null object from this path.
        customEvent(eventName,getThinkingDataEventParam(map));
    }

    //自定义
    public void customEvent(String eventName,JSONObject properties){

        // Events sent before initialization are discarded, not queued.
        if(thinkingAnalyticsSDK != null){
            // properties.toString() throws on a null JSONObject, so callers must pass an object, even
            // an empty one.
            Log.d(TAG,"track:"+eventName+":"+properties.toString());
            thinkingAnalyticsSDK.track(eventName,properties);
        }
    }
    //升级
    public void levelup(int num){
        customEvent("sdk_report_levelup",new JSONObject(Collections.singletonMap("num",num)));
    }

    //sdk 入口
    public void initThinkingDataSdk(Context mContext){
        Log.d(TAG,"TkDaConversionSDK initThinkingDataSdk");
        if (!TextUtils.isEmpty(tkda_app_id) && !TextUtils.isEmpty(tkda_server_url)){
            // The three-argument call supplies the server URL for this app id; the tracker kept is
            // then obtained by app id alone.
            ThinkingAnalyticsSDK.sharedInstance(mContext, tkda_app_id, tkda_server_url);
            thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext,tkda_app_id);
            //初始化预置属性
            setProperties();
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            thinkingAnalyticsSDK.enableAutoTrack(eventTypeList);

            // Only result code 4 triggers a report; every other callback body is empty.
            MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
                @Override
                public void onResult(int code, String msg) {
                    //4: 登录成功
                    if (code == 4){
                        Log.d(TAG,"TkDaConversionSDK login success report thinkingData");
                        // An empty HashMap goes through the map overload, which turns it into an
                        // empty JSONObject and so meets the non-null requirement of the JSON
                        // overload.
                        customEvent("sdk_report_login_success",new HashMap<String, String>());

                    }
                }

                @Override
                public void onPayResult(int code, String msg) {

                }

                @Override
                public void onLoginResult(String data) {

                }

                @Override
                public void onSwitchAccount(String data) {

                }

                @Override
                public void onLogout() {

                }

                @Override
                public void onAuthResult(UToken authResult) {

                }

                @Override
                public void onRedeemResult(String data) {

                }
            });

        }else{
            Log.e(TAG," ThinkingData param is empty");
        }
    }

    //初始化ThinkingData公共属性
    public void setProperties() {
        Log.d(TAG,"TkDaConversionSDK setProperties");
        //公共属性
        try {
            // Super properties are attached to every later tracked event, so each event carries
            // the channel. Each block has its own try, so one failure does not skip the others.
            JSONObject superProperties = new JSONObject();
            superProperties.put("Channel", tkda_channel);

            thinkingAnalyticsSDK.setSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //ThinkingData可以通过 user_set 命令设置用户属性，并且后续设置会覆盖掉已有的属性值。
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Channel", tkda_channel);

            thinkingAnalyticsSDK.user_set(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //ThinkingData可以通过 user_setOnce 命令对同一属性设置一次值，再次设置时无效。

        try {
            JSONObject jsonObjectOnce = new JSONObject();
            jsonObjectOnce.put("RegisterTime", getTodayDate("yyyy-MM-dd HH:mm:ss.SSS"));

            thinkingAnalyticsSDK.user_setOnce(jsonObjectOnce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTodayDate(String format) {
        // Locale.CHINA fixes the locale used for formatting; the clock and time zone are the
        // device's.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public JSONObject getThinkingDataEventParam(Map<String,String> map){

        // The field is overwritten on every call, so it holds only the most recent conversion; the
        // returned object is new each time.
        thinkingDataJsonObject = new JSONObject();
        try {
            for (String key : map.keySet()){
                // A JSONException, such as one from a null key, ends the loop, and the partly
                // filled object is still returned.
                thinkingDataJsonObject.put(key,map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thinkingDataJsonObject;
    }
    
    public void setUserProperty(final JSONObject jsonObject) {
        if (null == jsonObject) {
            Log.e(TAG,"setUserProperty jsonObject is null.");
            return;
        }
        // The null check runs inside the posted task, so a property set before the tracker exists
        // is silently dropped.
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thinkingAnalyticsSDK != null) {
                    thinkingAnalyticsSDK.user_set(jsonObject);
                }
            }
        });
    }
}
