/*
 * Callbacks that a share call reports to: cancel, failure or success.
 */
package com.solratec.plug.weibo;

public interface WBShareListener {
    void onWbShareCancel();
    void onWbShareFail();
    void onWbShareSuccess();
}
