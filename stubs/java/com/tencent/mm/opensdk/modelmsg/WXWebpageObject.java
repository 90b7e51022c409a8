// Stand-in for the WeChat Open SDK together with the WeChat app behind it (see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
