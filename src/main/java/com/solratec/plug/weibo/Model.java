/*
 * Declares the share component contract: init with an app key, share with content and a result
 * listener, and forwarding of activity results.
 */
package com.solratec.plug.weibo;

import android.app.Activity;
import android.content.Intent;

public abstract class Model {
    public abstract void init(Activity activity, String WBAppKey);
    public abstract void share(Activity activity, WBShareData shareData, boolean isOuterCall, WBShareListener listener);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
