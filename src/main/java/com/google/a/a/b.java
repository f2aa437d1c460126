package com.google.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub whose interface descriptor is given at runtime.
 */
public class b extends Binder implements IInterface {

  public b(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final boolean onTransact(int opcode, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Call transactions carry the interface token; other codes go to Binder first.
    if (opcode <= LAST_CALL_TRANSACTION) {
      data.enforceInterface(getInterfaceDescriptor());
    } else {
      if (super.onTransact(opcode, data, reply, flags)) {
        return true;
      }
    }
    return a(opcode, data);
  }

  /** Handles a transaction; returns false unless a subclass handles it. */
  public boolean a(int opcode, Parcel data) throws RemoteException {
    return false;
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }
}
