// Stand-in for Google's ad SDK, an ad service that is not rebuilt here: initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
