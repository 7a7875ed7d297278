/*
 * Defines the Binder interface for controlling game pads across processes: a service implements
 * Stub, and clients get a Proxy from Stub.asInterface. Each Proxy method writes the interface
 * descriptor and its arguments into a Parcel and calls transact with a fixed code from 1 to 11.
 * Stub.onTransact switches on that code, reads the arguments back in the same order, calls the
 * implementation and writes the result. Booleans travel as ints 1 or 0, pad lists as typed PadInfo
 * arrays, and callbacks as binders, so both sides must keep codes, argument order and types in
 * step.
 */
package com.obvotor.pad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Codes are hard-coded in Proxy and Stub, so reordering these declarations changes no wire format,
 * but adding a method needs a new code on both sides.
 */
public interface IPadCommand extends IInterface {
   void registerCallback(IPadCallback callback, String packageName) throws RemoteException;

   void unRegisterCallback(IPadCallback callback, String packageName) throws RemoteException;

   int execCommand(int type, String mac, byte[] data) throws RemoteException;

   PadInfo[] getPadList() throws RemoteException;

   boolean isKeysDown(int controllerId, int[] keys) throws RemoteException;

   boolean setName(String mac, byte[] data) throws RemoteException;

   boolean ota(String mac, byte[] data) throws RemoteException;

   boolean setMotor(int controllerId, int left, int right) throws RemoteException;

   boolean setVibrate(int controllerId, float left, float right) throws RemoteException;

   boolean setMode(String mac, byte mode) throws RemoteException;

   boolean setLight(int controllerId, byte r, byte g, byte b) throws RemoteException;

   /**
    * Base class a service extends; the constructor registers this object under the descriptor so
    * queryLocalInterface can find it in the same process.
    */
   abstract class Stub extends Binder implements IPadCommand {

      public Stub() {
         this.attachInterface(this, "com.obvotor.pad.IPadCommand");
      }

