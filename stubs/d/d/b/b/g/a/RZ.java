// Stand-in for the services library's binder proxy base app.util.Helpers calls as d.d.b.b.g.a.RZ:
// b() obtains a request parcel headed by the interface token, b(action, parcel) sends it one-way
// to the remote binder (if any) and recycles it.
package d.d.b.b.g.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public class RZ {
    private final IBinder remote;
    private final String descriptor;

    public RZ(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel b() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public void b(int action, Parcel data) {
        try {
            if (remote != null) {
                remote.transact(action, data, null, IBinder.FLAG_ONEWAY);
            }
        } catch (RemoteException e) {
            Log.e("RZ", "transact " + action + " failed", e);
        } finally {
            data.recycle();
        }
    }
}
