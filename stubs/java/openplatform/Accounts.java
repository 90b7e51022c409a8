// Stand-in for the open-platform service's accounts (shared/SERVER.md): the token host
// (connect/token) and the player center: registration, account info, binding, passwords, SMS
// codes, real name, tickets, cancellation, the Xiaomi login check and the login config. Accounts,
// codes and tokens live in memory. Third-party users: Xiaomi by uid (the session last seen for
// it is kept); WeChat and one-click codes name their user before the first "." (a WeChat user id,
// or the mobile the operator confirmed) and serve once.
package openplatform;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import openplatform.OpenPlatformServer.Answer;
import openplatform.OpenPlatformServer.Call;

public final class Accounts {
    /** Lifetimes in seconds. */
    public static final int ACCESS_SECONDS = 7200;
    public static final int REFRESH_SECONDS = 30 * 24 * 3600;

    static final int UNKNOWN_ACCOUNT = 4001;
    static final int WRONG_PASSWORD = 4002;
    static final int NAME_TAKEN = 4003;
    static final int BAD_SMS_CODE = 4004;
    static final int MOBILE_TAKEN = 4005;
    static final int BAD_REFRESH_TOKEN = 4006;
    static final int BAD_THIRD_PARTY = 4007;
    static final int BAD_REQUEST = 4008;
    static final int BAD_ID_CARD = 4009;

    private static final String PLAYER = "/openplatformplayercenter/api/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();

    /** One player. */
    static final class Account {
        String openId;
        String unionId;
        String account = "";
        String password = "";
        String mobile = "";
        String nickname = "";
        String picture = "";
        String playerId;
        boolean formal;
        int realNameState = 1;
        String realName;
        String idCard;
        int age;
        String wechatUser;
        String xiaomiUid;
        String xiaomiSession;
        boolean appCancelled;
    }

    private static final class Token {
        final String openId;
        final long expiresAt;

        Token(String openId, long expiresAt) {
            this.openId = openId;
            this.expiresAt = expiresAt;
        }
    }

    private static final Map<String, Account> BY_OPEN_ID = new HashMap<String, Account>();
    private static final Map<String, Token> ACCESS = new HashMap<String, Token>();
    private static final Map<String, Token> REFRESH = new HashMap<String, Token>();
    /** SMS codes by mobile + "|" + session key, and the last code sent to each mobile. */
    private static final Map<String, String> SMS = new HashMap<String, String>();
    private static final Map<String, String> LAST_SMS = new HashMap<String, String>();
    private static final Map<String, String> TICKETS = new HashMap<String, String>();
    private static final Set<String> USED_CODES = new HashSet<String>();
    private static int players = 100000;

    private Accounts() {
    }

    static void routes() {
        OpenPlatformServer.route("/connect/token", Accounts::token);
        OpenPlatformServer.route(PLAYER + "Player/Regist", Accounts::regist);
        OpenPlatformServer.route(PLAYER + "player/getaccountinfo", Accounts::accountInfo);
        OpenPlatformServer.route(PLAYER + "player/binding", Accounts::binding);
        OpenPlatformServer.route(PLAYER + "Player/ResetPassword", Accounts::resetPassword);
        OpenPlatformServer.route(PLAYER + "player/updatepassword", Accounts::updatePassword);
        OpenPlatformServer.route(PLAYER + "VerifyCode/sms", Accounts::sms);
        OpenPlatformServer.route(PLAYER + "player/RealNameAuthentication", Accounts::realName);
        OpenPlatformServer.route(PLAYER + "player/thirdpartyrealnameinfo", Accounts::thirdRealName);
        OpenPlatformServer.route(PLAYER + "Player/Ticket", Accounts::ticket);
        OpenPlatformServer.route(PLAYER + "player/CancellationAppId", Accounts::cancelAppId);
        OpenPlatformServer.route(PLAYER + "player/Cancellation", Accounts::cancel);
        OpenPlatformServer.route("/openplatformthirdpartyoauth/api/openapi/mi/loginvalid", Accounts::xiaomiLoginValid);
        OpenPlatformServer.route("/openplatformmerchantcenter/api/LoginConfig/channelSubpackage/product/Loginconfig", Accounts::loginConfig);
    }

