// Stand-in for the Tencent QQ open SDK (its Android client is not served by Maven Central):
// shareToQQ and shareToQzone check the share bundle (req_type 5 needs imageLocalUrl, the others
// title and targetUrl) and hand it to the QQ client for a result (request codes 10103 and
// 10104); onActivityResultData reads the client's answer (extra "key_response", JSON with "ret"
// 0 on success, else "ret" and "msg"; RESULT_CANCELED is a cancel) into the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "to_fri", REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "to_qzone", REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String target, int requestCode) {
        boolean image = params.getInt("req_type", 1) == 5;
        if (image ? TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-6, "share parameters are incomplete", params.toString()));
            return;
        }
        Uri.Builder uri = new Uri.Builder().scheme("mqqapi").authority("share").path(target).appendQueryParameter("share_id", appId);
        for (String key : params.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()).setPackage("com.tencent.mobileqq"), requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra("key_response"));
            int ret = response.getInt("ret");
            if (ret == 0) listener.onComplete(response);
            else listener.onError(new UiError(ret, response.optString("msg"), response.toString()));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "the QQ client's answer cannot be read", String.valueOf(e)));
        }
        return true;
    }
}
