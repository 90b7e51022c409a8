// Stand-in for the Tencent ad network SDK's interstitial: loads on the main thread, shows in a
// dialog over the activity and is closed once seen.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            AdError error = GDTAdSdk.check(posId);
            if (error != null) listener.onNoAD(error);
            else listener.onADReceive();
        });
    }

    public void show() {
        dialog = new Dialog(activity);
        TextView ad = new TextView(activity);
        ad.setText("Interstitial ad " + posId);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        // The dialog is closed on the next main-loop turn with no user action, while the real
        // interstitial waits for the user to close it.
        handler.post(dialog::dismiss);
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
