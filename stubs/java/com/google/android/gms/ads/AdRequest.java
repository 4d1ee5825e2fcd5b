// Stand-in for Google's ad SDK, an ad service that is not rebuilt here: a request that carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
