package com.solratec.ZSOpenCore;

/**
 * 透传数据参数
 *
 */
public class ReportBusiness {

    // 注册时透传
    /**
     * 游客注册
     */
    static final int Regiest_Tourist = 1000;
    /**
     * 账号注册
     */
    static final int Regiest_Account = 1001;
    /**
     * 手机号注册
     */
    static final int Regiest_Mobile = 1002;



    // 登录时透传
    /**
     * 手机号快捷登录
     */
    static final int Login_Mobile = 2000;
    /**
     * 手机验证码登录
     */
    static final int Login_Mobile_Password = 2001;
    /**
     * 账号密码登录
     */
    static final int Login_Account = 2002;
    /**
     * 官方账号登录
     */
    static final int Login_Offcial_grant = 2003;
    /**
     * 微信登录
     */
    static final int Login_Wx = 2004;
    /**
     * 游客登录或快速登录
     */
    static final int Login_Quick = 2005;

}
