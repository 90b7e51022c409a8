/*
 * Handles server replies for account requests, chosen by the request tag kType. It parses the
 * JSON, updates the stored UserBean through ZSUserBeanMgr and the global token fields in ZSCore,
 * and reports the outcome to the wrapped sCallback. Some replies start the next request and pass
 * the same sCallback and refObject on: registration asks for a token by password, and a token
 * reply queries the account. The account query then returns the access token. refObject carries
 * request context such as account, password, openId, type, bindingType and mobile between these
 * steps.
 */
package com.solratec.ZSOpenCore;

import android.text.TextUtils;

import com.solratec.controller.UserBeanController;
import com.solratec.model.UserBean;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.record.RecordUtils;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import org.json.JSONObject;

public class ZSUserBeanCallback extends OpenCoreCallback {

	/**
	 * Final receiver of results; when null, successes and failures are silently dropped.
	 */
	public OpenCoreCallback sCallback = null;
	/**
	 * Request context read by the tag branches; it may be null, and registration creates it when
	 * needed.
	 */
	public JSONObject refObject;

	private final String Tag = "ZSUserBeanCallback";
	
	/**
	 * Callback and context can be supplied later through the setters.
	 */
	public ZSUserBeanCallback() {
	}
		
	public ZSUserBeanCallback(OpenCoreCallback callback, JSONObject refObj) {
		sCallback = callback;
		refObject = refObj;
	}

	public void setCallBack(OpenCoreCallback callback){
		sCallback = callback;
	}

	public void setRefObj(JSONObject refObj){
		refObject = refObj;
	}

	private void doSuccrssCallBack(int code, String retMsg){
		if(null != sCallback){
			sCallback.sendSuccessMsg(code, retMsg);
		}
	}
	
	private void doSuccrssCallBack(int code){
		if(null != sCallback){
			sCallback.sendSuccessMsg(code);
		}
	}
	
	/**
	 * Failures found while parsing go through onFailure, the same path as failures reported from
	 * outside.
	 */
	protected void doFailCallBack(int code, String coreMsg){
		onFailure(code, coreMsg);
	}
	
	@Override
	public void onFailure(int errorCode, String coreMessage) {
		if(null != sCallback){
			sCallback.sendFailueMsg(errorCode, coreMessage);
		}
	}
	
	/**
	 * The kType is passed to report first, then the failure goes through the inherited
	 * two-argument send.
	 */
	public void sendFailueMsg(int kType, int errorCode, String retMsg){
		report(kType, retMsg);
		sendFailueMsg(errorCode, retMsg);
	}
	
	public void sendFailueMsg(int kType, int errorCode){
		// The message is the description ZSCode gives for the error code.
		report(kType, ZSCode.getDesc(errorCode));
		sendFailueMsg(errorCode);
	}
	
	private void report(int kType, String msg){
		if(!ZSCoreUtil.checkReport(kType)){
		}
	}
	
