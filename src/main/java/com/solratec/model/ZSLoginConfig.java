/*
 * Keeps process-wide login and ad-reporting switches parsed from a server JSON. parse reads six
 * nested objects, each held in a field of the outer object, and copies their flags and amounts
 * into static fields that the getters expose. Until parse succeeds, visitor, account, mobile and
 * WeChat login are allowed, Apple login is off, and every tracking switch is false with amount 0.
 * The reporting getters are named after their targets, not their JSON keys: tencentAdverConfig
 * feeds GDT, juLiangConfig feeds Rangers, baiduSearch feeds BaiduAction and kuaiShouConfig feeds
 * Kuaishou.
 */
package com.solratec.model;

import com.solratec.util.ZSCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理自定义渠道登录参数
 */
public class ZSLoginConfig {

    private static Boolean AllowedVisitorsLogin = true;
    private static Boolean AllowedAccountsLogin = true;
    private static Boolean AllowedMobilesLogin = true;
    private static Boolean AllowedWechatsLogin = true;
    private static Boolean AllowedApplesLogin = false;
    private static Boolean RealNameAuthenticationSwitch = false;
    private static Boolean AppIDAccountCancellationSwitch = false;
    private static Boolean GdtSwitch = false;
    private static int GDTMaxAmount = 0;
    private static Boolean BaiduActionSwitch = false;
    private static int BaiduActionMaxAmount = 0;
    private static Boolean RangersSwitch = false;
    private static int RangersMaxAmount = 0;
    private static Boolean KuaishouSwitch = false;
    private static int KuaishouMaxAmount = 0;

    public static void parse(String strJson) {

        try {
            JSONObject json = new JSONObject(strJson);
            // optString returns "" for a missing key and returns the nested object's JSON text
            // when the value is an object, so each group can be parsed again below either way.
            String productChannelSubpackageCustom = json.optString("productChannelSubpackageCustom");
            String loginModeConfig = json.optString("loginModeConfig");
            String tencentAdverConfig = json.optString("tencentAdverConfig");
            String kuaiShouConfig = json.optString("kuaiShouConfig");
            String juLiangConfig = json.optString("juLiangConfig");
            String baiduSearch = json.optString("baiduSearch");

            ZSCore.LOG("ZSLoginConfig", "productChannelSubpackageCustom: " + productChannelSubpackageCustom);

            ZSCore.LOG("ZSLoginConfig", "loginModeConfig : " + loginModeConfig);
            // The groups are parsed in a fixed order, and one catch at the end handles a
            // JSONException from any of them, including the one thrown for an empty string from a
            // missing group. That group and every later one keep their previous values, while the
            // earlier ones are already updated. Example: without tencentAdverConfig, the login
            // flags and the two switches change, but GDT, Kuaishou, Rangers and Baidu stay as they
            // were.
            JSONObject jsonObj = new JSONObject(loginModeConfig);
            // optBoolean yields false for an absent key. A present loginModeConfig that omits
            // AllowedVisitorsLogin therefore turns visitor login off despite its true default.
            AllowedVisitorsLogin = jsonObj.optBoolean("AllowedVisitorsLogin");
            AllowedAccountsLogin = jsonObj.optBoolean("AllowedAccountsLogin");
            AllowedMobilesLogin = jsonObj.optBoolean("AllowedMobilesLogin");
            AllowedWechatsLogin = jsonObj.optBoolean("AllowedWechatsLogin");
            AllowedApplesLogin = jsonObj.optBoolean("AllowedApplesLogin");

            jsonObj = new JSONObject(productChannelSubpackageCustom);
            RealNameAuthenticationSwitch = jsonObj.optBoolean("RealNameAuthenticationSwitch");
            AppIDAccountCancellationSwitch = jsonObj.optBoolean("AppIDAccountCancellationSwitch");

            jsonObj = new JSONObject(tencentAdverConfig);
            // optInt gives 0 when maxAmount is missing or cannot be read as a number. The separate
            // "status" key sets the on/off switch.
            GDTMaxAmount = jsonObj.optInt("maxAmount");
            GdtSwitch = jsonObj.optBoolean("status");

            jsonObj = new JSONObject(kuaiShouConfig);
            KuaishouMaxAmount = jsonObj.optInt("maxAmount");
            KuaishouSwitch = jsonObj.optBoolean("status");

            jsonObj = new JSONObject(juLiangConfig);
            RangersMaxAmount = jsonObj.optInt("maxAmount");
            RangersSwitch = jsonObj.optBoolean("status");

            jsonObj = new JSONObject(baiduSearch);
            BaiduActionMaxAmount = jsonObj.optInt("maxAmount");
            BaiduActionSwitch = jsonObj.optBoolean("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Boolean getAllowedVisitorsLogin() {
        return AllowedVisitorsLogin;
    }

    public static Boolean getAllowedAccountsLogin() {
        return AllowedAccountsLogin;
    }

    public static Boolean getAllowedMobilesLogin() {
        return AllowedMobilesLogin;
    }

    public static Boolean getAllowedWechatsLogin() {
        return AllowedWechatsLogin;
    }

    public static Boolean getAllowedApplesLogin() {
        return AllowedApplesLogin;
    }

    public static Boolean getRealNameAuthenticationSwitch() {
        return RealNameAuthenticationSwitch;
    }

    public static Boolean getAppIDAccountCancellationSwitch() {
        return AppIDAccountCancellationSwitch;
    }

    public static Boolean getAllowedBaiduActionSwitch() {
        return BaiduActionSwitch;
    }

    public static int getBaiduActionMaxAmount() {
        return BaiduActionMaxAmount;
    }

    public static Boolean getAllowedGdtSwitch() {
        return GdtSwitch;
    }

    public static int getGDTMaxAmount() {
        return GDTMaxAmount;
    }

    public static Boolean getAllowedRangersAppLogSwitch() {
        return RangersSwitch;
    }

    public static int getRangersAppLogMaxAmount() {
        return RangersMaxAmount;
    }

    public static Boolean getAllowedKSSwitch() {
        return KuaishouSwitch;
    }

    public static int getKSMaxAmount() {
        return KuaishouMaxAmount;
    }
}
