// Stand-in for Google Play services: names an API that a GoogleApiClient can be built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
