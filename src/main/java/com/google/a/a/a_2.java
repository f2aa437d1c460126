package com.google.a.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy that wraps a remote {@link IBinder} and writes the interface token for each call.
 */
public class a_2 implements IInterface {
  /**
   * Remote binder that every call goes to.
   */
  public final IBinder a;
  /**
   * Interface token written first into each request parcel.
   */
  public final String b;

  /** Pass in the corresponding binder and the descriptor for the AIDL interface. */
  public a_2(IBinder binder, String descriptor) {
    this.a = binder;
    this.b = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return a;
  }

  /** Obtains a new parcel that already carries the interface token. */
  public final Parcel a() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(b);
    return data;
  }

  /** Sends a one-way transaction; the data parcel is always recycled. */
  public final void b(int opcode, Parcel data) throws RemoteException {
    try {
      a.transact(opcode, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }

  /**
   * Sends a transaction and returns the reply. The data parcel is always recycled; the caller
   * recycles the returned reply.
   */
  public final Parcel a(int opcode, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      a.transact(opcode, data, reply, 0);
      // Throw remote exceptions if the binder reports an exception back to us as part of the
      // Parcel.
      reply.readException();
    } catch (RuntimeException e) {
      // In the case we were unable to get a reply, we clean up the reply parcel, but if the
      // transaction succeeded, the caller is responsible for recycling the reply Parcel.
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }
}
