/*
 * Adapts the Xiaomi game-center SDK to the ZSChannel interface. At application start it reads
 * appId and appKey from the channel config and starts MiCommplatform; activity init then succeeds
 * only if both values are present and the asynchronous init callback has already fired. A
 * successful miLogin stores uid and session in shared fields and forwards them to the
 * open-platform login; the same fields feed the real-name info request, whose adult value decides
 * whether realNameVerify opens the SDK dialog. Payment first places a platform order through ZSPay
 * and starts the Xiaomi payment only when that succeeds, turning its result code into a ZSCode.
 */
package com.solratec.channel.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.solratec.ZSOpenCore.ZSCode;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSEventCallBack;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.channel.ZSChannel;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.httpclient.NetPost;
import com.solratec.httpclient.UrlUtil;
import com.solratec.model.ZSPayInfo;
import com.solratec.pay.ZSPay;
import com.solratec.util.ZSCore;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米SDK
 */
public class XiaoMiSDK extends ZSChannel implements OnLoginProcessListener {
    private final String Tag = "XiaoMiSDK";
    /**
     * Static and set only by a successful login (code 0); nothing shown clears it. pay and
     * reportData stop early while it is null.
     */
    private static MiAccountInfo accountInfo;
    /**
     * APP_ID and APP_KEY are static and filled by initApplication. A missing key gives an empty
     * string, and a config that fails to parse leaves the previous value (null on the first run).
     * CheckInit rejects both cases the same way through TextUtils.isEmpty.
     */
    private static String APP_ID;
    private static String APP_KEY;
    /**
     * mUid and mSession hold the values from the last successful login and are the credentials
     * sent in the real-name info request.
     */
    private String mUid;
    private String mSession;
    /**
     * Only the SDK init callback sets this to true, so init called before that callback arrives
     * fails with "xiaomi channel init fail".
     */
    private Boolean initSucc = false;
    // 0 或 409 时需要进行实名认证
    private int mAdult = 0;

    /**
     * Resets initSucc before parsing so a repeated call waits for a fresh init callback rather
     * than reusing an earlier success.
     */
    @Override
    public void initApplication(Application context) {
        businessType_login = 2015;
        businessType_pay = 3015;
        initSucc = false;
        String channelConfig = ZSChannelUtil.getChannelConfig();
        ZSCore.LOG(Tag, "渠道配置" + channelConfig);
        try {
            // MiCommplatform.Init below still runs when parsing throws, just with whatever APP_ID
            // and APP_KEY already hold.
            JSONObject jsonObject = new JSONObject(channelConfig);
            if (jsonObject.has("appId")) {
                APP_ID = jsonObject.getString("appId");
            } else {
                APP_ID = "";
                ZSCore.LOGE(Tag, "渠道配置异常:" + "APP_ID ");
            }
            if (jsonObject.has("appKey")) {
                APP_KEY = jsonObject.getString("appKey");
            } else {
                APP_KEY = "";
                ZSCore.LOGE(Tag, "渠道配置异常:" + "APP_KEY ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag, "渠道配置异常: ");
        }

        ZSCore.LOG(Tag, "渠道配置APP_ID:" + APP_ID);
        ZSCore.LOG(Tag, "渠道配置APP_KEY:" + APP_KEY);
        MiAppInfo info = new MiAppInfo();
        info.setAppId(APP_ID);
        info.setAppKey(APP_KEY);
        // Init completes asynchronously. Only finishInitProcess matters here, and onMiSplashEnd is
        // deliberately a no-op.
        MiCommplatform.Init(context, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                ZSCore.LOG(Tag, "Init success");
                initSucc = true;
            }

            @Override
            public void onMiSplashEnd() {

            }
        });
    }

