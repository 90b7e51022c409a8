// Stand-in for the Pangle ad SDK's ad loader: answers on the main thread with an ad made for the
// requested placement, or an error when the SDK has no app id or the placement code is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        // This answers on the next main-loop turn without any network request, while the real
        // loader fetches the ad from Pangle's servers.
        handler.post(() -> {
            if (refused(slot, listener::onError)) return;
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final boolean interaction) {
        handler.post(() -> {
            if (refused(slot, listener::onError)) return;
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot, interaction)));
        });
    }

    private interface Error {
        void onError(int code, String message);
    }

    private static boolean refused(AdSlot slot, Error error) {
        if (TTAdSdk.config == null || TextUtils.isEmpty(TTAdSdk.config.appId)) {
            error.onError(40000, "TTAdSdk is not initialised with an app id");
        } else if (TextUtils.isEmpty(slot.codeId)) {
            error.onError(40006, "code id is empty");
        } else {
            return false;
        }
        return true;
    }
}
