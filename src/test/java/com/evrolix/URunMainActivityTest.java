/*
 * Checks the main activity's answers to Unity and its dialogs, with the game and pay SDK classes
 * controlled from the test. start builds a resumed activity; tips runs the main looper and reads
 * the latest alert, which must be titled Tips. Because SDKCore and UCGameSdk hold static state,
 * resetSdks puts paying off and the init answer back to success after each test. Messages to Unity
 * are read through LauncherStart.unity.
 */
package com.evrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.calleno.sparkunitylauncher.SparkUnityActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class URunMainActivityTest {

    @After
    public void resetSdks() {
        // Static SDK state outlives a test, so it is reset to not paying and a successful init
        // with an empty message.
        SDKCore.setPaying(false);
        UCGameSdk.answerInitWith(0, "");
    }

    private static URunMainActivity start() {
        return Robolectric.buildActivity(URunMainActivity.class).setup().get();
    }

    private static String tips() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tips", shadowOf(dialog).getTitle().toString());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void startSendsChannelThenNoLogoutAndSchedulesTheInitMessage() {
        start();
        // Start sends the channel ID and then noLogout, in that order, before anything else.
        assertEquals(List.of("SDK.getChannelID(uc)", "SDK.noLogout()"), LauncherStart.unity().subList(0, 2));
        // the init answer's message, 3 s on
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("uc", SparkUnityActivity.getChannelID());
    }

    @Test
    public void loginAnswersWithTheDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        start().doLogin();
        assertTrue(LauncherStart.unity().contains("SDK.onAccountResult(a1b2c3)"));
    }

    @Test
    public void payUnpaidKeepsTheSdkMessage() {
        URunMainActivity activity = start();
        activity.doPay("1001:600");
        shadowOf(Looper.getMainLooper()).idle();
        // With paying off, the SDK's failure text is kept in errorMsg once the looper has run.
        assertEquals("Not paid: no billing service is here.", activity.errorMsg);
    }

    @Test
    public void payPaidShowsTheOrderInYuan() throws Exception {
        SDKCore.setPaying(true);
        start().doPay("1001:600");
        JSONObject result = new JSONObject(tips());
        assertEquals("1001", result.getString("CP_ORDER_ID"));
        // "1001:600" gives order 1001 and 600, shown as 6 in PAY_MONEY, so the amount is divided
        // by 100.
        assertEquals("6", result.getString("PAY_MONEY"));
    }

    @Test
    public void quitAndLogoutSendExit() {
        URunMainActivity activity = start();
        activity.doQuit();
        activity.doLogout();
        List<String> messages = LauncherStart.unity();
        // Quit and logout each send onExit once, and neither sends the pop-exit message.
        assertEquals(2, messages.stream().filter("SDK.onExit()"::equals).count());
        assertFalse(messages.contains("SDK.onGamePopExit()"));
    }

    @Test
    public void updateQueriesOnceThenAnswersWithTheKeptCode() {
        URunMainActivity activity = start();
        activity.onGameUpdate();
        // A progress dialog stays up until the main looper delivers the update result, which then
        // dismisses it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(LauncherStart.unity().contains("SDK.onGameUpdate(0)"));
        assertFalse(progress.isShowing());

        activity.onGameUpdate();
        // Counted before any idle: the second answer is already logged, so it is sent at once
        // without a query.
        assertEquals(2, ShadowLog.getLogsForTag(UnityPlayer.TAG).stream()
                .filter(item -> item.msg.equals("SDK.onGameUpdate(0)")).count());
        assertEquals(2, LauncherStart.unity().stream().filter("SDK.onGameUpdate(0)"::equals).count());
        // No new dialog was created for the second call.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedInitShowsItsMessageOrADefault() {
        // Init reports -2 with this text, and the alert shows the text.
        UCGameSdk.answerInitWith(-2, "init failed");
        start();
        assertEquals("init failed", tips());
        UCGameSdk.answerInitWith(-2, "");
        // With an empty text the alert falls back to the default message.
        start();
        assertEquals("SDK occur error!", tips());
    }
}
