// Stand-in for the Android support library's MultiDex (not served by the registry).
// On API 21 and later the runtime loads every dex file itself, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
