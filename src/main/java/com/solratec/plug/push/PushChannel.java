/*
 * Abstract contract that a push provider plugin implements. ZSPushNotificationCenter builds one
 * instance by class name and forwards each of its public push calls to it. Every operation takes
 * an Activity, and the alias, tag and mobile number operations also take an int sequence. Most
 * methods return nothing, so their outcome has to come back some other way.
 */
package com.solratec.plug.push;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

public abstract class PushChannel {
    /**
     * Called by ZSPushNotificationCenter.init right after the plugin is constructed reflectively
     * with no arguments.
     */
    public abstract void init(Context context);

    /// 停止推送
    public abstract void stopPush(Activity activity);

    /// 恢复推送
    public abstract void resumePush(Activity activity);

    /// 是否停止了推送
    public abstract boolean isPushStopped(Activity activity);

    /// 设置渠道号
    public abstract void setChannel(Activity activity, String channel);

    /// 设置别名
    public abstract void setAlias(Activity activity, int sequence, String alias);

    /// 删除别名
    public abstract void deleteAlias(Activity activity, int sequence);

    /// 获取别名
    public abstract void getAlias(Activity activity, int sequence);

    /// 设置tag标签（覆盖模式）
    public abstract void setTags(Activity activity, int sequence, Set<String> tags);

    /// 增量添加tag
    public abstract void addTags(Activity activity, int sequence, Set<String> tags);

    /// 删除指定的tags
    public abstract void deleteTags(Activity activity, int sequence, Set<String> tags);

    /// 清除当前所有tag
    public abstract void cleanTags(Activity activity, int sequence);

    /// 获取当前所有的tag
    public abstract void getAllTags(Activity activity, int sequence);

    /// 手机短信
    public abstract void setMobileNumber(Activity activity, int sequence, String mobileNumber);

    /// 清空当前通知消息
    public abstract void clearAllNotifications(Activity activity);

    /// 取消特定通知消息
    public abstract void clearNotificationById(Activity activity, int notificationId);

    /// 添加本地通知
    public abstract void addLocalNotification(Activity activity, PushLocalNotification localNotification);

    /// 移除特定的本地通知
    public abstract void removeLocalNotification(Activity activity, long notificationId);

    /// 清除所有通知消息
    public abstract void clearLocalNotifications(Activity activity);

    /// 判断当前系统是否开启通知权限
    public abstract int isNotificationEnabled(Activity activity);
}
