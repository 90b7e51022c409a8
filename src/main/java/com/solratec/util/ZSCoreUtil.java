/*
 * Gathers static helpers for device facts (identifiers, operator, network kind, IP address,
 * emulator heuristics), app facts (version, label, manifest meta-data), input checks for phone
 * numbers, names, accounts and passwords, and a key-value store over one private SharedPreferences
 * file named after the package. init stores the Context in sContext and starts the external IP
 * lookup, and most methods read sContext, so init must run first. The package code is resolved
 * through a chain: an in-memory field, a saved preference, a Base64 JSON payload taken from the
 * APK's zip comment or from an optional reflective reader, and then channel and manifest
 * fallbacks. Results are written back to preferences. Values cached in static fields last for the
 * whole process.
 */
package com.solratec.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.httpclient.NetGet;
import com.solratec.interfacehelper.ZSInterfaceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Base64;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ZSCore, whose LOG, LOGE and TAG_ constants are used throughout; every member shown is
 * static, so the class is used without instances.
 */
public class ZSCoreUtil extends ZSCore {


    private static String Tag = "ZSCoreUtil";
    private static final int PHONE_NUMBER_LEN = 11;

    public static final int NETTYPE_WIFI = 0;    // 网络类型   WIFI
    public static final int NETTYPE_2G = 1;      // 网络类型   2G
    public static final int NETTYPE_3G = 2;      // 网络类型   3G
    public static final int NETTYPE_4G = 3;      // 网络类型   4G
    public static final int NETTYPE_5G = 4;      // 网络类型   5G

    /**
     * Name prefix, under META-INF/, of the zip entry that getChannelConfig reads.
     */
    private static final String channel_configFile = "channel_config";

    /**
     * Stays null until init runs; the preference helpers, getWifiName, getChannelConfig and
     * isSimulator use it without a null check.
     */
    private static Context sContext = null;          //程序运行 context 上下文

    // 支付宝 id 缓存
    private static String alipayId = null;
    // 微信id缓存
    private static String wxpayId = null;

    /**
     * Returns false and leaves sContext untouched when context is null, so a later call with a
     * real context can still succeed.
     */
    @SuppressLint("NewApi")
    public static Boolean init(Context context) {

        if (context == null) {
            Log.e(Tag, "ZSCoreUtil is not inited, context is null");
            return false;
        }

        // The context is kept for the life of the process. Every method that checks sContext depends
        // on this call coming first.
        sContext = context;

        // Runs only after sContext is set; its result reaches IP through the callback and has no
        // effect on the value returned here.
        getIpAddress();

        return true;
    }

    /**
     * @param phone 手机号码
     * @return 返回 0：输入合法 返回 1：输入不合法
     */
    public static int isPhoneLegal(String phone) {
        String regex;
        // Both bounds equal 11, so only 11-character input reaches the regex, which needs a 1
        // followed by ten digits. The return is 0 for legal and 1 otherwise: "13800000000" gives
        // 0, while "23800000000" or any 10-digit string gives 1. A null phone throws
        // NullPointerException.
        if (phone.length() >= PHONE_NUMBER_LEN && phone.length() <= PHONE_NUMBER_LEN) {
            regex = "^1\\d{10}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(phone);

            if (m.matches()) {
                return 0;
            } else {
                return 1;
            }
        }
        return 1;
    }

