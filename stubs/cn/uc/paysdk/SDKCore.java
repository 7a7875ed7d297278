/*
 * Stand-in for the payment SDK, a billing service that isn't here. pay answers unpaid through
 * onErrorResponse; only a test's own call to setPaying(true) makes it answer paid, with a
 * Response of type 101 whose data is the trade's JSON.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {

    private static Application environment;
    private static boolean paying = false;
    private static int trades = 0;

    public static void registerEnvironment(Application application) {
        environment = application;
    }

    /** For tests only: whether pay answers paid. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
        if (environment == null || !paying) {
            listener.onErrorResponse(new SDKError("Not paid: no billing service is here."));
            return;
        }
        JSONObject trade = new JSONObject();
        try {
            trade.put("CP_ORDER_ID", payIntent.getStringExtra("cp_order_id"));
            trade.put("TRADE_ID", "T" + (++trades));
            trade.put("PAY_MONEY", payIntent.getStringExtra("order_amount"));
            trade.put("PAY_TYPE", "stand-in");
            trade.put("ORDER_STATUS", "S");
            trade.put("ORDER_FINISH_TIME",
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
            trade.put("PRO_NAME", payIntent.getStringExtra("product_name"));
        } catch (JSONException e) {
            listener.onErrorResponse(new SDKError(e.getMessage()));
            return;
        }
        listener.onSuccessful(0, new Response(101, 0, trade.toString()));
    }
}
