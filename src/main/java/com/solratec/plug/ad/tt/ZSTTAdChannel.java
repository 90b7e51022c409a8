/*
 * Ad channel for the Pangle SDK. init configures the SDK once with the app id and the app's label,
 * and initActivity creates the TTAdNative loader that every load method needs. Each load builds an
 * AdSlot and waits for the load callback. It then attaches an interaction listener and shows or
 * renders the ad. Results go to the request's callback or reward listener, and errors go through
 * fail. Banner and interstitial ads keep the latest instance and destroy the previous one when a
 * new one arrives.
 */
package com.solratec.plug.ad.tt;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.model.UserBean;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.plug.ad.ZSADHttp;
import com.solratec.plug.ad.ZSAdChannel;
import com.solratec.plug.ad.ZSAdChannelUtil;
import com.solratec.plug.ad.ZSAdModelReq;
import com.solratec.plug.ad.ZSRewardVideoAdListener;
import com.solratec.util.ZSCore;

import java.util.List;
import java.util.UUID;

/**
 * 穿山甲广告插件，由 ZSAdvertisingManager 按类名创建
 */
public class ZSTTAdChannel extends ZSAdChannel {
    private static final String Tag = "ZSTTAdChannel";
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mBannerAd, mInteractionAd;

    @Override
    public void init(Application applicationContext) {
        // The app name sent to the SDK is the application's label as shown by the package manager.
        TTAdSdk.init(applicationContext, new TTAdConfig.Builder()
                .appId(ZSAdChannelUtil.getTt_appid())
                .appName(applicationContext.getApplicationInfo().loadLabel(applicationContext.getPackageManager()).toString())
                .build());
    }

    @Override
    public void initActivity(Activity activity) {
        // Must run before any load call, since the loaders use mTTAdNative without a null check.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    @Override
    public void loadRewardedVideoAdWithRewardName(final ZSAdModelReq adModelReq) {
        // The user id is captured once at load time, so the later reward callback uses this id
        // even if the stored account changes meanwhile.
        UserBean user = ZSUserBeanMgr.getInstance().getLastAccount();
        final String userId = user == null ? "" : user.getOpenId();
        // The reward name and count from the request go into the slot. The server callback later
        // uses the name and amount that the SDK reports back instead.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adModelReq.getAdvertisePlaceCode())
                .setUserID(userId)
                .setRewardName(adModelReq.getRewardName())
                .setRewardAmount(adModelReq.getRewardCount())
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(adModelReq, code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Read when the ad has loaded; it may be null, and every use checks for that.
                final ZSRewardVideoAdListener listener = adModelReq.getRewardVideoAdListener();
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ZSCore.LOG(Tag, "激励视频开始播放");
                    }

                    @Override
                    public void onVideoComplete() {
                        if (listener != null) listener.onVideoComplete();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // A failed verification is only logged. No server callback runs, onReward
                        // is not called, and the request's callback hears nothing.
                        if (!rewardVerify) {
                            ZSCore.LOGE(Tag, "奖励校验失败：" + errorCode + " " + errorMsg);
                            return;
                        }
                        // 交易号由广告位密钥和一次性随机串生成
                        String transId = ZSAdChannelUtil.getSHA256(adModelReq.getSecretKey() + ":" + UUID.randomUUID());
                        // Uses the rewardAmount and rewardName delivered by the SDK, not the
                        // values put into the AdSlot.
                        ZSADHttp.advertisercallback(userId, transId, rewardAmount, rewardName, adModelReq.getIdentity(), adModelReq.getAdvertisePlaceCode());
                        if (listener != null) listener.onReward();
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) listener.onADClose();
                    }
                });
                // Shown right after loading; this path calls the request's callback only on error.
                ad.showRewardVideoAd(adModelReq.getActivity());
            }
        });
    }

    @Override
    public void loadBannerWithLocationType(final ZSAdModelReq adModelReq) {
        DisplayMetrics metrics = adModelReq.getActivity().getResources().getDisplayMetrics();
        // Converts the screen width from pixels to dp. For example, 1080 px at density 3 is 360
        // dp, and the height becomes 360 * 90 / 600 = 54 dp, a fixed 600:90 ratio.
        float width = metrics.widthPixels / metrics.density;
        mTTAdNative.loadBannerExpressAd(expressSlot(adModelReq, width, width * 90 / 600), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(adModelReq, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The old banner is released only once a replacement has actually loaded.
                if (mBannerAd != null) mBannerAd.destroy();
                // Only the first ad of the returned list is used.
                mBannerAd = ads.get(0);
                mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        ZSCore.LOG(Tag, "Banner展示");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces the container's contents, and success is
                        // reported only after rendering, not on load.
                        FrameLayout container = adModelReq.getExpressContainer();
                        container.removeAllViews();
                        container.addView(view);
                        adModelReq.getCallback().sendSuccessMsg(0);
                    }
                });
                // Rendering is what triggers onRenderSuccess, so without this call nothing is
                // shown or reported.
                mBannerAd.render();
            }
        });
    }

    @Override
    public void loadInterstitialAdWithViewController(final ZSAdModelReq adModelReq) {
        // Interstitials always request a fixed 300 by 300 dp size.
        mTTAdNative.loadInteractionExpressAd(expressSlot(adModelReq, 300, 300), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(adModelReq, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (mInteractionAd != null) mInteractionAd.destroy();
                // The local final reference lets the listener act on this exact ad even if
                // mInteractionAd is later replaced.
                final TTNativeExpressAd ad = ads.get(0);
                mInteractionAd = ad;
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        ZSCore.LOG(Tag, "插屏展示");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The interstitial can be shown only after rendering succeeds.
                        ad.showInteractionExpressAd(adModelReq.getActivity());
                    }

                    @Override
                    public void onAdDismiss() {
                        // Success is reported when the user dismisses the interstitial.
                        adModelReq.getCallback().sendSuccessMsg(0);
                    }
                });
                ad.render();
            }
        });
    }

    /**
     * Builds a slot from the placement code and the accepted express-view size in dp, shared by
     * banner and interstitial loads.
     */
    private static AdSlot expressSlot(ZSAdModelReq adModelReq, float width, float height) {
        return new AdSlot.Builder()
                .setCodeId(adModelReq.getAdvertisePlaceCode())
                .setExpressViewAcceptedSize(width, height)
                .build();
    }

    /**
     * Same message format as the other channel: for code 4001 and message "m", the text is the
     * CodeADShowError description followed by "：4001 m".
     */
    private static void fail(ZSAdModelReq adModelReq, int code, String message) {
        ZSCore.LOGE(Tag, "广告加载失败：" + code + " " + message);
        adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError, ZSCode.getDesc(ZSCode.CodeADShowError) + "：" + code + " " + message);
    }

    @Override
    public String getSDKVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public void onDestroy() {
        if (mBannerAd != null) mBannerAd.destroy();
        if (mInteractionAd != null) mInteractionAd.destroy();
    }
}
