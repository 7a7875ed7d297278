/*
 * Carries pad events across a binder. The sending side gets a Proxy from asInterface, whose three
 * methods all go through send; the receiving side subclasses Stub, whose onTransact rebuilds the
 * event with that class's CREATOR and calls the matching abstract method. Both ends depend on the
 * same descriptor string being used in attachInterface, queryLocalInterface, writeInterfaceToken
 * and enforceInterface. Each call waits for the reply, so an exception written by the receiver is
 * raised again in the caller.
 */
package com.obvotor.pad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the pad service hands pad events back. Stub and Proxy agree on
 * the transaction codes 1 to 3, which follow the method order; each event travels as an AIDL
 * in-parameter, a 1 (or 0 for null) and then the parcelable.
 */
public interface IPadCallback extends IInterface {
   void onKeyEvent(PadKeyEvent keyEvent) throws RemoteException;

   void onMotionEvent(PadMotionEvent motionEvent) throws RemoteException;

   void onStateEvent(PadStateEvent stateEvent) throws RemoteException;

   abstract class Stub extends Binder implements IPadCallback {

      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface find it when the
         // caller is in the same process.
         this.attachInterface(this, "com.obvotor.pad.IPadCallback");
      }

      public static IPadCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.obvotor.pad.IPadCallback");
            // In the same process the stub itself is returned and calls skip parceling; for any
            // other binder a Proxy marshals each call.
            return iin != null && iin instanceof IPadCallback ? (IPadCallback)iin : new Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            // Checks that the token written by writeInterfaceToken matches this descriptor before
            // any field is read.
            data.enforceInterface("com.obvotor.pad.IPadCallback");
            // A leading 0 means the caller passed null, so no event data follows and null is
            // delivered.
            this.onKeyEvent(0 != data.readInt() ? PadKeyEvent.CREATOR.createFromParcel(data) : null);
            // Writes the no-exception marker that Proxy's readException expects to find first in
            // the reply.
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("com.obvotor.pad.IPadCallback");
            this.onMotionEvent(0 != data.readInt() ? PadMotionEvent.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
         case 3:
            data.enforceInterface("com.obvotor.pad.IPadCallback");
            this.onStateEvent(0 != data.readInt() ? PadStateEvent.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
         // Answers a query for this binder's descriptor.
         case INTERFACE_TRANSACTION:
            reply.writeString("com.obvotor.pad.IPadCallback");
            return true;
         default:
            // Codes other than 1 to 3 and the descriptor query are left to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client-side stub that marshals each event into a transaction on the remote binder.
       */
      private static class Proxy implements IPadCallback {
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public String getInterfaceDescriptor() {
            return "com.obvotor.pad.IPadCallback";
         }

         public void onKeyEvent(PadKeyEvent keyEvent) throws RemoteException {
            this.send(1, keyEvent);
         }

         public void onMotionEvent(PadMotionEvent motionEvent) throws RemoteException {
            this.send(2, motionEvent);
         }

         public void onStateEvent(PadStateEvent stateEvent) throws RemoteException {
            this.send(3, stateEvent);
         }

         /**
          * The transaction code alone tells the receiver which event class to rebuild, so it must
          * match the method: 1 key, 2 motion, 3 state.
          */
         private void send(int code, BaseEvent event) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.obvotor.pad.IPadCallback");
               if (event != null) {
                  _data.writeInt(1);
                  // writeToParcel is overridden per event class, so the right fields follow the
                  // flag for each type.
                  event.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }
               // Flags 0 makes this a blocking call that returns only after the receiver has
               // written its reply.
               this.remote.transact(code, _data, _reply, 0);
               // Rethrows an exception the receiver recorded in the reply; after writeNoException
               // it returns normally.
               _reply.readException();
            } finally {
               // Runs in finally so both pooled parcels go back even when transact or
               // readException throws.
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