    /**
     * 获取应用包代号
     */
    public static long getAppVersionCode() {
        long versionCode = 0;

        // Reads the application from ZSOpenCore instead of sContext, so this works before init; it
        // returns 0 when that application is absent or the package lookup fails.
        if (ZSOpenCore.getInstance().getApplication() == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return 0;
        }

        Context context = ZSOpenCore.getInstance().getApplication();
        try {
            PackageInfo pb = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long form is used, which also carries versionCodeMajor in its upper
            // 32 bits; older releases read the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = pb.getLongVersionCode();
            } else {
                versionCode = pb.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionCode;
    }

    private static int[] reportCallId = {TAG_LOG_REYUN_FIRST, TAG_LOG_REYUN_LOGIN, TAG_LOG_REYUN_OPEN, TAG_LOG_REYUN_PAY, TAG_LOG_REYUN_REGIST, TAG_REPORT_PRODUCT_LOG, TAG_REPORT_PRODUCT_LOG};

    /**
     * Linear scan of reportCallId: it returns false as soon as callkId is listed and true for any
     * id that is not listed.
     */
    public static Boolean checkReport(int callkId){
        for (int id: reportCallId) {
            if (id == callkId)
                return false;
        }
        return true;
    }

    /**
     * 版本名称
     */
    public static String getAppVersionName() {

        String versionName = "";

        // Same lookup as getAppVersionCode; the package's versionName is null when the manifest
        // declares none, and that null is returned as is.
        if (ZSOpenCore.getInstance().getApplication() == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return "";
        }

        Context context = ZSOpenCore.getInstance().getApplication();
        try {
            PackageInfo pb = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pb.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * 获取 sim 卡提供商名字
     */
    public static String getOperatorName() {
        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) sContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 获取 GMT 时区时间
     * */
    public static String getGmtTimeZone() {

        TimeZone defaultTimeZone = TimeZone.getDefault();
        // The offset is in milliseconds and includes daylight saving at the current instant;
        // dividing by 3,600,000 truncates toward zero, so UTC+8 gives "+8", UTC-5 gives "-5",
        // UTC+5:30 gives "+5" and UTC-3:30 gives "-3".
        int gmtTimeZone = defaultTimeZone.getOffset(System.currentTimeMillis()) / 3600000;
        // Zero and positive offsets get an explicit plus sign, so UTC yields "+0"; negative values
        // already carry a minus from the int-to-string conversion.
        if (gmtTimeZone >= 0) {
            return "+" + gmtTimeZone;
        }
        return gmtTimeZone + "";
    }

    /**
     * 获取设备标识符
     */
    @SuppressLint("NewApi")
    public static String getDeviceIdentifier() {

        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return "";
        }

        String identifier;
        // The result is the ANDROID_ID secure setting, a hyphen, then Build.SERIAL.
        identifier = android.provider.Settings.Secure.getString(sContext
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        identifier += "-" + android.os.Build.SERIAL;

        return identifier;
    }

    /**
     * 获取设备 imei
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIMEI() {

        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return "";
        }

        // Starting from "" means an exception from the telephony call, such as a SecurityException
        // without the phone-state permission, leaves an empty result.
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = telephonyManager.getDeviceId();
            // An empty or null device id falls back to reading the ANDROID_ID key from the
            // settings provider.
            if (TextUtils.isEmpty(imei)) {
                imei = Settings.System.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 判断是否联网
     */
    public static boolean isNetworkConnected() {

        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();

        // A network that is still connecting counts as connected; having no active network gives
        // false.
        if (networkinfo == null || !networkinfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType() {

        // NETTYPE_WIFI doubles as the default. It is returned when init has not run, when there is
        // no active network, and for active networks that are neither Wi-Fi nor mobile, such as
        // Ethernet.
        int netType = NETTYPE_WIFI;

        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return netType;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            // Branch order matters: the CDMA, 1xRTT, IDEN and LTE subtype constants lie
            // numerically between NETWORK_TYPE_UMTS and NETWORK_TYPE_EHRPD, so testing LTE and the
            // 2G set first keeps them out of the 3G range test.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = NETTYPE_4G;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_IDEN
                    || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                netType = NETTYPE_2G;
            } else if (nSubType >= TelephonyManager.NETWORK_TYPE_UMTS
                    && nSubType <= TelephonyManager.NETWORK_TYPE_EHRPD
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                // Reached for any remaining subtype from UMTS through EHRPD, such as HSDPA or
                // EVDO_B, and for HSPAP, because && binds tighter than || in that condition.
                netType = NETTYPE_3G;
            } else {
                // 其余未列出的移动网络类型都按 5G 处理
                netType = NETTYPE_5G;
            }
        }
        return netType;
    }

    /**
     * 判断是否 ip 地址
     */
    private static boolean isIp(String ip) {
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        if (ip.matches(regex)) {
            return true;
        }
        return false;
    }

    /**
     * Shared IP cache. The lookup callback may overwrite it at any time, while getIpAddressString
     * writes to it only while it is empty, and nothing clears it.
     */
    private static String IP = "";

    /**
     * 获取 ip 地址
     */
    public static void getIpAddress() {

        // Sends a GET to an external service under TAG_GET_IP; the callbacks only log or update
        // IP, and the caller gets nothing back.
        NetGet netGet = new NetGet("http://ipv4.ipservice.example/",
                TAG_GET_IP, new ZSUserBeanCallback() {
            @Override
            public void onFailure(int code, String response) {
                LOGE(Tag, response);
            }

            @Override
            public void onSuccess(int code, String response) {
                // CR and LF are stripped before validation, and a response that is not a valid
                // address leaves IP as it was.
                response = response.replaceAll("\r|\n", "");
                if (isIp(response)) {
                    IP = response;
                }
                LOGE(Tag, "设备IP：" + IP);
            }
        });
        netGet.sendRealMsg();

    }

    /**
     * 获取 ip 地址
     */
    public static String getIp() {
        return getIpAddressString();
    }

    /**
     * 获取 ip 地址字符串
     */
    public static String getIpAddressString() {
        // A cached value wins, so once either source has filled IP, the interface scan is skipped.
        if (IP.length() > 0) {
            return IP;
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Takes the first non-loopback IPv4 address in the platform's interface order
                    // and caches it, ignoring IPv6. It returns "" when nothing qualifies or the
                    // enumeration throws.
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        IP = inetAddress.getHostAddress();
                        return IP;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算 md5
     */
    public static String md5(String input) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] inputByteArray = input.getBytes("utf-8");
            byte[] resultByteArray = digest.digest(inputByteArray);
            // Each digest byte becomes two lowercase hex characters, so the 16-byte MD5 result
            // always yields 32 characters.
            StringBuilder sb = new StringBuilder(resultByteArray.length * 2);
            for (byte byteChar : resultByteArray) {
                // Integer.toHexString drops leading zeros, so values below 16 get an explicit "0":
                // byte 0x0a becomes "0a" rather than "a".
                if ((byteChar & 0xFF) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(byteChar & 0xFF));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, since every Java platform must
            // provide MD5 and UTF-8; a null input still throws NullPointerException from getBytes.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        return md5;
    }

    /**
     * 获取 json 对象
     */
    public static Object getJSONObj(JSONObject json, String key, Object defValue) throws JSONException {
        // has() separates an absent key, which returns defValue, from a key explicitly set to JSON
        // null, which returns JSONObject.NULL.
        if (json.has(key)) {
            return json.get(key);
        }
        return defValue;
    }

    /**
     * 获取支付宝 appid
     */
    public static String getAlipayAppId() {
        // The cache is set only on success, so a missing or short meta-data value is looked up
        // again on every call.
        if (alipayId != null) {
            return alipayId;
        }

        String alipayAppIdTag = getMetaData("ZSCORE_ALIPAY_APPID");
        // The first six characters of the ZSCORE_ALIPAY_APPID value are dropped and the rest is
        // returned, so a 16-character value yields its last 10 characters; six characters or fewer
        // yield "".
        if (alipayAppIdTag != null && alipayAppIdTag.length() > 6) {
            alipayId = alipayAppIdTag.substring(6);
            return alipayId;
        }

        return "";
    }

    /**
     * 获取微信 appid
     */
    public static String getWxAppId() {
        // A null meta-data result leaves wxpayId null, so the manifest is read again next time;
        // any non-null value, even "", stays cached for the process.
        if (wxpayId == null) {
            wxpayId = getMetaData("WX_APPID");
        }
        if (wxpayId != null) {
            return wxpayId;
        }
        return "";
    }

    /**
     * 获取服务器类型
     */
    public static String getServerType() {
        // Not cached: each call reads the manifest meta-data again.
        String key = getMetaData("ZSCORE_SERVER_TYPE");
        if (key != null) {
            return key;
        }
        return "";
    }

    /**
     * 从 AndroidManifest.xml 获取 meta 数据
     */
    public static String getMetaData(String name) {
        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return null;
        }

        String value = null;
        try {
            ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // ApplicationInfo.metaData is null when the manifest has no meta-data; the
            // NullPointerException that follows is caught below and reported as a missing key.
            // Bundle.getString also returns null for a value stored with a non-string type, such
            // as a plain number.
            value = ai.metaData.getString(name);
            LOG(Tag, name + ":" + value);
        } catch (Exception e) {
            Log.e(Tag, name + "is not found in metadata, please check AndroidManifest.xml");
            e.printStackTrace();
            return null;
        }
        return value;
    }

    /**
     * Filled only by getChannelConfig, with string values; a key repeated in the file keeps the
     * last value read.
     */
    static JSONObject channel_config_map = new JSONObject();

    private static void getChannelConfig() {

        ZipFile zipFile = null;

        try {

            // The installed APK itself is opened as a zip file, which needs sContext from init.
            String apkPath = sContext.getApplicationInfo().sourceDir;  // APK包的文件路径
            zipFile = new ZipFile(apkPath);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // 遍历每一个文件
            while (entries.hasMoreElements()) {
                // Only the first entry whose name starts with META-INF/channel_config is used, and
                // the loop then stops; an entry reporting size 0 or less still counts as that
                // match, so nothing is read.
                ZipEntry zipEntry = entries.nextElement();

                // 只读取 META-INF 下第一个以 channel_config 开头的文件
                if (zipEntry.getName().startsWith("META-INF/" + channel_configFile)) {
                    if (zipEntry.getSize() > 0) {
                        BufferedReader is = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                        String line;
                        while ((line = is.readLine()) != null) {
                            // A line must contain exactly one '=': "key = value" stores trimmed
                            // key and value, "a=b=c" splits into three parts and is skipped, and
                            // "a=" splits into one part because String.split drops trailing empty
                            // strings, so it is skipped too.
                            String[] temp = line.split("=");
                            if (temp.length == 2) {
                                String key = temp[0].trim();
                                String value = temp[1].trim();
                                try {
                                    channel_config_map.put(key,value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        is.close();
                    }
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getChannelCode() {
        String packagecode = getPackageCode();

        // The last three characters of the package code are dropped. For example, "1001002" gives
        // "1001", and codes of three or fewer characters, or none, give "".
        if (packagecode != null && packagecode.length() > 3) {
            return packagecode.substring(0, packagecode.length() - 3);
        }

        return "";
    }

    public static String  getCommentExt(){

        // The sentinel default tells "never saved" apart from a saved empty string, so a stored ""
        // is returned directly.
        String GamePackageCommentExtRin ="comment_ext_null";

        String comment_ext = getParam("GamePackageCommentExt", GamePackageCommentExtRin);

        if(!GamePackageCommentExtRin.equals(comment_ext)){
            return comment_ext;
        }


        // When the APK comment is "", JSON parsing throws and the method returns "" without
        // saving, so the next call tries again.
        String apkcomm = getAPKComment();

        try {
            JSONObject jsonObject = new JSONObject(apkcomm);

            comment_ext = jsonObject.optString("ext");

            // A valid comment without an "ext" key yields "" from optString; that "" is saved and
            // returned by every later call without parsing again.
            saveParam("GamePackageCommentExt", comment_ext);

            return comment_ext;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * In-memory copy of the package code. An empty value counts as unknown, so the lookup chain
     * runs again until something non-empty is found.
     */
    private static String mPackageCode = "";

    /**
     * 获取渠道号
     */
    public static String getPackageCode() {
        if (!TextUtils.isEmpty(mPackageCode)) {
            return mPackageCode;
        }

        // The second source is the saved preference, so after one successful lookup the APK
        // comment is not parsed again, even across restarts.
        String packCode = getParam("GamePackageCode", "");

        LOG(Tag, "从缓存中获取到分包号 :" + packCode);
        if (!TextUtils.isEmpty(packCode)) {
            mPackageCode = packCode;
            return mPackageCode;
        }

        // The third source is the "package" field of the payload from getAPKComment; a non-empty
        // value is saved and cached, and anything else falls through.
        String apkcomm = getAPKComment();
        if (!TextUtils.isEmpty(apkcomm)) {
            try {
                JSONObject jsonObject = new JSONObject(apkcomm);

                packCode = jsonObject.optString("package");

                if (!TextUtils.isEmpty(packCode)) {
                    LOG(Tag, "从注释中获取到分包号 :" + packCode);
                    saveParam("GamePackageCode", packCode);

                    mPackageCode = packCode;

                    return mPackageCode;
                } else {
                    LOG(Tag, "从注释中获取到分包号 packcode is isEmpty");
                }

            } catch (JSONException e) {
                LOGE(Tag, "从注释中获取到分包号失败");
                e.printStackTrace();
            }
        } else {
            LOG(Tag, "apk注释中为空");
        }

        // Last fallbacks are ZSChannelUtil, then ZSCORE_PACKAGE meta-data with its first two
        // characters removed, so "ab1001002" becomes "1001002"; a value of two characters or fewer
        // is used unchanged.
        packCode = ZSChannelUtil.getPackageCode();

        if (TextUtils.isEmpty(packCode)) {
            packCode = getMetaData("ZSCORE_PACKAGE");
            if (packCode != null && packCode.length() > 2) {
                packCode = packCode.substring(2);
            }
        }

        // The fallback result is cached and saved whatever it is, but because emptiness restarts
        // the chain, only a non-empty result stops later lookups.
        mPackageCode = packCode;

        saveParam("GamePackageCode", mPackageCode);

        return mPackageCode;
    }

    // search zip comment from zip file bytes:
    // zip file buffer size has to be minimum <zip content> + 22 bytes long
    private static String getZipCommentFromBuffer(byte[] buf, int zipFileSize) {

        // Signature bytes of the zip end-of-central-directory record, whose fixed part is 22 bytes
        // long and is followed by the variable-length comment.
        byte[] magicDirEnd = {0x50, 0x4b, 0x05, 0x06};
        int buffLen = Math.min(buf.length, zipFileSize);
        // Check the buffer from the end
        for (int i = buffLen - magicDirEnd.length - 22; i >= 0; i--) {
            // The scan runs backwards from 26 bytes before the end of the data, so the first match
            // is the signature occurrence nearest the end.
            boolean isMagicStart = true;
            for (int k = 0; k < magicDirEnd.length; k++) {
                if (buf[i + k] != magicDirEnd[k]) {
                    isMagicStart = false;
                    break;
                }
            }
            if (!isMagicStart) {
                continue;
            } else {
                // Magic Start found!
                int commentLen = buf[i + 20] + buf[i + 21] * 256;
                // realLen counts the bytes actually present after the fixed part, and the returned
                // text is capped at the smaller of the two lengths, so reading never passes the
                // buffer end. With 8192 bytes and the signature at 8100, realLen is 70.
                int realLen = buffLen - i - 22;
                System.out.println("ZIP comment found at buffer position "
                        + (i + 22) + " with len=" + commentLen + ", good!");
                if (commentLen != realLen) {
                    System.out
                            .println("WARNING! ZIP comment size mismatch: directory says len is "
                                    + commentLen
                                    + ", but file ends after "
                                    + realLen + " bytes!");
                }
                // The bytes are decoded with the platform default charset.
                return new String(buf, i + 22,
                        Math.min(commentLen, buffLen - i - 22));
            }
        }
        // A null here, like a null from extractZipComment after any exception, is caught by the
        // empty check in getAPKComment.
        System.out.println("ERROR! ZIP comment NOT found!");
        return null;
    }


    public static String getAPKCommentGDT() {
        // Calls a static getChannel(Context) by reflection on a class named by string; a missing
        // class or method, or any thrown exception, yields "".
        Object[] args = {sContext};
        Class[] parameterTypes = {Context.class};

        String readerClassName = "com.solratec.plug.gdt.channelread.ChannelReaderUtil";
        String channel_func_getChannel = "getChannel";

        String strChannel = "";

        LOG(Tag, "getAPKComment  广点通 " + readerClassName);

        try {
            strChannel = (String) ZSInterfaceHelper.invokeStaticMethod(readerClassName, channel_func_getChannel, args, parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
            strChannel = "";
        }

        if (!TextUtils.isEmpty(strChannel)) {
            LOG(Tag, "getAPKComment 广点通 : " + strChannel);
            return strChannel;
        }
        return "";
    }

    private static boolean parsePlugObejectGDTReader(Context context) {

        JSONObject plug = ZSChannelUtil.getPlugObeject();
        if (plug == null) {
            return false;
        }

        boolean status = false;

        try {
            // Reads gdtreader.status from the channel plug JSON. A null plug or a missing object
            // or field means false, and getAPKComment then skips the reflective reader.
            JSONObject gdtReaderJson = plug.optJSONObject("gdtreader");
            if (gdtReaderJson != null) {
                status = gdtReaderJson.optBoolean("status",false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public static String getAPKComment() {

        if (sContext == null) {
            Log.e(Tag, "ZSCoreUtil is not inited");
            return "";
        }

        // Preference cache with a sentinel: once a verified comment has been saved, it is returned
        // at once and neither the reader nor the APK is consulted.
        String Apk_Comment = "comment_ext_null";

        Apk_Comment = getParam("GamePackageComment", Apk_Comment);

        if (!"comment_ext_null".equals(Apk_Comment)) {
            return Apk_Comment;
        }

        String gdtChannel = "";
        // The reflective reader is tried only when its plug status is true, and the installed
        // APK's zip comment is read only when that reader gave nothing.
        if (parsePlugObejectGDTReader(sContext))
        {
            gdtChannel = getAPKCommentGDT();
        }
        String strBase64 = "";
        if (!TextUtils.isEmpty(gdtChannel)) {
            strBase64 = gdtChannel;
        } else {
            strBase64 = extractZipComment(sContext.getPackageResourcePath());
        }

        if (TextUtils.isEmpty(strBase64)) {
            return "";
        }

        // The payload uses '.' for '+' and '_' for '/', so these are mapped back to the standard
        // Base64 alphabet before decoding.
        strBase64 = strBase64.replaceAll("\\.", "+");
        strBase64 = strBase64.replaceAll("_", "/");

        // Padding is restored from the length: remainder 2 adds "==" (22 characters become 24) and
        // remainder 3 adds "=". Remainder 1 cannot be valid Base64, so the decoder throws and the
        // result is "".
        int remainder = strBase64.length() % 4;
        switch (remainder) {
            case 2:
                strBase64 = strBase64 + "==";
                break;
            case 3:
                strBase64 = strBase64 + "=";
                break;
        }

        Log.d(Tag, "apkcomm 1:" + strBase64);

        try {
            byte[] bs = Base64.getDecoder().decode(strBase64);
            // The decoded bytes are read as UTF-8; invalid Base64 lands in the
            // IllegalArgumentException handler and yields "".
            Apk_Comment = new String(bs, "UTF-8");

            LOG(Tag, "getAPKComment " + "base64 解析结果：" + Apk_Comment);

            if (TextUtils.isEmpty(Apk_Comment)) {
                Apk_Comment = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Apk_Comment = "";
            LOGE(Tag, "getAPKComment " + "base64 解析失败");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Apk_Comment = "";
            LOGE(Tag, "getAPKComment " + "base64 解析失败11");
        }

        if (TextUtils.isEmpty(Apk_Comment)) {

            return "";
        }

        Log.d(Tag, "apkcomm:" + Apk_Comment);


        try {
            JSONObject jsonObject = new JSONObject(Apk_Comment);

            String sign = jsonObject.optString("sign");

            // Only a payload whose JSON "sign" equals the fixed constant is accepted and saved.
            // Non-JSON text or any other sign returns "" without saving, so the APK is read again
            // on the next call.
            if ("COMMENT_SIGN_PLACEHOLDER".equals(sign)) {
                saveParam("GamePackageComment", Apk_Comment);
                return Apk_Comment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String extractZipComment(String path) {
        String zipComment = null;

        try {
            File file = new File(path);

            int fileSize = (int) file.length();

            FileInputStream in = new FileInputStream(file);

            // At most the last 8192 bytes are read, which bounds memory: for a 100,000-byte APK,
            // 91,808 bytes are skipped and 8,192 read, while a smaller file is read whole.
            byte[] temp = new byte[Math.min(fileSize, 8192)];

            in.skip(fileSize - temp.length);
            int len = in.read(temp);

            // Only the bytes actually read are passed on, so a short read limits the scan to len.
            if (len > 0)
                zipComment = getZipCommentFromBuffer(temp, len);

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LOG(Tag, "extractZipComment");
        LOG(Tag, zipComment);


        return zipComment;
    }


    /**
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        String SystemVersion = android.os.Build.VERSION.RELEASE;
        if (SystemVersion == null) {
            return "";
        }
        return SystemVersion;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        String PhoneModel = android.os.Build.MODEL;
        if (PhoneModel == null) {
            return "";
        }
        return PhoneModel;
    }

    // 将Exception转化成字符串
    public static String getStackString(Exception e) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return String.format("message-> %s   StackTrace-> %s", e.getMessage(), writer.toString());
    }

    //判断是否是模拟器
    public static boolean isSimulator() {
        Log.d("isSimulator:", "check");
        boolean notHasBlueTooth = notHasBlueTooth();
        System.out.println(notHasBlueTooth);

        Log.d("isSimulator:", "check2");
        boolean checkIsNotRealPhone = checkIsNotRealPhone();
        System.out.println(checkIsNotRealPhone);

        Log.d("isSimulator:", "check3");
        boolean notHasLightSensorManager = notHasLightSensorManager(sContext);
        System.out.println(notHasLightSensorManager);

        Log.d("isSimulator:", "check4");
        // All three heuristics run before they are combined, and any single hit marks the device
        // as an emulator; the light-sensor check uses sContext, so init must come first.
        boolean isSimulator = notHasBlueTooth || checkIsNotRealPhone || notHasLightSensorManager;
        System.out.println(isSimulator);
        return isSimulator;

    }

    //是否有蓝牙，主要针对一些没有蓝牙功能的设备，如一些开发板、模拟器
    public static boolean notHasBlueTooth() {
        boolean ret = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Having no adapter, or an adapter with an empty name, counts as missing Bluetooth.
        if (bluetoothAdapter == null) {
            //本地蓝牙适配器为null
            ret = true;
        } else {
            if (TextUtils.isEmpty(bluetoothAdapter.getName())) {
                //蓝牙名字为空
                ret = true;
            }
        }

        return ret;
    }

    //读取cpu信息
    public static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a child process to read /proc/cpuinfo; any IOException leaves the result
            // "", which checkIsNotRealPhone treats as a real device.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            // Lines are joined without separators and lower-cased, which makes the substring
            // checks in checkIsNotRealPhone case-insensitive.
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }

    //判断是否是真实设备
    public static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        // A CPU description mentioning intel or amd is taken as an emulator; an unreadable cpuinfo
        // gives false.
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    //光照传感器
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取连接的wifiName
     */
    public static String getWifiName() {
        String wifiName = "";
        // This needs init. The SSID is read only while Wi-Fi is enabled, and "" is returned
        // otherwise.
        WifiManager wifiManager = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                wifiName = info.getSSID();
            }
        }
        // The platform reports a UTF-8 SSID wrapped in double quotes, so a reported "Home" with
        // quotes becomes Home; every quote character is removed, including any inside the name.
        wifiName = wifiName.replace("\"", "");
        return wifiName;
    }


    /**
     * 存起来
     */
    private static int SharedPreferencesMode = Context.MODE_PRIVATE;

    /**
     * All save and get overloads share one private preferences file named after the package, so a
     * key written with one type must be read with the same type, or SharedPreferences throws
     * ClassCastException. Each overload needs init, because sContext is used without a check.
     */
    public static void saveParam(String key, boolean value) {

        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk before this
        // returns; the success flag it returns is not used.
        editor.commit();
    }

    public static void saveParam(String key, int value) {

        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveParam(String key, float value) {

        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void saveParam(String key, String value) {

        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * defValue comes back when the key was never saved; getCommentExt and getAPKComment rely on
     * this with sentinel defaults to detect that nothing is stored.
     */
    public static boolean getParam(String key, boolean defValue) {

        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);

        return sp.getBoolean(key, defValue);
    }

    public static int getParam(String key, int defValue) {

        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);

        return sp.getInt(key, defValue);
    }

    public static float getParam(String key, float defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);

        return sp.getFloat(key, defValue);
    }

    public static String getParam(String key, String defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(sContext.getPackageName(), SharedPreferencesMode);

        return sp.getString(key, defValue);
    }


    /**
     * 实名认证
     */
    public final static String REGEX_MOBILE = "^1\\d{10}$";

    //判断姓名是否是中文
    public static boolean isChineseName(String name) {
        // Accepts two to four characters, each in the CJK Unified Ideographs range U+4E00 to
        // U+9FA5; a name with a middle dot, a space or five characters fails, and null throws
        // NullPointerException.
        if (!name.matches("[\u4E00-\u9FA5]{2,4}")) {
            return false;
        }
        return true;
    }


    //获取屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    //获取虚拟按键高度
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        //通过反射获取获取方法 getRealMetrics 这个方法是驱动真实显示的尺寸，而不是可用的尺寸。
        DisplayMetrics dm = new DisplayMetrics();
        int height = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            // getRealMetrics is found by reflection and fills dm with the full physical size;
            // subtracting the usable height leaves the bar height, so 2400 real and 2280 usable
            // gives 120. Any failure returns 0.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            //上面的意思是哪个Display，输出哪里的指标信息。这样再减去原方法获得的高度，获得虚拟按键的高度
            height = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * @param context 上下文
     * @return 应用程序名稱
     */
    public static String getAppName(Context context) {
        // A null context gives null, and so does any Throwable from the label lookup, so callers
        // must handle null as well as text.
        if (null == context) {
            return null;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                CharSequence lable = packageManager.getApplicationLabel(applicationInfo);
                return String.valueOf(lable);
            } catch (Throwable e) {
                Log.i(Tag, "getAppName >> e:" + e.toString());
                return null;
            }
        }
    }

    /**
     * 判断用户名的合法性 不能同时是数字 不能同时是纯英文 只能英文+数字
     */
    public static Boolean checkAccount(String str) {
        // 不等于空
        if (TextUtils.isEmpty(str)) {
            // Empty or null input fails first; the length check and the regex then both require 6
            // to 12 characters.
            return false;
        }
        // 长度达到要求
        if (str.length() < 6 || str.length() > 12) {
            return false;
        }

        LOG(Tag, "checkAccount:" + str);

        // 不能同时是 数字或者英文
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";// 字母和数字
        // The two lookaheads reject strings that are all digits or all letters, and the class
        // allows only ASCII letters and digits: "abc123" passes, while "123456", "abcdef" and
        // "abc_123" fail.
        if (str.matches(pattern)) {
            return true;
        } else {

            LOG(Tag, "checkAccount33:" + str);
        }
        return false;
    }

    /**
     * 判断用户密码是否合法 必须是数字+大小写字母
     */
    public static Boolean checkPassword(String str) {
        // 不能为空
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 长度达到要求
        if (str.length() < 8 || str.length() > 18) {
            return false;
        }

        // The lookaheads demand at least one lowercase letter, one uppercase letter and one digit,
        // with only ASCII letters and digits allowed: "Abcdef12" passes, while "abcdef12" has no
        // uppercase letter and "Abcdef1!" has a symbol, so both fail.
        String pattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[0-9A-Za-z]{8,18}$";// 必须包含大小写字母和数字
        if (str.matches(pattern)) {
            return true;
        } else {
            return false;
        }
    }


}
