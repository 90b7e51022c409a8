/*
 * Shares to Weibo through the SDK's IWBAPI. init creates the API for an Activity and registers the
 * app key. share builds one WeiboMultiMessage from whichever parts of WBShareData are set,
 * remembers the listener and starts the share. onActivityResult later passes the returned intent
 * to the SDK and reports success, failure or cancel to that listener once. init must run before
 * share or onActivityResult.
 */
package com.solratec.plug.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 微博分享组件，由 WBUtils 按类名创建；分享结果经 onActivityResult 交给分享时传入的 listener
 */
public class WBModel extends Model {
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "";
    private IWBAPI mWBAPI;
    /**
     * Holds the listener of the share awaiting its result, or null when none is pending; each
     * outcome clears it.
     */
    private WBShareListener mListener;

    @Override
    public void init(Activity activity, String WBAppKey) {
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        mWBAPI.registerApp(activity, new AuthInfo(activity, WBAppKey, REDIRECT_URL, SCOPE));
    }

    @Override
    public void share(Activity activity, WBShareData shareData, boolean isOuterCall, WBShareListener listener) {
        // Text, single image, image path list and video are each attached only when present, so
        // one message can carry several of them.
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (shareData.getText() != null) {
            message.textObject = new TextObject();
            message.textObject.text = shareData.getText();
        }
        if (shareData.getBitmap() != null) {
            message.imageObject = new ImageObject();
            message.imageObject.setImageData(shareData.getBitmap());
        }
        if (shareData.getPathList() != null) {
            message.multiImageObject = new MultiImageObject();
            message.multiImageObject.imageList = shareData.getPathList();
        }
        if (shareData.getVideoUri() != null) {
            message.videoSourceObject = new VideoSourceObject();
            message.videoSourceObject.videoPath = shareData.getVideoUri();
        }
        mListener = listener;
        mWBAPI.shareMessage(activity, message, isOuterCall);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is copied to a local so the callback still reaches it after the field is
        // cleared; a result with no pending share is ignored.
        final WBShareListener listener = mListener;
        if (listener == null) return;
        mWBAPI.doResultIntent(data, new WbShareCallback() {
            @Override
            public void onComplete() {
                // The field is cleared before notifying, so a later result intent cannot call the
                // same listener twice.
                mListener = null;
                listener.onWbShareSuccess();
            }

            @Override
            public void onError(UiError error) {
                mListener = null;
                // The UiError details are not passed on.
                listener.onWbShareFail();
            }

            @Override
            public void onCancel() {
                mListener = null;
                listener.onWbShareCancel();
            }
        });
    }
}
