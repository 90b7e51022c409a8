// Stand-in for the open-platform service's data reports (shared/SERVER.md): product and platform
// reports and the five ReYun records, each HMAC-signed with the app secret; a signed report is
// kept (readable through received()) and acknowledged, a wrongly signed one refused. Also the IP
// service (http://ipv4.ipservice.example/), which answers the caller's address as text.
package openplatform;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import openplatform.OpenPlatformServer.Answer;
import openplatform.OpenPlatformServer.Call;

/**
 * routes() must run before any report arrives; each signed route stores call.json() under its name
 * in arrival order, and received() returns a copy, so a caller's list does not grow with later
 * reports.
 */
public final class Reports {
    static final int BAD_SIGNATURE = 6001;

    private static final String REPORT = "/openplatformdatareport/api/";
    private static final Map<String, List<JSONObject>> RECEIVED = new LinkedHashMap<String, List<JSONObject>>();

    private Reports() {
    }

    static void routes() {
        signed("Product/report", "signature");
        signed("Log/report", "signature");
        for (String record : new String[]{"UserFirstStartup", "UserStartup", "UserRegister", "UserLogin", "UserPayment"}) {
            signed("ReYun/ReYunRecord" + record, "Sign");
        }
        OpenPlatformServer.route("/", call -> new Answer(200, call.remote));
    }

    /** The reports kept under a name such as "Product/report" or "ReYun/ReYunRecordUserLogin", in order. */
    public static List<JSONObject> received(String name) {
        synchronized (RECEIVED) {
            List<JSONObject> list = RECEIVED.get(name);
            return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
        }
    }

    private static void signed(final String name, final String signKey) {
        OpenPlatformServer.route(REPORT + name, (Call call) -> {
            if (!OpenPlatformServer.signed(call.fields(), signKey)) {
                return OpenPlatformServer.failure(BAD_SIGNATURE, "signature does not match");
            }
            synchronized (RECEIVED) {
                RECEIVED.computeIfAbsent(name, k -> new ArrayList<JSONObject>()).add(call.json());
            }
            return OpenPlatformServer.success(null);
        });
    }
}
