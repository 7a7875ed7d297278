/*
 * Describes one connected pad and carries it across processes as a Parcelable, as in
 * IPadCommand.getPadList. writeToParcel and the Parcel constructor must list fields in the same
 * order, since PadInfoCreator rebuilds each object by calling that constructor. controllerId is
 * not written, so a copy made from a parcel holds CONTROLLERID_NONE until setControllerID is
 * called.
 */
package com.obvotor.pad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * @brief a representation of connected pad device
 */

public class PadInfo implements Parcelable {

    public static final Parcelable.Creator<PadInfo> CREATOR = new PadInfoCreator();
    /**
     * -1 marks no controller assigned and is the initial controllerId.
     */
    public static final int CONTROLLERID_NONE = -1;
    /**
     * MODE_NONE is the starting value of both mode and mouse.
     */
    public static final byte MODE_NONE = -1;
    public static final byte MODE_DINPUT = 0;
    public static final byte MODE_XINPUT = 1;
    protected String name = "";
    protected String version = "";
    protected String type = "";
    protected String mac = "";
    protected String extra = "";
    protected String hardware = "";
    protected String deviceId = "";
    protected String factory = "";
    protected String produceDate = "";
    protected String uuid = "";
    protected byte mode = MODE_NONE;
    protected byte mouse = MODE_NONE;
    protected int controllerId = CONTROLLERID_NONE;
    /**
     * Maps key codes to pressed flags; isKeysDown reads it, and it travels in the parcel as a map.
     */
    protected HashMap<Integer, Boolean> keyStates = new HashMap<Integer, Boolean>();

    /**
     * Used by subclasses; leaves every field at its initializer.
     */
    protected PadInfo() {

    }

    PadInfo(Parcel parcel) {
        name = parcel.readString();
        version = parcel.readString();
        type = parcel.readString();
        mac = parcel.readString();
        extra = parcel.readString();
        // The map holds Integer keys and Boolean values, which Parcel reads by type tag without
        // needing the class loader passed here as null.
        keyStates = parcel.readHashMap(null);
        hardware = parcel.readString();
        deviceId = parcel.readString();
        factory = parcel.readString();
        produceDate = parcel.readString();
        mode = parcel.readByte();
        mouse = parcel.readByte();
        // uuid comes last, matching its place at the end of writeToParcel; it has no setter, so
        // only the parcel or a subclass sets it.
        uuid = parcel.readString();
    }

    /**
     * Fields not taken here keep their defaults: empty strings, MODE_NONE and CONTROLLERID_NONE.
     */
    public PadInfo(String name, String version, String type, String mac, String extra) {
        this.name = name;
        this.version = version;
        this.type = type;
        this.mac = mac;
        this.extra = extra;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(version);
        parcel.writeString(type);
        parcel.writeString(mac);
        parcel.writeString(extra);
        parcel.writeMap(keyStates);
        parcel.writeString(hardware);
        parcel.writeString(deviceId);
        parcel.writeString(factory);
        parcel.writeString(produceDate);
        parcel.writeByte(mode);
        parcel.writeByte(mouse);
        parcel.writeString(uuid);
    }

    public int describeContents() {
        return 0;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Cuts the name at an inner "NewGame" or, failing that, "Newgame" when it does not start with
     * either. "Pad NewGame 2" becomes "Pad ", while "NewGame Pad" and a name with no marker stay
     * whole, and null gives an empty string.
     */
    public String getName() {
        String strName=name;
        if(null==strName) {
            strName="";
        }

        if (!strName.startsWith("NewGame") && !strName.startsWith("Newgame")) {
            int index = strName.indexOf("NewGame");
            // index is never 0 here because a name starting with the marker skipped this branch,
            // so the check only tells a match from -1.
            if (index > 0) {
                strName=strName.substring(0, index);
            } else {
                index = strName.indexOf("Newgame");
                if (index > 0) {
                    strName=strName.substring(0, index);
                }
            }
        }

        return strName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getProduceDate() { return produceDate; }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getID() {
        return deviceId;
    }

    public void setID(String id) {
        deviceId = id;
    }

    public String getFactory() { return factory; }

    public void setFactory(String factory) { this.factory = factory; }

    public int getControllerID() {
        return controllerId;
    }

    public void setControllerID(int controllerId) {
        this.controllerId = controllerId;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getMouse() {
        return mouse;
    }

    public void setMouse(byte mouse) {
        this.mouse = mouse;
    }

    public String getUUID() { return uuid; }

    /**
     * Returns true only if every listed key is in keyStates and mapped to true, stopping at the
     * first that is not; an empty array returns true.
     */
    public boolean isKeysDown(int[] keyArray) {
        boolean isAllDown = true;
        for (int key : keyArray) {
            if (!keyStates.containsKey(key) || !keyStates.get(key)) {
                isAllDown = false;
                break;
            }
        }
        return isAllDown;
    }

    /**
     * Builds instances for Parcel.createTypedArray and other readers; newArray only sizes an array
     * of nulls.
     */
    static class PadInfoCreator implements Parcelable.Creator<PadInfo> {

        @Override
        public PadInfo createFromParcel(Parcel parcel) {
            return createPadInfo(parcel);
        }

        @Override
        public PadInfo[] newArray(int size) {
            return createPadInfoArray(size);
        }

        public PadInfo createPadInfo(Parcel source) {
            return new PadInfo(source);
        }

        public PadInfo[] createPadInfoArray(int size) {
            return new PadInfo[size];
        }
    }
}
