/*
 * Entry point for showing ads. init reads configuration, creates up to two channel plugins by
 * reflection and records their identity strings; it must run before any load call, which sends
 * that list to the server. Each public load method validates its arguments, wraps them in a
 * ZSAdModelReq and starts the config request; when the reply arrives, ZSADHttp calls showAd, which
 * routes by ad type to a private overload that routes by the server-chosen identity to the
 * matching channel. Channels and the identity list are static and shared by all requests.
 */
package com.solratec.plug.ad;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.util.ZSCore;

import java.util.ArrayList;
import java.util.List;

public class ZSAdvertisingManager {
    private static final String Tag = "ZSAdvertisingManager";
    /**
     * Null until init creates them; every use checks for null.
     */
    static ZSAdChannel ttchannel, gdtchannel;
    /**
     * Identity strings of channels created successfully, in creation order; sent with each config
     * request so the server chooses among them.
     */
    private static List<String> advertiseIdentities;//广告托管服务


    public static final String ADTYPE_TTRewardVideoAd = "TTRewardVideoAd";//穿山甲激励视频广告
    public static final String ADTYPE_BannerExpressAd = "BannerExpressAd";//Banner横幅广告
    public static final String ADTYPE_InteractionExpressAd = "InteractionExpressAd";//插屏广告

    public static void init(Application applicationContext) {
        ZSAdChannelUtil.parse(applicationContext);
        ZSCore.LOG(Tag, "穿山甲开关状态：" + ZSAdChannelUtil.isTTopen());
        // Rebuilding the list on each call keeps a repeated init from adding duplicate identities.
        advertiseIdentities = new ArrayList<>();
        if (ZSAdChannelUtil.isTTopen()) {
            ZSCore.LOG(Tag, "创建穿山甲插件");
            // An identity is only added once its plugin was created, so the server is never
            // offered a channel that cannot show the ad.
            ttchannel = ZSAdChannelUtil.getChannel("com.solratec.plug.ad.tt.ZSTTAdChannel", applicationContext);
            if (ttchannel != null) {
                ZSCore.LOG(Tag, "创建穿山甲插件成功");
                ttchannel.init(applicationContext);
                advertiseIdentities.add("toutiaopartner");
            } else {
                ZSCore.LOGE(Tag, "穿山甲插件创建失败");
            }
        }
        if (ZSAdChannelUtil.isGDTopen()) {
            // The same pattern applies to adnetpartner, whose identity follows toutiaopartner in
            // the list when both exist.
            gdtchannel = ZSAdChannelUtil.getChannel("com.solratec.plug.ad.gat.ZSGatChannel", applicationContext);
            if (gdtchannel != null) {
                gdtchannel.init(applicationContext);
                advertiseIdentities.add("adnetpartner");
            } else {
                ZSCore.LOGE(Tag, "优量汇插件创建失败");
            }
        }
    }


    /**
     * Forwards to whichever channels exist; before init it does nothing.
     */
    public static void initActivity(Activity activity) {
        if (ttchannel != null) {
            ttchannel.initActivity(activity);
        }
        if (gdtchannel != null) {
            gdtchannel.initActivity(activity);
        }
    }


    /**
     * Forwards onDestroy to every created channel without arguments.
     */
    public static void onDestroy(Activity activity) {
        if (ttchannel != null) {
            ttchannel.onDestroy();
        }
        if (gdtchannel != null) {
            gdtchannel.onDestroy();
        }

    }


    /**
     * 请求加载激励广告的一些必要参数设置
     *
     * @param rewardName 给用户的奖励名称
     * @param rewardCount 给用户的奖励数量
     * @param activity  广告要在哪个activity上显示
     * @param callback   广播错误信息回调
     * @param listener 回调 给用户奖励
     */
    public static void loadRewardedVideoAdWithRewardName(String rewardName,int rewardCount,Activity activity, OpenCoreCallback callback, ZSRewardVideoAdListener listener) {
        // A null callback is only logged, since there is nowhere to report the error; a null
        // activity is reported as CodeErrorActivityNull.
        if (callback == null){
            ZSCore.LOGE(Tag,"callback is null");
            return;
        }
        if (activity == null){
            callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
            return;
        }
        ZSAdModelReq adModelReq = new ZSAdModelReq();
        // ADType selects the branch in showAd later, so it must be one of the three constants.
        adModelReq.setADType(ADTYPE_TTRewardVideoAd);
        adModelReq.setActivity(activity);
        adModelReq.setRewardName(rewardName);
        adModelReq.setRewardCount(rewardCount);
        adModelReq.setRewardVideoAdListener(listener);
        adModelReq.setCallback(callback);
        // Display happens later, from showAd, once the server names a channel; an empty identity
        // list fails at once with CodeADShowErrorUnPlug.
        ZSADHttp.getAdMsg(callback, adModelReq, advertiseIdentities);
    }


