/*
 * Bridges a Unity launcher activity to the UC game and payment SDKs by relaying lifecycle events,
 * login, payment, logout and quit requests. onCreate builds the shared static Handler before init
 * registers SDK callbacks, because those callbacks post Messages to it and the Handler turns them
 * into UI work on the main thread: dialogs, hiding the loading layout and loading text. Payments
 * pass through doPay, which stores the order fields that Pay then reads on the UI thread, and
 * results come back as dialog messages.
 */
package com.evrolix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.calleno.sparkunitylauncher.SparkUnityActivity;

import org.json.JSONException;
import org.json.JSONObject;

import widget.FlashMsg;

public class URunMainActivity extends SparkUnityActivity {

	public static final int HANDLER_LOADING_STEP = 18;
	public static final int HANDLER_HIDE_LOADING = 19;
	public static final int HANDLER_PAYBTN_VISIABLE = 20;
	private static final int HANDLER_FINISH_GAME = 12;

	private static final int HANDLER_SHOW_ERRORDIALOG = 2;
	public static final int HANDLER_SDK_CALLBACK = 14;
	/**
	 * Static and replaced on each onCreate, so callbacks post to the Handler of the most recently
	 * created activity.
	 */
	private static	Handler	handler;

	String orderid, orderPrice;

	String errorMsg;
	/**
	 * Ensures that after an init error, the delayed 20002 message is scheduled only once; a status
	 * 0 callback also clears it.
	 */
	private boolean firstTime = true;
	private boolean stop = false;
	private RelativeLayout loadingLayout;
	private TextView textView;

	private FlashMsg flash;

	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		// Init
		super.onCreate(savedInstanceState);
		// Must run before init, since SDK callbacks registered there send to this Handler.
		initHandler();
		init();
		UCGameSdk.defaultSdk().lifeCycle(current, ActivityLifeCycle.LIFE_ON_CREATE);
		SendMessageToSDK("noLogout", "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UCGameSdk.defaultSdk().lifeCycle(current, ActivityLifeCycle.LIFE_ON_DESTROY);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UCGameSdk.defaultSdk().lifeCycle(current, ActivityLifeCycle.LIFE_ON_PAUSE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UCGameSdk.defaultSdk().lifeCycle(current, ActivityLifeCycle.LIFE_ON_RESUME);
	}
	
	@Override
	public void doLogin()
	{
		super.doLogin();
		// The device's ANDROID_ID string serves as the account uid reported back through
		// SendMessageToSDK.
		String uid = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		SendMessageToSDK("onAccountResult", uid);
		Log.i("sdk", uid);
	}

	@Override
	public void doPay(String param)
	{
		super.doPay(param);
		// Expects "orderId:price" with the price in cents; with no colon p[1] throws
		// ArrayIndexOutOfBoundsException before any order field is written.
		String[] p = param.split(":");
		orderid = p[0];
		orderPrice = p[1];
		// Pay runs on the UI thread and reads orderid and orderPrice from the fields set just
		// above.
		runOnUiThread(new Runnable() { 
	    	public void run() {
	    		Pay();	    		
	        } 
		});
	}
	
	@Override
	public void doLogout()
	{
		runOnUiThread(new Runnable() { 
	    	public void run() {
	    		game_exit();	    		
	        } 
		});
	}
	
