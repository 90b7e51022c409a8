package com.solratec.record;

/**
 * Receives whether OAID lookup is supported and the OAID value itself.
 */
public abstract class OaidBack {
    /**
     * 是否支持 OAID 获取
     */
    public abstract void onSupportOaid(boolean isSupport, int errCode);

    /**
     * @param ids     获取到的 OAID
     */
    public abstract void onOnIdsAvalid(String ids);
}
