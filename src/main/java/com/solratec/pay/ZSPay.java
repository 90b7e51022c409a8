/*
 * Places payment orders with a server and hands the server's answer to payment plug-ins that are
 * loaded by reflection. init stores the activity and the platform public key, then initializes the
 * plug-ins that the channel enables. pay(ZSPayInfo) fills in defaults and passes on to
 * pay(ZSPayInfoV, callback), which checks preconditions, completes the order fields, encrypts a
 * sorted parameter string as the sign and calls pay(ZSPayInfoV). That method posts the order as
 * JSON and routes the response by its behavior and gateway fields. payway, DeliverHMSGoods and
 * DeliverGoods each send a separate request and report only to the callback they are given.
 */
package com.solratec.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSCode;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.controller.UserBeanController;
import com.solratec.httpclient.NetBase;
import com.solratec.httpclient.NetPost;
import com.solratec.httpclient.UrlUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.model.ZSPayInfo;
import com.solratec.model.ZSPayInfoV;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.record.RecordUtils;
import com.solratec.util.RSAEncrypt;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSPay extends ZSCore{
	private static final String  Tag = "ZSPay";
	/**
	 * Resolved at runtime through ZSInterfaceHelper, so each plug-in class must expose static
	 * init(Activity) and pay(String, OpenCoreCallback); the wx class must also expose
	 * sendReqMiniProgram(String, String, OpenCoreCallback).
	 */
	public static final String aliPlugClass = "com.solratec.pay.alipay.AliPay";
	public static final String wxPlugClass = "com.solratec.pay.wxpay.ZSWXApi";
	
	/**
	 * Stays empty until init runs, and pay(ZSPayInfoV, callback) treats length 0 as a missing key,
	 * so init must come first.
	 */
	private static String PlatformPublicKey = "";
	/**
	 * Needed later for the app name in extInfo and to start the ACTION_VIEW activity; it is null
	 * if init was never called.
	 */
	private static Activity mContext = null;
	/**
	 * Each pay call that gets past the loading check replaces this wrapper, and the network
	 * callback and plug-ins report through whichever instance is current.
	 */
	private static OpenCoreCallback mCallback;
	
	/**
	 * 初始化插件
	 * */
	public static void initPlug(Activity activity)
	{
		// Both reflection calls share one catch, so if the first plug-in's init throws, the second
		// plug-in is not initialized.
		try {
			if(ZSChannelUtil.isAliPayOpen())
			{
				// 支付宝支付
				Class<?>[] classTemp=new Class<?>[1];
				classTemp[0] = Activity.class;
				Object[] param = new Object[1];
				param[0] = activity;
				
				LOG(Tag, "init alipay " + aliPlugClass);
				ZSInterfaceHelper.invokeStaticMethod(aliPlugClass, "init", param,classTemp);

			}
			
			if(ZSChannelUtil.isWXPayOpen())
			{
				// 微信支付
				Class<?>[] classTemp=new Class<?>[1];
				classTemp[0] = Activity.class;
				Object[] param = new Object[1];
				param[0] = activity;
				
				LOG(Tag, "init WXpay " + wxPlugClass);
				ZSInterfaceHelper.invokeStaticMethod(wxPlugClass, "init", param,classTemp);

			}
		} catch (Exception e) {
			LOGE(Tag, "init pay plug:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化提供者、加密公钥
	 * */
	public static boolean init(Activity activity){
		// The key is stored before the plug-ins are initialized, and the method returns true even
		// when plug-in init failed, because that failure is only logged.
		mContext = activity;
		PlatformPublicKey = ZSChannelUtil.getPlatformPublicKey();
		
		initPlug(activity);

		return true;
	}

    /**
     * @category 单个产品支付
     * @param info 支付信息
     * @param callback 支付回调
     * */
    public static void pay(ZSPayInfo info, final OpenCoreCallback callback){
    	// Copies the ten caller fields into ZSPayInfoV; the fixed values set below stand in for
    	// the fields ZSPayInfo lacks.
    	ZSPayInfoV mPayInfo = new ZSPayInfoV();
    	
    	mPayInfo.setAmount(info.getAmount());
    	mPayInfo.setAppVersion(info.getAppVersion());
    	mPayInfo.setDesc(info.getDesc());
    	mPayInfo.setExtData(info.getExtData());
    	mPayInfo.setExtInfo(info.getExtInfo());
    	mPayInfo.setName(info.getName());
    	mPayInfo.setNotifyUrl(info.getNotifyUrl());
    	mPayInfo.setOrderNO(info.getOrderNO());
    	mPayInfo.setProductId(info.getProductId());
    	mPayInfo.setQuantity(info.getQuantity());
    	
    	// With typeCode "none", no appId branch in the next method matches, so appId stays empty
    	// and upPayLog records "weixinpay".
    	mPayInfo.setAppId("");
    	mPayInfo.setPlatformType(0);
    	mPayInfo.setIsPloy(0);
    	mPayInfo.setTypeCode("none");

    	pay(mPayInfo, callback);
    }

	/**
	 * Maps typeCode to a record label: "union" gives unionpay, "alipay" gives alipay, and anything
	 * else, such as "wechat" or "none", gives weixinpay. The initial value is overwritten in every
	 * branch.
	 */
	public static void upPayLog(ZSPayInfoV payInfo)
	{
		if (payInfo==null) {
			return;
		}
		String pway = "alipay";
		if (payInfo.getTypeCode().equals("union"))
		{
			pway  = "unionpay";
		}
		else if (payInfo.getTypeCode().equals("alipay"))
		{
			pway  = "alipay";
		}else {
			pway = "weixinpay";
		}
		RecordUtils.upPay(payInfo.getOpenId(), payInfo.getOrderNO(), pway, payInfo.getAmount());
	}



    /**
     * @category 单个产品支付
     * @param payInfo 支付信息
     * @param callback 支付回调
     * */
    public static void pay(final ZSPayInfoV payInfo, final OpenCoreCallback callback){
        // When NetBase reports a request already loading, the method returns before mCallback is
        // replaced.
        if(NetBase.CheckHttpLoading(callback))
        	return;
        mCallback = new ZSOpenCore.loadingCals(callback);

		// The preconditions are checked in order: key, token, login and last account. The first
		// one that fails reports its code, and no request is sent.
		if(PlatformPublicKey.length() == 0){
			mCallback.sendFailueMsg(ZSCode.CodeErrorSecretkey);
			return;
		}

        if(ZSCore.access_token == null){
            mCallback.sendFailueMsg(ZSCode.CodeGetTokenFail);
            return;
        }

        if(!UserBeanController.getInstance().isLogin()){
            mCallback.sendFailueMsg(ZSCode.CodeFailUnLogin);
            return;
        }

		if(ZSUserBeanMgr.getInstance().getLastAccount() == null){
			mCallback.sendFailueMsg(ZSCode.CodeGetAccountFail);
			return;
		}

		try {
			int isPloy=payInfo.getIsPloy();
			int platformType=payInfo.getPlatformType();
			String orderNO=payInfo.getOrderNO();

			BigDecimal amount = payInfo.getAmount();
			String productId = payInfo.getProductId();
			int quantity = payInfo.getQuantity();
			String name = payInfo.getName();
			String desc = payInfo.getDesc();
			String extData = payInfo.getExtData();
			int device = payInfo.getDevice();
			String typeCode=payInfo.getTypeCode();
			// The openId comes from the last account, not from the caller, and is written back so
			// that the JSON body and upPayLog carry it.
			String openId=ZSUserBeanMgr.getInstance().getLastAccount().getOpenId();
			payInfo.setOpenId(openId);

			String notifyUrl=payInfo.getNotifyUrl();

			String extInfo = payInfo.getExtInfo();

			// When the caller gave no extInfo, the code builds a JSON with appType, app name and
			// package name and stores it back, so the signed string and the posted body contain
			// the same text.
			if(TextUtils.isEmpty(extInfo)){
				JSONObject extJson = new JSONObject();
				extJson.put("appType", "AND_SDK");
				extJson.put("appName", ZSCoreUtil.getAppName(mContext));
				extJson.put("appIdentity", ZSOpenCore.getInstance().getApplication().getPackageName());
				extInfo = extJson.toString();
				payInfo.setExtInfo(extInfo);
			}

			String appVersion=payInfo.getAppVersion();
			// Always overwritten from the package code, whatever the caller set.
			String channelSubCode=ZSCoreUtil.getPackageCode();
			payInfo.setChannelSubCode(channelSubCode);

			// Only "wechat" and "alipay" replace appId; every other code keeps the caller's value.
			// A null typeCode throws here and ends in the CodeExceptionError catch below.
			if(typeCode.equals("wechat"))
			{
				payInfo.setAppId(ZSCoreUtil.getWxAppId());
			}
			else if (typeCode.equals("alipay"))
			{
				payInfo.setAppId(ZSCoreUtil.getAlipayAppId());
			}
			else if (typeCode.equals("qqwallet"))
			{

			}
			else if (typeCode.equals("union"))
			{

			}

			// Read after the branch so the signed string contains the appId that was just set.
			String appId=payInfo.getAppId();

	    	// 拼接加密字符串，参数按名称排序
			String  encryptStr = "amount="+amount+
				"&appId="+appId+
				"&appVersion="+appVersion+
				"&channelSubCode="+channelSubCode+
				"&desc="+desc+
				"&device="+device+
				"&extData="+extData+
				"&extInfo="+extInfo+
				"&isPloy="+isPloy+
				"&name="+name+
				"&notifyUrl="+notifyUrl+
				"&openId="+openId+
				"&orderNO="+orderNO+
				"&platformType="+platformType+
				"&productId="+productId+
				"&quantity="+quantity+
				"&typeCode="+typeCode;

			// The keys are in alphabetical order and the values are joined raw. An amount of 6.00
			// with an empty appId gives "amount=6.00&appId=&appVersion=…", and a null field prints
			// as "null".
			LOG(Tag, "RSAEncrypt："+ encryptStr);
			LOG(Tag, "加密公钥："+ PlatformPublicKey);

			// RSA加密
			String sign = RSAEncrypt.encrypt(encryptStr, PlatformPublicKey);

			String version = ZSChannelUtil.getSDKVersion();

			LOG("ZSPay:", "encryptStr="+ encryptStr);
			LOG("ZSPay:", "sign="+ sign);

			// These are the last fields set before payInfo is serialized whole as the request
			// body.
			payInfo.setSign(sign);
			payInfo.setSignType("RSA");
			payInfo.setVersion(version);

			// 开始支付
			pay(payInfo);

		} catch (Exception e) {
			// Any failure while building the order, including JSON, encryption or a null field, is
			// reported as CodeExceptionError, and the loading flag is never set.
			e.printStackTrace();
			mCallback.sendFailueMsg(ZSCode.CodeExceptionError);
			return;
		}
    }

    public static boolean pay(final ZSPayInfoV payInfo){
		String text = new GsonBuilder().disableHtmlEscaping().create().toJson(payInfo);

		LOG(Tag, "下单请求参数："+ text);

        NetBase.setHttpLoading(true);

        ZSUserBeanCallback zsUserBeanCallback = new ZSUserBeanCallback(){

			@Override
			public void onFailure(int code, String msg) {
				LOG(Tag, "下单失败："+msg);
				mCallback.sendFailueMsg(code, msg);
			}

			@Override
			public void onSuccess(int code, String result) {
				LOG(Tag, "平台下单结果："+result);
				try {
					JSONObject json = new JSONObject(result);

					// A non-zero code ends the call with the server's message, so upPayLog records
					// only orders the server accepted.
					int retCode = json.optInt("code");
					if(retCode != 0) {
						mCallback.sendFailueMsg(retCode, json.optString("message"));
						return;
					}
					upPayLog(payInfo);

					// These opt reads turn a missing number into 0 and missing data into an empty
					// string.
					int gateway = json.optInt("gateway");
					String paymentParams = json.optString("data");
					int behavior =json.optInt("behavior");

					// 跳转方式拉起支付
					if(behavior == 1){
						// Behavior 1 is checked before gateway, so gateway is ignored here. The
						// data is opened as a URL through mContext, and CodePayUnknow is sent
						// because the payment's outcome is not seen by this code.
						Uri uri = Uri.parse(paymentParams);

						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						mContext.startActivity(intent);

						mCallback.sendSuccessMsg(ZSCode.CodePayUnknow);
						return;
					}

					String orderNO = json.optString("orderNO");

					// Gateway 200 is logged as the Alipay SDK. Any gateway not matched below,
					// including 0 when the field is absent, ends in the final branch as a
					// CodePayUnknow success carrying the raw result.
					if(gateway == 200){
						LOG(Tag, "平台返回的支付方式是支付宝SDK");

                        if(ZSChannelUtil.isAliPayOpen()){
                            // 支付宝
                            Class<?>[] classTemp=new Class<?>[2];
                            classTemp[0] = String.class;
                            classTemp[1] = OpenCoreCallback.class;
                            Object[] param = new Object[2];
                            param[0] = paymentParams;
                            param[1] = mCallback;

                            try {
                                // The plug-in receives the data string and mCallback, and it
                                // reports the payment outcome itself. A reflection failure gives
                                // CodePayAliError, and a disabled channel gives
                                // CodeAlipayOpenError.
                                ZSInterfaceHelper.invokeStaticMethod(ZSPay.aliPlugClass, "pay", param,classTemp);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mCallback.sendFailueMsg(ZSCode.CodePayAliError);
                            }
                        }
                        else
                            mCallback.sendFailueMsg(ZSCode.CodeAlipayOpenError);
					}
					else if(gateway == 201){
						LOG(Tag, "平台返回的支付方式是微信SDK");

                        if(ZSChannelUtil.isWXPayOpen()){
                            // 微信支付
                            Class<?>[] classTemp=new Class<?>[2];
                            classTemp[0] = String.class;
                            classTemp[1] = OpenCoreCallback.class;
                            Object[] param = new Object[2];
                            param[0] = paymentParams;
                            param[1] = mCallback;
                            try {
                                // Same shape as gateway 200, but for the wx class, with the codes
                                // CodePayWXError and CodeWXOpenError.
                                ZSInterfaceHelper.invokeStaticMethod(ZSPay.wxPlugClass, "pay", param,classTemp);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mCallback.sendFailueMsg(ZSCode.CodePayWXError);
                            }
                        }
                        else
                            mCallback.sendFailueMsg(ZSCode.CodeWXOpenError);
					}
					else if (gateway == 340 || gateway == 341 || gateway == 343)
					{
						// These three gateways are refused with CodePayWayUnkonw.
						mCallback.sendFailueMsg(ZSCode.CodePayWayUnkonw);
					}
					else if(gateway == 366){

						// 微信小程序支付
						if(ZSChannelUtil.isWXPayOpen()){
							try {
								// For gateway 366, data must be JSON holding appId and payUrl. A
								// parse error is caught by the inner catch, so it is reported as
								// CodePayWXError and not CodeExceptionError.
								JSONObject payJsonObj = new JSONObject(paymentParams);

								ZSInterfaceHelper.invokeStaticMethod(ZSPay.wxPlugClass, "sendReqMiniProgram",
										new Object[]{payJsonObj.optString("appId"), payJsonObj.optString("payUrl"), mCallback},
										new Class<?>[]{String.class, String.class, OpenCoreCallback.class});
							} catch (Exception e) {
								e.printStackTrace();
								mCallback.sendFailueMsg(ZSCode.CodePayWXError);
							}
						}else{
							// 该支付方式未开通
							mCallback.sendFailueMsg(ZSCode.CodeWXOpenError);
						}
					}else {
                    	// 充值成功
						mCallback.sendSuccessMsg(ZSCode.CodePayUnknow, result);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					// Reached only when the result itself is not JSON.
					mCallback.sendFailueMsg(ZSCode.CodeExceptionError, ZSCode.getDesc(ZSCode.CodeExceptionError));
				}
			}

        };

		// Returning true means the request was handed to NetPost, not that payment succeeded.
		new NetPost(UrlUtil.PAY_URL, text, TAG_PAY, zsUserBeanCallback).sendMsg();

        return true;
    }

    /**
     * @category 查询支付方式
     * @param callback 支付回调
     * */
    public static boolean payway(final OpenCoreCallback callback){
        try {
            JSONObject json = new JSONObject();
            json.put("channelSubCode", ZSCoreUtil.getPackageCode());
            // The device value is fixed at 1 here, while pay signs whatever device payInfo holds.
            json.put("device", 1);

            String text = json.toString();

            LOG(Tag, text);

            ZSUserBeanCallback zsUserBeanCallback = new ZSUserBeanCallback(){


				@Override
				public void onFailure(int code, String msg) {
					LOG(Tag, msg);
					callback.sendFailueMsg(code, msg);
				}

				@Override
				public void onSuccess(int code, String result) {
					LOG(Tag, "getpayway result:" +result);
					try {
						JSONObject json = new JSONObject(result);

						int retCode = json.optInt("code");
						if(retCode == 0)// 成功
						{
							String data = json.optString("data");

							// On code 0, only the data field is passed on, as a string, with code
							// 0.
							callback.sendSuccessMsg(0, data);
						}
						else
							callback.sendFailueMsg(retCode, json.optString("message"));
					}
					catch (JSONException e) {
						// The raw result is appended to the error description so the unparsable
						// text reaches the caller.
						callback.sendFailueMsg(ZSCode.CodeExceptionError, ZSCode.getDesc(ZSCode.CodeExceptionError) + result);
					}
				}

            };

            NetPost netPost = new NetPost(UrlUtil.PAY_WAY_URL, text, TAG_PAY_WAY, zsUserBeanCallback);
            netPost.sendMsg();

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

		// Reached only when building or sending the request threw; the callback gets
		// CodeExceptionError and the method returns false.
		callback.sendFailueMsg(ZSCode.CodeExceptionError);

        return false;
    }

	/**
	 * @category 华为 补发
	 * @param inAppPurchaseData 华为订单信息
	 * @param inAppDataSignature 华为数据签名
	 * @param  orderNO 平台订单号
	 * @param callback 回调
	 * */
	public static void DeliverHMSGoods(String inAppPurchaseData, String inAppDataSignature, String orderNO, final OpenCoreCallback callback){
		JSONObject textJson = new JSONObject();

		try {
			textJson.put("inAppPurchaseData", inAppPurchaseData);
			textJson.put("inAppDataSignature", inAppDataSignature);
			// The three values are sent unchanged, and orderNO is the platform's order number.
			textJson.put("orderNO", orderNO);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendFailueMsg(ZSCode.CodeExceptionError);
			return;
		}
		ZSUserBeanCallback zsUserBeanCallback = new ZSUserBeanCallback(){


			@Override
			public void onFailure(int code, String msg) {
				callback.sendFailueMsg(code, msg);
			}

			@Override
			public void onSuccess(int code, String result) {
				try {
					JSONObject json = new JSONObject(result);
					int retCode = json.optInt("code");
					// Success needs code 0 and a true success field. A missing success field, or a
					// missing message on failure, throws JSONException and ends in
					// CodeExceptionError.
					if(retCode == 0 && json.getBoolean("success"))
						callback.sendSuccessMsg(0);
					else
						callback.sendFailueMsg(retCode, json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.sendFailueMsg(ZSCode.CodeExceptionError, ZSCode.getDesc(ZSCode.CodeExceptionError) + result);
				}
			}

		};

		NetPost netPost = new NetPost(UrlUtil.PAY_HMS_FA_URL, textJson.toString(), TAG_PAY_FAHUO, zsUserBeanCallback);
		netPost.sendMsg();
	}
	
	/**
	 * @category 应用宝 补发
	 * @param channelName 渠道名称 yingyongbao
	 * @param url 请求地址
	 * @param text 请求参数
	 * @param callback 回调
	 * */
	public static void DeliverGoods(final String channelName, String url, String text, final OpenCoreCallback callback){
		// The url and text are sent exactly as given; unlike pay, nothing is signed or checked
		// first.
		LOG(Tag, "DeliverGoods 支付完成，通知发货");
		LOG(Tag, "DeliverGoods channelName: " + channelName);
		LOG(Tag, "DeliverGoods 请求参数："+ text);

		ZSUserBeanCallback zsUserBeanCallback = new ZSUserBeanCallback(){


			@Override
			public void onFailure(int code, String msg) {
				callback.sendFailueMsg(code, msg);
			}

			@Override
			public void onSuccess(int code, String result) {
				try {
					JSONObject json = new JSONObject(result);
					LOG(Tag, "发货通知："+ result);

					// The result is parsed for every channel, but only "yingyongbao" reads ret.
					// For any other channelName, a JSON response reaches no callback.
					if(channelName.equals("yingyongbao")){
						int retCode = json.optInt("ret");
						if(retCode != 0)
							callback.sendFailueMsg(ZSCode.CodePayDelivergoodsFail, json.getString("msg"));
						else
							callback.sendSuccessMsg(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.sendFailueMsg(ZSCode.CodeExceptionError, ZSCode.getDesc(ZSCode.CodeExceptionError) + result);
				}
			}

		};

		// Shares TAG_PAY_FAHUO with DeliverHMSGoods.
		NetPost netPost = new NetPost(url, text, TAG_PAY_FAHUO, zsUserBeanCallback);
		netPost.sendMsg();
	}
}
