/*
 * Forwards app-lifecycle, retention, commerce and game events to the TurboAgent SDK. init builds a
 * TurboConfig from the context, app id and app name, and must run before the other methods. Every
 * other method passes its arguments unchanged to the TurboAgent method of the same name, with no
 * checks or conversion here. The page methods come in two forms, one with an Activity and one
 * without.
 */
package com.solratec.plug.turboagent;

import android.app.Activity;
import android.content.Context;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

/**
 * 快手组件：把 TurboAgentUtils 的上报交给快手 SDK
 */
public class TurboAgentModel extends Model {

    @Override
    public void init(Context context, String KsAppId, String KsAppName) {
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(KsAppId)
                .setAppName(KsAppName)
                .build());
    }

    @Override
    public void onPageResume(Activity activity) {
        // This overload names the page by its Activity; the no-argument pair below reports without
        // one.
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPagePause(Activity activity) {
        TurboAgent.onPagePause(activity);
    }

    @Override
    public void onPageResume() {
        TurboAgent.onPageResume();
    }

    @Override
    public void onPagePause() {
        TurboAgent.onPagePause();
    }

    @Override
    public void onAppActive() {
        TurboAgent.onAppActive();
    }

    @Override
    public void onNextDayStay() {
        TurboAgent.onNextDayStay();
    }

    @Override
    public void onWeekStay() {
        TurboAgent.onWeekStay();
    }

    @Override
    public void onRegister() {
        TurboAgent.onRegister();
    }

    @Override
    public void onFormSubmit() {
        TurboAgent.onFormSubmit();
    }

    @Override
    public void onAffairFinish() {
        TurboAgent.onAffairFinish();
    }

    @Override
    public void onCreditGrant() {
        TurboAgent.onCreditGrant();
    }

    @Override
    public void onPay(double totalMoney) {
        TurboAgent.onPay(totalMoney);
    }

    @Override
    public void onGoodsView(double goodsId) {
        // Goods ids travel as double, the type the SDK method takes, so a caller holding a numeric
        // string must parse it first.
        TurboAgent.onGoodsView(goodsId);
    }

    @Override
    public void onAddShoppingCart(double goodsId) {
        TurboAgent.onAddShoppingCart(goodsId);
    }

    @Override
    public void onOrderSubmit(double goodsId) {
        TurboAgent.onOrderSubmit(goodsId);
    }

    @Override
    public void onOrderPayed(double totalMoney) {
        TurboAgent.onOrderPayed(totalMoney);
    }

    @Override
    public void onGameConsumption(double totalMoney) {
        TurboAgent.onGameConsumption(totalMoney);
    }

    @Override
    public void onGameCreateRole(String json) {
        // The role data is a JSON string, passed through without parsing.
        TurboAgent.onGameCreateRole(json);
    }

    @Override
    public void onGameUpgradeRole(int roleLevel) {
        TurboAgent.onGameUpgradeRole(roleLevel);
    }

    @Override
    public void onGameWatchRewardVideo() {
        TurboAgent.onGameWatchRewardVideo();
    }
}
