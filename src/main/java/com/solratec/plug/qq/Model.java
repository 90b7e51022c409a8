/*
 * Backend contract that QQUtils drives: init with a context and the configured app id, forwarding
 * of activity results, and two share operations that report through a BaseUiListener.
 */
package com.solratec.plug.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class Model {
	
	public abstract void init(Context context, String appId);

	public abstract void onActivityResult(int requestCode, int resultCode,
										  Intent intent);

	public abstract void share(Activity activity, Bundle bundle, BaseUiListener listener);

	public abstract void shareZone(Activity activity, Bundle bundle, BaseUiListener listener);
	
}
