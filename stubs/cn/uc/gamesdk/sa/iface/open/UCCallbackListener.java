/*
 * Stand-in for the game SDK's result listener, which the SDK's own library supplies on a device.
 */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int statusCode, T data);
}
