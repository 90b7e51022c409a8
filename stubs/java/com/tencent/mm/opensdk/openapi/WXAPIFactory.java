// Stand-in for the WeChat Open SDK and the WeChat app behind it. Maven Central serves the SDK
// (com.tencent.mm.opensdk:wechat-sdk-android), but it does none of its work without the WeChat
// app: createWXAPI(..., true) checks the app's signature, and the SDK reaches the app through its
// content provider and intents; no WeChat app can be had here. Once registerApp named the app id
// the api was made for, each sendReq is answered as WeChat answers: it starts
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a payment) with the answer, and
// handleIntent there hands it to the app's handler. Sign-in answers with a new auth code
// "<user id>.<one-time part>" for the one stand-in WeChat user of this run (the open-platform
// stand-in reads the user from it); sharing succeeds; a payment or mini-program payment answers
// unpaid (the user left WeChat Pay); a payment for another app id or without a prepay id fails.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WXAPIFactory {
    /** The one stand-in WeChat user of this run. */
    public static final String OPENID = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
    private static final String EXTRA = "_wxapi_stand_in_answer";
    private static final Map<String, BaseResp> ANSWERS = new ConcurrentHashMap<String, BaseResp>();

    /**
     * checkSignature is never read here, so no signature check of the WeChat app takes place as it
     * does in the SDK.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = !TextUtils.isEmpty(appId) && appId.equals(id);
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp;
                if (!registered) {
                    return false;
                } else if (req instanceof SendAuth.Req) {
                    // Scope is not checked here; the SDK's sendReq returns false for a
                    // SendAuth.Req whose scope is empty.
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = OPENID + "." + UUID.randomUUID().toString().replace("-", "");
                    auth.state = ((SendAuth.Req) req).state;
                    resp = auth;
                } else if (req instanceof PayReq) {
                    PayReq pay = (PayReq) req;
                    PayResp payResp = new PayResp();
                    payResp.prepayId = pay.prepayId;
                    // A PayReq without a prepay id gets an ERR_COMM answer here, whereas the SDK's
                    // sendReq checks the PayReq's fields first and returns false when a required
                    // one is empty.
                    payResp.errCode = appId.equals(pay.appId) && !TextUtils.isEmpty(pay.prepayId) ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_COMM;
                    resp = payResp;
                } else if (req instanceof WXLaunchMiniProgram.Req) {
                    resp = new WXLaunchMiniProgram.Resp();
                    resp.errCode = TextUtils.isEmpty(((WXLaunchMiniProgram.Req) req).userName) ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_USER_CANCEL;
                } else if (req instanceof SendMessageToWX.Req) {
                    resp = new SendMessageToWX.Resp();
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    // A message without a media object is answered with ERR_COMM here; the SDK's
                    // sendReq instead returns false when the message fails its argument check.
                    resp.errCode = share.message == null || share.message.mediaObject == null ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK;
                } else {
                    return false;
                }
                resp.transaction = req.transaction;
                String key = UUID.randomUUID().toString();
                ANSWERS.put(key, resp);
                String entry = context.getPackageName() + (req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
                final Intent intent = new Intent().setClassName(context.getPackageName(), entry)
                        .putExtra(EXTRA, key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String key = intent == null ? null : intent.getStringExtra(EXTRA);
                BaseResp resp = key == null ? null : ANSWERS.remove(key);
                if (resp == null) {
                    return false;
                }
                // Only onResp is ever reached here; the SDK also hands requests coming from WeChat
                // to the handler's onReq.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
