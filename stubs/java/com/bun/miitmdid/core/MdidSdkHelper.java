// Stand-in for the device OAID SDK (MSA; its Android client is not served by the registry).
// The OAID it reports is one it makes for this device: a UUID kept in the app's own preferences,
// so the same install always gets the same id. It answers through the listener at once, and
// returns -1 without answering when JLibrary.InitEntry has not run.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /**
     * isLogOn is ignored here; the MSA SDK uses it to switch its logging on.
     */
    public static int InitSdk(Context ctx, boolean isLogOn, IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return -1;
        }
        SharedPreferences prefs = ctx.getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id;
            }
        });
        return 0;
    }
}
