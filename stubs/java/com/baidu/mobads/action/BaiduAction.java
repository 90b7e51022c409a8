// Stand-in for Baidu's conversion SDK (com.baidu.mobads.action; a download, not served by the
// registry): it keeps every call it gets, in order, one line each ("logAction REGISTER"), and
// prints it.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    /** Every call, in order: the method name, a space, then its arguments joined by ",". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        keep("init " + userActionSetId);
    }

    public static void logAction(String type) {
        keep("logAction " + type);
    }

    public static void logAction(String type, JSONObject actionParam) {
        keep("logAction " + type + "," + actionParam);
    }

    private static void keep(String line) {
        CALLS.add(line);
        System.out.println("BaiduAction " + line);
    }
}
