/*
 * Bridges the pad service to Unity. Calls from Unity go to the PadServiceBinder singleton, and as
 * the ControllerListener this class turns each controller event into a JSON string. That string is
 * sent with UnitySendMessage to the configured GameObject, under a method name equal to the
 * callback name. setListener supplies a main-looper Handler, so events reach Unity from the main
 * thread rather than a binder thread.
 */
package com.obvotor.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvotor.pad.ControllerListener;
import com.obvotor.pad.PadInfo;
import com.obvotor.pad.PadKeyEvent;
import com.obvotor.pad.PadMotionEvent;
import com.obvotor.pad.PadServiceBinder;
import com.obvotor.pad.PadStateEvent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GamepadBridge implements ControllerListener {

    private static GamepadBridge mGamepadBridge = null;
    private Activity mContext = null;
    private String mGameObjectName = "";

    GamepadBridge(Activity pActivity, String pGameObjectName) {
        mContext = pActivity;
        mGameObjectName = pGameObjectName;
    }

    /**
     * Only the first call's Activity and object name are kept; later arguments are ignored.
     */
    public static GamepadBridge getInstance(Activity pActivity, String pRecGameObject) {
        if (mGamepadBridge == null) {
            mGamepadBridge = new GamepadBridge(pActivity, pRecGameObject);
        }
        return mGamepadBridge;
    }

    /**
     * The service's success flag is discarded, so Unity cannot tell whether vibration was applied.
     */
    public void setVibrate(final int selectPad, final float powerLeft, final float powerRight) {
        PadServiceBinder.getInstance(mContext).setVibrate(selectPad, powerLeft, powerRight);
    }

    public boolean isKeysDown(final int selectPad, final int[] keyCodes) {
        return PadServiceBinder.getInstance(mContext).isKeysDown(selectPad, keyCodes);
    }

    /**
     * Returns an empty array instead of null, so the Unity side always gets an array, also while
     * unbound.
     */
    public PadInfo[] getPadList() {
        PadInfo[] padList = PadServiceBinder.getInstance(mContext).getPadList();
        return padList != null ? padList : new PadInfo[0];
    }

    /**
     * Must run before any events arrive; calling it again does nothing, because the listener is
     * unchanged.
     */
    public void setListener() {
        PadServiceBinder.getInstance(mContext).setListener(this, new Handler(Looper.getMainLooper()));
    }

    public void removeListener() {
        PadServiceBinder.getInstance(mContext).removeListener();
    }


    @Override
    public void onKeyDown(int KeyCode, PadKeyEvent padKeyEvent) {
        // Builds a payload such as {"KeyCode":k,"action":0,"controllerId":n}, where 0 is
        // KeyEvent.ACTION_DOWN. The key code is taken from the event, not the parameter.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("KeyCode", padKeyEvent.getKeyCode());
            paramObj.put("action", padKeyEvent.getAction());
            paramObj.put("controllerId", padKeyEvent.getControllerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // UnitySendMessage takes the target GameObject name, the script method to invoke and a
        // single string argument.
        UnityPlayer.UnitySendMessage(mGameObjectName, "onKeyDown", paramObj.toString());
    }

    @Override
    public void onKeyUp(int KeyCode, PadKeyEvent padKeyEvent) {
        // Same payload as onKeyDown; the action here is KeyEvent.ACTION_UP, which is 1.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("KeyCode", padKeyEvent.getKeyCode());
            paramObj.put("action", padKeyEvent.getAction());
            paramObj.put("controllerId", padKeyEvent.getControllerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onKeyUp", paramObj.toString());
    }

    @Override
    public void onKeyPressure(int KeyCode, float Pressure, PadKeyEvent padKeyEvent) {
        // Adds the pressure reading; the action here is -1, the value PadServiceBinder uses for
        // pressure changes.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("KeyCode", padKeyEvent.getKeyCode());
            paramObj.put("pressure", padKeyEvent.getPressure());
            paramObj.put("action", padKeyEvent.getAction());
            paramObj.put("controllerId", padKeyEvent.getControllerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onKeyPressure", paramObj.toString());
    }

    @Override
    public void onLeftStick(float x, float y, PadMotionEvent padMotionEvent) {
        // The axis values come from the PadMotionEvent passed in, and the controller id tells
        // Unity which pad moved.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("xAxis", x);
            paramObj.put("yAxis", y);
            paramObj.put("controllerId", padMotionEvent.getControllerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onLeftStick", paramObj.toString());
    }

    @Override
    public void onRightStick(float x, float y, PadMotionEvent padMotionEvent) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("xAxis", x);
            paramObj.put("yAxis", y);
            paramObj.put("controllerId", padMotionEvent.getControllerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onRightStick", paramObj.toString());
    }

    @Override
    public void onStateEvent(PadStateEvent padStateEvent) {
        // Only action and controllerId are sent; the state value and mac are not included in the
        // payload.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("action", padStateEvent.getAction());
            paramObj.put("controllerId", padStateEvent.getControllerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onStateEvent", paramObj.toString());
    }
}
