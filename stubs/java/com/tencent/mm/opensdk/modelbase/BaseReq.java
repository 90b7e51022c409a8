// Stand-in for the WeChat Open SDK together with the WeChat app behind it (see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
