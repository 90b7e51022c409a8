// Stand-in for the Weibo SDK (Maven Central serves io.github.sinaweibosdk:core, but its
// registerApp loads ARM-only native libraries and signs a visitor in at Weibo's server, so it
// cannot run here). shareMessage needs registerApp first and hands the message to the Weibo
// client for a result (request code 10001); doResultIntent reads the client's answer (extra
// "_weibo_resp_errcode": 0 done, 1 cancelled, else failed with "_weibo_resp_errstr") and
// ignores any result without it.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new API();
    }

    private static class API implements IWBAPI {
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            if (authInfo == null) {
                throw new IllegalStateException("registerApp must run before shareMessage");
            }
            Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage("com.sina.weibo")
                    .putExtra("_weibo_appKey", authInfo.getAppKey());
            if (message.textObject != null) intent.putExtra("_weibo_message_text", message.textObject.text);
            if (message.imageObject != null) intent.putExtra("_weibo_message_image", message.imageObject.imageData);
            if (message.multiImageObject != null) intent.putParcelableArrayListExtra("_weibo_message_image_list", message.multiImageObject.imageList);
            if (message.videoSourceObject != null) intent.putExtra("_weibo_message_video", message.videoSourceObject.videoPath);
            activity.startActivityForResult(intent, 10001);
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || !data.hasExtra("_weibo_resp_errcode")) {
                return;
            }
            int code = data.getIntExtra("_weibo_resp_errcode", -1);
            if (code == 0) callback.onComplete();
            else if (code == 1) callback.onCancel();
            else callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr"), null));
        }
    }
}
