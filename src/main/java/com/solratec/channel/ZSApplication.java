/*
 * Sets up the app on creation in three steps: it records activities in a shared list through
 * lifecycle callbacks (API 14 and above), reads a debug flag from manifest meta-data, and
 * initialises the core SDK. The list is kept in creation order, so its last element is treated as
 * the current or top activity by the static lookup and finish helpers. Destroy callbacks remove
 * activities from the list. finishActivity removes them earlier as well, so the later destroy
 * callback finds nothing and returns. Permission requests run only while mFinishPermission is
 * false, and a granted result sets it back to true.
 */
package com.solratec.channel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.util.PermissionHelper;
import com.solratec.util.ZSCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZSApplication extends ZSBaseApplication {
	/**
	 * Set in initSdk, so it stays null when onCreate(false) skips SDK initialisation.
	 */
	static ZSApplication app;
	/**
	 * Activities in creation order; the last element is treated as the top activity.
	 */
	private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
	private static String Tag = "ZSApplication";

	public static PermissionHelper mPermissionHelper;

	/**
	 * Starts true, so requestPermission returns at once unless something sets this to false first.
	 */
	public static Boolean mFinishPermission = true;

	/**
	 * allowInitSdk 是否初始化sdk
	 **/
	public void onCreate(boolean allowInitSdk) {
		// Android invokes only the no-argument onCreate, so this overload runs only when a caller
		// chooses it; listener registration happens either way.
		super.onCreate();
		registerActivityListener();
		if(allowInitSdk){
			initSdk();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityListener();
		initSdk();
	}

	public void initSdk(){
		// Stores this instance before setting the core debug mode from the ZSCORE_DEBUG meta-data
		// flag and handing the application to the core singleton.
		app = this;
		ZSCore.setDebugModeByMainfest(isDebug("ZSCORE_DEBUG"));
		ZSCore.LOG(Tag, "initApplication start");

		ZSOpenCore.getInstance().initApplication(this);

		ZSCore.LOG(Tag, "initApplication finish...");
	}

    public static void requestPermission(Activity activity){
		if(mFinishPermission){
			return;
		}else{
			final String[] PERMISSION_ALL = new String[] {
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.CHANGE_WIFI_STATE,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.INTERNET,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
			};
			// Final copy so the anonymous callback can reach the activity.
			final Activity fActivity = activity;
			// Kept in a static field so the result callback can call back into the same helper.
			mPermissionHelper = new PermissionHelper(activity,PERMISSION_ALL,ZSCore.CODE_FOR_ZS_SDK,new PermissionHelper.onPermissionResult() {
				@Override
				public void onResult(Boolean result) {
					if(result){
						mFinishPermission = true;
						ZSCore.LOG(Tag, "权限申请完毕");
					}else{
						ZSCore.LOG(Tag, "权限申请被拒绝");
						// mFinishPermission stays false on denial, so a later requestPermission
						// call asks again.
						mPermissionHelper.showPermissionDialog(fActivity);
					}

				}
			});
			ZSCore.LOG(Tag, "申请权限");
			mPermissionHelper.requestPermissions();
		}
	}

	/**
	 * Returns false when meta-data is absent, when the key is missing (getBoolean defaults to
	 * false) or when the package lookup fails.
	 */
	public boolean isDebug(String key) {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				return appInfo.metaData.getBoolean(key);
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	public void pushActivity(Activity activity) {
		// Appending makes the new activity the top of the list.
		mActivitys.add(activity);
		ZSCore.LOG(Tag, "activityList:size:" + mActivitys.size());
	}

	public void popActivity(Activity activity) {
		// remove(Object) drops only the first matching entry.
		mActivitys.remove(activity);
		ZSCore.LOG(Tag, "activityList:size:" + mActivitys.size());
	}

	/**
	 * Returns the most recently created activity still tracked, or null when none is.
	 */
	public static Activity currentActivity() {
		if (mActivitys != null && !mActivitys.isEmpty()) {
			return mActivitys.get(mActivitys.size() - 1);
		}
		return null;
	}

	public static void finishCurrentActivity() {
		if (mActivitys != null && !mActivitys.isEmpty()) {
			finishActivity(mActivitys.get(mActivitys.size() - 1));
		}
	}

	public static void finishActivity(Activity activity) {
		if (mActivitys != null && !mActivitys.isEmpty() && activity != null) {
			// Removing before finish means the later onActivityDestroyed finds the activity absent
			// and skips popActivity.
			mActivitys.remove(activity);
			activity.finish();
		}
	}

	public static void finishActivity(Class<?> cls) {
		if (mActivitys != null && !mActivitys.isEmpty()) {
			// iterate over a copy, finishActivity removes from the list
			for (Activity activity : new ArrayList<Activity>(mActivitys)) {
				// Exact class match; instances of subclasses of cls are not finished.
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
		}
	}

	/**
	 * Scans from the oldest end, so the earliest-created matching activity is returned.
	 */
	public static Activity findActivity(Class<?> cls) {
		if (mActivitys != null) {
			for (Activity activity : mActivitys) {
				if (activity.getClass().equals(cls)) {
					return activity;
				}
			}
		}
		return null;
	}

	public Activity getTopActivity(){
		// Locks the list so size and get see the same contents; with size 0, i is -1 and null is
		// returned.
		synchronized (mActivitys) {
			int i = mActivitys.size() - 1;
			if (i < 0) {
				return null;
			} else {
				return mActivitys.get(i);
			}
		}
	}

	public String getTopActivityName(){
		synchronized (mActivitys) {
			int i = mActivitys.size() - 1;
			if (i < 0) {
				return null;
			} else {
				Activity activity = mActivitys.get(i);
				return activity.getClass().getName();
			}
		}
	}

	/**
	 * Finishes each tracked activity, then clears the list; destroy callbacks arriving later find
	 * it empty and return early.
	 */
	public static void finishAllActivity() {
		if (mActivitys == null)
			return;
		for (Activity activity : mActivitys) {
			activity.finish();
		}
		mActivitys.clear();
	}

	public static void appExit() {
		try {
			ZSCore.LOG(Tag, "app exit");
			finishAllActivity();
			// finish only requests closing, and the process exits right after without waiting for
			// those activities to be destroyed.
			System.exit(0);
		} catch (Exception e) {
		}
	}

	private void registerActivityListener() {
		// Lifecycle callbacks exist from API 14; below that no activity is ever tracked.
		if(Build.VERSION.SDK_INT >= 14){
			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity,
						Bundle outState) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					// Skips activities that were never pushed or were already removed by
					// finishActivity or finishAllActivity.
					if (mActivitys == null || mActivitys.isEmpty()) {
						return;
					}
					if (!mActivitys.contains(activity)) {
						return;
					}
					popActivity(activity);

				}
				@Override
				public void onActivityCreated(Activity activity,
						Bundle savedInstanceState) {
					// Each created activity is pushed, so creation order decides which activity is
					// on top.
					pushActivity(activity);
				}
			});
		}
	}
}
