// Stand-in for the host SDK's interface of a plug-in that receives the game's events.
package com.torlavio.sdk;

import org.json.JSONObject;

public interface IAction {
    boolean isSupportMethod(String methodName);
    void register(SDKParams params);
    void login(SDKParams params);
    void buy(SDKParams params);
    void purchase(SDKParams params);
    void createRole(SDKParams params);
    void enterGame(SDKParams params);
    void levelUp(SDKParams params);
    void task(SDKParams params);
    void customEvent(String eventName, SDKParams params);
    void reportEvent(String eventName, JSONObject params);
}
