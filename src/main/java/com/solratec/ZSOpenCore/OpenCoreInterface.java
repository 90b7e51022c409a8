/*
 * Callback contract reporting a result as an integer code and message.
 */
package com.solratec.ZSOpenCore;

public interface OpenCoreInterface {
    String ERR_CONTEX_IS_NULL = "Contex is null";
    //成功
    void onSuccess(int code, String message);
    //失败
    void onFailure(int code, String message);
}
