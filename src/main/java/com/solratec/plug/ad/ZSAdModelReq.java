/*
 * Carries one ad request across its asynchronous steps. ZSAdvertisingManager fills type, activity,
 * callback and per-type extras; ZSADCallback later adds identity, place code and an optional
 * secret key from the server reply; the chosen channel then reads the whole object.
 */
package com.solratec.plug.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.solratec.ZSOpenCore.OpenCoreCallback;

/**
 * 所有广告的请求参数
 */
public class ZSAdModelReq {
    /**
     * Must hold one of the ADTYPE_ constants in ZSAdvertisingManager, or showAd ignores the
     * request.
     */
    private String ADType = "";//广告类型  TTRewardVideoAd 穿山甲激励视频  BannerExpressAd 穿山甲Banner横幅广告 InteractionExpressAd穿山甲插屏广告
    private OpenCoreCallback callback = null;
    /**
     * Empty until the server reply; the manager compares it with "toutiaopartner" and
     * "adnetpartner" to pick a channel.
     */
    private String identity = "";
    private String advertisePlaceCode = "";
    /**
     * Stays empty when the server reply has no secretKey.
     */
    private String secretKey = "";
    private Activity activity;

    //Banner广告
    private FrameLayout expressContainer = null;//Banner对应的父布局

    //穿山甲激励视频广告
    private String rewardName = "";// 给用户的奖励名称
    private int rewardCount = 0;//给用户的奖励数量
    private ZSRewardVideoAdListener RewardVideoAdListener;


    public String getADType() {
        return ADType;
    }

    public void setADType(String ADType) {
        this.ADType = ADType;
    }

    public OpenCoreCallback getCallback() {
        return callback;
    }

    public void setCallback(OpenCoreCallback callback) {
        this.callback = callback;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAdvertisePlaceCode() {
        return advertisePlaceCode;
    }

    public void setAdvertisePlaceCode(String advertisePlaceCode) {
        this.advertisePlaceCode = advertisePlaceCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public FrameLayout getExpressContainer() {
        return expressContainer;
    }

    public void setExpressContainer(FrameLayout expressContainer) {
        this.expressContainer = expressContainer;
    }

    public ZSRewardVideoAdListener getRewardVideoAdListener() {
        return RewardVideoAdListener;
    }

    public void setRewardVideoAdListener(ZSRewardVideoAdListener rewardVideoAdListener) {
        RewardVideoAdListener = rewardVideoAdListener;
    }
}
