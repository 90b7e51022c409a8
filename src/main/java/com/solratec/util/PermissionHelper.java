/*
 * Checks which Android runtime permissions from a given set the app still lacks, requests them,
 * and reports the outcome through one Boolean callback. The host activity must forward
 * requestPermissionsResult and onActivityResult to this object, because those are the points where
 * the callback fires. If access is refused, showPermissionDialog explains which permission groups
 * are missing. It then either exits the app or opens the app's settings page, and the check is
 * repeated when that page returns. mActivity, mPermissions and the callback are shared across all
 * these steps.
 */
package com.solratec.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.solratec.ZSOpenCore.ZSOpenCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PermissionHelper {

    public interface onPermissionResult {
        void onResult(Boolean result);
    }

    private int mRequestCode;
    public String[] mPermissions;
    public Activity mActivity;
    /**
     * Can be called more than once per instance: immediately, after the system request, and again
     * after returning from settings.
     */
    private onPermissionResult mResultCals;

    public PermissionHelper(Activity act, String[] permissions, int requestCode, onPermissionResult results) {
        mActivity = act;
        mResultCals = results;
        mRequestCode = requestCode;
        mPermissions = permissions;
        ZSCore.LOG("PermissionHelper", "PermissionHelper");
    }

    public void requestPermissions() {
        String[] array = getDeniedPermissions(mActivity, mPermissions);
        // When nothing is denied, including on devices below M where the denied list is always
        // empty, success is reported synchronously and no system request is made.
        if (array == null || array.length <= 0) {
            mResultCals.onResult(true);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mActivity.requestPermissions(array, mRequestCode);
            }
        }
        ZSCore.LOG("PermissionHelper", "requestPermissions");
    }

    private String PermissionFailText() {
        StringBuilder result = new StringBuilder();
        Boolean isLocationTip = false;
        Boolean isPhoneTip = false;
        Boolean isDeviceTip = false;

        // Narrows mPermissions to the still-denied subset, so the later settings check in
        // onActivityResult only looks at these.
        mPermissions = getDeniedPermissions(mActivity, mPermissions);
        // Each flag limits its group to one line, so read and write storage together yield a
        // single storage line; permissions outside the three groups add nothing.
        for (String item : mPermissions) {
            if (!isLocationTip && item.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                isLocationTip = true;
                result.append("位置权限(读取手机位置，判断手机是否在常用登录地区，防止被盗号);\n");
            } else if (!isPhoneTip && item.equals(Manifest.permission.READ_PHONE_STATE)) {
                isPhoneTip = true;
                result.append("手机状态(读取手机识别码，用于防止被盗号);\n");
            } else if (!isDeviceTip && (item.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || item.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                isDeviceTip = true;
                result.append("存储,读取权限(用于游戏更新，缓存数据);\n");
            }
        }

        result.insert(0, "程序运行需要如下权限：\n");
        result.append("请在应用权限管理进行设置！");
        return result.toString();
    }

    public void showPermissionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(PermissionFailText());
        builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The exit runs on a Timer background thread after 200 ms rather than inside the
                // click handler.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ZSOpenCore.getInstance().exitApp();
                    }
                }, 200);
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goSetting(activity);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    // Opens the app's system settings page; the result comes back in onActivityResult
    private void goSetting(Activity activity) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The request code is what onActivityResult matches to recognise the return from this
        // settings page.
        activity.startActivityForResult(localIntent, ZSCore.CODE_FOR_ZS_SDK_GO_SETTING);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ZSCore.CODE_FOR_ZS_SDK_GO_SETTING) {
            // resultCode is ignored; the permissions are checked again directly, since the user
            // may have changed them in settings.
            if (getDeniedPermissions(mActivity, mPermissions).length > 0) {
                mResultCals.onResult(false);
            } else {
                mResultCals.onResult(true);
            }
        }
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denliedList = new ArrayList();

        // Below M, permissions are granted at install, so the result is an empty array. For
        // example, ["A","B"] with only B refused returns ["B"].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if ((context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
                    denliedList.add(permission);
                }
            }
        }

        String[] ret = new String[denliedList.size()];
        return denliedList.toArray(ret);
    }

    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false tells the caller that the result belongs to a different request.
        if (requestCode == mRequestCode) {
            // An empty grantResults array means the request was interrupted, so it is not granted.
            boolean result = grantResults.length > 0;
            for (int grant : grantResults) {
                // For example, grantResults [GRANTED, DENIED] stops at the second entry and
                // reports false.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
            mResultCals.onResult(result);
            return true;
        }
        return false;
    }
}