    /**
     * Runs the base init first, then notifies the SDK of the main activity only when CheckInit
     * passes. Otherwise it returns false after doInitFail has reported the reason.
     */
    @Override
    public Boolean init(Activity context, HashMap<String, Object> initMap, ZSEventCallBack eventCallBack) {
        super.init(context, initMap, eventCallBack);
        if (CheckInit()) {
            MiCommplatform.getInstance().onMainActivityCreate(context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in order and report only the first failure: with an empty APP_ID the message is
     * about APP_ID even if the SDK init also failed.
     */
    private Boolean CheckInit() {
        if (TextUtils.isEmpty(APP_ID)) {
            doInitFail("xiaomi APP_ID is null");
            return false;
        }
        if (TextUtils.isEmpty(APP_KEY)) {
            doInitFail("xiaomi APP_KEY is null");
            return false;
        }
        if (!initSucc) {
            doInitFail("xiaomi channel init fail");
            return false;
        }
        return true;
    }

    @Override
    public void login(String Extension) {
        // Treats every new login as unverified until getThirdVerifiedInfo reads the account's
        // adult value. The result arrives at finishLoginProcess because this object is the
        // listener.
        mAdult = 0;
        MiCommplatform.getInstance().miLogin(m_activity, this);
    }

    /**
     * Posts appId, session and uid to the Xiaomi info URL. On success it copies "adult" into
     * mAdult and "age" into mUserAge; failure only logs.
     */
    @Override
    public void getThirdVerifiedInfo() {
        final JSONObject obj = new JSONObject();
        OpenCoreCallback cb = new OpenCoreCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                ZSCore.LOGE(Tag, "获取小米实名信息：" + errMsg);
            }

            @Override
            public void onSuccess(int errCode, String retMsg) {
                ZSCore.LOG(Tag, "获取小米实名信息 succ ：" + retMsg);
                if (!TextUtils.isEmpty(retMsg)) {
                    try {
                        JSONObject dataJsonObj;
                        dataJsonObj = new JSONObject(retMsg);
                        // optInt yields 0 for a missing key, and 0 makes realNameVerify open the
                        // verification dialog. An empty or malformed reply leaves mAdult
                        // unchanged, which is 0 right after login.
                        int adult = dataJsonObj.optInt("adult");
                        mUserAge = dataJsonObj.optInt("age");
                        mAdult = adult;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        try {
            // Age and status are reset before the request so stale values from a previous account
            // are not kept while it is pending.
            mUserAge = 0;
            mUserStatus = 1;
            obj.put("appId", APP_ID);
            obj.put("session", mSession);
            obj.put("uid", mUid);
            ZSUserBeanCallback mcallback = new ZSUserBeanCallback(cb, null);
            String postData = obj.toString();
            ZSCore.LOG(Tag, "请求小米实名信息：" + mUid);
            NetPost netPost = new NetPost(
                    UrlUtil.SDK_XiaoMi_GETINFO_URL,
                    postData, ZSCore.TAG_GET_XIAOMI_INFO, mcallback);
            netPost.sendMsg();
        } catch (JSONException e) {
            e.printStackTrace();
            ZSCore.LOGE(Tag, e.getMessage());
        }
    }

    @Override
    public void realNameVerify(final OpenCoreCallback callback) {
        ZSCore.LOG(Tag, "小米实名认证: " + mAdult);
        // Only 0 and 409 launch the SDK dialog. After a successful verification mAdult becomes -1,
        // so a second call reports CodeReNameAlready through the failure path. A null callback is
        // allowed in every branch.
        if (mAdult == 0 || mAdult == 409) {
            MiCommplatform.getInstance().realNameVerify(m_activity, new OnRealNameVerifyProcessListener() {

                @Override
                public void onSuccess() {
                    ZSCore.LOGE(Tag, "实名认证成功");
                    mAdult = -1;
                    if (callback != null) {
                        callback.sendSuccessMsg(0);
                    }
                }

                @Override
                public void onFailure() {
                    ZSCore.LOGE(Tag, "实名认证失败");
                    if (callback != null) {
                        callback.sendFailueMsg(ZSCode.CodeFailReName);
                    }
                }

                @Override
                public void closeProgress() {

                }
            });
        } else {
            ZSCore.LOG(Tag, "已经实名认证过");
            if (callback != null) {
                callback.sendFailueMsg(ZSCode.CodeReNameAlready);
            }
        }
    }

    /**
     * 发起支付
     */
    @Override
    public void pay(ZSPayInfo payInfo) {
        // When CheckHttpLoading returns true, pay returns at once without touching the listener
        // here.
        if (ZSOpenCore.getInstance().CheckHttpLoading(m_payCallBackListener)) {
            return;
        }
        if (accountInfo == null) {
            ZSCore.LOGE(Tag, "请先登陆小米");
            m_payCallBackListener.sendFailueMsg(ZSCode.CodePayFailUnLogin);
            return;
        }
        // Copied into finals so the order callback can pass them to xiaomiPay once the platform
        // order exists.
        final String orderNO = payInfo.getOrderNO();
        final String productId = payInfo.getProductId();
        final int quantity = payInfo.getQuantity();
        //请求平台下单
        final OpenCoreCallback m_xiaomiOrderBack = new OpenCoreCallback() {
            @Override
            public void onSuccess(int errCode, String retMsg) {
                ZSCore.LOG(Tag, "平台下单成功");
                xiaomiPay(productId, quantity, orderNO);//发起小米支付
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ZSCore.LOG(Tag, "平台下单失败" + errMsg);
                m_payCallBackListener.sendFailueMsg(errCode, errMsg);
            }
        };
        // Two stages: the Xiaomi payment starts only from onSuccess of this platform order. An
        // order failure passes its code and message straight to the pay listener.
        ZSPay.pay(payInfo, m_xiaomiOrderBack);
    }

    /**
     * 发起小米支付
     *
     * @param productCode   商品代码
     * @param count         购买数量
     * @param orderNO       订单号
     */
    private void xiaomiPay(final String productCode, final int count, final String orderNO) {
        ZSCore.LOG(Tag, "开始小米支付");
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(count);
        miBuyInfo.setCpOrderId(orderNO);
        // Only 0 reports success. Both -18004 and -12 map to cancel, and any code not listed, for
        // example -18007, falls to CodePayFail.
        MiCommplatform.getInstance().miUniPay(m_activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int resultCode) {
                ZSCore.LOG(Tag, "小米支付结果：" + resultCode);
                switch (resultCode) {
                    case -18006:
                        m_payCallBackListener.sendFailueMsg(ZSCode.CodePayUnknow);
                        break;
                    case -18005:
                        m_payCallBackListener.sendFailueMsg(ZSCode.CodePayREPEAT);
                        break;
                    case -18004:
                    case -12:
                        m_payCallBackListener.sendFailueMsg(ZSCode.CodePayCancle);
                        break;
                    case -18003:
                        m_payCallBackListener.sendFailueMsg(ZSCode.CodePayFail);
                        break;
                    case 0:
                        m_payCallBackListener.sendSuccessMsg(0);
                        break;
                    default:
                        m_payCallBackListener
                                .sendFailueMsg(ZSCode.CodePayFail);
                        break;
                }
            }
        });
    }

    @Override
    public void exit() {
        MiCommplatform.getInstance().miAppExit(m_activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 notifies the exit listener; any other code produces no callback.
                if (code == 10001) {
                    m_exitCallBackLister.sendSuccessMsg(0);
                }
            }
        });
    }

    @Override
    public boolean isShowExitDialog() {
        // Always true, so the caller relies on the Xiaomi exit dialog shown by exit.
        return true;
    }

    @Override
    public void logout() {
        // Logout is never performed through this channel; it always reports
        // CodeLogoutFailTheChannle without calling the SDK.
        m_logoutCallBackLister.sendFailueMsg(ZSCode.CodeLogoutFailTheChannle);
    }

    @Override
    public void onDestroy(Activity context) {
        // Base cleanup runs before the SDK is told the main activity is gone.
        super.onDestroy(context);
        MiCommplatform.getInstance().onMainActivityDestory();
    }


    /**
     * 处理登陆成功或失败的结果
     */
    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        ZSCore.LOG(Tag, "finishLoginProcess: " + code);
        // Only code 0 proceeds to the open-platform login. -18006 sends no callback at all, and
        // every other code reuses the -102 message text regardless of its actual value.
        switch (code) {
            case 0:// 登录成功
                accountInfo = miAccountInfo;
                String uid = miAccountInfo.getUid();
                String session = miAccountInfo.getSessionId();
                ZSCore.LOG(Tag, "小米登陆成功 uid: " + uid);
                // The session is masked in the log, showing only whether it is empty.
                ZSCore.LOG(Tag, "小米登陆成功 session: " + (TextUtils.isEmpty(session) ? "empty" : "***"));
                mUid = uid;
                mSession = session;
                loginOpenPT(session, uid);
                break;
            case -18006:// 登录操作正在进行中
                ZSCore.LOG(Tag, "小米登陆操作正在进行中");
                break;
            case -102:// 登录失败
                ZSCore.LOG(Tag, "小米登陆失败");
                m_loginCallBackListener.sendFailueMsg(ZSCode.CodeLoginSDKFailed, "login xiao mi error ,code :-102");
                break;
            case -12:// 取消登录
                ZSCore.LOG(Tag, "小米登陆取消");
                m_loginCallBackListener.sendFailueMsg(ZSCode.CodeLoginCancle);
                break;
            default:
                ZSCore.LOG(Tag, "小米登陆失败");
                m_loginCallBackListener.sendFailueMsg(ZSCode.CodeLoginSDKFailed, "login xiao mi error ,code :-102");
                break;
        }
    }

