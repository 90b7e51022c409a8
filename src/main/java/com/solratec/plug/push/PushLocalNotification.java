/*
 * Mutable data holder describing a local notification handed to PushChannel.addLocalNotification.
 * Numeric fields start at 0 and strings start empty, so unset fields are not null unless a setter
 * stores null. Setters store values without validation.
 */
package com.solratec.plug.push;

public class PushLocalNotification {

    private int BuilderId = 0;
    private String Content = "";
    private String Title = "";
    /**
     * Long, matching removeLocalNotification's long id, while clearNotificationById takes an int.
     */
    private long NotificationId = 0;
    private long BroadcastTime = 0;
    private String Extras = "";


    public int getBuilderId() {
        return BuilderId;
    }

    public void setBuilderId(int builderId) {
        BuilderId = builderId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        NotificationId = notificationId;
    }

    public long getBroadcastTime() {
        return BroadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        BroadcastTime = broadcastTime;
    }

    public String getExtras() {
        return Extras;
    }

    public void setExtras(String extras) {
        Extras = extras;
    }
}
