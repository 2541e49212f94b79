// Stand-in for the services library's binder interface app.util.Helpers reads as d.d.b.b.e.a_2:
// a_3.a(binder) turns a binder into an a_2 (the local one if the binder holds it, null for null).
package d.d.b.b.e;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    abstract class a_3 {

        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(a_2.class.getName());
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return () -> binder;
        }
    }
}
