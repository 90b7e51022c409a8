/*
 * Callbacks for push events: registration, connection state, sequence-keyed results of alias, tag
 * and mobile number operations, custom messages and the notification lifecycle.
 * ZSPushNotificationCenter only stores and returns one instance and never invokes these methods
 * itself.
 */
package com.solratec.plug.push;

import android.content.Intent;

public interface PushMessageReceiverInterfaces {
    void onRegister(String registrationId);

    void onConnected(boolean connected);

    void onCommandResult(Object message);

    void onTagOperatorResult(int sequence, boolean success, Object message);

    void onCheckTagOperatorResult(int sequence, boolean success, Object message);

    void onAliasOperatorResult(int sequence, boolean success, Object message);

    void onMobileNumberOperatorResult(int sequence, boolean success, String mobileNumber);

    void onMessage(Object message);

    void onNotifyMessageArrived(Object message);

    void onNotifyMessageDismiss(Object message);

    boolean onNotifyMessageOpened(Object message);

    void onMultiActionClicked(Intent intent);

    void onNotificationSettingsCheck(boolean enabled, int source);
}
