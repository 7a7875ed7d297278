/*
 * Runs GamepadBridge and PadServiceBinder against the pad service installed by LauncherStart, with
 * one pad connected before each test. Events from the service are delivered on another thread and
 * must reach Unity only once the main looper runs; queries, vibrate and light go back to the
 * service, whose commands list records them. Binding is started by setListener and completed by
 * idling the main looper. The last tests check PadInfo name trimming and that pad info and events
 * come back whole from a parcel and through the callback proxy.
 */
package com.obvotor.pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.evrolix.LauncherStart;
import com.obvotor.unity.GamepadBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GamepadTest {

    /**
     * KEYCODE_BUTTON_A is 96, the KeyCode seen in the Unity messages.
     */
    private static final int A = KeyEvent.KEYCODE_BUTTON_A;
    private static final int B = KeyEvent.KEYCODE_BUTTON_B;

    private Application app;
    private PadServiceStandIn service;
    private GamepadBridge bridge;
    private int pad;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = LauncherStart.installPadService(app);
        pad = service.connectPad("Pad NewGame 2", "00:11:22:33:44:55");
        // the singletons outlive a test: the binder is made anew for this test's application
        PadServiceBinder.instance = null;
        // Builds the binder singleton against this test's application so it binds to this test's
        // service.
        PadServiceBinder.getInstance(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Messages go to the Unity object named PadReceiver.
        bridge = GamepadBridge.getInstance(activity, "PadReceiver");
    }

    private void bind() {
        bridge.setListener();
        // The service connection is delivered on the main looper, so idling completes the bind.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the device on another thread, as the binder thread delivers events. */
    private static void fromDevice(ThrowingRunnable device) throws Exception {
        // join waits for the device thread, so every event is posted before the test checks the
        // log.
        Thread thread = new Thread(() -> {
            try {
                device.run();
            } catch (RemoteException e) {
                // Runnable cannot throw a checked exception, so a RemoteException is wrapped to
                // reach the thread.
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        thread.join();
    }

    /**
     * Lets the device lambdas call service methods that throw RemoteException.
     */
    interface ThrowingRunnable {
        void run() throws RemoteException;
    }

    @Test
    public void padEventsReachUnityOnTheMainThread() throws Exception {
        bind();
        fromDevice(() -> {
            service.pressKey(pad, A);
            service.releaseKey(pad, A);
            service.changePressure(pad, A, 0.5f);
            service.moveStick(pad, 200, 0.5f, -1f);
            service.moveStick(pad, 201, 1f, 0.25f);
            service.sendState(pad, 1, 2);
        });
        // Nothing is logged yet: the events were only posted to the main thread.
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
        // The first connected pad is controller 0; pressure changes carry action -1, code 201 goes
        // to onRightStick, and sendState(pad, 1, 2) shows only action 2.
        assertEquals(List.of(
                "PadReceiver.onKeyDown({\"KeyCode\":96,\"action\":0,\"controllerId\":0})",
                "PadReceiver.onKeyUp({\"KeyCode\":96,\"action\":1,\"controllerId\":0})",
                "PadReceiver.onKeyPressure({\"KeyCode\":96,\"pressure\":0.5,\"action\":-1,\"controllerId\":0})",
                "PadReceiver.onLeftStick({\"xAxis\":0.5,\"yAxis\":-1,\"controllerId\":0})",
                "PadReceiver.onRightStick({\"xAxis\":1,\"yAxis\":0.25,\"controllerId\":0})",
                "PadReceiver.onStateEvent({\"action\":2,\"controllerId\":0})"), LauncherStart.unity());
    }

    @Test
    public void padListGivesConnectedPadsOnceBound() {
        // Before binding there is no pad list from the service, so it is empty.
        assertEquals(0, bridge.getPadList().length);
        bind();
        PadInfo[] pads = bridge.getPadList();
        assertEquals(1, pads.length);
        // "Pad NewGame 2" loses everything from NewGame on.
        assertEquals("Pad ", pads[0].getName());
        assertEquals("00:11:22:33:44:55", pads[0].getMac());
    }

    @Test
    public void keysAreDownOnlyWhenAllAre() throws RemoteException {
        service.pressKey(pad, A);
        // Unbound, the bridge cannot see the key already held on the service.
        assertFalse(bridge.isKeysDown(pad, new int[] {A}));
        bind();
        service.pressKey(pad, B);
        // After binding, A pressed before the bind still counts along with B.
        assertTrue(bridge.isKeysDown(pad, new int[] {A, B}));
        service.releaseKey(pad, B);
        // One key up is enough to make the whole set not down.
        assertFalse(bridge.isKeysDown(pad, new int[] {A, B}));
        assertTrue(bridge.isKeysDown(pad, new int[] {A}));
    }

    @Test
    public void vibrateAndLightReachTheService() {
        bind();
        bridge.setVibrate(pad, 0.5f, 1f);
        // setLight goes straight through the binder singleton and reports success.
        assertTrue(PadServiceBinder.getInstance(app).setLight(pad, (byte) 1, (byte) 2, (byte) 3));
        // Both commands reach the service for pad 0 with their values as sent.
        assertEquals(List.of("setVibrate(0,0.5,1.0)", "setLight(0,1,2,3)"), service.commands);
    }

    @Test
    public void removeListenerUnbindsAndStopsEvents() throws RemoteException {
        bind();
        bridge.removeListener();
        service.pressKey(pad, A);
        // After removal, key presses no longer reach Unity.
        assertTrue(LauncherStart.unity().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        bridge.removeListener();
        // A second removal does not unbind again.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void nameCutsANewGameSuffixUnlessItLeads() {
        // The cut ignores case; a NewGame at the start is kept, and a null name becomes "".
        assertEquals("Pad ", new PadInfo("Pad Newgame", "", "", "", "").getName());
        assertEquals("NewGame Pad", new PadInfo("NewGame Pad", "", "", "", "").getName());
        assertEquals("Plain", new PadInfo("Plain", "", "", "", "").getName());
        assertEquals("", new PadInfo(null, "", "", "", "").getName());
    }

    @Test
    public void padInfoComesBackWholeFromAParcel() {
        PadInfo info = new PadInfo("Pad", "2.1", "ring", "mac", "extra");
        // A key marked down should survive the parcel, as isKeysDown checks below.
        info.keyStates.put(A, true);
        info.setHardware("hw");
        info.setID("id");
        info.setFactory("fac");
        info.setProduceDate("2020");
        info.setMode(PadInfo.MODE_XINPUT);
        info.setMouse(PadInfo.MODE_DINPUT);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start so reading begins at the first written field.
        parcel.setDataPosition(0);
        PadInfo back = PadInfo.CREATOR.createFromParcel(parcel);
        // UUID was never set and comes back as "".
        assertArrayEquals(new String[] {"Pad", "2.1", "ring", "mac", "extra", "hw", "id", "fac", "2020", ""},
                new String[] {back.getName(), back.getVersion(), back.getType(), back.getMac(), back.getExtra(),
                        back.getHardware(), back.getID(), back.getFactory(), back.getProduceDate(), back.getUUID()});
        assertEquals(PadInfo.MODE_XINPUT, back.getMode());
        assertEquals(PadInfo.MODE_DINPUT, back.getMouse());
        assertTrue(back.isKeysDown(new int[] {A}));
    }

    @Test
    public void eventsComeBackWholeThroughTheCallbackProxy() throws RemoteException {
        List<BaseEvent> received = new ArrayList<BaseEvent>();
        IPadCallback.Stub stub = new IPadCallback.Stub() {
            public void onKeyEvent(PadKeyEvent keyEvent) { received.add(keyEvent); }
            public void onMotionEvent(PadMotionEvent motionEvent) { received.add(motionEvent); }
            public void onStateEvent(PadStateEvent stateEvent) { received.add(stateEvent); }
        };
        // asInterface returns the stub itself only if queryLocalInterface finds it; otherwise each
        // call is written by Proxy.send and read back in onTransact.
        IPadCallback proxy = IPadCallback.Stub.asInterface(PadServiceStandIn.remote(stub));
        PadStateEvent state = new PadStateEvent(3L, 1, 4, 5);
        state.setMac("mac");
        proxy.onKeyEvent(new PadKeyEvent(1L, 1, -1, A, 0.75f));
        proxy.onMotionEvent(new PadMotionEvent(2L, 1, 201, 0.5f, -0.5f));
        proxy.onStateEvent(state);
        // A null event travels as flag 0 and arrives as null.
        proxy.onKeyEvent(null);

        PadKeyEvent key = (PadKeyEvent) received.get(0);
        // time is read directly through package access, since BaseEvent has no getter for it.
        assertEquals("1 1 -1 96 0.75", key.time + " " + key.getControllerId() + " " + key.getAction() + " "
                + key.getKeyCode() + " " + key.getPressure());
        PadMotionEvent motion = (PadMotionEvent) received.get(1);
        assertEquals("2 1 201 0.5 -0.5", motion.time + " " + motion.getControllerId() + " " + motion.getKeyCode()
                + " " + motion.getX() + " " + motion.getY());
        PadStateEvent stateBack = (PadStateEvent) received.get(2);
        assertEquals("3 1 4 5 mac", stateBack.time + " " + stateBack.getControllerId() + " " + stateBack.getState()
                + " " + stateBack.getAction() + " " + stateBack.getMac());
        assertEquals(null, received.get(3));
    }
}