    /**
     * 激励广告
     */
    private static void loadRewardedVideoAdWithRewardName(ZSAdModelReq adModelReq) {
        ZSCore.LOG(Tag, "准备播放激励视频");
        // An identity matching neither channel falls through without any callback; a matching but
        // uncreated channel reports CodeADShowError.
        if (adModelReq.getIdentity().equals("toutiaopartner")) {
            if (ttchannel != null) ttchannel.loadRewardedVideoAdWithRewardName(adModelReq);
            else {
                ZSCore.LOGE(Tag, "穿山甲获取失败");
                adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError);
            }
        } else if (adModelReq.getIdentity().equals("adnetpartner")) {
            if (gdtchannel != null) gdtchannel.loadRewardedVideoAdWithRewardName(adModelReq);
            else {
                ZSCore.LOGE(Tag, "优量汇获取失败");
                adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError);
            }
        }

    }


    public static void loadBannerWithLocationType(Activity activity, FrameLayout expressContainer, OpenCoreCallback callback) {
        if (callback == null){
            ZSCore.LOGE(Tag,"callback is null");
            return;
        }
        if (activity == null){
            callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
            return;
        }

        // A null container ends the request silently, without calling the callback.
        if (expressContainer==null)return;

        ZSAdModelReq adModelReq = new ZSAdModelReq();
        adModelReq.setADType(ADTYPE_BannerExpressAd);
        adModelReq.setActivity(activity);
        adModelReq.setExpressContainer(expressContainer);
        adModelReq.setCallback(callback);
        ZSADHttp.getAdMsg(callback, adModelReq, advertiseIdentities);
    }

    /**
     * Same routing by identity as the rewarded video overload, applied to banners.
     */
    private static void loadBannerWithLocationType(ZSAdModelReq adModelReq) {
        ZSCore.LOG(Tag, "准备播放Banner横幅广告");
        if (adModelReq.getIdentity().equals("toutiaopartner")) {
            if (ttchannel != null) ttchannel.loadBannerWithLocationType(adModelReq);
            else {
                ZSCore.LOGE(Tag, "穿山甲获取失败");
                adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError);
            }
        } else if (adModelReq.getIdentity().equals("adnetpartner")) {
            if (gdtchannel != null) gdtchannel.loadBannerWithLocationType(adModelReq);
            else {
                ZSCore.LOGE(Tag, "优量汇获取失败");
                adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError);
            }
        }
    }

    public static void loadInterstitialAdWithViewController(Activity activity, OpenCoreCallback callback) {
        if (callback == null){
            ZSCore.LOGE(Tag,"callback is null");
            return;
        }
        if (activity == null){
            callback.sendFailueMsg(ZSCode.CodeErrorActivityNull);
            return;
        }
        // Interstitials need no extra fields beyond type, activity and callback.
        ZSAdModelReq adModelReq = new ZSAdModelReq();
        adModelReq.setADType(ADTYPE_InteractionExpressAd);
        adModelReq.setActivity(activity);
        adModelReq.setCallback(callback);
        ZSADHttp.getAdMsg(callback, adModelReq, advertiseIdentities);
    }

    /**
     * Same routing by identity as the other overloads, applied to interstitials.
     */
    private static void loadInterstitialAdWithViewController(ZSAdModelReq adModelReq) {
        ZSCore.LOG(Tag, "准备播放插屏广告");
        if (adModelReq.getIdentity().equals("toutiaopartner")) {
            if (ttchannel != null) ttchannel.loadInterstitialAdWithViewController(adModelReq);
            else {
                ZSCore.LOGE(Tag, "穿山甲获取失败");
                adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError);
            }
        } else if (adModelReq.getIdentity().equals("adnetpartner")) {
            if (gdtchannel != null) gdtchannel.loadInterstitialAdWithViewController(adModelReq);
            else {
                ZSCore.LOGE(Tag, "优量汇获取失败");
                adModelReq.getCallback().sendFailueMsg(ZSCode.CodeADShowError);
            }
        }
    }


    /**
     * Called by ZSADHttp after the server reply fills identity and place code; an unknown ADType
     * does nothing.
     */
    public static void showAd(ZSAdModelReq adModelReq) {
        if (adModelReq.getADType().equals(ADTYPE_TTRewardVideoAd)) {
            loadRewardedVideoAdWithRewardName(adModelReq);
        } else if (adModelReq.getADType().equals(ADTYPE_BannerExpressAd)) {
            loadBannerWithLocationType(adModelReq);
        } else if (adModelReq.getADType().equals(ADTYPE_InteractionExpressAd)) {
            loadInterstitialAdWithViewController(adModelReq);

        }
    }

}
