/*
 * Device id lookup through the OAID SDK. getDeviceIds starts the SDK with this object as listener.
 * If InitSdk returns a non-zero code, that code alone is reported to MiitAPI. Otherwise the SDK
 * later calls OnSupport, which hands the OAID to the listener and the support flag to MiitAPI.
 */
package com.solratec.plug.miit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.solratec.util.ZSCore;

/**
 * 向 OAID SDK 获取设备标识，结果交给 AppIdsUpdater，是否支持交给 MiitAPI
 */
public class MiitHelper implements IIdentifierListener {

    private static final String Tag = "MiitHelper";
    /**
     * Optional receiver of the OAID; null is allowed and simply skipped.
     */
    private final AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // The returned code decides the path: 0 waits for OnSupport, anything else is final right
        // away.
        int code = MdidSdkHelper.InitSdk(cxt, true, this);
        ZSCore.LOG(Tag, "InitSdk:" + code);
        // 非 0 表示 SDK 未能初始化，不会再回调 OnSupport
        if (code != 0) {
            MiitAPI.setIsSupportOaid(false, code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier, neither the listener nor MiitAPI is updated.
        if (supplier == null) {
            return;
        }
        if (_listener != null) {
            // The OAID is delivered before MiitAPI learns the support flag, and it is delivered
            // even when isSupport is false.
            _listener.OnIdsAvalid(supplier.getOAID());
        }
        MiitAPI.setIsSupportOaid(isSupport);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
