// Stand-in for the HTTP request library's completion callback the app implements as FutureCallback:
// onCompleted is told on the main thread with (null, reply text or written File) or (exception, null).
package com.koushikdutta.async.future;

public interface FutureCallback {
    void onCompleted(Exception e, Object result);
}
