/*
 * Stand-in for the game and billing SDK's entry point, a sign-in and billing service that isn't
 * here. init answers ready (0) and the payment SDK ready (Response type 100); lifeCycle is taken;
 * exit answers 10, the player having confirmed leaving.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {

    private static final UCGameSdk sdk = new UCGameSdk();

    /** What init answers; only a test's own call changes it. */
    private static int initCode = 0;
    private static String initMessage = "";

    private UCCallbackListener<String> initListener;
    private SDKCallbackListener payListener;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    /** For tests: makes init answer with this code and message. */
    public static void answerInitWith(int code, String message) {
        initCode = code;
        initMessage = message;
    }

    /** 0: the init result listener; 1: the payment SDK's listener. */
    @SuppressWarnings("unchecked")
    public void setCallback(int type, Object listener) {
        if (type == 0) {
            initListener = (UCCallbackListener<String>) listener;
        } else if (type == 1) {
            payListener = (SDKCallbackListener) listener;
        }
    }

    public void init(Activity activity, Bundle data) {
        if (initListener != null) {
            initListener.callback(initCode, initMessage);
        }
        if (payListener != null) {
            payListener.onSuccessful(0, new Response(100, 0, null));
        }
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle state) {
    }

    public void exit(Activity activity, UCCallbackListener<String> listener) {
        listener.callback(10, "");
    }
}
