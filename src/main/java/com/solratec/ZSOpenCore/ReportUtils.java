package com.solratec.ZSOpenCore;

import com.solratec.util.ZSCore;

/**
 * 方便调用上传透传接口，使用示例如下：
 *
 * 1.登录调用示例：
 * // 登录成功
 * ReportUtils.reportSucc(ReportUtils.NODE_TYPE_LOGIN_RESULT);
 * // 登录失败
 * ReportUtils.reportFail(ReportUtils.NODE_TYPE_LOGIN_RESULT, code, message);
 *
 * 2.注册调用示例：
 * // 注册成功
 * ReportUtils.reportSucc(ReportUtils.NODE_TYPE_REGIEST_RESULT);
 * // 注册失败
 * ReportUtils.reportFail(ReportUtils.NODE_TYPE_REGIEST_RESULT, code, message);
 *
 */
public class ReportUtils {

    /**
     * 打开app
     */
    public static final int NODE_TYPE_OPEN_APP = 10;

    /**
     * 发起注册
     */
    public static final int NODE_TYPE_REGIEST_START = 210;

    /**
     * 结束注册
     */
    public static final int NODE_TYPE_REGIEST_RESULT = 220;

    /**
     * 发起登录
     */
    public static final int NODE_TYPE_LOGIN_START = 230;

    /**
     * 结束登录
     */
    public static final int NODE_TYPE_LOGIN_RESULT = 240;

    // 透传上报成功
    public static void reportSucc(int nodeType) {
        // Success is reported with status 1 and the detail "success".
        ZSCore.LOG("ReportUtils","reportProduct nodeType: "+ nodeType);
        ZSOpenCore.getInstance().reportProduct(null, nodeType,1,"success", null, null);
    }

    // 透传上报失败
    public static void reportFail(int nodeType, int code, String msg) {
        ZSCore.LOG("ReportUtils","reportProduct nodeType: "+ msg);
        // Status 0 marks failure. The detail joins code and msg, so code 2030003 with msg
        // "timeout" gives "2030003: timeout".
        ZSOpenCore.getInstance().reportProduct(null, nodeType, 0, code + ": " + msg, null, null);
    }
}
