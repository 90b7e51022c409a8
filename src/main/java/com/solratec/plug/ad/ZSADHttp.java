/*
 * Fetches ad placement config from the server and reports granted rewards back to it. getAdMsg
 * builds a GET URL from device, package and placement parameters, adds one advertiseIdentities
 * entry per enabled channel, and sends it with a ZSADCallback tagged TAG_GETADCONFIG. When the
 * reply arrives, ZSADCallback copies identity, place code and any secret key into the shared
 * ZSAdModelReq and hands it to ZSAdvertisingManager.showAd. advertisercallback sends a signed
 * reward report whose reply goes through the same callback class with a null request.
 */
package com.solratec.plug.ad;

import android.os.Build;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.httpclient.NetGet;
import com.solratec.httpclient.UrlUtil;
import com.solratec.record.HmacSHA256;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZSADHttp {
    private static final String Tag = "ZSAdvertisingManager";

    /**
     * Appends map entries to url as key=value pairs, using '?' or '&' depending on whether url
     * already has a query. Example: url "/ad" with entries system=1 and packageNo=7 gives
     * "/ad?system=1&packageNo=7", in HashMap iteration order. A null or empty map yields an empty
     * string, not url.
     */
    private static String getParamUrl(String url, Map<String, Object> map) {
        if (map == null || map.size() == 0) return "";
        StringBuilder sbstr = new StringBuilder(url);  //定义一个字符串用来存储网络请求信息
        //判断主机地址是否已有"?"，用于区分是否需要用"&"拼接参数
        if (url.indexOf("?") == -1) {
            sbstr.append("?");
        } else {
            sbstr.append("&");
        }
        int i = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null keys are skipped before i is incremented, so the next pair still gets the right
            // separator.
            if (key == null) continue;
            if (i == 0) {
                sbstr.append(key);
                sbstr.append("=");
                sbstr.append(value);
            } else {
                sbstr.append("&");
                sbstr.append(key);
                sbstr.append("=");
                sbstr.append(value);
            }
            i++;
        }
        return sbstr.toString();
    }


    /**
     * 请从广告托管处获得对应的广告商
     */
    public static void getAdMsg(OpenCoreCallback callback, ZSAdModelReq adModelReq, List<String> advertiseIdentities) {
        // With no enabled channel no request is sent; the list comes from
        // ZSAdvertisingManager.init, so init must have run first.
        if (advertiseIdentities.size() == 0) { //没有广告商
            callback.sendFailueMsg(ZSCode.CodeADShowErrorUnPlug);
            return;
        }
        ZSADCallback adCallback = new ZSADCallback(callback, adModelReq);
        Map<String, Object> map = new HashMap<>();
        map.put("system", "1");
        map.put("systemVersion", Build.VERSION.SDK_INT + "");
        map.put("packageNo", ZSCoreUtil.getPackageCode());
        map.put("advertisePlaceIdentifying", adModelReq.getADType());
        // The map is never empty here, so getParamUrl returns the full URL with a query part and
        // the loop below can append with '&'.
        String url = getParamUrl(UrlUtil.AD_MSG_URL, map);
        for (int i = 0; i < advertiseIdentities.size(); i++) {
            url += "&advertiseIdentities=" + advertiseIdentities.get(i);
        }
        new NetGet(url, ZSCore.TAG_GETADCONFIG, adCallback).sendMsg();
    }

    /**
     * Reports a granted reward to the server; every method of the wrapped callback is empty, so
     * the outcome reaches no caller.
     */
    public static void advertisercallback(String user_id, String trans_id, int rewardAmount, String rewardname, String identity, String advertisePlaceCode) {
        OpenCoreCallback callback = new OpenCoreCallback() {
            public void onSuccess(String result) {

            }

            public void onUpdateUI() {

            }

            @Override
            public void sendFailueMsg(int errorCode) {

            }

            public void sendTerminateMsg() {

            }

            @Override
            public void sendFailueMsg(int code, String desc) {
            }
        };
        boolean isBU = false;
        // extra packs package code, channel identity and place code into one query-style string
        // that travels as a single signed parameter; isBU is always false.
        String extra = "packageNo=" + ZSOpenCore.getInstance().getPackageCode() + "&identity=" + identity + "&advertisePlaceCode=" + advertisePlaceCode + "&isBU=" + isBU;

        ZSUserBeanCallback httpcallback = new ZSADCallback(callback, null);
        Map<String, Object> map = null;
        try {
            map = new HashMap<>();
            map.put("user_id", user_id);
            map.put("trans_id", trans_id);
            map.put("reward_amount", rewardAmount + "");

            map.put("reward_name", rewardname);
            map.put("extra", extra);
            // The signature covers the five fields before sign is added, so sign is not part of
            // its own input; if signing throws, the exception is printed and no request is sent.
            String sign = HmacSHA256.SignDesposit(map, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            map.put("sign", sign);

            new NetGet(UrlUtil.AD_MSG_BACK_URL, map,
                    ZSCore.TAG_GETADBACK, httpcallback).sendMsg();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses the server's JSON reply for both requests; adReq is null for reward reports, which is
     * not a problem because it is only read on the TAG_GETADCONFIG branch.
     */
    static class ZSADCallback extends ZSUserBeanCallback {
        ZSAdModelReq adReq;

        public ZSADCallback(OpenCoreCallback ocallback, ZSAdModelReq req) {
            super(ocallback, null);
            adReq = req;
        }

        @Override
        public void onSuccess(int httpType, String res) {
            try {
                ZSCore.LOG(Tag, "获取广告配置结果：" + res);
                JSONObject msg = new JSONObject(res);
                boolean ret = msg.getBoolean("success");
                if (!ret) {
                    // A reply with success false passes the server's own code and error text to
                    // the wrapped callback.
                    doFailCallBack(msg.getInt("code"), msg.getString("error"));
                } else {
                    if (httpType == ZSCore.TAG_GETADCONFIG) {
                        // data holds a JSON object that is parsed again; identity and
                        // advertisePlaceCode are required, so a missing one throws JSONException
                        // and ends in the CodeExceptionError branch, while secretKey is optional
                        // and keeps its default when absent.
                        String data = msg.getString("data");
                        ZSCore.LOG(Tag, "获取广告配置结果：" + data);
                        JSONObject dataobj = new JSONObject(data);
                        String identity = dataobj.getString("identity");
                        String advertisePlaceCode = dataobj.getString("advertisePlaceCode");
                        if (dataobj.has("secretKey")) {
                            String secretKey = dataobj.getString("secretKey");
                            adReq.setSecretKey(secretKey);
                        }
                        adReq.setAdvertisePlaceCode(advertisePlaceCode);
                        adReq.setIdentity(identity);
                        ZSCore.LOG(Tag, "获取广告配置成功");
                        ZSCore.LOG(Tag, "广告商：" + identity);
                        ZSCore.LOG(Tag, "广告位ID：" + advertisePlaceCode);
                        ZSAdvertisingManager.showAd(adReq);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ZSCore.LOG(Tag, ex.getMessage());
                doFailCallBack(ZSCode.CodeExceptionError, ZSCode.getDesc(ZSCode.CodeExceptionError) + ex.getMessage());
            }
        }
    }
}
