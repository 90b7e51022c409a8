/*
 * Computes an uppercase hexadecimal HMAC-SHA256 signature over a map of request parameters.
 * SignDesposit turns each value into text and passes the map to createSign, which joins the keys
 * in sorted order as key=value pairs separated by ampersands. It then signs that string, encoded
 * as UTF-8, with the given secret. byteArrayToHexString renders the digest, two hex digits per
 * byte.
 */
package com.solratec.record;

import com.solratec.util.ZSCore;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA256 {

    /**
     * Returns a 64-character uppercase hex string, since SHA-256 gives 32 bytes. Callers may fill
     * the map in any order because createSign sorts the keys. A null value becomes the text "null"
     * through String.valueOf, not an empty string.
     */
    public static String SignDesposit(Map<String,Object> map, String secretKey) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException {
        Map<String,String> stringParams = new HashMap<String, String>();
        for (String key:map.keySet()) {
            stringParams.put(key,String.valueOf(map.get(key)));
        }
        String msgInfo = createSign(stringParams);
        ZSCore.LOG("HmacSHA256待签名：", msgInfo);
        Mac hmacSHA256 = Mac.getInstance("HmacSHA256");
        SecretKeySpec secKey = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
        hmacSHA256.init(secKey); //使用自己的密钥
        // The helper returns lowercase hex, so toUpperCase is what makes the final form uppercase,
        // for example "3f" becomes "3F".
        String hmac256 = byteArrayToHexString(hmacSHA256.doFinal(msgInfo.getBytes("utf-8"))).toUpperCase();
        ZSCore.LOG("HmacSHA256111", hmac256);
        return hmac256;
    }

    private static String byteArrayToHexString(byte[] bt) {
        StringBuilder sb = new StringBuilder();
        int t;
        for(int i = 0; bt!=null && i < bt.length; i++){
            // Masking with 0xFF maps a negative byte such as -1 to 255, so toHexString gives "ff"
            // rather than "ffffffff". A null array yields an empty string.
            t = bt[i]&0xFF;
            String hex = Integer.toHexString(t);
            // Single-digit values are padded so every byte takes two characters: a byte of 10
            // gives "a", which is written as "0a".
            if(hex.length() == 1){
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 生成待签名字符串<br>
     * <p>
     * 按key排序后拼接为 k=v&amp;k=v
     *
     * @param paramsMap 原始参数map
     * @return sign
     */
    public static String createSign(Map<String, String> paramsMap) throws UnsupportedEncodingException {
        Object[] key_set = paramsMap.keySet().toArray();
        // The keys are Strings, so they sort by String.compareTo, which is case-sensitive with
        // uppercase first. For example, {b=2, A=1} produces "A=1&b=2", and an empty map produces
        // "".
        Arrays.sort(key_set);
        StringBuffer result = new StringBuffer();
        boolean first = true;
        for (Object key : key_set) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(key.toString());
            result.append("=");
            Object obj = paramsMap.get(key);
            // A null value gives "key=" with nothing after the equals sign. Maps built by
            // SignDesposit never hold null here, because it has already turned nulls into "null".
            result.append(obj != null ? obj.toString() : "");
        }
        return result.toString();
    }

}
