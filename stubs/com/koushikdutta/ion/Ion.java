// Stand-in for the HTTP request library's entry point the app calls as Ion.with(Context):
// a new request builder (IonRequestBuilder) for each request.
package com.koushikdutta.ion;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public class Ion {

    public static LoadBuilder<Builders.Any.B> with(Context context) {
        return new IonRequestBuilder();
    }
}
