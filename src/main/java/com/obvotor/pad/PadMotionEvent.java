/*
 * Holds one stick event and parcels it as time, controllerId, keyCode, x and y, the first two by
 * BaseEvent. Reading and writing must follow that same order.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指环、手柄摇杆事件
 *
 */
public class PadMotionEvent extends BaseEvent implements Parcelable {

	final int keyCode;
	final float x;
	final float y;

	/**
	 * @param keyCode   200: 左摇杆, 201: 右摇杆
	 */
	public PadMotionEvent(long time, int controllerId, int keyCode, float x,
                          float y) {
		super(time, controllerId);
		this.keyCode = keyCode;
		this.x = x;
		this.y = y;
	}

	/**
	 * Used by CREATOR; super(p) takes the two base fields before the stick code and both axes are
	 * read.
	 */
	PadMotionEvent(Parcel p) {
		super(p);
		keyCode = p.readInt();
		x = p.readFloat();
		y = p.readFloat();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags apply.
		return 0;
	}

	/**
	 * 摇杆码
	 *
	 * @return          返回摇杆码, 200: 左摇杆, 201: 右摇杆
	 */
	public final int getKeyCode() {
		return keyCode;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	/********************** parcel部分实现 **********************/
	public static final Parcelable.Creator<PadMotionEvent> CREATOR = new Parcelable.Creator<PadMotionEvent>() {

		@Override
		public PadMotionEvent createFromParcel(Parcel source) {
			return new PadMotionEvent(source);
		}

		@Override
		public PadMotionEvent[] newArray(int size) {
			return new PadMotionEvent[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written before the subclass fields so the reading side's super(p) finds them first.
		super.writeToParcel(dest, flags);

		dest.writeInt(keyCode);
		dest.writeFloat(x);
		dest.writeFloat(y);
	}
}
