// Stand-in for the Pangle ad SDK's express ad (banner or interstitial): render makes its view;
// an interstitial shows in a dialog over the activity and is dismissed once seen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final boolean interaction;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interaction) {
        this.context = context;
        this.slot = slot;
        this.interaction = interaction;
    }

    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        // A plain text view is the ad's whole content, while the real SDK renders the creative.
        TextView ad = new TextView(context);
        ad.setText((interaction ? "Interstitial ad " : "Banner ad ") + slot.codeId);
        view = ad;
        handler.post(() -> listener.onRenderSuccess(view, slot.width, slot.height));
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) listener).onAdDismiss());
        dialog.show();
        listener.onAdShow(view, 2);
        // The dialog is dismissed on the next main-loop turn without any tap, while the real
        // interstitial stays until the user closes it.
        handler.post(dialog::dismiss);
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
