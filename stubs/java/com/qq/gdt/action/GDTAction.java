// Stand-in for Tencent's GDT conversion SDK (com.qq.gdt.action; a download, not served by the
// registry): it keeps every call it gets, in order, one line each ("logAction START_APP"), and
// prints it.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    /** Every call, in order: the method name, a space, then its arguments joined by ",". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        // The context and appSecretKey are ignored, and only the action set id is recorded.
        keep("init", userActionSetId);
    }

    public static void setUserUniqueId(String userUniqueId) {
        keep("setUserUniqueId", userUniqueId);
    }

    public static void logAction(String actionType) {
        keep("logAction", actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        keep("logAction", actionType, actionParam);
    }

    static void keep(String method, Object... args) {
        StringBuilder line = new StringBuilder(method);
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? " " : ",").append(args[i]);
        }
        CALLS.add(line.toString());
        System.out.println("GDTAction " + line);
    }
}
