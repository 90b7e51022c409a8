/*
 * Collects device identifiers through the MIIT helper library and reports them, along with OAID
 * support status, to one stored OaidBack listener. init stores the listener, starts the library,
 * then asks a MiitHelper for device ids, and any ids that come back through appIdsUpdater go to
 * that listener. Both setIsSupportOaid overloads record the flag and report it to the same
 * listener, so init must run first.
 */
package com.solratec.plug.miit;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.JLibrary;
import com.solratec.record.OaidBack;
import com.solratec.util.ZSCore;

public class MiitAPI
{
    private static OaidBack OaidBack_listener = null;
    private static boolean isSupportOaid = true;

    private static String Tag = "MiitAPI";

    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String ids) {
            OaidBack_listener.onOnIdsAvalid(ids);
        }
    };

    public static void init(Application context,OaidBack cals)
    {
        OaidBack_listener = cals;
        // Any exception from the library is printed and swallowed, so init returns normally even
        // if no ids ever arrive.
        try
        {
            JLibrary.InitEntry(context);//先调用初始化

            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(context);
        }
        catch (Exception e){e.printStackTrace();}


    }

    /**
     *
     * @param _isSupportOaid true 支持 false 不支持
     */
    public static void setIsSupportOaid(boolean _isSupportOaid)
    {
        isSupportOaid = _isSupportOaid;
        ZSCore.LOG(Tag,"setIsSupportOaid:" + _isSupportOaid);
        // Maps false to error code -1 and true to 0.
        int ErrorCode = 0;
        if(!_isSupportOaid)
        {
            ErrorCode = -1;
        }

        OaidBack_listener.onSupportOaid(isSupportOaid, ErrorCode);
    }

    /**
     * Passes the caller's error code on unchanged instead of deriving it from the flag.
     */
    public static void setIsSupportOaid(boolean _isSupportOaid,int ErrorCode)
    {
        isSupportOaid = _isSupportOaid;
        ZSCore.LOG(Tag,"setIsSupportOaid:" + _isSupportOaid);
        ZSCore.LOG(Tag,"setIsSupportOaid ErrorCode:" + ErrorCode);
        OaidBack_listener.onSupportOaid(isSupportOaid, ErrorCode);
    }

}
