/*
 * Stand-in for the update service's SDK. There is no update server here, so every query answers
 * "no update" (0), posted to the main thread after queryUpdate returns.
 */
package com.excelliance.kxqp.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GameSdk {

    public static void queryUpdate(Activity activity, final IQueryUpdateCallback callback, boolean showDialog) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateResult(0);
            }
        });
    }
}
