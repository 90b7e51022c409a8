/*
 * Reads each ad channel's appid and version from the plug configuration into static fields,
 * reports whether a channel is enabled, creates channel plugins by class name through reflection,
 * and computes SHA-256 hex digests. parse must run before the is*open checks, which otherwise see
 * the empty defaults.
 */
package com.solratec.plug.ad;

import android.content.Context;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.ZSCore;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class ZSAdChannelUtil {
    static String Tag = "ZSAdChannelUtil";
    private static String tt_appid = "";
    private static String tt_version = "";
    private static String gat_appid = "";
    private static String gat_version = "";

    /**
     * A channel counts as enabled only when parse stored a non-empty appid for it.
     */
    public static boolean isTTopen() {
        if (tt_appid != null && tt_appid.length() > 0) {
            return true;
        }
        return false;
    }

    public static String getTt_appid() {
        return tt_appid;
    }

    public static String getGat_appid() {
        return gat_appid;
    }

    public static String getTtVerSion() {
        return tt_version;
    }

    public static String getGatVerSion() {
        return gat_version;
    }

    /**
     * Same rule as isTTopen, applied to the adnetpartner appid.
     */
    public static boolean isGDTopen() {
        if (gat_appid != null && gat_appid.length() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Instantiates classpath with no constructor arguments; any failure, including a missing class
     * or one that is not a ZSAdChannel, is printed and gives null.
     */
    public static ZSAdChannel getChannel(String classpath, Context context) {
        Object[] objs = {};
        ZSAdChannel channel = null;
        try {
            channel = (ZSAdChannel) ZSInterfaceHelper.newInstance(classpath, objs);
        } catch (Exception e) {
            e.printStackTrace();
            channel = null;
        }
        ZSCore.LOG(Tag, "ZSAdChannel+" + classpath);
        return channel;
    }


    public static void parse(Context context) {
        JSONObject obj = ZSChannelUtil.getPlugObeject();
        // Without a plug object all fields keep their empty defaults and both channels stay
        // disabled.
        if (obj == null) return;
        // A malformed section stops parsing at that point; fields already read keep their values.
        try {
            if (obj.has("toutiaopartner")) {
                JSONObject jsonobj = obj.getJSONObject("toutiaopartner");
                if (jsonobj.has("appid")) {
                    tt_appid = jsonobj.getString("appid");
                }
                if (jsonobj.has("version")) {
                    tt_version = jsonobj.getString("version");
                }
            }
            if (obj.has("adnetpartner")) {
                JSONObject jsonobj = obj.getJSONObject("adnetpartner");
                if (jsonobj.has("appid")) {
                    gat_appid = jsonobj.getString("appid");
                }
                if (jsonobj.has("version")) {
                    gat_version = jsonobj.getString("version");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取字符串的SHA256摘要（十六进制）
     *
     * @param message 待计算的字符串
     */
    public static String getSHA256(String message) {
        // Returns 64 lowercase hex characters, or an empty string if SHA-256 or UTF-8 is
        // unavailable.
        java.security.MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(message.getBytes("UTF-8"));
            return byte2Hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String byte2Hex(byte[] b) {
        StringBuffer hs = new StringBuffer();

        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
            // a sign-extended value; single digits are padded, so 0x0A becomes "0a" and every byte
            // yields exactly two characters.
            stmp = Integer.toHexString(b[n] & 0XFF);

            if (stmp.length() == 1)
                hs.append("0");

            hs.append(stmp);

        }
        return hs.toString();

    }

}
