/*
 * Carries one controller state change, a state and an action value plus a MAC string, on top of
 * the fields BaseEvent holds, and makes it Parcelable so it can cross the service boundary. The
 * Parcel constructor reads in exactly the order writeToParcel writes: base part first, then state,
 * action and mac. Changing one side alone would misread every later field.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指环、手柄状态事件
 *
 */
public class PadStateEvent extends BaseEvent implements Parcelable {
	
	final int state;
	final int action;

	public PadStateEvent(long time, int controllerId, int state,
                         int action) {
        super(time, controllerId);
		this.state = state;
		this.action = action;
	}
	
	PadStateEvent(Parcel p) {
        super(p);
		state = p.readInt();
		action = p.readInt();
		// The public constructor never sets mac, so such events keep the field default until
		// setMac is called.
		mac = p.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 状态事件类型
	 *
	 * @return          返回状态事件类型
	 */
	public final int getAction(){
		return action;
	}
	
	/**
	 * 状态
	 *
	 * @return          返回状态
	 */
	public final int getState(){
		return state;
	}
	
	/**
	 * 手柄mac地址
	 *
	 * @return          返回Mac地址
	 */
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
	/********************** parcel部分实现 **********************/
	public static final Parcelable.Creator<PadStateEvent> CREATOR = new StateEventCreator();

	protected String mac = "";
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {	
		super.writeToParcel(dest, flags);
		
		dest.writeInt(state);
		dest.writeInt(action);
		dest.writeString(mac);
	}
	
	/**
	 * Android uses this via CREATOR to rebuild events from a Parcel and to size arrays of them.
	 */
	static class StateEventCreator implements Parcelable.Creator<PadStateEvent> {

		@Override
		public PadStateEvent createFromParcel(Parcel source) {
			return parseParcel(source);
		}

		@Override
		public PadStateEvent[] newArray(int size) {
			return createArray(size);
		}
		
		public PadStateEvent parseParcel(Parcel parcel) {
			return new PadStateEvent(parcel);
		}
		
		public PadStateEvent[] createArray(int size) {
			return new PadStateEvent[size];
		}
	}
	

}
