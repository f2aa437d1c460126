/*
 * A client proxy for the install service named in the descriptor. It sends two one-way calls that
 * write a module name, request bundles and a callback into a parcel that already carries the
 * interface token. Opcodes 2 and 1 and the write order must match what the service reads. No reply
 * is read, and the inherited sender recycles each parcel.
 */
package com.google.a.b.a.a.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class a_2 extends com.google.a.a.a_2 implements c {

  public a_2(IBinder binder) {
    super(binder, "com.google.android.play.core.install.protocol.IInstallService");
  }

  @Override
  public final void a(String moduleName, Bundle bundle, e callback) throws RemoteException {
    Parcel data = this.a();
    data.writeString(moduleName);
    com.google.a.a.c.a(data, bundle);
    com.google.a.a.c.a(data, callback);
    this.b(2, data);
  }

  @Override
  public final void a(String moduleName, List<Bundle> splitRequests, Bundle extras, e callback) throws RemoteException {
    Parcel data = this.a();
    data.writeString(moduleName);
    data.writeTypedList(splitRequests);
    com.google.a.a.c.a(data, extras);
    com.google.a.a.c.a(data, callback);
    this.b(1, data);
  }

}
