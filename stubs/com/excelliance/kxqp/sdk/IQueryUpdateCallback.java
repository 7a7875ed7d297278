/*
 * Stand-in for the update service SDK's callback, which the SDK's own library supplies on a device.
 */
package com.excelliance.kxqp.sdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
