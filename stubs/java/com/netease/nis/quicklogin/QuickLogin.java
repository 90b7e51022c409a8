// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin; the registry
// does not serve it). The device's SIM number is one it makes, stable for the run; the user
// accepts the login page. onePass hands out a new YDToken and a carrier access code that names
// that number before its first "." (what the open-platform stand-in's oneclick grant checks).
// Every call is kept, in order, and printed.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class QuickLogin {
    /** Every call, in order: the method name, then a space and its argument, if any. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static QuickLogin instance;
    private static String phone;
    private String businessId;

    public static synchronized QuickLogin getInstance() {
        if (instance == null) {
            instance = new QuickLogin();
        }
        return instance;
    }

    /**
     * The context is ignored, and only the business id is kept. Whether it is set is all that
     * later calls check.
     */
    public void init(Context context, String businessId) {
        keep("init " + businessId);
        this.businessId = businessId;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        keep("prefetchMobileNumber");
        String token = UUID.randomUUID().toString();
        if (businessId == null) {
            listener.onGetMobileNumberError(token, "not initialized");
            return;
        }
        String number = phone();
        // The real SDK gets the masked number from the carrier. Here it is cut from phone(),
        // keeping the first three and last four of its eleven digits.
        listener.onGetMobileNumberSuccess(token, number.substring(0, 3) + "****" + number.substring(7));
    }

    public void onePass(QuickLoginTokenListener listener) {
        keep("onePass");
        String token = UUID.randomUUID().toString();
        if (businessId == null) {
            listener.onGetTokenError(token, "not initialized");
            return;
        }
        listener.onGetTokenSuccess(token, phone() + "." + UUID.randomUUID().toString().replace("-", ""));
    }

    /** This device's SIM number. */
    public static synchronized String phone() {
        if (phone == null) {
            phone = "13" + (100000000 + new SecureRandom().nextInt(900000000));
        }
        return phone;
    }

    private static void keep(String line) {
        CALLS.add(line);
        System.out.println("QuickLogin " + line);
    }
}
