// Stand-in for the RangersAppLog SDK (com.bytedance.applog; the registry does not serve the
// Android SDK): it keeps every call it and GameReportHelper get, in order, one line each
// ("onEventV3 key,{...}"), and prints it.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    /** Every call, in order: the method name, a space, then its arguments joined by ",". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        keep("init", config.aid, config.channel, config.appName);
    }

    public static void onEventV3(String event, JSONObject params) {
        keep("onEventV3", event, params);
    }

    public static void setUserUniqueID(String id) {
        keep("setUserUniqueID", id);
    }

    public static void keep(String method, Object... args) {
        StringBuilder line = new StringBuilder(method);
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? " " : ",").append(args[i]);
        }
        CALLS.add(line.toString());
        System.out.println("AppLog " + line);
    }
}
