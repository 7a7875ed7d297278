/*
 * Stand-in for the payment SDK's error, which the SDK's own library supplies on a device.
 */
package cn.uc.paysdk.face.commons;

public class SDKError {

    private final String message;

    public SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