	public void game_exit()
	{
		UCGameSdk.defaultSdk().exit(this, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String arg1) {				
				// Only status 10 reports onExit; any other status ends the exit flow without
				// sending a message.
				if (10 == statuscode) {
					SendMessageToSDK("onExit", "");
				}
			}
		});	
	}
	
	@Override
	public void doQuit()
	{
		runOnUiThread(new Runnable() { 
	    	public void run() {
	    		game_exit();	    		
	        } 
		});
	}
	
	private void init()
	{
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
			public void onSuccessful(int status, Response response)
			{
				// Type 100 posts HANDLER_PAYBTN_VISIABLE, and type 101 only checks the result
				// payload; no other type has any effect.
				if (response.getType() == 100)
				{
					Message msg = new Message();
					msg.what = HANDLER_PAYBTN_VISIABLE;
					handler.sendMessage(msg);
					Log.d("UnitySDK", "支付初始化成功，可以调用支付接口了");
				}
				else if (response.getType() == 101)
				{					
					response.setMessage("00");
					try {
						String jsonData = response.getData();
						if (!TextUtils.isEmpty(jsonData))
						{
							// 校验支付结果字段是否齐全
							JSONObject json = new JSONObject(jsonData);
							// getString throws JSONException when a key is missing, so any absent
							// required field ends the check in the catch below; the two optString
							// calls never throw.
							json.getString("CP_ORDER_ID");
							json.getString("TRADE_ID");
							json.getString("PAY_MONEY");
							json.getString("PAY_TYPE");
							json.getString("ORDER_STATUS");
							json.getString("ORDER_FINISH_TIME");
							json.getString("PRO_NAME");
							json.optString("EXT_INFO");
							json.optString("ATTACH_INFO");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			public void onErrorResponse(SDKError error) {
				String errorMsg = error.getMessage();
				// An empty or null SDK message is replaced by a fixed fallback so the dialog never
				// shows blank text.
				errorMsg = TextUtils.isEmpty(errorMsg) ? "SDK occur error!" : errorMsg;
				Message msg = new Message();
				msg.what = HANDLER_SHOW_ERRORDIALOG;
				msg.obj = errorMsg;
				handler.sendMessage(msg);
			}
		});

		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {

            @Override
            public void callback(int statuscode, String msg) {
				switch (statuscode) {

				case 0:
					firstTime = false;
					Message message = new Message();
					message.what = 20002;
					// The delayed message has no handler case, so it falls to the default branch.
					handler.sendMessageDelayed(message, 3000);
					break;
				default:
					String errorMsg = TextUtils.isEmpty(msg) ? "SDK occur error!" : msg;
					Message msg1 = new Message();
					msg1.what = HANDLER_SHOW_ERRORDIALOG;
					msg1.obj = errorMsg;
					handler.sendMessage(msg1);
					// A later error still shows a dialog, but it skips the delayed message because
					// firstTime is already false.
					if (firstTime) {
						firstTime = false;
						Message message1 = new Message();
						message1.what = 20002;
						handler.sendMessageDelayed(message1, 3000);
					}
					break;
				}

			}
		});
		try{
			Bundle payInitData = new Bundle();
			
			// An empty Bundle is passed, and any exception thrown by init is swallowed, leaving
			// the callbacks registered.
			UCGameSdk.defaultSdk().init(this, payInitData);
		} catch (Exception e) {

		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_PAYBTN_VISIABLE:
					break;

				case HANDLER_HIDE_LOADING:

					if (null != loadingLayout) {
						// Records that loading has ended; the layout is hidden only when it
						// exists.
						stop = true;
						loadingLayout.setVisibility(View.GONE);
						loadingLayout.invalidate();
					}
					break;

				case HANDLER_LOADING_STEP:
					setLoadingAnimation(msg.arg1);
					break;
				case HANDLER_SHOW_ERRORDIALOG:
				case HANDLER_SDK_CALLBACK:
					String message = (String) msg.obj;
					// A null obj, such as a payment result with no data, is shown as "unknown".
					if (TextUtils.isEmpty(message)) {
						message = "unknown";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							current);
					builder.setTitle("Tips");
					builder.setMessage(message);
					builder.setPositiveButton("ok", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.create().show();
					break;
				case HANDLER_FINISH_GAME:
					URunMainActivity.this.finish();
					break;
				case 20000:
					flash.updateLogoMsg(msg.arg1);
					break;
				case 20001:
					flash.endMsg();
					break;
				default:
					break;
				}

			}

		};
	}
	
    void	Pay(){
    	Intent	payIntent = new Intent();
    	payIntent.putExtra("cp_order_id", orderid);  // 商户订单编号
		payIntent.putExtra("app_name", "全员加速中");
		payIntent.putExtra("product_name", "钻石");
		// Integer division drops the remainder, so orderPrice "650" becomes "6" and "99" becomes
		// "0"; a non-numeric price throws NumberFormatException before the SDK is called.
		payIntent.putExtra("order_amount", Integer.toString(Integer.parseInt(orderPrice)/100)); // 整数，单位为元
		payIntent.putExtra("notify_url", "http://notify.example/sdk/callback");
	
		try{
			SDKCore.pay(current, payIntent, new SDKCallbackListener() {
				public void onSuccessful(int status, Response response)
				{
					if (response.getType() == 101)
					{					
						response.setMessage("00");
						Message msg = new Message();
						msg.what = HANDLER_SDK_CALLBACK;
						String data = response.getData();
						if(data != null)
						{
							// msg.obj stays null when the data is null, which the Handler shows as
							// "unknown".
							msg.obj = response.getData();
						}
						// The response status goes in arg1, but the dialog shows only the obj
						// text.
						msg.arg1 = response.getStatus();
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onErrorResponse(SDKError error) {
					
					// The error text is only saved in the field; no message is posted, so no
					// dialog appears.
					errorMsg = error.getMessage();
				}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }

	private void setLoadingAnimation(int step) {
		if (null != textView) {

			// Steps 0 to 3 show zero to three trailing dots; any other step leaves the text
			// unchanged.
			switch (step) {
			case 0:
				textView.setText("loading");
				break;
			case 1:
				textView.setText("loading.");
				break;
			case 2:
				textView.setText("loading..");
				break;
			case 3:
				textView.setText("loading...");
				break;

			default:
				break;
			}
		}
	}
}
