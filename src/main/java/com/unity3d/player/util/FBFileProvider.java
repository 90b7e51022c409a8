/*
 * Gives other apps access to this app's files through a FileProvider subclass, with
 * setIntentDataAndType as the one helper that puts a file on an Intent.
 */
package com.unity3d.player.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares files of this app with other apps (the package installer) through content URIs of the
 * form content://&lt;package&gt;.fileprovider/&lt;root name&gt;/&lt;path&gt;; the roots come from the
 * xml named by the provider's android.support.FILE_PROVIDER_PATHS meta-data.
 */
public class FBFileProvider extends FileProvider {

    /**
     * Puts the file and its type on the intent: a content URI with read (and, when writeAble,
     * write) permission from Android 7 on, a file URI before that.
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, the package name plus ".fileprovider", must match the provider's
            // manifest entry. getUriForFile throws IllegalArgumentException for a file outside the
            // configured roots.
            intent.setDataAndType(getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // A file URI needs no grant flags; from Android 7 on, exposing one throws
            // FileUriExposedException for apps targeting that level, hence the branch.
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
