/*
 * Keeps one process-wide connection to a pad service, found by intent action, and relays its key,
 * stick and state callbacks to a single ControllerListener. setListener resolves the service, then
 * starts and binds it. Once the service is bound, onServiceConnected registers the AIDL callback
 * under this app's package name. Each incoming callback is wrapped in a Runnable and posted to the
 * caller's Handler, or run inline on the binder thread when no Handler is set. The query and
 * output methods forward to the service and return null or false while it is unbound or when a
 * call throws, and removeListener unregisters the callback and unbinds.
 */
package com.obvotor.pad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import java.util.List;

/**
 * 与pad service通信类,支持外接手柄、指环
 */
public class PadServiceBinder {

	/**
	 * Holds the application context from the constructor, so the long-lived singleton keeps no
	 * Activity alive; it is used for binding, the package manager and the package name.
	 */
	private Context context;

	/**
	 * Volatile is what makes the double-checked locking in getInstance publish a fully built
	 * object to other threads.
	 */
	static volatile PadServiceBinder instance = null;

	/**
	 * pad service aidl 对象
	 */
	private IPadCommand service = null;

	/**
	 * Set by setListener and cleared by removeListener; while it is null, callbacks run directly
	 * on the binder thread.
	 */
	private Handler handler = null;

	private ControllerListener listener = null;

