/*
 * Contract every ad plugin class implements: ZSAdvertisingManager creates it by class name, calls
 * init once, initActivity per activity, one load method per ad type, and onDestroy.
 */
package com.solratec.plug.ad;

import android.app.Activity;
import android.app.Application;

public abstract class ZSAdChannel {
    public abstract void init(Application applicationContext);

    public abstract void initActivity(Activity activity);

    public abstract void loadRewardedVideoAdWithRewardName(ZSAdModelReq adModelReq);

    public abstract void loadBannerWithLocationType(ZSAdModelReq adModelReq);

    public abstract void loadInterstitialAdWithViewController(ZSAdModelReq adModelReq);

    public abstract String getSDKVersion();

    public abstract void onDestroy();
}