      /**
       * Returns null for a null binder and the object itself when the binder lives in this
       * process, so those calls skip parceling. Otherwise it returns a Proxy that sends each call
       * through the binder.
       */
      public static IPadCommand asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            // This finds an object only if a Stub constructor attached it under this exact
            // descriptor string.
            IInterface iin = obj.queryLocalInterface("com.obvotor.pad.IPadCommand");
            return iin != null && iin instanceof IPadCommand ? (IPadCommand)iin : new Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case first checks the interface token with enforceInterface, which throws if the
       * caller wrote a different descriptor, then reads arguments in the Proxy's write order; a
       * mismatch in order or type would hand the method wrong values. writeNoException goes before
       * any result because the Proxy reads the exception status first.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            // The caller's callback binder is wrapped again by asInterface, so the service holds a
            // Proxy to it, or null if the caller passed null.
            IPadCallback _arg0 = IPadCallback.Stub.asInterface(data.readStrongBinder());
            String _arg1 = data.readString();
            this.registerCallback(_arg0, _arg1);
            reply.writeNoException();
            return true;
         }
         case 2: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            IPadCallback _arg0 = IPadCallback.Stub.asInterface(data.readStrongBinder());
            String _arg1 = data.readString();
            this.unRegisterCallback(_arg0, _arg1);
            reply.writeNoException();
            return true;
         }
         case 3: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            int _arg0 = data.readInt();
            String _arg1 = data.readString();
            // createByteArray gives back null when the caller passed a null array, so execCommand
            // can receive null data.
            byte[] _arg2 = data.createByteArray();
            // The service's int result is passed through unchanged for the Proxy to return.
            int _result = this.execCommand(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case 4: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            // A null array or null entries survive the typed array encoding, since writeTypedArray
            // marks each of them.
            PadInfo[] _result = this.getPadList();
            reply.writeNoException();
            // The Proxy reads the array back with PadInfo.CREATOR.
            reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case 5: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            int _arg0 = data.readInt();
            // Key codes arrive as an int array; a null array round-trips as null.
            int[] _arg1 = data.createIntArray();
            boolean _result = this.isKeysDown(_arg0, _arg1);
            reply.writeNoException();
            // The boolean result is sent as 1 or 0; the Proxy reads any nonzero value as true.
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         case 6: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            String _arg0 = data.readString();
            byte[] _arg1 = data.createByteArray();
            // setName and ota share one layout: a MAC string, then a byte array.
            boolean _result = this.setName(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         case 7: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            String _arg0 = data.readString();
            byte[] _arg1 = data.createByteArray();
            boolean _result = this.ota(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         case 8: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            int _arg0 = data.readInt();
            int _arg1 = data.readInt();
            int _arg2 = data.readInt();
            boolean _result = this.setMotor(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         case 9: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            int _arg0 = data.readInt();
            float _arg1 = data.readFloat();
            float _arg2 = data.readFloat();
            boolean _result = this.setVibrate(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         case 10: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            String _arg0 = data.readString();
            byte _arg1 = data.readByte();
            boolean _result = this.setMode(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         case 11: {
            data.enforceInterface("com.obvotor.pad.IPadCommand");
            int _arg0 = data.readInt();
            // The three bytes arrive as r, g, b in the order setLight wrote them.
            byte _arg1 = data.readByte();
            byte _arg2 = data.readByte();
            byte _arg3 = data.readByte();
            boolean _result = this.setLight(_arg0, _arg1, _arg2, _arg3);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
         }
         // Answers a descriptor query with the interface name.
         case INTERFACE_TRANSACTION:
            reply.writeString("com.obvotor.pad.IPadCommand");
            return true;
         default:
            // Unknown codes go to Binder's default handling, which covers its built-in
            // transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client side of the interface; each method makes one blocking round trip over the binder
       * held in remote.
       */
      private static class Proxy implements IPadCommand {
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         /**
          * Returns the wrapped binder, so passing the proxy on hands over the underlying service
          * binder.
          */
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Not part of IPadCommand; it gives the same descriptor string the Stub checks.
          */
         public String getInterfaceDescriptor() {
            return "com.obvotor.pad.IPadCommand";
         }

         /**
          * Every Proxy method follows this pattern. It writes the token first so enforceInterface
          * passes, and transacts with flags 0 so the call waits for the reply. readException
          * rethrows any exception the service reported, and both parcels are recycled in finally
          * even when transact throws.
          */
         public void registerCallback(IPadCallback cb, String packageName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               // A null callback is sent as a null binder rather than failing here.
               _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
               _data.writeString(packageName);
               this.remote.transact(1, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Mirrors registerCallback, but under code 2.
          */
         public void unRegisterCallback(IPadCallback cb, String packageName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
               _data.writeString(packageName);
               this.remote.transact(2, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public int execCommand(int type, String mac, byte[] data) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeInt(type);
               _data.writeString(mac);
               _data.writeByteArray(data);
               this.remote.transact(3, _data, _reply, 0);
               _reply.readException();
               // Read only after readException, matching the order the Stub writes.
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public PadInfo[] getPadList() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            PadInfo[] _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               this.remote.transact(4, _data, _reply, 0);
               _reply.readException();
               // Each element is rebuilt through PadInfo.CREATOR, which calls the PadInfo(Parcel)
               // constructor, so PadInfo's write and read orders must match.
               _result = _reply.createTypedArray(PadInfo.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean isKeysDown(int controllerID, int[] keyArray) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeInt(controllerID);
               _data.writeIntArray(keyArray);
               this.remote.transact(5, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean setName(String mac, byte[] data) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeString(mac);
               _data.writeByteArray(data);
               this.remote.transact(6, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * The whole array goes in one transaction, so its size is limited by the binder
          * transaction buffer.
          */
         public boolean ota(String mac, byte[] data) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeString(mac);
               _data.writeByteArray(data);
               this.remote.transact(7, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Motor strengths go as ints while setVibrate sends floats; the Stub reads them with the
          * matching readInt and readFloat calls.
          */
         public boolean setMotor(int controllerID, int left, int right) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeInt(controllerID);
               _data.writeInt(left);
               _data.writeInt(right);
               this.remote.transact(8, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean setVibrate(int controllerID, float left, float right) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeInt(controllerID);
               _data.writeFloat(left);
               _data.writeFloat(right);
               this.remote.transact(9, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * The mode is one byte; PadInfo defines byte constants for modes, but this call sends
          * whatever byte it is given.
          */
         public boolean setMode(String mac, byte mode) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeString(mac);
               _data.writeByte(mode);
               this.remote.transact(10, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean setLight(int controllerID, byte r, byte g, byte b) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCommand");
               _data.writeInt(controllerID);
               _data.writeByte(r);
               _data.writeByte(g);
               _data.writeByte(b);
               this.remote.transact(11, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }
}
