// Stand-in for the task library's success listener the app implements as OnSuccessListener:
// onSuccess(result) is told the task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