    /** The openId a Bearer authorization header stands for; null when missing, unknown or expired. */
    public static String openIdOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        synchronized (LOCK) {
            Token token = ACCESS.get(authorization.substring(7).trim());
            if (token == null || token.expiresAt < System.currentTimeMillis() || !BY_OPEN_ID.containsKey(token.openId)) {
                return null;
            }
            return token.openId;
        }
    }

    /** The last SMS code this stand-in sent to the mobile (null when none). */
    public static String smsCode(String mobile) {
        synchronized (LOCK) {
            return LAST_SMS.get(mobile);
        }
    }

    // ---- token host ----

    private static Answer token(Call call) throws Exception {
        if (!call.basicAuth()) {
            return new Answer(401, "{\"error\":\"invalid_client\"}");
        }
        Map<String, String> form = call.form();
        String grant = value(form, "grant_type");
        synchronized (LOCK) {
            Account account;
            if ("refresh_token".equals(grant)) {
                Token refresh = REFRESH.remove(value(form, "refresh_token"));
                if (refresh == null || refresh.expiresAt < System.currentTimeMillis() || !BY_OPEN_ID.containsKey(refresh.openId)) {
                    return refused(BAD_REFRESH_TOKEN, "invalid_grant", "refresh token is unknown or expired");
                }
                account = BY_OPEN_ID.get(refresh.openId);
            } else if ("openplatformpwd".equals(grant)) {
                account = byName(value(form, "account"));
                if (account == null) {
                    return refused(UNKNOWN_ACCOUNT, "invalid_grant", "account does not exist");
                }
                if (!account.password.equals(value(form, "password")) || account.password.isEmpty()) {
                    return refused(WRONG_PASSWORD, "invalid_grant", "wrong password");
                }
            } else if ("smscode".equals(grant)) {
                String mobile = value(form, "mobile");
                if (!takeSms(mobile, value(form, "smsKey"), value(form, "smsCode"))) {
                    return refused(BAD_SMS_CODE, "invalid_grant", "SMS code is wrong or expired");
                }
                account = byMobile(mobile);
                if (account == null) {
                    account = create(mobile, "", true);
                    account.mobile = mobile;
                }
            } else if ("thirdparty".equals(grant)) {
                account = thirdParty(form);
                if (account == null) {
                    return refused(BAD_THIRD_PARTY, "invalid_grant", "third-party sign-in was not accepted");
                }
            } else if ("oneclick".equals(grant)) {
                String mobile = user(value(form, "yysaccesstoken"));
                if (value(form, "ydtoken").isEmpty() || !mobile.matches("1\\d{10}") || !USED_CODES.add("yd:" + value(form, "ydtoken"))) {
                    return refused(BAD_THIRD_PARTY, "invalid_grant", "one-click token was not accepted");
                }
                account = byMobile(mobile);
                if (account == null) {
                    account = create(mobile, "", true);
                    account.mobile = mobile;
                }
            } else {
                return refused(BAD_REQUEST, "unsupported_grant_type", "grant_type " + grant + " is not supported");
            }
            return OpenPlatformServer.ok(issue(account));
        }
    }

    private static Account thirdParty(Map<String, String> form) {
        String identification = value(form, "identification");
        if ("xiaomi".equals(identification)) {
            String uid = value(form, "uid");
            String session = value(form, "session");
            if (uid.isEmpty() || session.isEmpty()) {
                return null;
            }
            Account account = null;
            for (Account a : BY_OPEN_ID.values()) {
                if (uid.equals(a.xiaomiUid)) {
                    account = a;
                }
            }
            if (account == null) {
                account = create("mi" + uid, "", true);
                account.xiaomiUid = uid;
            }
            account.xiaomiSession = session;
            return account;
        }
        if ("wechat".equals(identification)) {
            String wechatUser = user(value(form, "code"));
            if (wechatUser.isEmpty() || !USED_CODES.add("wx:" + value(form, "code"))) {
                return null;
            }
            Account account = byWechat(wechatUser);
            if (account == null) {
                account = create("wx" + wechatUser, "", true);
                account.wechatUser = wechatUser;
            }
            return account;
        }
        return null;
    }

    private static JSONObject issue(Account account) throws Exception {
        String access = random(32);
        String refresh = random(32);
        long now = System.currentTimeMillis();
        ACCESS.put(access, new Token(account.openId, now + ACCESS_SECONDS * 1000L));
        REFRESH.put(refresh, new Token(account.openId, now + REFRESH_SECONDS * 1000L));
        return new JSONObject().put("access_token", access).put("token_type", "Bearer").put("refresh_token", refresh)
                .put("expires_in", ACCESS_SECONDS).put("openid", account.openId).put("nickname", account.nickname);
    }

    private static Answer refused(int code, String error, String description) throws Exception {
        return new Answer(400, new JSONObject().put("error", error).put("error_description", description).put("code", code).toString());
    }

    // ---- player center ----

    private static Answer regist(Call call) throws Exception {
        JSONObject body = call.json();
        if (!OpenPlatformServer.APP_KEY.equals(body.optString("appId"))) {
            return OpenPlatformServer.failure(BAD_REQUEST, "unknown appId");
        }
        JSONObject payload = body.optJSONObject("payload");
        if (payload == null) {
            payload = new JSONObject();
        }
        int type = body.optInt("type");
        synchronized (LOCK) {
            Account account;
            if (type == 1) {
                account = create("yk" + random(8), random(32), false);
                account.nickname = "游客" + account.playerId;
            } else if (type == 2) {
                String mobile = payload.optString("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return OpenPlatformServer.failure(BAD_REQUEST, "malformed mobile");
                }
                if (byMobile(mobile) != null || byName(mobile) != null) {
                    return OpenPlatformServer.failure(MOBILE_TAKEN, "mobile is already registered");
                }
                if (!takeSms(mobile, payload.optString("smsKey"), payload.optString("smsCode"))) {
                    return OpenPlatformServer.failure(BAD_SMS_CODE, "SMS code is wrong or expired");
                }
                account = create(mobile, payload.optString("password"), true);
                account.mobile = mobile;
            } else if (type == 4) {
                String name = payload.optString("account");
                if (name.isEmpty() || payload.optString("password").isEmpty()) {
                    return OpenPlatformServer.failure(BAD_REQUEST, "account and password are required");
                }
                if (byName(name) != null || byMobile(name) != null) {
                    return OpenPlatformServer.failure(NAME_TAKEN, "account name is taken");
                }
                account = create(name, payload.optString("password"), true);
                account.picture = payload.optString("picture");
            } else {
                return OpenPlatformServer.failure(BAD_REQUEST, "unknown registration type " + type);
            }
            return OpenPlatformServer.success(new JSONObject().put("openId", account.openId).put("unionId", account.unionId)
                    .put("account", account.account).put("password", account.password));
        }
    }

    private static Answer accountInfo(Call call) throws Exception {
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            return OpenPlatformServer.success(new JSONObject().put("nickname", a.nickname).put("mobile", a.mobile)
                    .put("playerId", a.playerId).put("picture", a.picture).put("isFormal", a.formal)
                    .put("realNameState", a.realNameState).put("isBindWechat", a.wechatUser != null));
        }
    }

    private static Answer binding(Call call) throws Exception {
        JSONObject body = call.json();
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            int type = body.optInt("bindingType");
            if (type == 1) {
                String mobile = body.optString("mobile");
                Account owner = byMobile(mobile);
                if (owner != null && owner != a) {
                    return OpenPlatformServer.failure(MOBILE_TAKEN, "mobile is bound to another account");
                }
                if (!takeSms(mobile, body.optString("smsKey"), body.optString("smsCode"))) {
                    return OpenPlatformServer.failure(BAD_SMS_CODE, "SMS code is wrong or expired");
                }
                a.mobile = mobile;
                if (!body.optString("password").isEmpty()) {
                    a.password = body.optString("password");
                }
            } else if (type == 2) {
                String code = body.optString("code");
                String wechatUser = user(code);
                Account owner = byWechat(wechatUser);
                if (wechatUser.isEmpty() || (owner != null && owner != a) || !USED_CODES.add("wx:" + code)) {
                    return OpenPlatformServer.failure(BAD_THIRD_PARTY, "WeChat code was not accepted");
                }
                a.wechatUser = wechatUser;
            } else {
                return OpenPlatformServer.failure(BAD_REQUEST, "unknown bindingType " + type);
            }
            a.formal = true;
            return OpenPlatformServer.success(true);
        }
    }

    private static Answer resetPassword(Call call) throws Exception {
        if (!call.basicAuth()) {
            return OpenPlatformServer.unauthorized();
        }
        JSONObject body = call.json();
        synchronized (LOCK) {
            Account a = byMobile(body.optString("Mobile"));
            if (a == null) {
                return OpenPlatformServer.failure(UNKNOWN_ACCOUNT, "no account has this mobile");
            }
            if (!takeSms(body.optString("Mobile"), body.optString("SessKey"), body.optString("Code"))) {
                return OpenPlatformServer.failure(BAD_SMS_CODE, "SMS code is wrong or expired");
            }
            a.password = body.optString("Password");
            return OpenPlatformServer.success(true);
        }
    }

    private static Answer updatePassword(Call call) throws Exception {
        JSONObject body = call.json();
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            if (!a.mobile.equals(body.optString("mobile"))) {
                return OpenPlatformServer.failure(BAD_REQUEST, "mobile is not this account's");
            }
            if (!takeSms(a.mobile, body.optString("smsKey"), body.optString("smsCode"))) {
                return OpenPlatformServer.failure(BAD_SMS_CODE, "SMS code is wrong or expired");
            }
            a.password = body.optString("passWord");
            return OpenPlatformServer.success(true);
        }
    }

    private static Answer sms(Call call) throws Exception {
        JSONObject body = call.json();
        String mobile = body.optString("mobile");
        if (!mobile.matches("1\\d{10}") || body.optString("sesskey").isEmpty()) {
            return OpenPlatformServer.failure(BAD_REQUEST, "mobile and sesskey are required");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (LOCK) {
            SMS.put(mobile + "|" + body.optString("sesskey"), code);
            LAST_SMS.put(mobile, code);
        }
        System.out.println("SMS to " + mobile + ": " + code);
        return OpenPlatformServer.success(null);
    }

    private static Answer realName(Call call) throws Exception {
        JSONObject body = call.json();
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            int age = age(body.optString("IdCard"));
            if (age < 0 || body.optString("RealName").isEmpty()) {
                return OpenPlatformServer.failure(BAD_ID_CARD, "name or ID number is not valid");
            }
            a.realName = body.optString("RealName");
            a.idCard = body.optString("IdCard");
            a.age = age;
            a.realNameState = 3;
            return OpenPlatformServer.success(new JSONObject().put("realNameState", 3).put("age", age));
        }
    }

    private static Answer thirdRealName(Call call) throws Exception {
        Map<String, String> fields = call.fields();
        if (!OpenPlatformServer.signed(fields, "signature")) {
            return OpenPlatformServer.failure(Reports.BAD_SIGNATURE, "signature does not match");
        }
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            int age = Integer.parseInt(fields.get("age"));
            if (age > 0 && a.realNameState != 3) {
                a.age = age;
                a.realNameState = Integer.parseInt(fields.get("status"));
            }
            return OpenPlatformServer.success(true);
        }
    }

    private static Answer ticket(Call call) throws Exception {
        JSONObject body = call.json();
        String mobile = body.optString("Mobile");
        synchronized (LOCK) {
            if (!takeSms(mobile, body.optString("SmsKey"), body.optString("SmsCode"))) {
                return OpenPlatformServer.failure(BAD_SMS_CODE, "SMS code is wrong or expired");
            }
            String ticket = random(24);
            TICKETS.put(ticket, mobile);
            return OpenPlatformServer.success(ticket);
        }
    }

    private static Answer cancelAppId(Call call) throws Exception {
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            a.appCancelled = true;
            return OpenPlatformServer.success("true");
        }
    }

    private static Answer cancel(Call call) throws Exception {
        synchronized (LOCK) {
            Account a = bearer(call);
            if (a == null) {
                return OpenPlatformServer.unauthorized();
            }
            BY_OPEN_ID.remove(a.openId);
            ACCESS.values().removeIf(t -> t.openId.equals(a.openId));
            REFRESH.values().removeIf(t -> t.openId.equals(a.openId));
            return OpenPlatformServer.success("true");
        }
    }

    private static Answer xiaomiLoginValid(Call call) throws Exception {
        JSONObject body = call.json();
        synchronized (LOCK) {
            for (Account a : BY_OPEN_ID.values()) {
                if (body.optString("uid").equals(a.xiaomiUid) && body.optString("session").equals(a.xiaomiSession)) {
                    // adult: 409 not verified yet, 1 adult, 2 minor
                    int adult = a.realNameState != 3 || a.age <= 0 ? 409 : a.age >= 18 ? 1 : 2;
                    return OpenPlatformServer.success(new JSONObject().put("adult", adult).put("age", a.age));
                }
            }
            return OpenPlatformServer.failure(BAD_THIRD_PARTY, "unknown Xiaomi uid or session");
        }
    }

    private static Answer loginConfig(Call call) throws Exception {
        JSONObject configs = new JSONObject(OpenPlatformServer.file("login_config.json"));
        String subpackage = call.query.getOrDefault("ChannelSubpackageNumber", "");
        if (subpackage.isEmpty()) {
            return OpenPlatformServer.failure(BAD_REQUEST, "ChannelSubpackageNumber is required");
        }
        return OpenPlatformServer.success(configs.has(subpackage) ? configs.getJSONObject(subpackage) : configs.getJSONObject("default"));
    }

    // ---- helpers ----

    private static Account bearer(Call call) {
        String openId = openIdOf(call.header("Authorization"));
        return openId == null ? null : BY_OPEN_ID.get(openId);
    }

    private static Account create(String name, String password, boolean formal) {
        Account a = new Account();
        a.openId = random(32);
        a.unionId = random(32);
        a.playerId = String.valueOf(++players);
        a.account = name;
        a.password = password;
        a.formal = formal;
        a.nickname = name;
        BY_OPEN_ID.put(a.openId, a);
        return a;
    }

    private static Account byName(String name) {
        for (Account a : BY_OPEN_ID.values()) {
            if (!name.isEmpty() && (name.equals(a.account) || name.equals(a.mobile))) {
                return a;
            }
        }
        return null;
    }

    private static Account byMobile(String mobile) {
        for (Account a : BY_OPEN_ID.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static Account byWechat(String wechatUser) {
        for (Account a : BY_OPEN_ID.values()) {
            if (wechatUser.equals(a.wechatUser)) {
                return a;
            }
        }
        return null;
    }

    /** Checks and uses up the SMS code sent to this mobile under this session key. */
    private static boolean takeSms(String mobile, String key, String code) {
        String sent = SMS.get(mobile + "|" + key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        SMS.remove(mobile + "|" + key);
        return true;
    }

    /** The holder's age from an 18-digit ID number with a valid check digit; -1 when invalid. */
    static int age(String id) {
        if (id == null || !id.toUpperCase().matches("\\d{17}[\\dX]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.toUpperCase().charAt(17)) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year - ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay ? 1 : 0);
        return age < 0 || age > 150 ? -1 : age;
    }

    /** The user a WeChat or one-click code names: the part before its first ".". */
    private static String user(String code) {
        int dot = code.indexOf('.');
        return dot < 0 ? "" : code.substring(0, dot);
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static String random(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }
}
