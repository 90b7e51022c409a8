/*
 * Receives JPush callbacks and passes each one to the receiver that ZSPushNotificationCenter holds
 * at that moment. The receiver is looked up again on every call, so one set or replaced later
 * still gets the next event. Events that arrive while no receiver is set are dropped. The Context
 * is never passed on. The three operator-result callbacks are reduced to the request's sequence
 * number and a success flag that is true only for error code 0.
 */
package com.solratec.plug.push.jg;

import android.content.Context;

import com.solratec.plug.push.PushMessageReceiverInterfaces;
import com.solratec.plug.push.ZSPushNotificationCenter;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光回调（在 AndroidManifest 中声明），转给 ZSPushNotificationCenter 设置的 receiver
 */
public class ZSJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        PushMessageReceiverInterfaces receiver = ZSPushNotificationCenter.getReceiver();
        if (receiver != null) receiver.onRegister(registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        PushMessageReceiverInterfaces receiver = ZSPushNotificationCenter.getReceiver();
        if (receiver != null) receiver.onConnected(isConnected);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushMessageReceiverInterfaces receiver = ZSPushNotificationCenter.getReceiver();
        // The whole JPushMessage goes along as well, so the receiver can still read its error code
        // and other fields.
        if (receiver != null) receiver.onAliasOperatorResult(jPushMessage.getSequence(), jPushMessage.getErrorCode() == 0, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushMessageReceiverInterfaces receiver = ZSPushNotificationCenter.getReceiver();
        if (receiver != null) receiver.onTagOperatorResult(jPushMessage.getSequence(), jPushMessage.getErrorCode() == 0, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushMessageReceiverInterfaces receiver = ZSPushNotificationCenter.getReceiver();
        // Unlike the alias and tag results, only the mobile number is passed here, not the
        // message.
        if (receiver != null) receiver.onMobileNumberOperatorResult(jPushMessage.getSequence(), jPushMessage.getErrorCode() == 0, jPushMessage.getMobileNumber());
    }
}
