// Stand-in for the Kuaishou conversion SDK (com.kwai.monitor.log.TurboAgent; a download, not
// served by the registry): it keeps every call it gets, in order, one line each ("onPay 6.0"),
// and prints it.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    /** Every call, in order: the method name, then a space and its argument, if any. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The config's context is not used here, while the real agent needs it to start.
     */
    public static void init(TurboConfig config) {
        keep("init " + config.appId + "," + config.appName);
    }

    public static void onPageResume(Activity activity) {
        keep("onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        keep("onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onPageResume() {
        keep("onPageResume");
    }

    public static void onPagePause() {
        keep("onPagePause");
    }

    public static void onAppActive() {
        keep("onAppActive");
    }

    public static void onNextDayStay() {
        keep("onNextDayStay");
    }

    public static void onWeekStay() {
        keep("onWeekStay");
    }

    public static void onRegister() {
        keep("onRegister");
    }

    public static void onFormSubmit() {
        keep("onFormSubmit");
    }

    public static void onAffairFinish() {
        keep("onAffairFinish");
    }

    public static void onCreditGrant() {
        keep("onCreditGrant");
    }

    public static void onPay(double totalMoney) {
        keep("onPay " + totalMoney);
    }

    public static void onGoodsView(double goodsId) {
        keep("onGoodsView " + goodsId);
    }

    public static void onAddShoppingCart(double goodsId) {
        keep("onAddShoppingCart " + goodsId);
    }

    public static void onOrderSubmit(double goodsId) {
        keep("onOrderSubmit " + goodsId);
    }

    public static void onOrderPayed(double totalMoney) {
        keep("onOrderPayed " + totalMoney);
    }

    public static void onGameConsumption(double totalMoney) {
        keep("onGameConsumption " + totalMoney);
    }

    public static void onGameCreateRole(String json) {
        keep("onGameCreateRole " + json);
    }

    public static void onGameUpgradeRole(int roleLevel) {
        keep("onGameUpgradeRole " + roleLevel);
    }

    public static void onGameWatchRewardVideo() {
        keep("onGameWatchRewardVideo");
    }

    /**
     * No event leaves the device, while the real agent uploads each one to Kuaishou.
     */
    private static void keep(String line) {
        CALLS.add(line);
        System.out.println("TurboAgent " + line);
    }
}
