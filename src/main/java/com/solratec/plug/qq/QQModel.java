/*
 * Wraps the QQ SDK for sharing to QQ and Qzone. init must run first to create the Tencent
 * instance. Each share wraps the caller's BaseUiListener in a UiListener kept in mListener.
 * onActivityResult then gives the returned intent and that wrapper to the SDK, which reports the
 * outcome through it.
 */
package com.solratec.plug.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ分享组件，由 QQUtils 按类名创建；分享结果经 onActivityResult 交给分享时传入的 listener
 */
public class QQModel extends Model {

	private Tencent mTencent;
	/**
	 * Only the most recent share's listener is kept, so a second share made before the first
	 * result arrives replaces it.
	 */
	private IUiListener mListener;

	@Override
	public void init(Context context, String appId) {
		mTencent = Tencent.createInstance(appId, context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Tencent.onActivityResultData(requestCode, resultCode, intent, mListener);
	}

	@Override
	public void share(Activity activity, Bundle bundle, BaseUiListener listener) {
		mListener = new UiListener(listener);
		mTencent.shareToQQ(activity, bundle, mListener);
	}

	@Override
	public void shareZone(Activity activity, Bundle bundle, BaseUiListener listener) {
		mListener = new UiListener(listener);
		mTencent.shareToQzone(activity, bundle, mListener);
	}

	private static class UiListener implements IUiListener {
		private final BaseUiListener listener;

		UiListener(BaseUiListener listener) {
			this.listener = listener;
		}

		@Override
		public void onComplete(Object response) {
			listener.onComplete(response);
		}

		@Override
		public void onError(UiError error) {
			// Only the error message text reaches the caller.
			listener.onError(error.errorMessage);
		}

		@Override
		public void onCancel() {
			listener.onCancel();
		}
	}
}
