/*
 * Stand-in for the payment SDK's response, which the SDK's own library supplies on a device.
 */
package cn.uc.paysdk.face.commons;

public class Response {

    private final int type;
    private final int status;
    private final String data;
    private String message;

    public Response(int type, int status, String data) {
        this.type = type;
        this.status = status;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    /** The answer the game hands back to the SDK. */
    public void setMessage(String message) {
        this.message = message;
    }
}
