/*
 * Stand-in for the game SDK's activity life-cycle values, which the SDK's own library supplies on
 * a device.
 */
package cn.uc.gamesdk.sa.iface.open;

public enum ActivityLifeCycle {
    LIFE_ON_CREATE, LIFE_ON_RESUME, LIFE_ON_PAUSE, LIFE_ON_DESTROY
}