    /**
     * Sends session, uid and the "xiaomi" identification to the open platform with
     * m_loginCallBackListener, so the caller's final login result comes from that platform call. A
     * JSON error reports CodeExceptionError instead.
     */
    private void loginOpenPT(String session, String uid) {
        ZSCore.LOG(Tag, "开始登陆开放平台");
        JSONObject json = new JSONObject();
        try {
            json.put("session", session);
            json.put("uid", uid);
            json.put("identification", "xiaomi");
            ZSOpenCore.getInstance().doLoginOtherSDK(json, m_loginCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
            m_loginCallBackListener.sendFailueMsg(ZSCode.CodeExceptionError);
        }
    }

    @Override
    public void reportData(Activity context, HashMap<String, Object> kvdata) {
        // Role data is submitted only after a successful Xiaomi login, and otherwise dropped with
        // just a log line.
        if (accountInfo == null) {
            ZSCore.LOGE(Tag, "请先登陆小米");
            return;
        }
        try {
            RoleData roleData = new RoleData();
            ZSCore.LOG(Tag, "reportData");
            // Missing keys leave that RoleData field unset. A non-String value throws
            // ClassCastException, as does a null kvdata throw NullPointerException; the catch
            // below swallows either, and nothing is submitted.
            if (kvdata.containsKey("rolelevel")) {
                roleData.setLevel((String) kvdata.get("rolelevel"));
            }
            if (kvdata.containsKey("roleid")) {
                roleData.setRoleId((String) kvdata.get("roleid"));
            }
            if (kvdata.containsKey("rolename")) {
                roleData.setRoleName((String) kvdata.get("rolename"));
            }
            if (kvdata.containsKey("zoneid")) {
                roleData.setZoneId((String) kvdata.get("zoneid"));
            }
            if (kvdata.containsKey("zonename")) {
                roleData.setZoneName((String) kvdata.get("zonename"));
            }
            if (kvdata.containsKey("region")) {
                roleData.setServerName((String) kvdata.get("region"));
            }
            MiCommplatform.getInstance().submitRoleData(m_activity, roleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
