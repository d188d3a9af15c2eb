// Stand-in for the host game SDK's singleton: keeps the application and one listener, posts to the main thread.
package com.torlavio.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.base.IMARSDKListener;

public class MARSDK {
    private static MARSDK instance;
    private Application application;
    private IMARSDKListener listener;

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setSDKListener(IMARSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
