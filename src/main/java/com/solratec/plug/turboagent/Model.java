/*
 * Declares the reporting hooks a concrete component must implement. init takes a context plus the
 * app id and name read from the plugin config. The other methods are lifecycle, retention,
 * behaviour, payment and in-game event callbacks.
 */
package com.solratec.plug.turboagent;

import android.app.Activity;
import android.content.Context;

public abstract class Model {
     public abstract void init(Context context, String KsAppId, String KsAppName);

    public abstract void onPageResume(Activity activity);
    public abstract void onPagePause(Activity activity);
    /**
     * Overloads without an Activity exist alongside the Activity forms, and the dispatcher
     * forwards each call to its matching abstract method.
     */
    public abstract void onPageResume();
    public abstract void onPagePause();
    public abstract void onAppActive();
    public abstract void onNextDayStay();
    public abstract void onWeekStay();
    public abstract void onRegister();
    public abstract void onFormSubmit();
    public abstract void onAffairFinish();
    public abstract void onCreditGrant();
    public abstract void onPay(double totalMoney);
    public abstract void onGoodsView(double goodsId);
    public abstract void onAddShoppingCart(double goodsId);
    public abstract void onOrderSubmit(double goodsId);
    public abstract void onOrderPayed(double totalMoney);
    public abstract void onGameConsumption(double totalMoney);
    public abstract void onGameCreateRole(String json);
    public abstract void onGameUpgradeRole(int roleLevel);
    public abstract void onGameWatchRewardVideo();

}
