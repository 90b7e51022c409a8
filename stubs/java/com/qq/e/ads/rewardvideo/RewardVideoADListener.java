// Stand-in for the Tencent ad network SDK's rewarded video callbacks.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onReward(Map<String, Object> map);

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
