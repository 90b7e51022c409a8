// Stand-in for the Tencent ad network SDK's banner view: loadAD fills it with the ad of its
// placement on the main thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // The banner is filled on the next main-loop turn from the local check alone, while the
        // real SDK requests the ad over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = GDTAdSdk.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Banner ad " + posId);
            removeAllViews();
            addView(ad);
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
