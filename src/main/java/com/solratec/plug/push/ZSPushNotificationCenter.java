/*
 * Static facade that picks a push plugin from channel configuration and forwards push calls to it.
 * init reads the "jpush" object of the plug config, and a non-empty appkey makes it load
 * ZSJPushChannel by class name through ZSInterfaceHelper and call its init. Every other method
 * forwards to the shared mPush instance. When mPush is null, the call is logged as missing a
 * plugin instance and skipped, and the two value-returning methods return false or -1. A receiver
 * for push events can also be stored here from outside.
 */
package com.solratec.plug.push;

import android.app.Activity;
import android.content.Context;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.ZSCore;

import java.util.Set;

import org.json.JSONObject;


/**
 * 推送对策类，负责具体推送对接
 */

public class ZSPushNotificationCenter {

    private static final String TAG = "ZSPushNotificationCenter";

    /**
     * Single shared receiver; setReceiver replaces any earlier one, and this class only stores and
     * returns it.
     */
    private static PushMessageReceiverInterfaces m_receiver = null;

    public static void setReceiver(PushMessageReceiverInterfaces receiver) {
        m_receiver = receiver;
    }

    public static PushMessageReceiverInterfaces getReceiver() {
        return m_receiver;
    }

    // 极光
    private static String appkey = "";
    // 版本
    private static String version = "";

    /**
     * Fills appkey and version from the plug config's "jpush" object. Missing keys keep their
     * previous values, and the context argument is unused. Example: {"jpush":{"appkey":"k"}} sets
     * appkey to "k" and leaves version empty.
     */
    private static void parse(Context context) {


        JSONObject plug = ZSChannelUtil.getPlugObeject();
        // Without a plug config, both fields stay as they were, so init then skips plugin
        // creation.
        if (plug == null) {
            return;
        }
        try {
            // 极光
            if (plug.has("jpush")) {

                JSONObject obj = plug.getJSONObject("jpush");

                // appkey
                if (obj.has("appkey")) {
                    appkey = obj.getString("appkey");
                }
                // 版本
                if (obj.has("version")) {
                    version = obj.getString("version");
                }
            }
        } catch (Exception e) {
            // If "jpush" is not a JSON object, the exception is printed and both fields stay
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Null until init loads a plugin; each forwarding method checks it before use.
     */
    static PushChannel mPush;

    /**
     * Constructs the plugin reflectively with an empty argument array and ignores context. Any
     * exception, including a ClassCastException for a class that is not a PushChannel, is printed
     * and yields null.
     */
    private static PushChannel getChannel(String className, Context context) {

        Object[] params = {};
        PushChannel push = null;
        try {
            push = (PushChannel) ZSInterfaceHelper.newInstance(className, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged whether or not construction succeeded.
        ZSCore.LOG(TAG, "PushChannel+" + className);
        return push;
    }

    /**
     * Calling init again re-parses the config and replaces mPush with a new instance.
     */
    public static void init(Context context) {

        parse(context);

        // 极光
        if (appkey != null && appkey.length() > 0) {
            // Only the JPush plugin is wired here, and this class must be on the classpath for
            // construction to succeed.
            String className = "com.solratec.plug.push.jg.ZSJPushChannel";

            mPush = getChannel(className, context);
            // A null result leaves mPush null, so every later forwarding call only logs an error.
            if (mPush != null) {
                mPush.init(context);
            } else {
                ZSCore.LOGE(TAG, "极光插件创建失败");
            }

        } else {
            ZSCore.LOGE(TAG, "plug_config 未获取到极光配置，无需初始化");
        }

    }

    /**
     * Stays empty until parse finds a "version" key.
     */
    public static String getVersion() {
        return version;
    }

    /// 停止推送
    public static void stopPush(Activity activity) {
        // Each forwarder below follows this guard: forward when a plugin exists, otherwise log the
        // missing instance and do nothing.
        if (mPush != null) {
            mPush.stopPush(activity);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 恢复推送
    public static void resumePush(Activity activity) {
        if (mPush != null) {
            mPush.resumePush(activity);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 是否停止了推送
    public static boolean isPushStopped(Activity activity) {
        if (mPush != null) {
            return mPush.isPushStopped(activity);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
        // With no plugin, false is returned, which cannot be told apart from a plugin reporting
        // that push is running.
        return false;
    }

    /// 设置渠道号
    public static void setChannel(Activity activity, String channel) {
        if (mPush != null) {
            mPush.setChannel(activity, channel);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 设置别名
    public static void setAlias(Activity activity, int sequence, String alias) {
        if (mPush != null) {
            mPush.setAlias(activity, sequence, alias);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 删除别名
    public static void deleteAlias(Activity activity, int sequence) {
        if (mPush != null) {
            mPush.deleteAlias(activity, sequence);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 获取别名
    public static void getAlias(Activity activity, int sequence) {
        if (mPush != null) {
            mPush.getAlias(activity, sequence);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 设置tag标签（覆盖模式）
    public static void setTags(Activity activity, int sequence, Set<String> tags) {
        if (mPush != null) {
            mPush.setTags(activity, sequence, tags);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 增量添加tag
    static public void addTags(Activity activity, int sequence, Set<String> tags)
    {
        if (mPush != null) {
            mPush.addTags(activity, sequence, tags);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 删除指定的tags
    static public void deleteTags(Activity activity, int sequence, Set<String> tags)
    {
        if (mPush != null) {
            mPush.deleteTags(activity, sequence, tags);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 清除当前所有tag
    static public void cleanTags(Activity activity, int sequence)
    {
        if (mPush != null) {
            mPush.cleanTags(activity, sequence);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 获取当前所有的tag
    static public void getAllTags(Activity activity, int sequence)
    {
        if (mPush != null) {
            mPush.getAllTags(activity, sequence);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }

    }

    /// 手机短信
    static public void setMobileNumber(Activity activity, int sequence, String mobileNumber)
    {
        // The mobile number is forwarded as given, without checks.
        if (mPush != null) {
            mPush.setMobileNumber(activity, sequence, mobileNumber);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 清空当前通知消息
    static public void clearAllNotifications(Activity activity)
    {
        if (mPush != null) {
            mPush.clearAllNotifications(activity);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 取消特定通知消息
    static public void clearNotificationById(Activity activity, int notificationId)
    {
        if (mPush != null) {
            // Takes an int id, unlike removeLocalNotification's long id.
            mPush.clearNotificationById(activity, notificationId);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }

    }

    /// 添加本地通知
    static public void addLocalNotification(Activity activity, PushLocalNotification localNotification)
    {
        if (mPush != null) {
            // The notification object is passed on as-is, with no null check here.
            mPush.addLocalNotification(activity, localNotification);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }

    }

    /// 移除特定的本地通知
    static public void removeLocalNotification(Activity activity, long notificationId)
    {
        if (mPush != null) {
            mPush.removeLocalNotification(activity, notificationId);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }

    }

    /// 清除所有通知消息
    static public void clearLocalNotifications(Activity activity)
    {
        if (mPush != null) {
            mPush.clearLocalNotifications(activity);
        } else {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
    }

    /// 判断当前系统是否开启通知权限
    static public int isNotificationEnabled(Activity activity)
    {
        if (mPush != null)
        {
            // The plugin's own result passes through unchanged.
            return mPush.isNotificationEnabled(activity);
        }
        else
        {
            ZSCore.LOGE(TAG, "缺少推送插件实例");
        }
        // -1 signals that no plugin instance exists.
        return -1;
    }

}
