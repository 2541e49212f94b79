// Stand-in for the services library's parcel helper app.util.Helpers calls as d.d.b.b.g.a.SZ:
// a(parcel, interface) writes the interface's binder (null for null).
package d.d.b.b.g.a;

import android.os.IInterface;
import android.os.Parcel;

public class SZ {

    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
