/*
 * Stand-in for the payment SDK's listener, which the SDK's own library supplies on a device.
 */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
