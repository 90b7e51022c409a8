// Stand-in for the open-platform service's billing and mall (shared/SERVER.md): pay ways and goods
// from stubs/openplatform/pay_ways.json and goods.json, and orders. An order's RSA `sign` is
// decrypted with stubs/openplatform/platform_private_key.txt and must equal the string ZSPay
// signs, rebuilt from the body. Gateway 200 answers Alipay order info (url-encoded pairs), 201
// WeChat pay params (JSON), and typeCode none the channel gateway 100 (no SDK: the channel pays).
// Every order stays unpaid here.
package openplatform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import openplatform.OpenPlatformServer.Answer;
import openplatform.OpenPlatformServer.Call;

public final class Pay {
    static final int BAD_SIGN = 5001;
    static final int BAD_ORDER = 5002;
    /** The gateway of a channel's own payment (no SDK gateway of ZSPay). */
    static final int CHANNEL_GATEWAY = 100;

    /** Orders made, in order. */
    public static final List<JSONObject> ORDERS = new ArrayList<JSONObject>();
    private static long orders = 0;

    private static final String[] SIGNED = {"amount", "appId", "appVersion", "channelSubCode", "desc", "device", "extData",
            "extInfo", "isPloy", "name", "notifyUrl", "openId", "orderNO", "platformType", "productId", "quantity", "typeCode"};

    private Pay() {
    }

    static void routes() {
        OpenPlatformServer.route("/openplatformstrategypayapi/pay/way", Pay::payWay);
        OpenPlatformServer.route("/openplatformstrategypayapi/pay", Pay::pay);
        OpenPlatformServer.route("/openplatformredeemmall/api/goods/getgoodslist", Pay::goods);
    }

    private static Answer payWay(Call call) throws Exception {
        JSONObject body = call.json();
        if (body.optString("channelSubCode").isEmpty()) {
            return refused(BAD_ORDER, "channelSubCode is required");
        }
        JSONArray all = new JSONArray(OpenPlatformServer.file("pay_ways.json"));
        JSONArray ways = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONArray devices = all.getJSONObject(i).getJSONArray("devices");
            for (int d = 0; d < devices.length(); d++) {
                if (devices.getInt(d) == body.optInt("device")) {
                    ways.put(all.getJSONObject(i));
                }
            }
        }
        return OpenPlatformServer.ok(new JSONObject().put("success", true).put("code", 0).put("data", ways));
    }

    private static Answer goods(Call call) throws Exception {
        if (Accounts.openIdOf(call.header("Authorization")) == null) {
            return OpenPlatformServer.unauthorized();
        }
        int size;
        int index;
        try {
            size = Integer.parseInt(call.query.get("pageSize"));
            index = Integer.parseInt(call.query.get("pageIndex"));
        } catch (NumberFormatException e) {
            return OpenPlatformServer.failure(BAD_ORDER, "pageSize and pageIndex must be numbers");
        }
        String currency = call.query.getOrDefault("currencyId", "");
        JSONArray all = new JSONArray(OpenPlatformServer.file("goods.json"));
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (currency.isEmpty() || currency.equals(all.getJSONObject(i).optString("currencyId"))) {
                matching.put(all.getJSONObject(i));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, (index - 1) * size); size > 0 && i < Math.min(matching.length(), index * size); i++) {
            page.put(matching.get(i));
        }
        return OpenPlatformServer.success(page);
    }

    private static Answer pay(Call call) throws Exception {
        String openId = Accounts.openIdOf(call.header("Authorization"));
        if (openId == null) {
            return OpenPlatformServer.unauthorized();
        }
        Map<String, String> body = call.fields();
        StringBuilder expected = new StringBuilder();
        for (String key : SIGNED) {
            expected.append(expected.length() == 0 ? "" : "&").append(key).append('=').append(body.getOrDefault(key, "null"));
        }
        String signed;
        try {
            signed = decrypt(body.getOrDefault("sign", ""));
        } catch (Exception e) {
            return refused(BAD_SIGN, "sign cannot be decrypted");
        }
        if (!signed.equals(expected.toString()) || !"RSA".equals(body.get("signType"))) {
            return refused(BAD_SIGN, "sign does not match the order");
        }
        if (!openId.equals(body.get("openId"))) {
            return refused(BAD_ORDER, "openId is not the signed-in player");
        }
        String typeCode = body.get("typeCode");
        int gateway = "none".equals(typeCode) ? CHANNEL_GATEWAY : -1;
        JSONArray ways = new JSONArray(OpenPlatformServer.file("pay_ways.json"));
        for (int i = 0; i < ways.length(); i++) {
            if (ways.getJSONObject(i).getString("typeCode").equals(typeCode)) {
                gateway = ways.getJSONObject(i).getInt("gateway");
            }
        }
        if (gateway < 0) {
            return refused(BAD_ORDER, "typeCode " + typeCode + " is not offered");
        }
        String orderNO;
        synchronized (ORDERS) {
            orderNO = "OP" + System.currentTimeMillis() + String.format("%04d", ++orders);
        }
        String data;
        if (gateway == 200) {
            data = "app_id=" + enc(body.get("appId")) + "&out_trade_no=" + orderNO + "&total_amount=" + enc(body.get("amount"))
                    + "&subject=" + enc(body.get("name")) + "&body=" + enc(body.get("desc"));
        } else if (gateway == 201) {
            data = new JSONObject().put("appid", body.get("appId")).put("partnerid", "1900000109").put("prepayid", "wx" + orderNO)
                    .put("package", "Sign=WXPay").put("noncestr", Long.toHexString(System.nanoTime()))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).toString();
        } else {
            data = new JSONObject().put("orderNO", orderNO).put("cpOrderNO", body.get("orderNO")).toString();
        }
        JSONObject order = new JSONObject().put("orderNO", orderNO).put("cpOrderNO", body.get("orderNO")).put("openId", openId)
                .put("amount", body.get("amount")).put("productId", body.get("productId")).put("typeCode", typeCode)
                .put("gateway", gateway).put("paid", false);
        synchronized (ORDERS) {
            ORDERS.add(order);
        }
        return OpenPlatformServer.ok(new JSONObject().put("success", true).put("code", 0).put("orderNO", orderNO)
                .put("gateway", gateway).put("behavior", 0).put("data", data));
    }

    private static Answer refused(int code, String message) throws Exception {
        return OpenPlatformServer.ok(new JSONObject().put("success", false).put("code", code).put("message", message).put("error", message));
    }

    /** RSA/ECB/PKCS1Padding, block by block, as RSAEncrypt encrypts. */
    private static String decrypt(String sign) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(OpenPlatformServer.file("platform_private_key.txt").trim());
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        int block = ((RSAPrivateCrtKey) privateKey).getModulus().bitLength() / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] secret = Base64.getMimeDecoder().decode(sign);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < secret.length; offset += block) {
            out.write(cipher.doFinal(secret, offset, Math.min(block, secret.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
