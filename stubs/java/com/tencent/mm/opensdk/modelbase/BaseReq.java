// Stand-in for the WeChat Open SDK (its Android client is not served by the registry).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
