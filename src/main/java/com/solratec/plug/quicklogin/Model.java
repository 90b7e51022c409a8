/*
 * Backend contract for quick login: application-level init with a business id, per-activity setup,
 * and login reporting through an OpenCoreCallback.
 */
package com.solratec.plug.quicklogin;

import android.app.Activity;
import android.app.Application;

import com.solratec.ZSOpenCore.OpenCoreCallback;

public abstract class Model {
	
	public abstract void init(Application application, String appId);
	
	public abstract void login(OpenCoreCallback callback);

	public abstract void initActivity(Activity activity);

}
