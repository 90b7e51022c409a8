/*
 * Builds and sends the player account requests: registration, token logins, binding, password,
 * SMS, real-name, login config, goods list and data reports. Most public methods collect device
 * and package values from ZSCoreUtil and assemble either a JSONObject body or a form-style Map.
 * They then wrap the caller's OpenCoreCallback in a ZSUserBeanCallback, usually with an error JSON
 * describing the attempt, and hand both to NetPost, NetPostFrom or NetGet. Every token login goes
 * through login_pt, which posts the form map to the token URL after setBasicToken. Session state
 * is the static loginStatus plus the token fields on ZSCore, which doLoginLocal fills and
 * clearToken empties; getCurrentOpenId reads that flag and ZSUserBeanMgr.
 */
package com.solratec.controller;

import android.os.Build;
import android.text.TextUtils;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.httpclient.NetGet;
import com.solratec.httpclient.NetPost;
import com.solratec.httpclient.NetPostFrom;
import com.solratec.httpclient.UrlUtil;
import com.solratec.model.UserBean;
import com.solratec.model.ZSLoginConfig;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.plug.quicklogin.QuickLoginUtils;
import com.solratec.record.HmacSHA256;
import com.solratec.record.RecordUtils;
import com.solratec.util.IDCardUtil;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 玩家账号处理中心
 * @details 所有的账号操作请求负责发起请求
 */
public class UserBeanController {

    /**
     * Log tag used by this class's logging calls.
     */
    private String Tag = "UserBeanController";
    /**
     * Static, so every reference to the class sees the same flag; setLoginStatus and clearToken
     * write it, and doLoginLocal sets it through setLoginStatus.
     */
    public static boolean loginStatus = false;
    public static UserBeanController sUserBeanController;
    private UserBeanController(){}

    /**
     * Lazily creates the single instance on first call; the constructor is private, so callers
     * obtain it here.
     */
    public static UserBeanController getInstance(){
        if(sUserBeanController == null){
            sUserBeanController = new UserBeanController();
        }
        return sUserBeanController;
    }
    /**
     * 用户登录状态
     * @param status true/false
     */
    public void setLoginStatus(boolean status){
        loginStatus = status;
    }

    public boolean isLogin(){
        return loginStatus;
    }

    /**
     * 获取当前账号的openid
     * @return
     */
    public String getCurrentOpenId(){
        // Returns an empty string, never null, both when logged out and when no last account is
        // stored; reportPlatform relies on this by testing the length.
        if(!isLogin()){
            return "";
        }
        UserBean current = ZSUserBeanMgr.getInstance().getLastAccount();//取最后登录成功的
        if(current != null){
            return current.getOpenId();
        }
        return "";
    }

