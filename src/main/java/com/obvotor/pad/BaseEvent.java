package com.obvotor.pad;

import android.os.Parcel;

/**
 * 指环、手柄事件的公共部分: 时间与手柄序号
 */
public abstract class BaseEvent {

	/**
	 * Package-private with no getter, so code in this package reads time directly.
	 */
	final long time;
	final int controllerId;

	protected BaseEvent(long time, int controllerId) {
		this.time = time;
		this.controllerId = controllerId;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: time, then controllerId.
	 */
	protected BaseEvent(Parcel p) {
		time = p.readLong();
		controllerId = p.readInt();
	}

	/**
	 * 手柄序号
	 *
	 * @return          返回手柄序号
	 */
	public final int getControllerId() {
		return controllerId;
	}

	/**
	 * Subclasses call this first and then append their own fields. The Parcel constructor must
	 * read in the same order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(time);
		dest.writeInt(controllerId);
	}
}
