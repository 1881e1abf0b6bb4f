// Stand-in for the Google Mobile Ads SDK's MobileAds, which is not served here. Ads are not
// rebuilt: initialize only marks the SDK as started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
