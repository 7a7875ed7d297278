/*
 * Stand-in for the Unity engine's UnityPlayerNativeActivity, the activity that hosts the player
 * on a device. There is no engine here: it is a plain Activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
