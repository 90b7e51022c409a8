package com.solratec.ZSOpenCore;

/**
 * 事件回调
 */
public interface ZSEventCallBack {
    /**
     * 初始化成功
     * */
    void onInitSuccess();

    /**
     * 初始化失败
     * @param code 错误码
     * @param msg 错误信息
     * */
    void onInitFail(int code, String msg);

    /**
     * 登录成功回调
     * @param uinfo 用户信息
     * */
    void onLoginSuccess(String uinfo);

    /**
     * 登录失败
     * @param code 错误码
     * @param msg 错误信息
     * */
    void onLoginFail(int code, String msg);

    /**
     * 账号切换回调
     * @param uinfo 用户信息
     * */
    void onSwitchSuccess(String uinfo);

    /**
     * 账号切换失败回调
     * @param code 错误码
     * @param msg 错误信息
     * */
    void onSwitchFail(int code, String msg);

    /**
     * 注销成功回调
     * @param uinfo 用户信息
     * */
    void onLogoutSuccess(String uinfo);

    /**
     * 注销失败
     * @param code 错误码
     * @param msg 错误信息
     * */
    void onLogoutFail(int code, String msg);

    /**
     * 退出成功
     * @param msg 信息
     * */
    void onExitSuccess(String msg);

    /**
     * 退出失败
     * @param code 错误码
     * @param msg 错误信息
     * */
    void onExitFail(int code, String msg);

    /**
     * 支付成功回调
     * */
    void onPaySuccess(String message);

    /**
     * 支付失败
     * @param code 错误码
     * @param msg 错误信息
     * */
    void onPayFail(int code, String msg);


    /**
     * 时长提醒回调
     * */
    void onTimeLimitNotify(String message);

    /**
     * 防沉迷提示回调
     */
    void onLoginLimitNotify(String nickname);
}