    /**
     * 游客账号
     * @param callback
     */
    public void registVisitor(OpenCoreCallback callback){
        ZSCore.LOG(Tag,"registVisitor");
        try {

            //请求参数信息：类型
            JSONObject  baseJson = getCommonRegistParams();
            baseJson.put("type",1);
            baseJson.put("payload",new JSONObject());

            //返回参数信息：类型
            JSONObject errorJson = new JSONObject();
            errorJson.put("type",1);

            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJson);
            NetPost request = new NetPost(UrlUtil.REGIST_URL,baseJson.toString(),ZSCore.TAG_REGIST,userBeanCallback);
            // Each register request calls clearToken on its NetPost before sendRealMsg, whereas
            // resetPassword and the token requests call setBasicToken instead.
            request.clearToken();
            request.sendRealMsg();
        } catch (Exception e) {
            // This method catches any Exception, not only JSONException, and reports
            // CodeExceptionError to the caller.
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }

    }


    /**
     * 手机账号
     * @param account
     * @param code
     * @param callback
     */
    public void registMobileAccount(String account,String smsKey,String code, String passwd, OpenCoreCallback callback){

        ZSCore.LOG(Tag,"registMoblieAccount");
        try {
            //请求参数信息：用户名，密码，验证码,类型，sessionkey
            JSONObject  baseJson = getCommonRegistParams();
            // Mobile registration is type 2; phone, SMS key, SMS code and password travel inside
            // the nested payload object, not at the top level.
            baseJson.put("type",2);

            JSONObject payLoad = new JSONObject();
            payLoad.put("mobile",account);
            payLoad.put("smsKey",smsKey);
            payLoad.put("smsCode",code);
            payLoad.put("password",passwd);
            baseJson.put("payload",payLoad);
            //返回参数信息：类型，手机号码
            JSONObject errorJSon = new JSONObject();
            // The error JSON given to the callback carries the type, mobile and password of this
            // attempt.
            errorJSon.put("type",2);
            errorJSon.put("mobile",account);
            errorJSon.put("password",passwd);

            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJSon);
            NetPost request = new NetPost(UrlUtil.REGIST_URL,baseJson.toString(),ZSCore.TAG_REGIST,userBeanCallback);
            request.clearToken();
            request.sendRealMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }
    /**
     * 普通账号
     * @param account
     * @param passwd
     * @param callback
     */
    public void registAccount(String account,String passwd,OpenCoreCallback callback){
        ZSCore.LOG(Tag,"registAccount");

        try {
            //请求参数信息：用户名，密码，类型
            JSONObject baseJson  = getCommonRegistParams();
            // Plain account registration sends type 4 with an empty picture, while its error JSON
            // carries type 1 and the account name; the two numbers are set independently.
            baseJson.put("type", 4);
            JSONObject payload = new JSONObject();
            payload.put("account", account);
            payload.put("password", passwd);
            payload.put("picture", "");

            baseJson.put("payload", payload);
            //返回参数信息：类型
            JSONObject errorJSon = new JSONObject();
            errorJSon.put("type", 1);
            errorJSon.put("account", account);

            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJSon);
            NetPost request = new NetPost(UrlUtil.REGIST_URL,baseJson.toString(),ZSCore.TAG_REGIST,userBeanCallback);
            request.clearToken();
            request.sendRealMsg();

        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }

    /**
     * Shared top-level fields for the three register requests, kept as typed JSON values:
     * terminalType stays the integer 1, unlike getBaseMaps, which turns terminalType and
     * networkState into strings for the form post. Each call reads the device values afresh.
     */
    private JSONObject getCommonRegistParams() throws JSONException{
        JSONObject baseJson = new JSONObject();
        baseJson.put("channelNo", ZSCoreUtil.getChannelCode());
        baseJson.put("packageNo", ZSCoreUtil.getPackageCode());
        baseJson.put("ip", ZSCoreUtil.getIp());
        baseJson.put("machineCode", ZSCoreUtil.getDeviceIdentifier());
        baseJson.put("appId", ZSCoreUtil.getMetaData("ZSCORE_APPKEY"));
        baseJson.put("terminalType", 1);
        baseJson.put("osVersion", ZSCoreUtil.getSystemVersion());
        baseJson.put("machineModel", ZSCoreUtil.getPhoneModel());
        baseJson.put("networkState", ZSCoreUtil.getNetworkType());
        baseJson.put("wifiName", ZSCoreUtil.getWifiName());
        return baseJson;
    }


    //手机登录
    public void loginMobileAccount(String account,String smsKey,String code, OpenCoreCallback callback){
        ZSCore.LOG(Tag,"loginMobileAccount");

        // The form starts from getBaseMaps; grant_type smscode and type "1" mark this as the SMS
        // login. The error JSON below uses type 2, so change each numbering separately.
        Map<String, Object> map = getBaseMaps();
        map.put("type", "1");
        map.put("mobile", account);
        map.put("smsKey",smsKey);
        map.put("smsCode", code);
        map.put("grant_type", "smscode");

        JSONObject errorJSon = new JSONObject();//返回错误异常的msg
        try {
            errorJSon.put("type", 2);
            errorJSon.put("mobile", account);
        } catch (JSONException e) {
            // If the error JSON cannot be built, the caller gets CodeExceptionError and no request
            // is sent.
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
            return;
        }
        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJSon);
        ZSCore.LOG(Tag,"loginMobileAccount"+account);
        login_pt(map, userBeanCallback);
    }

    /**
     * 第三方登录
     * @param map 第三方提供的登录参数
     * @param callback
     */
    public void loginOtherSDK(JSONObject map, OpenCoreCallback callback){
        ZSCore.LOG(Tag,"loginOtherSDK");
        Map<String, Object> params = getBaseMaps();
        try {
            params.put("type", "3");
            params.put("grant_type", "thirdparty");
            // Every key of the third-party map is copied as a string after the fixed fields. A key
            // such as type, grant_type or scope supplied in the map therefore replaces the value
            // set above.
            Iterator<String> iterator = map.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, map.getString(key));
            }

            JSONObject errorJSon = new JSONObject();
            errorJSon.put("type", 3);
            // The whole third-party map is kept as text under value in the error JSON.
            errorJSon.put("value", map.toString());

            ZSUserBeanCallback userBeaneCallback = new ZSUserBeanCallback(callback, errorJSon);
            login_pt(params, userBeaneCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag, e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }

    }

    /**
     * 一键登录
     * @param callback
     */
    public void loginQuick(OpenCoreCallback callback){
        // Delegates entirely to QuickLoginUtils with the caller's callback; no request is built
        // here.
        QuickLoginUtils.login(callback);
    }

    /**
     * 易盾登陆后继续登录开放平台
     * @param ydToken
     * @param yysAccessToken
     * @param callback
     */
    public void doYDLoginBack(String ydToken, String yysAccessToken,OpenCoreCallback callback) {
        ZSCore.LOG(Tag,"易盾登录成功，开始登录开放平台");

        Map<String, Object> params = getBaseMaps();
        try {
            params.put("type","5");//一键登录
            params.put("grant_type","oneclick");
            // The two tokens are sent as ydtoken and yysaccesstoken beside the base fields. The
            // error JSON carries only type 4, while the request type is "5".
            params.put("ydtoken", ydToken);
            params.put("yysaccesstoken", yysAccessToken);
            JSONObject errorJSon = new JSONObject();
            errorJSon.put("type",4);
            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJSon);
            login_pt(params, userBeanCallback);

        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }


    /**
     * 查询账号信息
     *
     */
    public void queryAccount(String openId,OpenCoreCallback callback,JSONObject errorJsonMsg) {
        // A null errorJsonMsg is replaced by a new object. A non-null one is changed in place by
        // adding openId, so the caller's object is modified.
        if(errorJsonMsg==null)errorJsonMsg = new JSONObject();
        try {
            errorJsonMsg.put("openId",openId);
            ZSCore.LOG(Tag,"queryAccount："+errorJsonMsg.toString());

            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJsonMsg);
            // The NetGet is built from the query URL and tag alone; openId reaches only the error
            // JSON given to the callback.
            NetGet netGet = new NetGet(UrlUtil.QUERY_URL,ZSCore.TAG_QUERY,userBeanCallback);
            netGet.sendMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }


    /**
     * 手机绑定手机
     * @param account
     * @param smsKey
     * @param authCode
     * @param passwd
     * @param callback
     */
    public void promoteByMobile(String account,String smsKey,String authCode,String passwd,OpenCoreCallback callback){
        ZSCore.LOG(Tag,"promoteByMobile");

        JSONObject json = new JSONObject();
        try {
            // bindingType 1 binds a mobile number. The same JSON object is both the request body
            // and the error JSON given to the callback.
            json.put("bindingType",1);
            json.put("mobile",account);
            json.put("smsKey",smsKey);
            json.put("smsCode",authCode);
            // A null or empty password leaves the key out of the body entirely.
            if(!TextUtils.isEmpty(passwd)){
                json.put("password",passwd);
            }

            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback,json);
            NetPost netPost = new NetPost(UrlUtil.PROMOTE_URL,json.toString(), ZSCore.TAG_PROMOTE,beanCallback);
            netPost.sendMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }

    /**
     * 第三方账号绑定
     * @param code
     * @param callback
     */
    public void promoteByWX(String code,OpenCoreCallback callback){
        ZSCore.LOG(Tag,"promoteByWX");

        JSONObject json = new JSONObject();
        try {
            // bindingType 2 sends only the third-party code; as with the mobile binding, the body
            // doubles as the error JSON.
            json.put("bindingType",2);
            json.put("code",code);

            ZSUserBeanCallback beanCallback = new ZSUserBeanCallback(callback,json);
            NetPost netPost = new NetPost(UrlUtil.PROMOTE_URL,json.toString(), ZSCore.TAG_PROMOTE,beanCallback);
            netPost.sendMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }


    /**
     * 重置密码
     * @param phone
     * @param sesskey
     * @param code
     * @param newPassword
     * @param callback
     */
    public void resetPassword(String phone,String sesskey,String code, String newPassword, OpenCoreCallback callback) {
        ZSCore.LOG(Tag,"resetPassword");

        //手机号码
        int isPhone = ZSCoreUtil.isPhoneLegal(phone);
        // isPhoneLegal returning 0 means the number is accepted. Any other value ends the call
        // with CodeErrorPhoneFormat before the code length is looked at, so nothing is sent.
        if (isPhone!=0){
            callback.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
            return;
        }
        //验证码
        if (code.length() != ZSCore.SMS_LENTH) {
            callback.sendFailueMsg(ZSCode.CodeErrorSMSLength);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // Reset uses capitalised keys (Mobile, SessKey, Code, Password) plus device and
            // package numbers. updatePassword instead uses mobile, smsKey, smsCode and passWord,
            // so keep each body's spelling as it stands.
            json.put("Mobile", phone);
            json.put("SessKey", sesskey);
            json.put("Code", code);
            json.put("Password", newPassword);
            json.put("DeviceNumber", ZSCoreUtil.getDeviceIdentifier());
            json.put("PackageNo", ZSCoreUtil.getPackageCode());

            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback, json);

            NetPost request = new NetPost(UrlUtil.RESET_PASSWORD_URL, json.toString(), ZSCore.TAG_RESET_PASSWORD, userBeanCallback);
            // Unlike updatePassword, the reset request calls setBasicToken before sending, and it
            // sends with sendRealMsg.
            request.setBasicToken();
            request.sendRealMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }

    /**
     * 修改密码
     * @param phone
     * @param code
     * @param newPassword
     * @param callback
     */
    public void updatePassword(String phone, String sesskey,String code, String newPassword, OpenCoreCallback callback) {
        ZSCore.LOG(Tag,"updatePassword");

        //手机号码
        int isPhone = ZSCoreUtil.isPhoneLegal(phone);
        // Same phone check and SMS length check as resetPassword, in the same order, each
        // returning before any JSON is built.
        if (isPhone!=0){
            callback.sendFailueMsg(ZSCode.CodeErrorPhoneFormat);
            return;
        }
        //验证码
        if (code.length() != ZSCore.SMS_LENTH) {
            callback.sendFailueMsg(ZSCode.CodeErrorSMSLength);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phone);
            json.put("smsKey", sesskey);
            json.put("smsCode", code);
            json.put("passWord", newPassword);//新密码
            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,json);

            NetPost request = new NetPost(UrlUtil.UPDATE_PASSWORD_URL, json.toString(), ZSCore.TAG_UPDATE_PASSWORD, userBeanCallback);
            // Sent with sendMsg and no token call on the request; the body doubles as the error
            // JSON.
            request.sendMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }

    /**
     * Requests an SMS code. prividerId and bottype are passed through unchecked as smsProvider and
     * type, and any JSON failure reports CodeExceptionError before a request exists.
     */
    public void sendSMS(String phone,String sesskey,int prividerId,int bottype,OpenCoreCallback callback){

        JSONObject params = new JSONObject();
        try{
            params.put("sesskey", sesskey);
            params.put("mobile", phone);
            // org.json removes a name when it is put with a null value, so imgVerifyCode is absent
            // from the body rather than sent as null.
            params.put("imgVerifyCode",null);
            params.put("smsProvider", prividerId);//短信服务商
            params.put("type", bottype);//业务类型
            params.put("packageNo", ZSCoreUtil.getPackageCode());
        }catch (JSONException e){
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
            return;
        }
        // The request body also serves as the error JSON for the callback.
        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback, params);
        NetPost netPost = new NetPost(UrlUtil.SMS_URL,params.toString(), ZSCore.TAG_SMS,userBeanCallback);
        netPost.sendRealMsg();
    }

    /**
     * 方法描述：执行本地缓存登录
     *
     * @param openid
     * @param listener 备注：
     */
    public void doLoginLocal(final String openid, OpenCoreCallback listener) {
        ZSCoreUtil.LOG(Tag,"doLoginLocal: "+openid);
        final UserBean loginBean = ZSUserBeanMgr.getInstance().getAccount(openid);
        // An empty or null openid fails with CodeGetAccountFail before any token or state is
        // touched.
        if (TextUtils.isEmpty(openid)){
            listener.sendFailueMsg(ZSCode.CodeGetAccountFail);
            return;
        }
        // The cached bean must exist, match the openid, and hold a non-empty token type, access
        // token and refresh token. If any check fails, control falls through to the
        // CodeGetAccountFail at the end.
        if (loginBean != null && loginBean.getOpenId().equals(openid)) {
            String tokenType = loginBean.getTokenType();
            String accessToken = loginBean.getToken();
            String refreshToken = loginBean.getRefreshToken();
            if (!TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(accessToken)&&!TextUtils.isEmpty(refreshToken)) {
                // The ZSCore tokens and the login flag are set before the success callback, so
                // code run from that callback already sees the restored session. The success
                // message is the access token itself, with code 0.
                ZSCore.token_type = tokenType;
                ZSCore.access_token = accessToken;
                ZSCore.refresh_token = refreshToken;
                ZSUserBeanMgr.getInstance().addUserBean(loginBean);
                UserBeanController.getInstance().setLoginStatus(true);
                listener.sendSuccessMsg(0, ZSCore.access_token);
                // The login record is sent only after the caller has been told of success.
                RecordUtils.upLogin(loginBean.getOpenId());
                return;
            }
        }
        listener.sendFailueMsg(ZSCode.CodeGetAccountFail);
    }

    /**
     * Both cancellation requests post an empty body and pass null as the error JSON, so the
     * callback gets no attempt details.
     */
    public void requestCancellationAppId(OpenCoreCallback callback){
        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,null);
        NetPost netPost = new NetPost(UrlUtil.CANCLELLATION_APP_URL,"", ZSCore.TAG_CANCLELLATION_APP,userBeanCallback);
        netPost.sendMsg();
    }
    public void requestCancellation(OpenCoreCallback callback){
        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,null);
        NetPost netPost = new NetPost(UrlUtil.CANCLELLATION_URL,"", ZSCore.TAG_CANCLELLATION,userBeanCallback);
        netPost.sendMsg();
    }
    /**
     * 普通帐号
     * @param identifier 标识符
     * @param pwd 密码
     * @param callback 回调
     */
    public void requestTokenByPassword(String identifier,String pwd,OpenCoreCallback callback, JSONObject errorJsonMsg) {
        Map<String, Object> map = getBaseMaps();
        try {
            // grant_type openplatformpwd with type "2" requests a token by account and password on
            // top of the base fields.
            map.put("account", identifier);
            map.put("password", pwd);
            map.put("grant_type", "openplatformpwd");
            map.put("type", "2");
        } catch (Exception e1) {
            e1.printStackTrace();
            ZSCore.LOGE(Tag,e1.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
            return;
        }

        // A caller-supplied errorJsonMsg is used untouched. Only when it is null is a default
        // built, with type 1, account and password.
        if(errorJsonMsg == null){
            errorJsonMsg = new JSONObject();
            try {
                errorJsonMsg.put("type", 1);
                errorJsonMsg.put("account", identifier);
                errorJsonMsg.put("password", pwd);
            } catch (JSONException e1) {
                e1.printStackTrace();
                ZSCore.LOGE(Tag,e1.getMessage());
                callback.sendFailueMsg(ZSCode.CodeExceptionError);
                return;
            }
        }

        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJsonMsg);
        login_pt(map,userBeanCallback);
    }


    /**
     * 微信登录
     * @param code 微信code
     * @param callback 回调
     */
    public void requestTokenByCode(String code,OpenCoreCallback callback) {
        ZSCore.LOG(Tag,"requestTokenByCode");
        // Uses the same thirdparty grant and type "3" as loginOtherSDK, but with identification
        // fixed to wechat and the code passed directly instead of a copied map.
        Map<String, Object> map = getBaseMaps();
        map.put("type", "3");
        map.put("grant_type", "thirdparty");
        map.put("code", code);
        map.put("identification", "wechat");
        JSONObject errorJsonMsg = new JSONObject();
        try {
            errorJsonMsg.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
            return;
        }

        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,errorJsonMsg);
        login_pt(map,userBeanCallback);
    }

    /**
     * Common tail of every token login here: posts the form map to TOKEN_URL under TAG_TOKEN after
     * setBasicToken, then calls sendMsg. It adds no fields itself, so each caller supplies
     * grant_type and type.
     */
    private void login_pt(Map<String, Object> map, ZSUserBeanCallback callback) {
        NetPostFrom netPostFrom = new NetPostFrom(UrlUtil.TOKEN_URL,map, ZSCore.TAG_TOKEN, callback);
        netPostFrom.setBasicToken();
        netPostFrom.sendMsg();
    }

    /**
     * 刷新token
     * @param openId
     * @param refreshToken
     * @param listener
     */
    public void refreshToken(String openId,String refreshToken, OpenCoreCallback listener) {
        // Unlike the logins, the refresh form holds only grant_type, refresh_token and scope,
        // without the device fields of getBaseMaps. The openId is attached through setOpenId
        // instead, and the request goes out with sendRealMsg.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", refreshToken);
        // Same fixed scope list as getBaseMaps, with ZSCoreUtil.ThirdScope appended directly; no
        // separator is added here.
        map.put("scope", "packageapi gateway pushapi redeemmallapi datareportapi offline_access playerapi advertiseapi merchantapi"
                + ZSCoreUtil.ThirdScope);
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("grant_type", "refresh_token");
            errorJson.put("openId", openId);
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            listener.sendFailueMsg(ZSCode.CodeExceptionError);
            return;
        }

        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(listener,errorJson);
        NetPostFrom request = new NetPostFrom(UrlUtil.TOKEN_URL,map, ZSCore.TAG_REFER_TOKEN, userBeanCallback);
        request.setBasicToken();
        request.setOpenId(openId);
        request.sendRealMsg();

    }

    /**
     * 实名认证
     *
     * @param name     用户名
     * @param idNumber 身份证号码
     * @param callback 回调
     */
    public void bindIDCard(String name, String idNumber, OpenCoreCallback callback) {
        // IDCardValidate returning "1" means the number is accepted. Any other string goes back to
        // the caller as message content with CodeErrorRealNameIDcard, and nothing is sent.
        String validateResult = IDCardUtil.IDCardValidate(idNumber);
        if (validateResult.equals("1")) {
            JSONObject baseJson = new JSONObject();
            try {
                baseJson.put("ChannelNo", ZSCoreUtil.getChannelCode());
                baseJson.put("RealName", name);
                baseJson.put("IdCard", idNumber);
            } catch (JSONException e) {
                e.printStackTrace();
                ZSCore.LOGE(Tag,e.getMessage());
                callback.sendFailueMsg(ZSCode.CodeExceptionError);
                return;
            }

            // The body with channel, name and ID number doubles as the error JSON.
            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback, baseJson);
            NetPost request = new NetPost(UrlUtil.BIND_IDCARD_URL, baseJson.toString(), ZSCore.TAG_BINDIDCARD, userBeanCallback);
            request.sendMsg();
        } else {
            callback.sendFailueMsg(ZSCode.CodeErrorRealNameIDcard,validateResult);
        }
    }

    /**
     * 清除Token
     */
    public void clearToken() {
        // Only the token type, the access token and the login flag are cleared; refresh_token and
        // the accounts held by ZSUserBeanMgr are left untouched.
        ZSCore.token_type = null;
        ZSCore.access_token = null;//网络通讯认证Token
        loginStatus = false; //登录状态
    }

    /**
     * 添加基本data
     *
     * @return 返回data(json)
     */
    private Map<String, Object> getBaseMaps() {
        // Values are converted to strings where the code does it explicitly: terminalType 1 + ""
        // gives "1", and a network type of 3 becomes "3". The device values are read afresh on
        // each call.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channelNo", ZSCoreUtil.getChannelCode());//渠道号
        map.put("packageNo", ZSCoreUtil.getPackageCode());//子包号
        map.put("ip", ZSCoreUtil.getIp());//用户来源
        map.put("machineCode", ZSCoreUtil.getDeviceIdentifier());//设备码
        // requireNonNull throws NullPointerException when the ZSCORE_APPKEY meta-data is missing.
        // The exception leaves the calling login method before any request is made, unlike
        // getCommonRegistParams, which puts the value unchecked.
        map.put("appId", Objects.requireNonNull(ZSCoreUtil.getMetaData("ZSCORE_APPKEY")));//appid
        map.put("terminalType", 1 + "");//终端类型
        map.put("osVersion", ZSCoreUtil.getSystemVersion());//操作系统
        map.put("machineModel", ZSCoreUtil.getPhoneModel());//机型
        map.put("networkState", ZSCoreUtil.getNetworkType() + "");//网络状态
        map.put("wifiName", ZSCoreUtil.getWifiName());//wifi名字
        map.put("scope", "packageapi gateway pushapi redeemmallapi datareportapi offline_access playerapi advertiseapi merchantapi"
                + ZSCoreUtil.ThirdScope);//请求范围
        return map;
    }

    /**
     * 获取商品列表.
     *
     * @param pageSize 页数
     * @param page     页码
     * @param callback 回调
     */
    public void getGoodsList(String pageSize, String page, String currencyId, OpenCoreCallback callback) {


        // The caller's page argument is sent as pageIndex. All three values are handed to NetGet
        // as a map, with null as the error JSON.
        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback,null);
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", page);
        map.put("currencyId", currencyId);

        NetGet request = new NetGet(UrlUtil.GOODSLIST_URL, map, ZSCore.TAG_GOODLIST, userBeanCallback);
        request.sendMsg();
    }

    /**
     * 获取账号登录配配置
     * @param callback
     */
    public void getLoginConfig(OpenCoreCallback callback){
        // The wrapper parses the returned text into ZSLoginConfig before forwarding success, so
        // the config is in place when the caller hears back. A null callback is allowed; then only
        // the parse and the logging happen.
        OpenCoreCallback listener = new OpenCoreCallback() {
            @Override
            public void onFailure(int msgCode, String msgContent) {
                ZSCore.LOG(Tag, "获取登录配置信息失败:" + msgCode);
                if(null != callback) {
                    callback.sendFailueMsg(msgCode, msgContent);
                }
            }

            @Override
            public void onSuccess(int msgCode, String msgContent) {
                ZSCore.LOG(Tag, "获取登录配置信息成功：" + msgContent);
                ZSLoginConfig.parse(msgContent);
                if(null != callback) {
                    callback.sendSuccessMsg(msgCode, msgContent);
                }
            }
        };
        ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(listener,null);
        Map<String, Object> map = new HashMap<>();
        // The package code here comes from ZSChannelUtil, not ZSCoreUtil as in the other requests.
        map.put("ChannelSubpackageNumber", ZSChannelUtil.getPackageCode());
        NetGet request = new NetGet(UrlUtil.LGING_CONFIG_URL, map, ZSCore.TAG_GET_LOGINCONFIG, userBeanCallback);
        request.sendRealMsg();
    }


    /**
     * 获取票据，目前保留联运号
     * @param phone 手机号
     * @param code 验证码
     * @param sesKey 验证码序列
     * @param callback 回调
     */
    public void getTicket(String phone, String code,String sesKey, OpenCoreCallback callback) {

        JSONObject json = new JSONObject();
        try {
            // The ticket body uses capitalised Mobile, SmsKey and SmsCode keys and passes null as
            // the error JSON.
            json.put("Mobile", phone);
            json.put("SmsKey", sesKey);
            json.put("SmsCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
            return;
        }


        ZSUserBeanCallback listener = new ZSUserBeanCallback(callback,null);
        NetPost netPost = new NetPost(UrlUtil.GET_TICKET_URL, json.toString(), ZSCore.TAG_GET_TICKET, listener);
        netPost.sendRealMsg();
    }

    /**
     * 上报实名信息到各渠道
     * @param age
     * @param status
     */
    public void updateThirdVerifiedInfo(int age,int status){
        JSONObject json = new JSONObject();
        ZSCore.LOG(Tag,"准备上报第三方实名信息...");
        // No caller callback exists. The local one only logs, so the outcome is visible only in
        // the log.
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int msgCode, String msgContent) {
                ZSCore.LOGE(Tag,"update ThirdVerified Info fail :"+msgContent);
            }

            @Override
            public void onSuccess(int msgCode, String msgContent) {
                ZSCore.LOG(Tag,"update ThirdVerified Info succ ");
            }
        };
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("age",age);
            map.put("status",status);

            // SignDesposit signs the map of age and status with the ZSCORE_SECRET meta-data. The
            // JSON then carries the same two values plus signature, so the map and the body must
            // list the same fields.
            String signature = HmacSHA256.SignDesposit(map, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));

            json.put("age",age);
            json.put("status",status);
            json.put("signature",signature);

            ZSUserBeanCallback listener = new ZSUserBeanCallback(callback,null);
            String msg = json.toString();
            ZSCore.LOG(Tag,"上报第三方实名信息："+msg);
            NetPost netPost = new NetPost(UrlUtil.UPDATE_THIRD_REALNAME_URL, msg, ZSCore.TAG_UPDATE_THIRD_REALNAME, listener);
            netPost.sendMsg();
        }catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag,e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError);
        } catch (UnsupportedEncodingException e) {
            // Signing failures are printed only; no request is sent and the local callback is not
            // called.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报平台数据
     * @param businessType
     * @param level
     * @param message
     */
    public void reportPlatform(int businessType,int level,String message) {

        // The local callback only logs, so the report gives the caller no result.
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int msgCode, String msgContent) {
                ZSCore.LOGE(Tag,"reportPlatform fail :"+msgContent);
            }

            @Override
            public void onSuccess(int msgCode, String msgContent) {
                ZSCore.LOG(Tag,"reportPlatform succ :"+msgContent);
            }
        };
        try {
            Map<String, Object> map = new HashMap<>();


            // openId and nickname are added only when getCurrentOpenId is non-empty, which means
            // the user is logged in and a last account is stored.
            String openId = getCurrentOpenId();
            if(openId.length()>0){
                map.put("openId", openId);
                map.put("nickname", ZSUserBeanMgr.getInstance().getLastAccount().getNickName());
            }
            map.put("ip", ZSCoreUtil.getIp());//用户来源
            map.put("machineSerial", ZSCoreUtil.getDeviceIdentifier());//设备码
            map.put("networdState", ZSCoreUtil.getNetworkType() + "");//网络状态
            map.put("wifiName", ZSCoreUtil.getWifiName());//wifi名字
            map.put("terminalType", 1 + "" );//终端类型
            map.put("machineType", android.os.Build.MODEL);//机型
            map.put("systemType", "Android "+ android.os.Build.VERSION.RELEASE);
            map.put("packageName", ZSOpenCore.getInstance().getApplication().getPackageName());
            map.put("appVersion", ZSCoreUtil.getAppVersionCode()+"");
            map.put("sdkVersion", ZSChannelUtil.getSDKVersion());
            map.put("packageNo", ZSCoreUtil.getPackageCode());

            // businessType stays an Integer in the map, while level and clientTime are strings.
            // These are the forms both signed and sent.
            map.put("businessType", businessType);
            map.put("level", level+"");
            map.put("message", message);

            // clientTime is whole seconds; for example, 1234567 ms becomes 1234 and is sent as
            // "1234".
            int time = (int)(System.currentTimeMillis()/1000);
            map.put("clientTime", time+"");

            // The signature covers every field put so far and is added last, so it never covers
            // itself. A field put after this line would be sent unsigned.
            String signature = HmacSHA256.SignDesposit(map, ZSCoreUtil.getMetaData("ZSCORE_SECRET"));
            map.put("signature", signature);

            JSONObject dataJson = new JSONObject();
            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback, null);

            // Copies every map entry, signature included, into the JSON body. A key that fails is
            // printed and skipped instead of aborting the report.
            Set<String> keyset = map.keySet();
            for (String key : keyset) {
                try {
                    dataJson.put(key, map.get(key));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            ZSCore.LOG(Tag,"请求");
            NetPost netPost = new NetPost(UrlUtil.REPORT_PLATFORM_DATA_URL, dataJson.toString(), ZSCore.TAG_REPORT_PLATFORM_LOG, userBeanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            // Only the signing call throws these checked exceptions. The failure then goes to the
            // local callback, which logs it, and nothing is sent.
            ZSCore.LOG(Tag,"reportPlatform："+e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError,e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"reportPlatform："+e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError,e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"reportPlatform："+e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError,e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 上报产品数据
     * @param batchId 批次号
     * @param nodeType 节点类型
     * @param nodeState 节点状态
     * @param errorType 错误类型
     * @param extend 扩展字段(json)
     * @param listener 回调
     */
    public void reportProduct(String batchId, int nodeType, int nodeState, String errorType, String extend, OpenCoreCallback listener){
        // Unlike reportPlatform, results are forwarded to listener when it is non-null, after
        // being logged.
        OpenCoreCallback callback = new OpenCoreCallback() {
            @Override
            public void onFailure(int msgCode, String msgContent) {
                ZSCore.LOG(Tag,"reportProduct fail"+msgContent);
                if(null != listener) {
                    listener.sendFailueMsg(msgCode, msgContent);
                }
            }

            @Override
            public void onSuccess(int msgCode, String msgContent) {
                ZSCore.LOG(Tag,"reportProduct Success");
                if(null != listener) {
                    listener.sendSuccessMsg(msgCode, msgContent);
                }
            }
        };
        try {
            String appId = ZSCoreUtil.getMetaData("ZSCORE_APPKEY");
            String machineSerial = ZSCoreUtil.getDeviceIdentifier();
            String loginIP = ZSCoreUtil.getIp();
            int networdState = ZSCoreUtil.getNetworkType();
            String wifiName = ZSCoreUtil.getWifiName();
            String channelNO = ZSCoreUtil.getChannelCode();
            String subpackageNumber = ZSCoreUtil.getPackageCode();
            ZSOpenCore.getInstance().getApplication().getPackageName();
            String version = ZSCoreUtil.getAppVersionCode() + "";
            String machineType = android.os.Build.MODEL;
            String systemType = "Android " + android.os.Build.VERSION.RELEASE;
            // recordTime stays a long in milliseconds, unlike the clientTime in seconds of
            // reportPlatform, and goes into the JSON as a number.
            long recordTime = System.currentTimeMillis();

            ZSUserBeanCallback userBeanCallback = new ZSUserBeanCallback(callback, null);
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("appId", appId);
            map.put("batchID", batchId);
            map.put("machineSerial", machineSerial);
            map.put("nodeType", nodeType + "");
            map.put("nodeState", nodeState + "");
            map.put("errorType", errorType);
            map.put("loginIP", loginIP);
            map.put("networdState", networdState + "");
            map.put("wifiName", wifiName);
            map.put("channelNO", channelNO);
            map.put("version", version);
            map.put("machineType", machineType);
            map.put("systemType", systemType);
            map.put("recordTime", recordTime);
            map.put("subpackageNumber", subpackageNumber);
            map.put("imeiCode", ZSCoreUtil.getDeviceIMEI());
            map.put("oaidCode", ZSOpenCore.getInstance().getOaid());

            // 扩展字段中追加用户来源与广告码，解析失败时保留原值
            String extendField;
            if(TextUtils.isEmpty(extend)){
                JSONObject extendJson = new JSONObject();
                try {
                    extendJson.put("ChannelUserPrigin", ZSOpenCore.getInstance().getUserOrigin());
                    extendJson.put("AdvertCode", ZSOpenCore.getInstance().getAdvertCode());
                    extendField = extendJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If even the fresh object fails, extend is used, and in this branch it is
                    // empty or null.
                    extendField = extend;
                }
            }else{
                extendField = extend;
                // extendField is set before the parse so it survives a failure. For extend
                // {"a":1}, the sent text gains ChannelUserPrigin and AdvertCode beside a; for text
                // that is not a JSON object, such as abc, parsing throws and abc is sent
                // unchanged.
                try {
                    JSONObject extendJson = new JSONObject(extend);
                    extendJson.put("ChannelUserPrigin", ZSOpenCore.getInstance().getUserOrigin());
                    extendJson.put("AdvertCode", ZSOpenCore.getInstance().getAdvertCode());
                    extendField = extendJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            map.put("extendField", extendField);
            // As in reportPlatform, signing comes after extendField is set and before signature is
            // put, so the extended text is covered by the signature.
            map.put("signature", HmacSHA256.SignDesposit(map, ZSCoreUtil.getMetaData("ZSCORE_SECRET")));

            JSONObject dataJson = new JSONObject();
            Set<String> keyset = map.keySet();
            // Same copy into the JSON body as reportPlatform: a failing key is printed and
            // skipped.
            for (String key : keyset) {
                try {
                    dataJson.put(key, map.get(key));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            NetPost netPost = new NetPost(UrlUtil.REPORT_PRODUCT_DATA_URL, dataJson.toString(), ZSCore.TAG_REPORT_PRODUCT_LOG, userBeanCallback);
            netPost.sendRealMsg();

        } catch (UnsupportedEncodingException e) {
            ZSCore.LOG(Tag,"upPay："+e.getMessage());
            // Signing failures go to the local callback, which forwards them to listener with
            // CodeExceptionError and the exception message.
            callback.sendFailueMsg(ZSCode.CodeExceptionError,e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            ZSCore.LOG(Tag,"upPay："+e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError,e.getMessage());
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            ZSCore.LOG(Tag,"upPay："+e.getMessage());
            callback.sendFailueMsg(ZSCode.CodeExceptionError,e.getMessage());
            e.printStackTrace();
        }
    }
}
