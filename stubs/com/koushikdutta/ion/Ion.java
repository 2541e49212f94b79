// Stand-in for the HTTP request library's entry point the app calls as Ion.with(Context):
// a new request builder (IonRequestBuilder) for each request.
package com.koushikdutta.ion;

import android.content.Context;

public class Ion {

    public static IonRequestBuilder with(Context context) {
        return new IonRequestBuilder();
    }
}
