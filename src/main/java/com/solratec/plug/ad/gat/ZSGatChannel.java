/*
 * Ad channel for the Tencent ads SDK. init configures the SDK with the app id, and each load
 * method builds an SDK ad for the request's activity and placement code. The attached listener
 * shows the ad and reports the outcome to the request's callback or reward listener. One instance
 * of each ad type is kept. Banner and interstitial ads destroy their predecessor before a new one
 * is created, and onDestroy releases both.
 */
package com.solratec.plug.ad.gat;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.model.UserBean;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.plug.ad.ZSADHttp;
import com.solratec.plug.ad.ZSAdChannel;
import com.solratec.plug.ad.ZSAdChannelUtil;
import com.solratec.plug.ad.ZSAdModelReq;
import com.solratec.plug.ad.ZSRewardVideoAdListener;
import com.solratec.util.ZSCore;

import java.util.Map;

/**
 * 优量汇广告插件，由 ZSAdvertisingManager 按类名创建
 */
public class ZSGatChannel extends ZSAdChannel {
    private static final String Tag = "ZSGatChannel";
    /**
     * Holds only the most recent reward ad; a new load replaces the reference.
     */
    private RewardVideoAD mRewardVideoAD;
    private UnifiedBannerView mBannerView;
    private UnifiedInterstitialAD mInterstitialAD;

    @Override
    public void init(Application applicationContext) {
        GDTAdSdk.init(applicationContext, ZSAdChannelUtil.getGat_appid());
    }

    @Override
    public void initActivity(Activity activity) {
        ZSCore.LOG(Tag, "优量汇 SDK " + getSDKVersion());
    }

    @Override
    public void loadRewardedVideoAdWithRewardName(final ZSAdModelReq adModelReq) {
        final ZSRewardVideoAdListener listener = adModelReq.getRewardVideoAdListener();
        // The listener reads the mRewardVideoAD field when onADLoad fires; the field is assigned
        // here before loadAD starts the request.
        mRewardVideoAD = new RewardVideoAD(adModelReq.getActivity(), adModelReq.getAdvertisePlaceCode(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                mRewardVideoAD.showAD(adModelReq.getActivity());
            }

            @Override
            public void onADShow() {
                ZSCore.LOG(Tag, "激励视频开始播放");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The server reward call gets the last stored account's openId, or an empty string
                // if there is none. A missing transId in the map becomes the string "null" through
                // String.valueOf.
                UserBean user = ZSUserBeanMgr.getInstance().getLastAccount();
                ZSADHttp.advertisercallback(user == null ? "" : user.getOpenId(), String.valueOf(map.get("transId")),
                        adModelReq.getRewardCount(), adModelReq.getRewardName(), adModelReq.getIdentity(), adModelReq.getAdvertisePlaceCode());
                // The server is notified first; the reward listener is optional and skipped when
                // null.
                if (listener != null) listener.onReward();
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            public void onADClose() {
                if (listener != null) listener.onADClose();
            }

            @Override
            public void onError(AdError error) {
                // Load and playback errors go to the request's callback, not to the reward
                // listener.
                fail(adModelReq, error);
            }
        });
        mRewardVideoAD.loadAD();
    }

    @Override
    public void loadBannerWithLocationType(final ZSAdModelReq adModelReq) {
        // Only one banner view lives at a time, so the old one is released before the new one is
        // created.
        if (mBannerView != null) mBannerView.destroy();
        mBannerView = new UnifiedBannerView(adModelReq.getActivity(), adModelReq.getAdvertisePlaceCode(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                fail(adModelReq, error);
            }

            @Override
            public void onADReceive() {
                // Success is reported when an ad is received, before the user interacts with it.
                adModelReq.getCallback().sendSuccessMsg(0);
            }
        });
        FrameLayout container = adModelReq.getExpressContainer();
        // The container is emptied so the new banner replaces its old view; the request must
        // provide a container, since it is used without a null check.
        container.removeAllViews();
        container.addView(mBannerView);
        mBannerView.loadAD();
    }

    @Override
    public void loadInterstitialAdWithViewController(final ZSAdModelReq adModelReq) {
        if (mInterstitialAD != null) mInterstitialAD.destroy();
        mInterstitialAD = new UnifiedInterstitialAD(adModelReq.getActivity(), adModelReq.getAdvertisePlaceCode(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shown as soon as it is received; success is reported only later, when it closes.
                mInterstitialAD.show();
            }

            @Override
            public void onNoAD(AdError error) {
                fail(adModelReq, error);
            }

            @Override
            public void onADOpened() {
                ZSCore.LOG(Tag, "插屏展示");
            }

            @Override
            public void onADClosed() {
                adModelReq.getCallback().sendSuccessMsg(0);
            }
        });
        mInterstitialAD.loadAD();
    }

    /**
     * For SDK error code 4001 with message "m", the callback gets CodeADShowError plus that code's
     * description followed by "：4001 m".
     */
    private static void fail(ZSAdModelReq adModelReq, AdError error) {
        ZSCore.LOGE(Tag, "广告加载失败：" + error.getErrorCode() + " " + error.getErrorMsg());
        adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError, ZSCode.getDesc(ZSCode.CodeADShowError) + "：" + error.getErrorCode() + " " + error.getErrorMsg());
    }

    @Override
    public String getSDKVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public void onDestroy() {
        if (mBannerView != null) mBannerView.destroy();
        if (mInterstitialAD != null) mInterstitialAD.destroy();
    }
}