	@Override
	public void onSuccess(int kType, String addParam) {
		ZSCore.LOG(Tag,  "tag:" + kType + " retMsg==" + addParam);
		
		JSONObject retJsonObj;
		try {
			// A reply that is not valid JSON throws here, and the catch turns it into
			// CodeExceptionError.
			retJsonObj = new JSONObject(addParam);
			// token responses (4, 31) carry their own success flag and are checked below
			if((kType != ZSCore.TAG_TOKEN)&&(kType != ZSCore.TAG_REFER_TOKEN)){
				// If "success" is missing, getBoolean throws, and the catch below reports 2090100.
				if(retJsonObj.getBoolean("success") == false){//请求失败
					// A missing "code" or "error" key throws, and the catch replaces the server
					// error with CodeExceptionError.
					doFailCallBack(retJsonObj.getInt("code"), retJsonObj.getString("error"));
					return;
				}
			}

			if (kType == ZSCore.TAG_REGIST) {
				// org.json getString also returns a nested object as text, so "data" parses
				// whether it is sent as an object or as a string.
				JSONObject regObject = new JSONObject(retJsonObj.getString("data"));
				String accountId = regObject.getString("openId");
				regObject.getString("unionId");
				String account = regObject.getString("account");
				String pwd = regObject.getString("password");
				ZSCore.LOG(Tag, "注册成功 account：" + account);
				ZSCore.LOG(Tag, "注册成功 password：***");
				// Account and password are kept in refObject so the token step can save them into
				// the UserBean.
				if (refObject == null) {
					refObject = new JSONObject();
				}
				refObject.put("account", account);
				refObject.put("password", pwd);
				UserBeanController.getInstance().requestTokenByPassword(account, pwd, sCallback, refObject);
				RecordUtils.upRegist(accountId);
			}else if(kType == ZSCore.TAG_QUERY){
				JSONObject dataObj = new JSONObject(retJsonObj.getString("data"));
				// With refObject present but lacking "openId", this branch sends no callback at
				// all.
				if (null != refObject) {
					if (refObject.has("openId")) {
						UserBean userInfo = ZSUserBeanMgr.getInstance().getAccount(refObject.getString("openId"));

						if (userInfo == null){
							doFailCallBack(ZSCode.CodeGetAccountFail, ZSCode.getDesc(ZSCode.CodeGetAccountFail));
							return;
						}

						String openId = userInfo.getOpenId();
						ZSCore.LOG(Tag, "当前账号：" + openId);
						RecordUtils.upLogin(openId);

						// Missing fields become "" for strings, false for booleans and 0 for
						// realNameState, so they overwrite earlier values.
						userInfo.setNickName(dataObj.optString("nickname"));
						userInfo.setMobile(dataObj.optString("mobile", ""));
						userInfo.setPlayerId(dataObj.optString("playerId"));
						userInfo.setPicture(dataObj.optString("picture"));
						userInfo.setIsFormal(dataObj.optBoolean("isFormal"));
						userInfo.setRealNameState(dataObj.optInt("realNameState"));
						userInfo.setIsBindWechat(dataObj.optBoolean("isBindWechat"));

						ZSCore.LOG(Tag, "收到账号信息playerId-" + dataObj.optString("playerId"));

						ZSUserBeanMgr.getInstance().saveParam();

						ZSCore.LOG(Tag, "ZSCore.access_token :***");
						UserBeanController.getInstance().setLoginStatus(true);
						// The success payload is the access token stored globally by the earlier
						// token or refresh reply.
						doSuccrssCallBack(0, ZSCore.access_token);
					}
				}else{
					doFailCallBack(ZSCode.CodeGetAccountFail, ZSCode.getDesc(ZSCode.CodeGetAccountFail));
				}
			}else if(kType == ZSCore.TAG_SMS){
				doSuccrssCallBack(0);
			}else if (kType == ZSCore.TAG_TOKEN) {
				
				// Token replies skip the generic success check above; ZSCoreUtil.getJSONObj is
				// given true as the default argument.
				Boolean success = (Boolean) ZSCoreUtil.getJSONObj(retJsonObj, "success", true);
				String openId = retJsonObj.optString("openid");
				if (success) {
					
					ZSCore.LOG(Tag, "token返回成功");
					// A missing token field throws into the catch, which reports
					// CodeExceptionError.
					ZSCore.access_token = retJsonObj.getString("access_token");
					ZSCore.token_type = retJsonObj.getString("token_type");
					ZSCore.refresh_token = retJsonObj.getString("refresh_token");
					
					ZSCore.LOG(Tag, "请求账号信息");

					UserBean userInfo = ZSUserBeanMgr.getInstance().getAccount(openId);
					userInfo.getOpenId();

					if (null != refObject) {
						if (refObject.has("password")) {
							userInfo.setPassword(refObject.optString("password"));
						}
						if (refObject.has("account")) {
							userInfo.setAccount(refObject.optString("account"));
						}
						if (refObject.has("type")) {
							userInfo.setLoginType(refObject.optInt("type"));
						}
					}

					// expires_in comes in seconds. The 1000L makes the product a long, so 7200
					// becomes 7,200,000 ms and expires_end lands two hours from now.
					long expires_in = retJsonObj.optInt("expires_in") * 1000L;
					userInfo.setExpires_in(expires_in);
					long expires_end = System.currentTimeMillis() + expires_in;
					userInfo.setExpires_end(expires_end);
					userInfo.setRefreshToken(ZSCore.refresh_token);
					userInfo.setTokenType(ZSCore.token_type);
					userInfo.setToken(ZSCore.access_token);
					userInfo.setOpenId(openId);
					userInfo.setNickName(retJsonObj.optString("nickname"));

					// The account is saved before the query, whose reply goes through the
					// TAG_QUERY branch and returns the token to sCallback.
					ZSUserBeanMgr.getInstance().addUserBean(userInfo);
					UserBeanController.getInstance().setLoginStatus(true);
					UserBeanController.getInstance().queryAccount(openId, sCallback, refObject);
				}
				else {
					doFailCallBack(retJsonObj.optInt("code"), retJsonObj.optString("error"));
				}
			}else if(kType == ZSCore.TAG_REFER_TOKEN){
				Boolean success = (Boolean) ZSCoreUtil.getJSONObj(retJsonObj, "success", true);
				// On refresh the openId comes from the request context, not the reply. If it is
				// empty, the branch fails with CodeLoginFailOpenID before any token field changes.
				String openId = "";
				if (null != refObject) {
					openId = refObject.optString("openId");
				}
				if(TextUtils.isEmpty(openId)){
					doFailCallBack(ZSCode.CodeLoginFailOpenID, ZSCode.getDesc(ZSCode.CodeLoginFailOpenID));
					return;
				}
				if (success) {
					
					ZSCore.LOG(Tag, "token返回成功");
					ZSCore.access_token = retJsonObj.getString("access_token");
					ZSCore.token_type = retJsonObj.getString("token_type");
					ZSCore.refresh_token = retJsonObj.getString("refresh_token");
					
					ZSCore.LOG(Tag, "请求账号信息");

					UserBean userInfo = ZSUserBeanMgr.getInstance().getAccount(openId);

					long expires_in = retJsonObj.optInt("expires_in") * 1000L;
					userInfo.setExpires_in(expires_in);
					long expires_end = System.currentTimeMillis() + expires_in;
					userInfo.setExpires_end(expires_end);
					userInfo.setRefreshToken(ZSCore.refresh_token);
					userInfo.setTokenType(ZSCore.token_type);
					userInfo.setToken(ZSCore.access_token);
					userInfo.setNickName(retJsonObj.optString("nickname"));

					ZSUserBeanMgr.getInstance().addUserBean(userInfo);
					UserBeanController.getInstance().setLoginStatus(true);
					UserBeanController.getInstance().queryAccount(openId, sCallback, refObject);
				}
				else {
					doFailCallBack(retJsonObj.optInt("code"), retJsonObj.optString("error"));
				}
			}else if (kType == ZSCore.TAG_PROMOTE) {
				ZSCore.LOG(Tag, "转正成功");
				UserBean userInfo;
				if (null != refObject) {
					userInfo = ZSUserBeanMgr.getInstance().getLastAccount();

					// Login type and account change only if the account was not formal before this
					// promotion.
					boolean oldIsformal = userInfo.getIsFormal();
					userInfo.setIsFormal(true);

					String password = refObject.optString("password");
					if (!TextUtils.isEmpty(password)) {
						userInfo.setPassword(password);
					}

					// Phone binding sets login type 2 and makes the mobile number the account;
					// WeChat binding sets login type 3.
					if (refObject.optInt("bindingType") == 1) {
						String phoneAccount = refObject.optString("mobile");
						userInfo.setMobile(phoneAccount);
						if (oldIsformal == false) {
							userInfo.setLoginType(2);
							userInfo.setAccount(phoneAccount);
						}
					} else if (refObject.optInt("bindingType") == 2) {
						userInfo.setIsBindWechat(true);

						if (oldIsformal == false) {
							userInfo.setLoginType(3);
						}
					}
					ZSUserBeanMgr.getInstance().addUserBean(userInfo);
				}
				// Success is reported before the account refresh, which runs with no callback and
				// no context.
				doSuccrssCallBack(0);
				String openId = ZSUserBeanMgr.getInstance().getLastAccount().getOpenId();
				UserBeanController.getInstance().queryAccount(openId, null, null);
			} else if (kType == ZSCore.TAG_GOODLIST) {
				ZSCore.LOG(Tag, "获取商品列表成功");
				
					doSuccrssCallBack(0, retJsonObj.getString("data"));
			} else if (kType == ZSCore.TAG_RESET_PASSWORD) {
				doSuccrssCallBack(0, "true");
			}
			else if (kType == ZSCore.TAG_UPDATE_PASSWORD) {
				if (null != refObject) {
					UserBean userInfo = ZSUserBeanMgr.getInstance().getLastAccount();

					// The key read here is "passWord", and only a non-empty value replaces the
					// stored password.
					String password = refObject.optString("passWord");
					if (!TextUtils.isEmpty(password)) {
						userInfo.setPassword(password);
						ZSUserBeanMgr.getInstance().addUserBean(userInfo);
					}
				}
				doSuccrssCallBack(0, "true");
			}
			else if (kType == ZSCore.TAG_BINDIDCARD) {
				ZSCore.LOG(Tag,  "绑定身份证成功");
				UserBean userInfo = ZSUserBeanMgr.getInstance().getLastAccount();
				// The last account's real-name state is set to 3 locally and saved before the
				// reply data is returned.
				userInfo.setRealNameState(3);
				ZSUserBeanMgr.getInstance().addUserBean(userInfo);
				
				doSuccrssCallBack(0, retJsonObj.getString("data"));
			}
			else if (kType == ZSCore.TAG_GET_QIHOO_USERINFO) {	
				doSuccrssCallBack(0, retJsonObj.getString("data"));
			}
			else if (kType == ZSCore.TAG_GET_XIAOMI_INFO) {			
				doSuccrssCallBack(0, retJsonObj.getString("data"));
			}
			else if (kType == ZSCore.TAG_GET_COOLPAD_USERINFO) {		
				doSuccrssCallBack(0, retJsonObj.getString("data"));
			}
			else if (kType == ZSCore.TAG_LOG_REYUN_FIRST) {		
				doSuccrssCallBack(0);
			}
			else if (kType == ZSCore.TAG_LOG_REYUN_OPEN) {		
				doSuccrssCallBack(0);
			}
			else if (kType == ZSCore.TAG_LOG_REYUN_REGIST) {		
				doSuccrssCallBack(0);
			}
			else if (kType == ZSCore.TAG_LOG_REYUN_LOGIN) {		
				doSuccrssCallBack(0);
			}
			else if (kType == ZSCore.TAG_LOG_REYUN_PAY) {		
				doSuccrssCallBack(0);
			}
			else if (kType == ZSCore.TAG_CANCLELLATION_APP) {		
				// "data" is compared as text, so only the exact text "true" counts as success.
				if (retJsonObj.getString("data").equals("true")) {
					doSuccrssCallBack(0);
				}else{
					doFailCallBack(retJsonObj.getInt("code"), retJsonObj.getString("error"));
				}
			}
			else if (kType == ZSCore.TAG_CANCLELLATION) {		
				if (retJsonObj.getString("data").equals("true")) {
					// The token and account are removed before success is reported, so the caller
					// already sees the logged-out state.
					UserBeanController.getInstance().clearToken();
					ZSUserBeanMgr.getInstance().removeAccountForce();
					doSuccrssCallBack(0);
				}else{
					doFailCallBack(retJsonObj.getInt("code"), retJsonObj.getString("error"));
				}
			}
			else if (kType == ZSCore.TAG_GET_LOGINCONFIG) {		
				doSuccrssCallBack(0, retJsonObj.getString("data"));
			}
			else if (kType == ZSCore.TAG_GET_TICKET) {		
				doSuccrssCallBack(0, retJsonObj.getString("data"));
			}
			else if (kType == ZSCore.TAG_REPORT_PRODUCT_LOG) {		
				doSuccrssCallBack(0);
			}
			else if (kType == ZSCore.TAG_REPORT_PLATFORM_LOG) {		
				doSuccrssCallBack(0);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including missing keys or a null account, ends as CodeExceptionError.
			// Tags with no branch here send no callback at all.
			doFailCallBack(ZSCode.CodeExceptionError, ZSCode.getDesc(ZSCode.CodeExceptionError));
		}
        
	}
}
