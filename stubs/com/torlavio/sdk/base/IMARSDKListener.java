// Stand-in for the host SDK's listener of its results.
package com.torlavio.sdk.base;

import com.torlavio.sdk.verify.UToken;

public interface IMARSDKListener {
    void onResult(int code, String msg);
    void onPayResult(int code, String msg);
    void onLoginResult(String data);
    void onSwitchAccount(String data);
    void onLogout();
    void onAuthResult(UToken authResult);
    void onRedeemResult(String data);
}
