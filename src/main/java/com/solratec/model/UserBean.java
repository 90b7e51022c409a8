/*
 * Holds one logged-in account: profile fields, token data and login settings. The constructor
 * gives non-null defaults: playerId "-1", realNameState 1 and false for the Boolean flags. Only
 * the @Expose fields appear in the filtered JSON built by ZSUserBeanMgr.userBeanToJson, while the
 * stored account list is written by a plain Gson that includes every field. getLoginValue chooses
 * which identifier to show for the current loginType, and getMobile masks the middle digits of the
 * phone number.
 */
package com.solratec.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * 登录 用户bean
 */
public class UserBean {
    @Expose
	private String openId;
    @Expose
	private String nickName;//是用户自定义的昵称
    @Expose
    private String mobile;//手机号
    @Expose
    private String playerId;//用户ID
    @Expose
    private String picture;//是玩家头像
    @Expose
    private Boolean isFormal;//是否是正式会员
    @Expose
    private Boolean isBindWechat;//是否绑定微信
    @Expose
    private int realNameState;//玩家实名状态
    private String refreshToken = "";//刷新token
    private String token = "";//token
    private String tokenType = "";//认证方式
    private String account = "";//账号
    private int loginType = 0;//登录类型
    private String password = "";//登录密码
    /**
     * Nothing here derives expires_end from expires_in; callers set each one themselves.
     */
    private long expires_in = 0;
    private long expires_end = 0;//token结束时间戳
    private String loginSdkStr = "";//登录渠道的值，需要透传回到sdk中的

    /**
     * Gson uses this no-argument constructor when reading stored accounts, so a field missing from
     * the stored JSON keeps these defaults.
     */
    public UserBean() {
        loginType = 0;
        expires_in = 0;
        expires_end = 0;
        loginSdkStr = "";
        account = "";
        openId = "";
        nickName = "";
        mobile = "";
        playerId = "-1";
        picture = "";
        isFormal = false;
        isBindWechat = false;
        realNameState = 1;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setLoginType(int type) {
        this.loginType = type;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Case 1 needs isFormal to be non-null because it is unboxed. Example: loginType 1, isFormal
     * true, account "" and mobile "13800001111" returns the mobile, and with account "abc" it
     * returns "abc". An informal account falls back to nickName. Cases 2 and 4 return the raw,
     * unmasked mobile field, and unknown types return nickName.
     */
    public String getLoginValue() {
        switch (loginType) {
            case 0:
                return nickName;
            case 1:
                if (isFormal) {
                    if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(mobile)) {
                        return mobile;
                    } else {
                        return account;
                    }
                }
                return nickName;
            case 2:
                return mobile;
            case 3:
                return nickName;
            case 4:
                return mobile;
        }
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        // Masks each run of eleven digits, keeping the first three and the last four:
        // "13812345678" becomes "138****5678". A string with fewer than eleven consecutive digits
        // is returned unchanged.
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        return mobile.replaceAll(regex, "$1****$2");
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Boolean getIsFormal() {
        return isFormal;
    }

    public void setIsFormal(Boolean formal) {
        isFormal = formal;
    }

    public int getRealNameState() {
        return realNameState;
    }

    public void setRealNameState(int realNameState) {
        this.realNameState = realNameState;
    }

    public String getLoginSdkStr() {
        return loginSdkStr;
    }

    public void setLoginSdkStr(String loginSdkStr) {
        this.loginSdkStr = loginSdkStr;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(Boolean bindWechat) {
        isBindWechat = bindWechat;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * token结束时间戳
     */
    public long getExpires_end() {
        return expires_end;
    }

    public void setExpires_end(long expires_end) {
        this.expires_end = expires_end;
    }
}
