package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class AppInitializer {

    private AppInitializer() {
    }

    // Starts the ads SDK once for the whole app
    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
