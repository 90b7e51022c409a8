// Stand-in for the GDT conversion SDK's event helpers (com.qq.gdt.action.ActionUtils): each call
// is kept and printed by the GDTAction stand-in.
package com.qq.gdt.action;

/**
 * Each event goes only to GDTAction.keep, which records it, while the real helpers report it to
 * Tencent's ad platform.
 */
public class ActionUtils {
    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.keep("onRegister", method, isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.keep("onLogin", method, isSuccess);
    }

    public static void onBindAccount(String accountType, boolean isSuccess) {
        GDTAction.keep("onBindAccount", accountType, isSuccess);
    }

    public static void onQuestFinish(String questId, String questType, String questName, int questNo, String desc, boolean isSuccess) {
        GDTAction.keep("onQuestFinish", questId, questType, questName, questNo, desc, isSuccess);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.keep("onCreateRole", roleName);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.keep("onUpdateLevel", level);
    }

    public static void onShare(String channel, boolean isSuccess) {
        GDTAction.keep("onShare", channel, isSuccess);
    }

    public static void onRate(float value) {
        GDTAction.keep("onRate", value);
    }

    public static void onViewContent(String contentType, String contentName, String contentId) {
        GDTAction.keep("onViewContent", contentType, contentName, contentId);
    }

    public static void onAddToCart(String contentType, String contentName, String contentId, int contentNumber, boolean isSuccess) {
        GDTAction.keep("onAddToCart", contentType, contentName, contentId, contentNumber, isSuccess);
    }

    public static void onCheckout(String contentType, String contentName, String contentId, int contentNumber,
            boolean isVirtualCurrency, String virtualCurrency, String currency, boolean isSuccess) {
        GDTAction.keep("onCheckout", contentType, contentName, contentId, contentNumber, isVirtualCurrency, virtualCurrency, currency, isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.keep("onPurchase", contentType, contentName, contentId, contentNumber, paymentChannel, currency, value, isSuccess);
    }

    public static void onAddPaymentChannel(String channel, boolean isSuccess) {
        GDTAction.keep("onAddPaymentChannel", channel, isSuccess);
    }
}
