/*
 * Mutable holder for the share content passed to Model.share: text, a list of content Uris, a
 * bitmap and a video Uri, each null until set.
 */
package com.solratec.plug.weibo;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class WBShareData {
    private String text;
    private ArrayList<Uri> pathList;
    private Bitmap bitmap;
    private Uri videoUri;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored list itself, so changes the caller makes also affect this object.
     */
    public ArrayList<Uri> getPathList() {
        return pathList;
    }

    public void setPathList(ArrayList<Uri> pathList) {
        this.pathList = pathList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
