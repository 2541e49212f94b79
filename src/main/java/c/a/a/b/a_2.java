package c.a.a.b;

import android.app.Activity;

import c.a.a.c_2;

import java.io.Serializable;

/**
 * Field values here are the defaults of a fresh instance.
 */
public class a_2 implements Serializable {
    public boolean c_4 = true;

    public boolean f = false;

    public int a = 1;

    public boolean b = true;

    public boolean d = true;

    public boolean e = true;

    public int g = 3000;

    public Integer h = null;

    public Class<? extends Activity> i = null;

    public Class<? extends Activity> j = null;

    public void a() {

    }

    /**
     * Builder class for {@link a_2}.
     */
    public static class a_3 {
        public a_2 a;

        /**
         * Copies every field of c_2.b into a new config, so the setters below change only the
         * copy; c_2.b must be non-null here.
         */
        public static a_3 b() {
            a_3 builder = new a_3();
            a_2 current = c_2.b;
            a_2 config = new a_2();
            config.a = current.a;
            config.b = current.b;
            config.c_4 = current.c_4;
            config.d = current.d;
            config.e = current.e;
            config.f = current.f;
            config.g = current.g;
            config.h = current.h;
            config.i = current.i;
            config.j = current.j;
            builder.a = config;
            return builder;
        }

        /**
         * Installs the edited copy as c_2.b; nothing takes effect until this is called.
         */
        public void a() {
            c_2.b = this.a;
        }

        public a_3 c(boolean showErrorDetails) {
            a.d = showErrorDetails;
            return this;
        }

        public a_3 d(boolean trackActivities) {
            a.f = trackActivities;
            return this;
        }

        public a_3 a(boolean enabled) {
            a.b = enabled;
            return this;
        }

        /**
         * This overload takes a Class and sets j; a(boolean) sets b instead.
         */
        public a_3 a(Class<? extends Activity> restartActivity) {
            a.j = restartActivity;
            return this;
        }

        public a_3 b(boolean logErrorOnRestart) {
            a.c_4 = logErrorOnRestart;
            return this;
        }
    }
}
