/*
 * Connects one pad to the installed pad service, builds the main activity and makes the game's
 * calls one after another. Before each call, step prints the Unity messages logged since the
 * previous step, using printed to mark how far it has read. Each pad action is placed after a step
 * so the main looper has run the bind first. installPadService and unity are also used by the
 * other tests here.
 */
package com.evrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.calleno.sparkunitylauncher.SparkUnityActivity;
import com.obvotor.pad.IPadCommand;
import com.obvotor.pad.PadInfo;
import com.obvotor.pad.PadServiceStandIn;
import com.obvotor.unity.GamepadBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays Android and the stand-ins play Unity and the pad service, and the
 * calls the game's scripts make are made in turn. Prints every message that reaches Unity.
 * Run it with: mvn -q test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    /**
     * Index of the first Unity message not yet printed; the log only grows, so the count stays
     * valid across steps.
     */
    private int printed = 0;

    /** Installs the pad service where Android finds it: resolved by its action, bound to its binder. */
    public static PadServiceStandIn installPadService(Application app) {
        PadServiceStandIn service = new PadServiceStandIn();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.obvotor.padservice";
        info.serviceInfo.name = "com.obvotor.padservice.PadService";
        // Resolving by IPadCommand's class name as the action is how a bind intent finds this
        // component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(IPadCommand.class.getName()), info);
        // Binding that component hands back the service's binder, so the connection callback
        // receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service.serviceBinder());
        return service;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Login answers with this value, so the printout shows it in onAccountResult.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e1b2d4a67");
        PadServiceStandIn padService = installPadService(app);
        // The returned id is what later key, stick and vibrate calls name.
        int pad = padService.connectPad("Pad NewGame 2", "00:11:22:33:44:55");

        step("start");
        URunMainActivity activity = Robolectric.buildActivity(URunMainActivity.class).setup().get();
        step("doLogin");
        activity.doLogin();
        step("doPay 1001:600");
        activity.doPay("1001:600");
        // The pay answer is posted to the main thread, so the looper must run before errorMsg is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  the pay SDK answered: " + activity.errorMsg);
        step("onGameUpdate");
        activity.onGameUpdate();
        step("onGameUpdate again");
        // The second update answers with the code kept from the first rather than querying again.
        activity.onGameUpdate();
        step("getChannelID");
        System.out.println("  returns " + SparkUnityActivity.getChannelID());

        step("GamepadBridge setListener");
        GamepadBridge bridge = GamepadBridge.getInstance(activity, "PadReceiver");
        // Binding completes on the main looper, which the next step call idles before any key is
        // pressed.
        bridge.setListener();
        step("pad: key A pressed, left stick moved");
        padService.pressKey(pad, KeyEvent.KEYCODE_BUTTON_A);
        // 200 is the left stick code, so Unity gets onLeftStick.
        padService.moveStick(pad, 200, 0.5f, -1f);
        step("getPadList");
        for (PadInfo info : bridge.getPadList()) {
            System.out.println("  pad " + info.getName() + " " + info.getMac());
        }
        step("isKeysDown A");
        System.out.println("  returns " + bridge.isKeysDown(pad, new int[] {KeyEvent.KEYCODE_BUTTON_A}));
        step("setVibrate");
        bridge.setVibrate(pad, 0.5f, 1f);
        System.out.println("  the service got " + padService.commands);
        step("removeListener");
        bridge.removeListener();
        step("doQuit");
        activity.doQuit();
        step("end");
    }

    /** Every message that has reached Unity, as gameObject.method(message), once the main thread has run. */
    public static List<String> unity() {
        // Runs pending main-thread work first so posted messages are logged; each message sent to
        // Unity is read back from the log under UnityPlayer.TAG.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Prints what reached Unity since the last step, then names the next call. */
    private void step(String next) {
        List<String> messages = unity();
        // printed carries over between calls, so each message is printed once.
        for (; printed < messages.size(); printed++) {
            System.out.println("  Unity <- " + messages.get(printed));
        }
        System.out.println("> " + next);
    }
}
