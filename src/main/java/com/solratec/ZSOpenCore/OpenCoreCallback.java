/*
 * Posts result codes to the main looper and turns them into onSuccess or onFailure calls there.
 * The send methods wrap a code and description in a Message for one of two handlers, and
 * subclasses override the two empty callbacks. The code-only overloads take the description from
 * ZSCode.getDesc, which yields an empty string for unknown codes.
 */
package com.solratec.ZSOpenCore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
*平台初始化、登录、登出、支付、三方分享需要实现此回调
* */
public class OpenCoreCallback implements OpenCoreInterface{

    public OpenCoreCallback() {

    }

    //成功
    protected final Handler successHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A null description arrives here as null, because the cast passes null through.
            onSuccess(msg.what,(String)msg.obj);
        }
    };
    //失败
    protected final Handler failHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            onFailure(msg.what,(String)msg.obj);
        }
    };

    public void sendSuccessMsg(int code, String desc) {
        // Delivery is asynchronous: the callback runs later on the main thread, not inside this
        // call.
        android.os.Message m = new android.os.Message();
        m.what = code;
        m.obj = desc;
        successHandler.sendMessage(m);
    }

    public void sendFailueMsg(int code, String desc) {
        android.os.Message m = new android.os.Message();
        m.what = code;
        m.obj = desc;
        failHandler.sendMessage(m);
    }

    public void sendFailueMsg(int code) {
        String desc = ZSCode.getDesc(code);
        sendFailueMsg(code, desc);
    }

    public void sendSuccessMsg(int code) {
        String desc = ZSCode.getDesc(code);
        sendSuccessMsg(code, desc);
    }

    @Override
    public void onSuccess(int code, String desc) {

    }

    @Override
    public void onFailure(int code, String desc) {

    }
}
