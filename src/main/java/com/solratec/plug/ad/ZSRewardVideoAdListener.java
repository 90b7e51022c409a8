/*
 * Abstract reward-video callbacks, carried to channels inside ZSAdModelReq.
 */
package com.solratec.plug.ad;

public abstract class ZSRewardVideoAdListener {
    public ZSRewardVideoAdListener() {

    }

    public abstract void onReward();

    public abstract void onVideoComplete();

    public abstract void onADClose();
}
