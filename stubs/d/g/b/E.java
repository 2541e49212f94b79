// Stand-in for the image loading library the app calls as d.g.b.*: E is the loader, a() its
// single instance; each a(source) starts a request (K) for a file, a resource or a URL.
package d.g.b;

import java.io.File;

public class E {
    private static E instance;

    public static synchronized E a() {
        if (instance == null) {
            instance = new E();
        }
        return instance;
    }

    public K a(File file) {
        return new K(file, 0, null);
    }

    public K a(int resId) {
        return new K(null, resId, null);
    }

    public K a(String url) {
        return new K(null, 0, url);
    }
}
