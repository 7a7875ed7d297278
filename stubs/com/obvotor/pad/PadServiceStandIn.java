/*
 * Stand-in for the pad service, another app on the device that owns the pads. It holds the
 * connected pads and their pressed keys, keeps the registered callbacks, and lets its caller play
 * the device: connect a pad, press and release keys, move sticks, send state events.
 */
package com.obvotor.pad;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PadServiceStandIn extends IPadCommand.Stub {

    private final Map<Integer, PadInfo> pads = new LinkedHashMap<Integer, PadInfo>();
    private final List<IPadCallback> callbacks = new ArrayList<IPadCallback>();
    /** setVibrate and setLight calls as they were received, e.g. "setVibrate(0,0.5,1.0)". */
    public final List<String> commands = new ArrayList<String>();

    /**
     * The binder that binding hands over: a plain Binder in front of this service, so that
     * clients reach it through IPadCommand.Stub.Proxy and parcels, as across processes.
     */
    public IBinder serviceBinder() {
        return remote(this);
    }

    /** A plain Binder that passes every transaction on to local, as a binder from another process would. */
    static IBinder remote(final Binder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    // ---- the device ----

    /** Connects a pad and returns its controller id. */
    public synchronized int connectPad(String name, String mac) {
        PadInfo pad = new PadInfo(name, "1.0", "gamepad", mac, "");
        pad.setControllerID(pads.size());
        pads.put(pad.getControllerID(), pad);
        return pad.getControllerID();
    }

    public void pressKey(int controllerId, int keyCode) throws RemoteException {
        setKey(controllerId, keyCode, true);
        sendKey(new PadKeyEvent(now(), controllerId, KeyEvent.ACTION_DOWN, keyCode, 1f));
    }

    public void releaseKey(int controllerId, int keyCode) throws RemoteException {
        setKey(controllerId, keyCode, false);
        sendKey(new PadKeyEvent(now(), controllerId, KeyEvent.ACTION_UP, keyCode, 0f));
    }

    public void changePressure(int controllerId, int keyCode, float pressure) throws RemoteException {
        sendKey(new PadKeyEvent(now(), controllerId, -1, keyCode, pressure));
    }

    /** stick: 200 left, 201 right. */
    public void moveStick(int controllerId, int stick, float x, float y) throws RemoteException {
        PadMotionEvent event = new PadMotionEvent(now(), controllerId, stick, x, y);
        for (IPadCallback callback : registered()) {
            callback.onMotionEvent(event);
        }
    }

    public void sendState(int controllerId, int state, int action) throws RemoteException {
        PadStateEvent event = new PadStateEvent(now(), controllerId, state, action);
        PadInfo pad = pads.get(controllerId);
        event.setMac(pad != null ? pad.getMac() : "");
        for (IPadCallback callback : registered()) {
            callback.onStateEvent(event);
        }
    }

    private synchronized void setKey(int controllerId, int keyCode, boolean down) {
        PadInfo pad = pads.get(controllerId);
        if (pad != null) {
            pad.keyStates.put(keyCode, down);
        }
    }

    private void sendKey(PadKeyEvent event) throws RemoteException {
        for (IPadCallback callback : registered()) {
            callback.onKeyEvent(event);
        }
    }

    private synchronized List<IPadCallback> registered() {
        return new ArrayList<IPadCallback>(callbacks);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ---- IPadCommand ----

    @Override
    public synchronized void registerCallback(IPadCallback callback, String packageName) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public synchronized void unRegisterCallback(IPadCallback callback, String packageName) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callback != null && callbacks.get(i).asBinder() == callback.asBinder()) {
                callbacks.remove(i);
            }
        }
    }

    @Override
    public synchronized PadInfo[] getPadList() {
        return pads.values().toArray(new PadInfo[0]);
    }

    @Override
    public synchronized boolean isKeysDown(int controllerId, int[] keys) {
        PadInfo pad = pads.get(controllerId);
        return pad != null && keys != null && pad.isKeysDown(keys);
    }

    @Override
    public synchronized boolean setVibrate(int controllerId, float left, float right) {
        commands.add("setVibrate(" + controllerId + "," + left + "," + right + ")");
        return pads.containsKey(controllerId);
    }

    @Override
    public synchronized boolean setLight(int controllerId, byte r, byte g, byte b) {
        commands.add("setLight(" + controllerId + "," + r + "," + g + "," + b + ")");
        return pads.containsKey(controllerId);
    }

    // No client calls these: the stand-in does nothing for them.

    @Override
    public int execCommand(int type, String mac, byte[] data) {
        return -1;
    }

    @Override
    public boolean setName(String mac, byte[] data) {
        return false;
    }

    @Override
    public boolean ota(String mac, byte[] data) {
        return false;
    }

    @Override
    public boolean setMotor(int controllerId, int left, int right) {
        return false;
    }

    @Override
    public boolean setMode(String mac, byte mode) {
        return false;
    }
}
