/*
 * Hosts the Unity player and forwards events to a Unity object named "SDK", using each event name
 * as the method to call. onCreate stores the activity in current and sends the manifest's
 * channelID meta-data. getChannelID reads the same value through current, so it needs onCreate to
 * have run first. The update check is queried once, and its result code is cached for later
 * onGameUpdate calls.
 */
package com.calleno.sparkunitylauncher;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.excelliance.kxqp.sdk.GameSdk;
import com.excelliance.kxqp.sdk.IQueryUpdateCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONStringer;

public class SparkUnityActivity extends UnityPlayerNativeActivity
{
    protected final String TAG = "UnitySDK";
    public static SparkUnityActivity current;
    @Override
    protected void onCreate(Bundle bundle){
        current=this;
    	Log.i(TAG, "Spark Activity started.");
    	super.onCreate(bundle);
    	ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SendMessageToSDK("getChannelID", appInfo.metaData.getString("channelID"));
    }
    public static String getChannelID(){
    	// Returned only when the package lookup throws; a manifest lacking channelID yields null
    	// from the Bundle instead.
    	String ret="samplestudio";
    	try {
			ApplicationInfo appInfo = current.getPackageManager()
					.getApplicationInfo(current.getPackageName(),
							PackageManager.GET_META_DATA);
			ret=appInfo.metaData.getString("channelID");
    	} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return ret;
    }
    protected class CommonResult
   {
   		public boolean Success;
   		public String Message;

   		public CommonResult(boolean success, String message)
   		{
   			this.Message = message;
   			this.Success = success;
   		}
   }
   public void setUserInfo(String uinfo){
   }
   protected void SendAccountResult(String result){
       SendMessageToSDK("onAccountResult", result);
   }
   protected void SendPayResult(String result){
       SendMessageToSDK("onPayResult", result);
   }
   public void doLogin(){
   }
   public void doPay(String uinfo){
   }
   public void doLogout(){
   }
   public void doQuit(){
       SendMessageToSDK("onGamePopExit", "");
   }
   /**
    * Stays -1 until the update callback fires, so onGameUpdate called again before then reports
    * -1.
    */
   private int update_code=-1;
   private boolean queried=false;
   public void onGameUpdate() {
	   // Repeat calls answer from the cache at once; the checkUpdate posted below then does
	   // nothing.
	   if(queried){
		   SendMessageToSDK("onGameUpdate",  ""+ update_code);
	   }
	   runOnUiThread(new Runnable(){
		@Override
		public void run() {
			checkUpdate();
		}
		   
	   });
       
   }
   /**
    * Posted to the UI thread because it shows a dialog. queried is set before querying, so a
    * second call skips the query. The callback dismisses the dialog, caches the code and reports
    * it.
    */
   private void checkUpdate(){
		if(!queried){
			queried=true;
			IQueryUpdateCallback callBack = new IQueryUpdateCallback() {
				// call when finish check update
				public void onUpdateResult(int result) {
					Log.d("MainActivity", "onResume result="+result);
					update_code=result;
					progressDialog.dismiss();
                	SendMessageToSDK("onGameUpdate", result+"");
				}
			};
			GameSdk.queryUpdate(this, callBack, true);
	
			//要显示进度条
			progressDialog = ProgressDialog.show(this, "提示", "连接服务器", true, true);
		}
	}
   public static void SendMessageToSDK(String callback, String message){
	   try{
		   UnityPlayer.UnitySendMessage("SDK", callback, message);
	   } catch (UnsatisfiedLinkError ex){
		   // Messages sent before the native library loads are dropped and only logged.
		   Log.d("Unity", "Native lib not loaded yet. SendMessage fail. Message:" + message);
	   }
   }
  /**
   * Writes only public fields, so CommonResult(true, "ok") gives keys Success and Message with
   * values true and "ok". Key order follows getFields, which Java leaves unspecified, and a field
   * that cannot be read is skipped.
   */
  protected String toJSON(Object obj){
      Class<?> clz = obj.getClass();
      Field[] fields = clz.getFields();
      JSONStringer js = new JSONStringer();
      try {
          js.object();
          for(Field field : fields){
              try {
                  js.key(field.getName()).value(field.get(obj));
              } catch (IllegalAccessException e) {
                  e.printStackTrace();
              }
          }
          js.endObject();
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return js.toString();
  }
  private ProgressDialog progressDialog;

}
