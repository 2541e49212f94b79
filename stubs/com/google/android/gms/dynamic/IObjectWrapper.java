// Stand-in for the services library's binder interface app.util.Helpers reads as IObjectWrapper:
// Stub.asInterface(binder) turns a binder into an IObjectWrapper (the local one if the binder holds
// it, null for null).
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub {

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IObjectWrapper.class.getName());
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return () -> binder;
        }
    }
}
