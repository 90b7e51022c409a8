/*
 * Collects device and app attributes into static fields and reports app-open, registration, login
 * and payment events as signed JSON posts. initApplication runs first: it starts the OAID plugin
 * reflectively, begins the IPv6 check and reads the stored first-open flag. initActivity then
 * fills the device fields, marks the class ready and sends the open event, at most once per
 * process. Each upload builds a parameter map, signs it with HmacSHA256 using the ZSCORE_SECRET
 * metadata, adds a Sign entry, serialises the map to JSON and posts it through NetPost. The
 * callbacks only log, except on the first-open path, which also saves the flag.
 */
package com.solratec.record;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.httpclient.NetPost;
import com.solratec.httpclient.UrlUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.MacUtils;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecordUtils {
    private static String Tag = "ReYunUtils";
    /**
     * Set only at the end of initActivity. Until then, upOpenApp returns without sending anything.
     */
    private static Boolean isInit = false;
    /**
     * Once set, upOpenApp sends nothing more, even if initActivity runs again for another activity
     * while the class stays loaded.
     */
    private static Boolean isUpOpen = false;
    /**
     * 0 means the first open has not yet been recorded. initApplication loads it from the
     * "<package>_isFirstOpen" parameter, and both first-open callbacks set it to 1.
     */
    private static int mIsFirstOpen = 0;
    /**
     * Set by initMiit. The first-open callbacks read its package name, so initApplication must run
     * before upOpenAppFirst can finish.
     */
    private static Application mApp;
    private static String RE_SDK_Version = "1.0.0";
    private static String RE_DeviceSystemType = "1";

    private static String Re_Manufacturer;//设备品牌
    private static String RE_Ryos = "Android";//系统
    private static String Re_GmtTimeZone = "";//时区
    private static String Re_Mac = "";//mac地址
    private static String Re_DeviceIdentifier = "";//设备Id
    private static String Re_Imei = "";//国际移动设备标识
    /**
     * Filled in by the plugin callback, which may arrive after initActivity has logged or
     * uploaded. Those uploads then carry an empty OaId.
     */
    private static String Re_Oaid = "";//匿名设备标识符
    private static String Re_AppVersion = "";//app版本
    private static String Re_IP = "";//ip
    private static String Re_RyosVersion  = "";//设备版本
    private static String Re_RydeviceType  = "";//设备类型
    private static String Re_Op = "";//网络运营商
    private static String Re_Resolution = "";//分辨率，格式如"1920*1024"
    private static String Re_NetworkType = "WIFI";//网络类型

    /**
     * Calls the static method init(Application, OaidBack) on the plugin class by name through
     * reflection. Any exception, such as the class being absent, is logged and swallowed, OAID
     * stays empty and the rest of startup carries on.
     */
    private static void initMiit(Application application) {
        mApp = application;
        try {
            Object[] objs = new Object[]{application,new OaidBack() {
                @Override
                public void onSupportOaid(boolean isSupport, int errCode) {
                    // Only the unsupported case clears the value. A supported call that reports an
                    // error code leaves any earlier OAID in place.
                    if (!isSupport){
                        Re_Oaid = "";
                    }
                }

                @Override
                public void onOnIdsAvalid(String ids) {
                    Re_Oaid = ids;
                }
            }};
            // These types must match the plugin method's declared parameters exactly and in the
            // same order as objs, or the reflective lookup fails.
            Class[] cls = new Class[]{Application.class,OaidBack.class};
            String className = "com.solratec.plug.miit.MiitAPI";
            ZSCore.LOG(Tag,"init initMiit " + className);
            ZSInterfaceHelper.invokeStaticMethod(className,"init",objs,cls);
        } catch (Exception e){
            ZSCore.LOGE(Tag,"init initMiit plug Exception");
            e.printStackTrace();
        }
    }

    /**
     *
     * @return 优先取Imei；若为空，则取oaid；若为空，取getDeviceIdentifier
     */
    private static String getDeviceId(){
        // Falls back in order IMEI, OAID, then device identifier. For example, an empty IMEI and
        // an OAID of "abc" give "abc". If all three are empty, it returns "". It calls length()
        // directly, so each field is expected to be non-null.
        if (Re_Imei.length() > 0){
            return Re_Imei;
        }
        if (Re_Oaid.length() > 0){
            return Re_Oaid;
        }
        if (Re_DeviceIdentifier.length() > 0){
            return Re_DeviceIdentifier;
        }
        return "";
    }

    /**
     *
     * @return 取oaid
     */
    public static String getOaid(){
        return Re_Oaid;
    }

    /**
     * 采集设备信息并上报打开应用
     * @param activity
     */
    public static void initActivity(Activity activity) {

        // initActivity overwrites every device field on each call. The upload that follows uses
        // whatever values are present at that moment.
        Re_Manufacturer = Build.BRAND;//设备品牌
        Re_GmtTimeZone = ZSCoreUtil.getGmtTimeZone();
        Re_Mac = MacUtils.getMac(activity);
        Re_DeviceIdentifier = ZSCoreUtil.getDeviceIdentifier();
        Re_Imei = ZSCoreUtil.getDeviceIMEI();
        Re_AppVersion = ZSCoreUtil.getAppVersionName();
        Re_IP = ZSCoreUtil.getIp();
        Re_RyosVersion = android.os.Build.VERSION.RELEASE;// 手机系统版本号
        Re_RydeviceType = android.os.Build.MODEL; // 手机型号
        Re_Op = ZSCoreUtil.getOperatorName();//网络运营商名称

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();// 当前分辨率
        // Width and height in pixels come from the activity's resources, for example "1080*2340",
        // so they follow the orientation at the time of the call.
        Re_Resolution = dm.widthPixels + "*" + dm.heightPixels;
        // Reset before the mapping so that any network-type code matching none of the branches
        // below is reported as "WIFI".
        Re_NetworkType = "WIFI";
        int Net_Type = ZSCoreUtil.getNetworkType();//网络类型  0：WIFI  1：2G  2：3G  3：4G  4：5G
        if (Net_Type == ZSCoreUtil.NETTYPE_WIFI) {
            Re_NetworkType = "WIFI";
        } else if (Net_Type == ZSCoreUtil.NETTYPE_2G) {
            Re_NetworkType = "2G";
        } else if (Net_Type == ZSCoreUtil.NETTYPE_3G) {
            Re_NetworkType = "3G";
        } else if (Net_Type == ZSCoreUtil.NETTYPE_4G) {
            Re_NetworkType = "4G";
        } else if (Net_Type == ZSCoreUtil.NETTYPE_5G) {
            Re_NetworkType = "5G";
        }

        ZSCore.LOG(Tag,"时区：" + Re_GmtTimeZone);
        ZSCore.LOG(Tag,"设备品牌：" + Re_Manufacturer);
        ZSCore.LOG(Tag,"mac地址：" + Re_Mac);
        ZSCore.LOG(Tag,"设备id：" + Re_DeviceIdentifier);
        ZSCore.LOG(Tag,"设备imei：" + Re_Imei);
        ZSCore.LOG(Tag,"设备oaid：" + Re_Oaid);
        ZSCore.LOG(Tag,"设备系统版本：" + Re_RyosVersion);
        ZSCore.LOG(Tag,"设备类型：" + Re_RydeviceType);
        ZSCore.LOG(Tag,"网络运营商：" + Re_Op);
        ZSCore.LOG(Tag,"app版本：" + Re_AppVersion);
        ZSCore.LOG(Tag,"ip：" + Re_IP);
        ZSCore.LOG(Tag,"分辨率：" + Re_Resolution);
        ZSCore.LOG(Tag,"网络类型：" + Re_NetworkType);
        ZSCore.LOG(Tag,"WIFi名字：" + ZSCoreUtil.getWifiName());
        ZSCore.LOG(Tag,"网络ipv6："+ Ipv6.getIp());

        // Set only after all fields are filled, so the open upload that follows sends populated
        // values.
        isInit = true;
        upOpenApp();
    }

    /**
     * 初始化OAID插件与ipv6检测，读取首次启动标记
     * @param application
     */
    public static void initApplication(Application application){
        // Must run before initActivity, because upOpenApp reads mIsFirstOpen and the first-open
        // callbacks read mApp. 0 is passed as the fallback for the stored flag.
        initMiit(application);
        Ipv6.validateV6();

        // The key is scoped by package name, so each app keeps its own first-open record.
        mIsFirstOpen = ZSCoreUtil.getParam(application.getPackageName() + "_isFirstOpen", 0);
    }

    private static void upOpenApp(){
        // Two guards apply: nothing is sent before initActivity, and isUpOpen is set before
        // sending so later calls skip even if this upload fails. mIsFirstOpen selects the
        // first-open endpoint or the regular one.
        if (!isInit)return;
        if (isUpOpen)return;
        isUpOpen = true;
        //上传打开APP
        if (mIsFirstOpen == 0){//首次启动打开APP
            upOpenAppFirst();
        } else {//非首次启动打开APP
            upOpenAppEvery();
        }
    }

    /**
     * 首次打开应用时上传首次开启
     */
    private static void upOpenAppFirst() {
        // The first-open payload is the fullest. Unlike the regular open event, it also sends Mac,
        // Manufacturer, Ryos, RydeviceType, Network, Resolution and Op.
        ZSCore.LOG(Tag,"请求打点 upopen first");
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int code, String string) {
                ZSCore.LOG(Tag, "打开app打点记录：失败"+code);
                // Failure also marks the first open as done, so a failed upload is not retried.
                // Later launches go through upOpenAppEvery.
                mIsFirstOpen = 1;
                ZSCoreUtil.saveParam(mApp.getPackageName() + "_isFirstOpen", 1);
            }

            @Override
            public void onSuccess(int code, String string) {
                ZSCore.LOG(Tag, "打开app打点记录：成功");
                // The in-memory flag is updated before saving, so even if the save throws, this
                // process still treats the first open as recorded.
                mIsFirstOpen = 1;
                try {
                    ZSCoreUtil.saveParam(mApp.getPackageName() + "_isFirstOpen", 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        try {
            Map<String, Object> paramsSign = new HashMap<String, Object>();
            paramsSign.put("SubpackageNumber", ZSCoreUtil.getPackageCode());
            paramsSign.put("PlatformAppId", ZSCoreUtil.getMetaData("ZSCORE_APPKEY"));
            paramsSign.put("DeviceId", getDeviceId());
            paramsSign.put("Imei", Re_Imei);
            paramsSign.put("AndroidId", Re_DeviceIdentifier);
            paramsSign.put("OaId", Re_Oaid);
            paramsSign.put("Mac", Re_Mac);
            paramsSign.put("Ip", Re_IP);
            paramsSign.put("Ipv6", Ipv6.getIp());
            paramsSign.put("Tz", Re_GmtTimeZone);
            paramsSign.put("Manufacturer", Re_Manufacturer);
            paramsSign.put("Ryos", RE_Ryos);
            paramsSign.put("RyosVersion", Re_RyosVersion);
            paramsSign.put("RydeviceType", Re_RydeviceType);
            paramsSign.put("Network", Re_NetworkType);
            paramsSign.put("Resolution", Re_Resolution);
            paramsSign.put("Op", Re_Op);
            paramsSign.put("AppVersion", Re_AppVersion);
            paramsSign.put("LibVersion", RE_SDK_Version);
            paramsSign.put("DeviceSystemType", RE_DeviceSystemType);

            // The signature is computed before Sign is inserted, so Sign itself is not part of the
            // signed string. The JSON produced below does contain it.
            String sign = HmacSHA256.SignDesposit(paramsSign, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            paramsSign.put("Sign", sign);

            // JSONObject serialises the whole map, Sign included, into the request body. Key order
            // in the JSON is not the sorted order used for signing.
            String msgInfo = new JSONObject(paramsSign).toString();

            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback, null);
            NetPost netPost = new NetPost(UrlUtil.REYUN_OPENAPP_FIRST, msgInfo, ZSCore.TAG_LOG_REYUN_FIRST, beanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            ZSCore.LOG(Tag,"upOpenAppEvery：" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"upOpenAppEvery：" + e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"upOpenAppEvery：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 非首次打开应用时上传app打开
     */
    private static void upOpenAppEvery() {
        ZSCore.LOG(Tag,"请求打点 upopen");
        // The callbacks here only log and change no state, so a failure has no effect on later
        // launches.
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int code, String string) {
                ZSCore.LOG(Tag, "打开app upopen打点记录：失败"+code);
            }

            @Override
            public void onSuccess(int code, String string) {
                ZSCore.LOG(Tag, "打开app upopen 打点记录：成功");
            }
        };
        try {
            // A smaller field set than the first-open payload: there is no Mac, Manufacturer,
            // Ryos, device model, network, resolution or operator.
            Map<String, Object> paramsSign = new HashMap<String, Object>();
            paramsSign.put("SubpackageNumber", ZSCoreUtil.getPackageCode());
            paramsSign.put("DeviceId", getDeviceId());
            paramsSign.put("Imei", Re_Imei);
            paramsSign.put("AndroidId", Re_DeviceIdentifier);
            paramsSign.put("OaId", Re_Oaid);

            paramsSign.put("PlatformAppId", ZSCoreUtil.getMetaData("ZSCORE_APPKEY"));
            paramsSign.put("Ip", Re_IP);
            paramsSign.put("Ipv6", Ipv6.getIp());
            paramsSign.put("Tz", Re_GmtTimeZone);
            paramsSign.put("RyosVersion", Re_RyosVersion);
            paramsSign.put("AppVersion", Re_AppVersion);
            paramsSign.put("LibVersion", RE_SDK_Version);
            paramsSign.put("DeviceSystemType", RE_DeviceSystemType);

            // The same signing step as the other uploads: all fields are sorted and joined, then
            // HMAC-signed with the ZSCORE_SECRET metadata before Sign is added.
            String sign = HmacSHA256.SignDesposit(paramsSign, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            paramsSign.put("Sign", sign);

            String msgInfo = new JSONObject(paramsSign).toString();

            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback, null);
            NetPost netPost = new NetPost(UrlUtil.REYUN_OPENAPP, msgInfo, ZSCore.TAG_LOG_REYUN_OPEN, beanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            ZSCore.LOG(Tag,"upOpenAppEvery：" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"upOpenAppEvery：" + e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"upOpenAppEvery：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 注册
     * @param openId
     */
    public static void upRegist(String openId) {
        // Registration events may be sent whether or not initActivity has run. In that case the
        // device fields still hold their initial empty values, and Manufacturer is not sent.
        ZSCore.LOG(Tag, "请求打点 upRegist");
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int code, String string) {
                ZSCore.LOG(Tag,"注册打点记录：失败"+code);
            }

            @Override
            public void onSuccess(int code, String string) {
                ZSCore.LOG(Tag,"注册打点记录：成功");
            }
        };
        try {
            Map<String, Object> paramsSign = new HashMap<String, Object>();

            // The caller's openId is one of the signed fields, so the server can only verify the
            // signature against exactly this value.
            paramsSign.put("OpenId", openId);
            paramsSign.put("SubpackageNumber", ZSCoreUtil.getPackageCode());
            paramsSign.put("PlatformAppId", ZSCoreUtil.getMetaData("ZSCORE_APPKEY"));
            paramsSign.put("DeviceId", getDeviceId());
            paramsSign.put("Imei", Re_Imei);
            paramsSign.put("AndroidId", Re_DeviceIdentifier);
            paramsSign.put("OaId", Re_Oaid);
            paramsSign.put("Ip", Re_IP);
            paramsSign.put("Ipv6", Ipv6.getIp());
            paramsSign.put("Tz", Re_GmtTimeZone);
            paramsSign.put("RyosVersion", Re_RyosVersion);
            // The model string is included here and in the payment upload, but not in the login
            // upload.
            paramsSign.put("RydeviceType", Re_RydeviceType);
            paramsSign.put("AppVersion", Re_AppVersion);
            paramsSign.put("LibVersion", RE_SDK_Version);
            paramsSign.put("DeviceSystemType", RE_DeviceSystemType);

            String sign = HmacSHA256.SignDesposit(paramsSign, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            paramsSign.put("Sign", sign);

            String msgInfo = new JSONObject(paramsSign).toString();

            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback, null);
            NetPost netPost = new NetPost(UrlUtil.REYUN_REGIST, msgInfo, ZSCore.TAG_LOG_REYUN_REGIST, beanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            ZSCore.LOG(Tag,"upRegist：" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"upRegist：" + e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"upRegist：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 登录
     * @param openId
     */
    public static void upLogin(String openId) {
        // The login payload matches the registration payload except that it leaves out
        // RydeviceType.
        ZSCore.LOG(Tag, "请求打点 upLogin");
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int code, String string) {
                ZSCore.LOG(Tag,"app登录打点记录：失败"+code);
            }

            @Override
            public void onSuccess(int code, String string) {
                ZSCore.LOG(Tag,"app登录打点记录：成功");
            }
        };
        try {
            Map<String, Object> paramsSign = new HashMap<String, Object>();
            // A null openId is signed as the text "null", because SignDesposit applies
            // String.valueOf.
            paramsSign.put("OpenId", openId);
            paramsSign.put("SubpackageNumber", ZSCoreUtil.getPackageCode());
            paramsSign.put("DeviceId", getDeviceId());
            paramsSign.put("PlatformAppId", ZSCoreUtil.getMetaData("ZSCORE_APPKEY"));
            paramsSign.put("Imei", Re_Imei);
            paramsSign.put("AndroidId", Re_DeviceIdentifier);
            paramsSign.put("OaId", Re_Oaid);
            paramsSign.put("Ip", Re_IP);
            paramsSign.put("Ipv6", Ipv6.getIp());
            paramsSign.put("Tz", Re_GmtTimeZone);
            paramsSign.put("RyosVersion", Re_RyosVersion);
            paramsSign.put("AppVersion", Re_AppVersion);
            paramsSign.put("LibVersion", RE_SDK_Version);
            paramsSign.put("DeviceSystemType", RE_DeviceSystemType);

            String sign = HmacSHA256.SignDesposit(paramsSign, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            paramsSign.put("Sign", sign);
            String msgInfo = new JSONObject(paramsSign).toString();
            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback, null);
            NetPost netPost = new NetPost(UrlUtil.REYUN_LOGIN, msgInfo, ZSCore.TAG_LOG_REYUN_LOGIN, beanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            ZSCore.LOG(Tag,"upLogin：" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"upLogin：" + e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"upLogin：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 支付
     * @param openId
     * @param cpOrderNO
     * @param paymentType
     * @param amount
     */
    public static void upPay( String openId, String cpOrderNO, String paymentType,
                                     BigDecimal amount) {
        ZSCore.LOG(Tag,"请求打点upPay");
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int code, String string) {
                ZSCore.LOG(Tag,"app支付打点记录：失败"+code);
            }

            @Override
            public void onSuccess(int code, String string) {
                ZSCore.LOG(Tag,"app支付打点记录：成功");
            }
        };
        try {
            Map<String, Object> paramsSign = new HashMap<String, Object>();
            paramsSign.put("OpenId", openId);
            paramsSign.put("CpOrderNO", cpOrderNO);
            paramsSign.put("PaymentType", paymentType);
            // The currency is fixed to "CNY" whatever the caller passes.
            paramsSign.put("CurrencyType", "CNY");
            // The amount is signed through BigDecimal.toString, so scale matters: an amount of 6
            // signs as "CurrencyAmount=6", while 6.00 signs as "CurrencyAmount=6.00", and the two
            // produce different signatures.
            paramsSign.put("CurrencyAmount", amount);

            paramsSign.put("SubpackageNumber", ZSCoreUtil.getPackageCode());
            paramsSign.put("DeviceId", getDeviceId());

            paramsSign.put("PlatformAppId", ZSCoreUtil.getMetaData("ZSCORE_APPKEY"));
            paramsSign.put("Imei", Re_Imei);
            paramsSign.put("AndroidId", Re_DeviceIdentifier);
            paramsSign.put("OaId", Re_Oaid);
            paramsSign.put("Ip", Re_IP);
            paramsSign.put("Ipv6", Ipv6.getIp());
            paramsSign.put("Tz", Re_GmtTimeZone);
            paramsSign.put("RyosVersion", Re_RyosVersion);
            paramsSign.put("RydeviceType", Re_RydeviceType);
            paramsSign.put("AppVersion", Re_AppVersion);
            paramsSign.put("LibVersion", RE_SDK_Version);
            paramsSign.put("DeviceSystemType", RE_DeviceSystemType);

            String sign = HmacSHA256.SignDesposit(paramsSign, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            paramsSign.put("Sign", sign);

            String msgInfo = new JSONObject(paramsSign).toString();

            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback, null);
            // Logs the full signed JSON body, Sign included, before posting.
            ZSCore.LOG(Tag,msgInfo);
            // The payment event goes to its own endpoint with its own log tag. As with the other
            // uploads, the outcome only reaches the logging callbacks above.
            NetPost netPost = new NetPost(UrlUtil.REYUN_PAY, msgInfo, ZSCore.TAG_LOG_REYUN_PAY, beanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            ZSCore.LOG(Tag,"upPay：" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"upPay：" + e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"upPay：" + e.getMessage());
            e.printStackTrace();
        }

    }
}
