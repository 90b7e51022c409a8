/*
 * Declares the callback that a permission request reports its granted and denied permissions to.
 */
package com.solratec.util;

/**
 * 权限申请结果回调
 */
public class PermissionsUtil {

	public interface IPermissionsCallback {
		void onPermissionsGranted(int requestCode, String... perms);

		void onPermissionsDenied(int requestCode, String... perms);
	}
}
