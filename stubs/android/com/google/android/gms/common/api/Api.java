// Stand-in for Google Play services' Api (a host program on the phone, not served here): names an API a GoogleApiClient uses.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
