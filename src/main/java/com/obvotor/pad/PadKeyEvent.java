/*
 * Holds one key event and flattens it into a parcel as time, controllerId, action, keyCode and
 * pressure, the first two written and read by BaseEvent. The Parcel constructor and writeToParcel
 * must keep this order, since the parcel carries no field markers.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指环、手柄按键事件
 *
 */
public class PadKeyEvent extends BaseEvent implements Parcelable {

	final int action;
	final int keyCode;
	final float pressure;

	/**
	 * @param action    KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP, or -1 for a pressure change
	 */
	public PadKeyEvent(long time, int controllerId, int action, int keyCode,
                       float pressure) {
		super(time, controllerId);
		this.action = action;
		this.keyCode = keyCode;
		this.pressure = pressure;
	}

	/**
	 * Reached through CREATOR; super(p) reads the base fields first, so a PadKeyEvent(1L, 1, -1,
	 * 96, 0.75f) sent through a parcel comes back with every value in place.
	 */
	PadKeyEvent(Parcel p) {
		super(p);
		action = p.readInt();
		keyCode = p.readInt();
		pressure = p.readFloat();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags apply.
		return 0;
	}

	/**
	 * 按键事件类型
	 *
	 * @return          返回按键事件类型
	 */
	public final int getAction() {
		return action;
	}

	/**
	 * 按键码
	 *
	 * @return          返回按键码
	 */
	public final int getKeyCode() {
		return keyCode;
	}

	/**
	 * 按键压力值
	 *
	 * @return          返回按键压力值
	 */
	public final float getPressure() {
		return pressure;
	}

	/********************** parcel部分实现 **********************/
	public static final Parcelable.Creator<PadKeyEvent> CREATOR = new Parcelable.Creator<PadKeyEvent>() {

		@Override
		public PadKeyEvent createFromParcel(Parcel source) {
			return new PadKeyEvent(source);
		}

		@Override
		public PadKeyEvent[] newArray(int size) {
			return new PadKeyEvent[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first so they line up with super(p) on the reading side.
		super.writeToParcel(dest, flags);

		dest.writeInt(action);
		dest.writeInt(keyCode);
		dest.writeFloat(pressure);
	}
}
