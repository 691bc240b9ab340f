// Stand-in for Google Play services' ResultCallback (a host program on the phone, not served here): receives a result on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
