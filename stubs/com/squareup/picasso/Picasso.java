// Stand-in for the image loading library the app calls as Picasso: get() its single instance;
// each load(source) starts a request (RequestCreator) for a file, a resource or a URL.
package com.squareup.picasso;

import java.io.File;

public class Picasso {
    private static Picasso instance;

    public static synchronized Picasso get() {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }

    public RequestCreator load(File file) {
        return new RequestCreator(file, 0, null);
    }

    public RequestCreator load(int resId) {
        return new RequestCreator(null, resId, null);
    }

    public RequestCreator load(String url) {
        return new RequestCreator(null, 0, url);
    }
}
