// Stand-in for the RangersAppLog SDK's game events (com.bytedance.applog.game.GameReportHelper):
// each call is kept and printed by the AppLog stand-in.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        // Nothing is uploaded here. The real helper reports each game event to the RangersAppLog
        // service, but this one only hands the call to AppLog.keep.
        AppLog.keep("onEventRegister", method, isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.keep("onEventLogin", method, isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.keep("onEventPurchase", contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, currencyAmount);
    }

    public static void onEventAccessAccount(String accountType, boolean isSuccess) {
        AppLog.keep("onEventAccessAccount", accountType, isSuccess);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNumber, boolean isSuccess, String description) {
        AppLog.keep("onEventQuest", questId, questType, questName, questNumber, isSuccess, description);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.keep("onEventUpdateLevel", level);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.keep("onEventCreateGameRole", roleId);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
            boolean isVirtualCurrency, String virtualCurrency, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.keep("onEventCheckOut", contentType, contentName, contentId, contentNumber, isVirtualCurrency, virtualCurrency, currency, isSuccess, currencyAmount);
    }

    public static void onEventAddToFavorite(String contentType, String contentName, String contentId, int contentNumber, boolean isSuccess) {
        AppLog.keep("onEventAddToFavorite", contentType, contentName, contentId, contentNumber, isSuccess);
    }

    public static void onEventAccessPaymentChannel(String paymentChannel, boolean isSuccess) {
        AppLog.keep("onEventAccessPaymentChannel", paymentChannel, isSuccess);
    }

    public static void onEventAddCart(String contentType, String contentName, String contentId, int contentNumber, boolean isSuccess) {
        AppLog.keep("onEventAddCart", contentType, contentName, contentId, contentNumber, isSuccess);
    }

    public static void onEventViewContent(String contentType, String contentName, String contentId) {
        AppLog.keep("onEventViewContent", contentType, contentName, contentId);
    }
}
