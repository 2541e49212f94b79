// Stand-in for the HTTP request library's request builder type the app names as LoadBuilder;
// the app casts it to IonRequestBuilder, which does the work.
package com.koushikdutta.ion.builder;

public interface LoadBuilder<T> {
}
