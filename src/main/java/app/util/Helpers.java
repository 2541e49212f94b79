/*
 * Static helpers with no shared state. Most of them join strings, numbers and objects into text,
 * either by concatenation or through a StringBuilder that is created presized or supplied by the
 * caller and extended. A few read or write binder interfaces through Parcels, or hand values to
 * other classes before returning.
 */
package app.util;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import d.d.b.b.d.b.r;
import d.d.b.b.g.a.RZ;
import d.d.b.b.g.a.SZ;
import d.d.b.b.g.a.Zu;

import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;

/**
 * String building and parcel helpers.
 */
public class Helpers {

    /**
     * Multiplies before dividing, so precision is kept until the truncating division: (7, 3, 2, 1)
     * gives 21 / 2 = 10, plus 1 = 11. A zero c throws ArithmeticException, and a large a * b
     * overflows before the division.
     */
    public static int scaleOffset(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /**
     * String.valueOf turns null into "null", so a null seq yields 4 + add.
     */
    public static int textLengthPlus(Object seq, int add) {
        return String.valueOf(seq).length() + add;
    }

    /**
     * Hands the message and cause to r.c, then returns a fresh RemoteException that carries
     * neither; the caller must throw it.
     */
    public static RemoteException remoteError(String message, Throwable cause) {
        r.c(message, cause);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after the binder is read, so callers must not touch it after this
     * call.
     */
    public static IObjectWrapper readInterface(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    public static Zu futureOf(Object key, Executor executor, String cause) {
        Zu future = new Zu<>(key, executor);
        r.a(future, cause);
        return future;
    }

    /**
     * Capacity only presizes the builder; the text is the same whatever capacity is given, and a
     * builder that is too small simply grows.
     */
    public static String buildTextInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildMixedText(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String buildText(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String buildTextThree(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * Appends to the caller's builder, so the returned text includes anything already in sb, and
     * sb keeps the addition.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    public static String appendFields(d.d.f.a.a_2 data, StringBuilder sb) {
        sb.append(data.w());
        sb.append(data.u());
        return sb.toString();
    }

    /**
     * Like the other concat helpers, a null operand appears as "null" in the result.
     */
    public static String concatInt(String left, int right) {
        return left + right;
    }

    public static String concatLong(String left, long right) {
        return left + right;
    }

    public static String concatObject(String left, Object right) {
        return left + right;
    }

    public static String concatObjectText(String left, Object mid, String right) {
        return left + mid + right;
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * first is written as decimal digits and the constant by name(), ignoring any toString
     * override: (3, ": ", RED, ')') on an empty builder gives "3: RED)".
     */
    public static String appendEnumName(StringBuilder sb, int first, String middle, Enum constant, char last) {
        sb.append(first);
        sb.append(middle);
        sb.append(constant.name());
        sb.append(last);
        return sb.toString();
    }

    public static String appendObject(StringBuilder sb, Object obj, String suffix) {
        sb.append(obj);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendPositionText(XmlPullParser parser, StringBuilder sb, String text) {
        sb.append(parser.getPositionDescription());
        sb.append(text);
        return sb.toString();
    }

    public static StringBuilder newBuilderWith(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    /**
     * The value is written into the parcel from requestData.b() before that parcel is passed,
     * together with the action, to requestData.b(int, Parcel).
     */
    public static void writeInterface(RZ requestData, IInterface value, int action) {
        Parcel data = requestData.b();
        SZ.a(data, value);
        requestData.b(action, data);
    }

    /**
     * Returns nothing; the result stays in sb. With mark '@' this matches Object.toString's
     * name@hash form, with the identity hash in lowercase hex, so 255 becomes ff.
     */
    public static void appendClassIdentity(Class<?> clazz, StringBuilder sb, char mark, Object obj, String suffix) {
        sb.append(clazz.getName());
        sb.append(mark);
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
        sb.append(suffix);
    }

    public static String buildTextFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static StringBuilder newBuilderPair(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    /**
     * The tag is the last argument; the message is prefix followed by value, with a null value
     * shown as "null".
     */
    public static void logVerbose(String prefix, Object value, String tag) {
        Log.v(tag, prefix + value);
    }
}
