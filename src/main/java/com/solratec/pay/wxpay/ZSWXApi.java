/*
 * Static wrapper over the WeChat OpenSDK used for pay, mini-program pay, login, account binding
 * and share. Every request goes through send, which keeps a single pending callback and its cancel
 * and fail codes in static fields. The answer comes back later through handleIntent, then the
 * handler's onResp, then finish. onWXResume also calls finish, treating a missing answer as a
 * cancel. Only one request can be pending, and init must run before any other method because every
 * path uses api.
 */
package com.solratec.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.controller.UserBeanController;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信插件：ZSPay、ZSOpenCore 通过反射调用其静态方法（支付、小程序支付、登录、绑定、分享）。
 * 微信的结果经 包名.wxapi 下的回调页交给 handleIntent。
 */
public class ZSWXApi {
	private static final String Tag = "ZSWXApi";
	/**
	 * Created by init and used without a null check everywhere else.
	 */
	private static IWXAPI api;
	// 等待微信结果的请求，以及用户取消、失败时回调的错误码
	private static OpenCoreCallback mCallback;
	private static int mCancelCode;
	private static int mFailCode;

	private static final IWXAPIEventHandler handler = new IWXAPIEventHandler() {
		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			ZSCore.LOG(Tag, "微信结果：" + resp.errCode);
			// 登录成功时回调微信授权码
			finish(resp.errCode, resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : ZSCode.getDesc(0));
		}
	};

	public static void init(Activity activity) {
		String appId = ZSCoreUtil.getWxAppId();
		// The true flag turns on the OpenSDK's signature check. The same app id is then registered
		// so the SDK can route requests.
		api = WXAPIFactory.createWXAPI(activity, appId, true);
		api.registerApp(appId);
	}

	/**
	 * @param data 平台返回的微信支付参数
	 * @param callback 支付回调
	 */
	public static void pay(String data, OpenCoreCallback callback) throws JSONException {
		// Missing keys become empty strings through optString instead of throwing; only text that
		// is not valid JSON throws JSONException, and it goes to the caller before any callback is
		// stored.
		JSONObject json = new JSONObject(data);
		PayReq req = new PayReq();
		req.appId = json.optString("appid");
		req.partnerId = json.optString("partnerid");
		req.prepayId = json.optString("prepayid");
		req.packageValue = json.optString("package");
		req.nonceStr = json.optString("noncestr");
		req.timeStamp = json.optString("timestamp");
		req.sign = json.optString("sign");
		send(req, callback, ZSCode.CodePayCancle, ZSCode.CodePayFail);
	}

	public static void sendReqMiniProgram(String appId, String payUrl, OpenCoreCallback callback) {
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = appId;
		req.path = payUrl;
		// Always opens the release build of the mini program named by appId.
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		send(req, callback, ZSCode.CodePayCancle, ZSCode.CodePayFail);
	}

	/**
	 * 微信授权，成功时回调授权码
	 */
	public static void wechatLoginServer(OpenCoreCallback callback) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The current time in milliseconds gives each auth request its own state value.
		req.state = String.valueOf(System.currentTimeMillis());
		send(req, callback, ZSCode.CodeLoginCancle, ZSCode.CodeLoginWXFail);
	}

	/**
	 * 微信授权后用授权码绑定当前账号
	 */
	public static void doPromoteByWX(final OpenCoreCallback callback, Activity activity) {
		// Chains login and binding: a successful login hands its auth code to promoteByWX with the
		// caller's callback, while a login failure is passed on with its code and message.
		wechatLoginServer(new OpenCoreCallback() {
			@Override
			public void onSuccess(int code, String authCode) {
				UserBeanController.getInstance().promoteByWX(authCode, callback);
			}

			@Override
			public void onFailure(int code, String msg) {
				callback.sendFailueMsg(code, msg);
			}
		});
	}

	public static void doWXShare(String title, String shareDescription, String shareUrl, String shareSence, Bitmap shareBitmap, OpenCoreCallback callback) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = shareDescription;
		// The thumbnail is optional; without a bitmap the link card is sent with text only.
		if (shareBitmap != null) {
			msg.setThumbImage(shareBitmap);
		}
		share(msg, shareSence, callback);
	}

	public static void doWXShareImg(String sence, Bitmap shareBitmap, OpenCoreCallback callback) {
		share(new WXMediaMessage(new WXImageObject(shareBitmap)), sence, callback);
	}

	/**
	 * 回到游戏时微信仍未给出结果，按用户取消处理
	 */
	public static void onWXResume() {
		// Runs only while a request is still pending. If WeChat's real answer arrives afterwards,
		// finish finds no callback and drops it, so the caller has already seen the cancel code.
		if (mCallback != null) {
			finish(BaseResp.ErrCode.ERR_USER_CANCEL, null);
		}
	}

	/**
	 * 包名.wxapi 下的回调页收到微信的 Intent 后调用
	 */
	public static void handleIntent(Intent intent) {
		api.handleIntent(intent, handler);
	}

	/**
	 * @param sence 分享场景：0 会话，1 朋友圈
	 */
	private static void share(WXMediaMessage msg, String sence, OpenCoreCallback callback) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A scene that is not a number throws NumberFormatException here, before send stores any
		// callback. Per the javadoc, 0 means chat and 1 means moments.
		req.scene = Integer.parseInt(sence);
		send(req, callback, ZSCode.CodeShareCancle, ZSCode.CodeShareFail);
	}

	private static void send(BaseReq req, OpenCoreCallback callback, int cancelCode, int failCode) {
		// Overwrites any earlier pending request; the earlier callback is then never called.
		mCallback = callback;
		mCancelCode = cancelCode;
		mFailCode = failCode;
		// If sendReq refuses the request, it is answered at once as ERR_COMM, which finish turns
		// into this request's fail code.
		if (!api.sendReq(req)) {
			finish(BaseResp.ErrCode.ERR_COMM, null);
		}
	}

	private static void finish(int errCode, String data) {
		// The callback is taken and cleared before dispatch, so each request is answered at most
		// once even when both onWXResume and onResp reach here.
		OpenCoreCallback callback = mCallback;
		mCallback = null;
		if (callback == null) {
			return;
		}
		if (errCode == BaseResp.ErrCode.ERR_OK) {
			callback.sendSuccessMsg(0, data);
		} else {
			// Results collapse to two codes. For a login, for example, ERR_USER_CANCEL becomes
			// CodeLoginCancle, and any other errCode becomes CodeLoginWXFail. The raw WeChat
			// errCode is not passed to the caller.
			callback.sendFailueMsg(errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? mCancelCode : mFailCode);
		}
	}
}
