/*
 * Stand-in for the Unity engine's UnityPlayer, which Unity's player library supplies on a device.
 * There is no engine here: each message meant for a scene object is logged under TAG.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    /** Logs the message as gameObject.method(message), as the scene would receive it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
