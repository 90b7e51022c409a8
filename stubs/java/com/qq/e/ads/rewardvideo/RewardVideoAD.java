// Stand-in for the Tencent ad network SDK's rewarded video: loads on the main thread, shows the
// video full screen over the activity, then reports it watched, rewards it under a new
// transaction id ("transId") and closes it.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            AdError error = GDTAdSdk.check(posId);
            if (error != null) listener.onError(error);
            else listener.onADLoad();
        });
    }

    public void showAD(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(activity);
        video.setText("Rewarded video " + posId);
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onADClose());
        dialog.show();
        listener.onADShow();
        // Reward, completion and close all come on the next main-loop turn, while the real ad
        // grants them only once the video has played.
        handler.post(() -> {
            Map<String, Object> reward = new HashMap<String, Object>();
            reward.put("transId", UUID.randomUUID().toString().replace("-", ""));
            listener.onReward(reward);
            listener.onVideoComplete();
            dialog.dismiss();
        });
    }
}
