// Stand-in for the JPush (极光推送) Android SDK (its Android client is not served by Maven Central):
// init registers the device under an id it makes; alias, tag and mobile-number requests are
// checked by JPush's documented rules (6001 empty, 6003/6005 bad characters, 6004/6006 over 40
// bytes, 6012 while stopped, 6023 bad mobile number), kept, and answered by a broadcast to the
// app's JPushMessageReceiver; local notifications are posted through NotificationManager at their
// broadcast time.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final String NAME = "[\\w@!#$&*+=.|\\u4e00-\\u9fa5]+";
    private static final String CHANNEL = "JPush";

    private static String registrationId;
    private static String channel;
    private static boolean stopped;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<String>();
    private static String mobileNumber;
    private static final Map<Long, Runnable> pending = new HashMap<Long, Runnable>();
    private static final Set<Integer> shown = new HashSet<Integer>();

    public static synchronized void init(Context context) {
        if (registrationId == null) {
            // JPush hands out registration ids from its server after the device connects; this
            // stub makes one locally from a random UUID and keeps it for the process.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        send(context, new Intent().putExtra("callback", "register").putExtra("registrationId", registrationId));
        send(context, new Intent().putExtra("callback", "connected").putExtra("connected", true));
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        int error = stopped ? 6012 : TextUtils.isEmpty(alias) ? 6001 : !alias.matches(NAME) ? 6003 : tooLong(alias) ? 6004 : 0;
        if (error == 0) JPushInterface.alias = alias;
        answer(context, "alias", sequence, error);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        if (!stopped) alias = null;
        answer(context, "alias", sequence, stopped ? 6012 : 0);
    }

    public static synchronized void getAlias(Context context, int sequence) {
        answer(context, "alias", sequence, stopped ? 6012 : 0);
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        int error = checkTags(tags);
        if (error == 0) JPushInterface.tags.clear();
        changeTags(context, sequence, error, tags, true);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, checkTags(tags), tags, true);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, checkTags(tags), tags, false);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        if (!stopped) tags.clear();
        answer(context, "tags", sequence, stopped ? 6012 : 0);
    }

    public static synchronized void getAllTags(Context context, int sequence) {
        answer(context, "tags", sequence, stopped ? 6012 : 0);
    }

    public static synchronized void setMobileNumber(Context context, int sequence, String mobileNumber) {
        int error = stopped ? 6012 : mobileNumber == null || !mobileNumber.matches("\\+?[0-9][0-9-]*") ? 6023 : 0;
        if (error == 0) JPushInterface.mobileNumber = mobileNumber;
        answer(context, "mobile", sequence, error);
    }

    public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        final long id = notification.getNotificationId();
        Runnable post = new Runnable() {
            @Override
            public void run() {
                synchronized (JPushInterface.class) {
                    if (pending.remove(id) != this) return;
                    show(app, notification);
                }
            }
        };
        synchronized (JPushInterface.class) {
            pending.put(id, post);
        }
        new Handler(Looper.getMainLooper()).postDelayed(post, Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis()));
    }

    public static synchronized void removeLocalNotification(Context context, long notificationId) {
        pending.remove(notificationId);
        if (shown.remove((int) notificationId)) manager(context).cancel((int) notificationId);
    }

    public static synchronized void clearLocalNotifications(Context context) {
        pending.clear();
        for (int id : shown) manager(context).cancel(id);
        shown.clear();
    }

    public static synchronized void clearAllNotifications(Context context) {
        manager(context).cancelAll();
        shown.clear();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        manager(context).cancel(notificationId);
    }

    public static int isNotificationEnabled(Context context) {
        return manager(context).areNotificationsEnabled() ? 1 : 0;
    }

    private static void show(Context context, JPushLocalNotification notification) {
        NotificationManager manager = manager(context);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Bundle extras = new Bundle();
        extras.putString(EXTRA_EXTRA, notification.getExtras());
        String title = notification.getTitle();
        manager.notify((int) notification.getNotificationId(), new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(notification.getContent())
                .setExtras(extras)
                .setAutoCancel(true)
                .build());
        shown.add((int) notification.getNotificationId());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean tooLong(String name) {
        return name.getBytes(StandardCharsets.UTF_8).length > 40;
    }

    private static int checkTags(Set<String> tags) {
        if (stopped) return 6012;
        if (tags == null || tags.isEmpty()) return 6001;
        for (String tag : tags) {
            if (tag == null || !tag.matches(NAME)) return 6005;
            if (tooLong(tag)) return 6006;
        }
        return 0;
    }

    private static void changeTags(Context context, int sequence, int error, Set<String> change, boolean add) {
        if (error == 0) {
            if (add) tags.addAll(change);
            else tags.removeAll(change);
        }
        answer(context, "tags", sequence, error);
    }

    private static void answer(Context context, String callback, int sequence, int error) {
        JPushMessage message = new JPushMessage(sequence, error, alias, new LinkedHashSet<String>(tags), mobileNumber);
        send(context, new Intent().putExtra("callback", callback).putExtra("message", message));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(ACTION).setPackage(context.getPackageName()).addCategory(context.getPackageName()));
    }
}
