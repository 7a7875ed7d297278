/*
 * Registers the payment SDK's environment with the application context when the process starts.
 */
package com.evrolix;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class URunApplication extends Application {
	
    @Override
    public void onCreate() {
        super.onCreate();
        
        // 注册支付SDK环境
        SDKCore.registerEnvironment(this);
    }
}
