// Stand-in for the device OAID SDK (MSA; its Android client is not served by the registry).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
