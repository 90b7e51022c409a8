// Stand-in for the Xiaomi game-center SDK (its Android client is not served by the registry).
// Init answers through its listener; miLogin signs in one stand-in Xiaomi user whose uid and
// session it makes once for the run; miAppExit confirms with 10001; realNameVerify succeeds;
// submitRoleData keeps what it got; miUniPay answers unpaid (-18004, the user left the payment)
// unless a test's own call to setPayResult says otherwise.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiCommplatform {
    public static final int PAY_UNPAID = -18004;
    private static MiCommplatform instance;
    private static int payResult = PAY_UNPAID;

    /** The one stand-in Xiaomi user of this run. */
    public static final MiAccountInfo ACCOUNT = new MiAccountInfo(
            String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L)),
            UUID.randomUUID().toString().replace("-", ""));
    public final List<RoleData> roleData = Collections.synchronizedList(new ArrayList<RoleData>());
    public final List<MiBuyInfo> payments = Collections.synchronizedList(new ArrayList<MiBuyInfo>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MiCommplatform() {
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        instance = new MiCommplatform();
        listener.finishInitProcess(Arrays.asList("xiaomi"), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For a test only: the result code the next payments answer with. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onMainActivityDestory() {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, ACCOUNT);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        payments.add(info);
        final int code = payResult;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }

    public void realNameVerify(Activity activity, final OnRealNameVerifyProcessListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void submitRoleData(Activity activity, RoleData data) {
        roleData.add(data);
    }
}
