// Stand-in for Google Play services' Result (a host program on the phone, not served here): an answer of a Play services call.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