	/**
	 * aidl callback实现
	 */
	private IPadCallback.Stub callback = new IPadCallback.Stub() {
		/**
		 * 按键事件回调
		 */
		@Override
		public void onKeyEvent(PadKeyEvent keyEvent) throws RemoteException {
			// The Handler is read once into a local, so a concurrent removeListener between the
			// null check and post cannot cause a NullPointerException.
			KeyEventRunnable keyEventRunnable = new KeyEventRunnable(keyEvent);
			Handler handler = PadServiceBinder.this.handler;
			if (handler != null) {
				handler.post(keyEventRunnable);
			} else {
				keyEventRunnable.run();
			}
		}

		/**
		 * 摇杆事件回调
		 */
		@Override
		public void onMotionEvent(PadMotionEvent motionEvent)
				throws RemoteException {
			MotionEventRunnable motionEventRunnable = new MotionEventRunnable(
					motionEvent);
			Handler handler = PadServiceBinder.this.handler;
			if (handler != null) {
				handler.post(motionEventRunnable);
			} else {
				motionEventRunnable.run();
			}
		}

		/**
		 * 状态事件回调
		 */
		@Override
		public void onStateEvent(PadStateEvent stateEvent)
				throws RemoteException {
			StateEventRunnable stateEventRunnable = new StateEventRunnable(
					stateEvent);
			Handler handler = PadServiceBinder.this.handler;
			if (handler != null) {
				handler.post(stateEventRunnable);
			} else {
				stateEventRunnable.run();
			}
		}
	};
	
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Until onServiceConnected runs again, getPadList returns null and the boolean calls
			// return false.
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IPadCommand.Stub.asInterface(binder);
			if(service != null) {
				try {
					// Without this registration the service sends no events. A failure is only
					// logged, so queries may still work while the listener receives nothing.
					service.registerCallback(callback, context.getPackageName());
				} catch (Exception e) {
					Log.e("PadServiceBinder", "registerCallback fail: "
							+ e.toString());
				}
			}
		}
	};

	/**
	 * 构造函数
	 */
	private PadServiceBinder(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 获取单例
	 */
	public static PadServiceBinder getInstance(Context context) {
		// The first call creates the instance under the class lock; later calls skip the lock, and
		// their Context argument is ignored.
		if (instance == null) {
			synchronized (PadServiceBinder.class) {
				if (instance == null) {
					instance = new PadServiceBinder(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 设置按键回调监听类
	 */
	public void setListener(ControllerListener listener, Handler handler) {
		// Only a change of listener restarts and rebinds the service and replaces the handler;
		// passing the current listener again with a new Handler keeps the old Handler.
		if(this.listener != listener) {
			connectService();
			this.handler = handler;
			this.listener = listener;
		}
	}

	/**
	 * 删除按键回调监听类
	 */
	public void removeListener() {
		// With no listener set, the call does nothing, so a second removeListener is a no-op.
		if(listener != null) {
			// Cleared before unregistering, so runnables already queued find no listener and drop
			// their events.
			handler = null;
			listener = null;
			try {
				if(service != null) {
					service.unRegisterCallback(callback, context.getPackageName());
				}
				// Unbinds only when the service still resolves, matching connectService, which
				// binds only in that case; an unbindService failure is caught by the generic
				// catch.
				Intent explicitIntent = resolveService(context, new Intent(IPadCommand.class.getName()));
				if(explicitIntent != null) {
					context.unbindService(connection);
				}
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取连接pad列表
	 * 
	 * @return 连接pad数组
	 */
	public PadInfo[] getPadList() {
		// Null covers both the unbound case and a failed call; GamepadBridge turns it into an
		// empty array.
		try {
			if (service != null) {
				return service.getPadList();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 同步接口，检测pad keys是否按下
	 *
	 * @param selectPad
	 *            pad 序号
	 * @param keyCodes
	 *            需要检测的按键列表
	 * @return true 按下 false 没按下
	 */
	public boolean isKeysDown(int selectPad, int[] keyCodes) {
		// False means the service is unbound, the call threw, or the keys are reported up.
		boolean ret = false;
		try {
			if (service != null) {
				ret = service.isKeysDown(selectPad, keyCodes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * 设置pad 震动
	 * 
	 * @param selectPad
	 *            pad 序号
	 * @param powerLeft
	 *            左震动马达power
	 * @param powerRight
	 *            右震动马达power
	 */
	public boolean setVibrate(int selectPad, float powerLeft, float powerRight) {
		boolean ret = false;
		try {
			if (service != null) {
				ret = service.setVibrate(selectPad, powerLeft, powerRight);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * 设置pad 灯光
	 * 
	 * @param selectPad
	 *            pad 序号
	 * @param R
	 *            R
	 * @param G
	 *            G
	 * @param B
	 *            B
	 */
	public boolean setLight(int selectPad, byte R, byte G, byte B) {
		boolean ret = false;
		try {
			if (service != null) {
				ret = service.setLight(selectPad, R, G, B);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	private void connectService() {
		Intent explicitIntent = resolveService(context, new Intent(IPadCommand.class.getName()));
		if(explicitIntent != null) {
			try {
				// Starting the service before binding keeps it running independently of this
				// binding.
				context.startService(explicitIntent);
				context.bindService(explicitIntent, connection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds an explicit intent from the first service that answers the action, e.g. a match for
	 * package p and class c gives a copy of the intent with component p/c. It returns null when
	 * nothing matches, and both callers then skip all work.
	 */
	private Intent resolveService(Context context, Intent implicitIntent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentServices(implicitIntent, 0);

		Intent explicitIntent = null;
		if(!(apps == null || apps.size() == 0)) {
			ResolveInfo ri = apps.get(0);
			String packageName = ri.serviceInfo.packageName;
			String className = ri.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			explicitIntent = new Intent(implicitIntent);
			explicitIntent.setComponent(component);
		}
		return explicitIntent;
	}

	// 按键事件runnable
	class KeyEventRunnable implements Runnable {
		final PadKeyEvent keyEvent;

		public KeyEventRunnable(PadKeyEvent keyEvent) {
			super();
			this.keyEvent = keyEvent;
		}

		@Override
		public void run() {
			// Reads the listener once, so a removeListener running at the same time cannot null it
			// between the check and the call.
			ControllerListener listener = PadServiceBinder.this.listener;
			if (listener != null) {
				// Actions other than down, up and -1 are dropped.
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					listener.onKeyDown(keyEvent.getKeyCode(), keyEvent);
				} else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
					listener.onKeyUp(keyEvent.getKeyCode(), keyEvent);
				} else if (keyEvent.getAction() == -1) {
					// 压力值变化
					listener.onKeyPressure(keyEvent.getKeyCode(),
							keyEvent.getPressure(), keyEvent);
				}
			}
		}
	}

	// 摇杆事件runnable
	class MotionEventRunnable implements Runnable {
		final PadMotionEvent motionEvent;

		public MotionEventRunnable(PadMotionEvent motionEvent) {
			super();
			this.motionEvent = motionEvent;
		}

		@Override
		public void run() {
			ControllerListener listener = PadServiceBinder.this.listener;
			if (listener != null) {
				// 200: 左摇杆, 201: 右摇杆
				if (motionEvent.getKeyCode() == 200) {
					listener.onLeftStick(motionEvent.getX(), motionEvent.getY(),
							motionEvent);
				} else if (motionEvent.getKeyCode() == 201) {
					listener.onRightStick(motionEvent.getX(),
							motionEvent.getY(), motionEvent);
				}
			}
		}
	}

	// 状态事件runnable
	class StateEventRunnable implements Runnable {
		final PadStateEvent stateEvent;

		public StateEventRunnable(PadStateEvent stateEvent) {
			super();
			this.stateEvent = stateEvent;
		}

		@Override
		public void run() {
			ControllerListener listener = PadServiceBinder.this.listener;
			if (listener != null) {
				listener.onStateEvent(stateEvent);
			}
		}
	}
}
