// Stand-in for the WeChat Open SDK (its Android client is not served by the registry).
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
