/*
 * Push channel for the JPush SDK, in which each method delegates one to one to JPushInterface.
 * init must run before the other calls. Alias, tag and phone number calls return at once, and the
 * caller's sequence number is how a later asynchronous result is matched to its request. Local
 * notifications are converted from the shared type into JPush's type before scheduling.
 */
package com.solratec.plug.push.jg;

import android.app.Activity;
import android.content.Context;

import com.solratec.plug.push.PushChannel;
import com.solratec.plug.push.PushLocalNotification;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

/**
 * 极光推送插件，由 ZSPushNotificationCenter 按类名创建；别名、标签、手机号的结果由
 * ZSJPushMessageReceiver 转给 ZSPushNotificationCenter 的 receiver
 */
public class ZSJPushChannel extends PushChannel {

    @Override
    public void init(Context context) {
        // Needs only a Context; all later calls pass an Activity as their context.
        JPushInterface.init(context);
    }

    @Override
    public void stopPush(Activity activity) {
        // Stops push delivery until resumePush is called; isPushStopped reports which state is
        // current.
        JPushInterface.stopPush(activity);
    }

    @Override
    public void resumePush(Activity activity) {
        JPushInterface.resumePush(activity);
    }

    @Override
    public boolean isPushStopped(Activity activity) {
        return JPushInterface.isPushStopped(activity);
    }

    @Override
    public void setChannel(Activity activity, String channel) {
        // Sets the distribution channel name reported to JPush.
        JPushInterface.setChannel(activity, channel);
    }

    @Override
    public void setAlias(Activity activity, int sequence, String alias) {
        // Returns immediately, and the sequence passed here identifies which call a later result
        // answers.
        JPushInterface.setAlias(activity, sequence, alias);
    }

    @Override
    public void deleteAlias(Activity activity, int sequence) {
        // Removes the alias; the outcome arrives asynchronously under this sequence.
        JPushInterface.deleteAlias(activity, sequence);
    }

    @Override
    public void getAlias(Activity activity, int sequence) {
        JPushInterface.getAlias(activity, sequence);
    }

    @Override
    public void setTags(Activity activity, int sequence, Set<String> tags) {
        // setTags replaces the whole tag set, while addTags and deleteTags change only the given
        // tags.
        JPushInterface.setTags(activity, sequence, tags);
    }

    @Override
    public void addTags(Activity activity, int sequence, Set<String> tags) {
        JPushInterface.addTags(activity, sequence, tags);
    }

    @Override
    public void deleteTags(Activity activity, int sequence, Set<String> tags) {
        JPushInterface.deleteTags(activity, sequence, tags);
    }

    @Override
    public void cleanTags(Activity activity, int sequence) {
        // Removes every tag at once, unlike deleteTags, which removes only the given ones.
        JPushInterface.cleanTags(activity, sequence);
    }

    @Override
    public void getAllTags(Activity activity, int sequence) {
        // The tag list itself arrives asynchronously, matched by sequence.
        JPushInterface.getAllTags(activity, sequence);
    }

    @Override
    public void setMobileNumber(Activity activity, int sequence, String mobileNumber) {
        // Binds a phone number; the result arrives asynchronously under this sequence.
        JPushInterface.setMobileNumber(activity, sequence, mobileNumber);
    }

    @Override
    public void clearAllNotifications(Activity activity) {
        // Clears notifications already shown; scheduled local ones are handled by
        // clearLocalNotifications.
        JPushInterface.clearAllNotifications(activity);
    }

    @Override
    public void clearNotificationById(Activity activity, int notificationId) {
        JPushInterface.clearNotificationById(activity, notificationId);
    }

    @Override
    public void addLocalNotification(Activity activity, PushLocalNotification localNotification) {
        // Copies the fields one by one; a field added to PushLocalNotification is dropped unless
        // it is also copied here.
        JPushLocalNotification notification = new JPushLocalNotification();
        notification.setBuilderId(localNotification.getBuilderId());
        notification.setContent(localNotification.getContent());
        notification.setTitle(localNotification.getTitle());
        notification.setNotificationId(localNotification.getNotificationId());
        // The broadcast time is passed through unchanged; no conversion happens in this method.
        notification.setBroadcastTime(localNotification.getBroadcastTime());
        notification.setExtras(localNotification.getExtras());
        JPushInterface.addLocalNotification(activity, notification);
    }

    @Override
    public void removeLocalNotification(Activity activity, long notificationId) {
        // Takes a long id, unlike clearNotificationById, which takes an int.
        JPushInterface.removeLocalNotification(activity, notificationId);
    }

    @Override
    public void clearLocalNotifications(Activity activity) {
        JPushInterface.clearLocalNotifications(activity);
    }

    @Override
    public int isNotificationEnabled(Activity activity) {
        // Returns the SDK's int status unchanged rather than a boolean.
        return JPushInterface.isNotificationEnabled(activity);
    }
}
