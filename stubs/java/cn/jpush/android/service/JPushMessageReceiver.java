// Stand-in for the JPush SDK's message receiver: the app declares a subclass in its manifest for
// the action cn.jpush.android.intent.RECEIVE_MESSAGE; each broadcast JPushInterface sends is
// handed to the callback it names.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra("message");
        switch (String.valueOf(intent.getStringExtra("callback"))) {
            case "register":
                onRegister(context, intent.getStringExtra("registrationId"));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case "alias":
                onAliasOperatorResult(context, message);
                break;
            case "tags":
                onTagOperatorResult(context, message);
                break;
            case "mobile":
                onMobileNumberOperatorResult(context, message);
                break;
            // Any other callback name is dropped here; the JPush SDK's own receiver also reports
            // custom messages and notification events through further callbacks such as onMessage,
            // which this stub does not have.
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
