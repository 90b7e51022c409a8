// Stand-in for the Alipay Android SDK's PayTask together with the Alipay app or cashier behind it:
// the SDK is served (com.alipay.sdk:alipaysdk-android), but its payV2 pays only through the Alipay
// app or Alipay's H5 cashier page and waits for the payer, and neither can be had here. payV2 reads
// the order string (url-encoded pairs) and answers unpaid (resultStatus 6001: the user left the
// cashier) unless a test's own call to setResultStatus says otherwise; an order without app_id is
// refused with 4000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    /**
     * The activity is ignored here; the Alipay SDK opens its app or cashier from it.
     */
    public PayTask(Activity activity) {
    }

    /** For a test only: the resultStatus the next payments answer with. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * showPayLoading is ignored; the Alipay SDK uses it for its loading dialog.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : String.valueOf(orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        String appId = order.get("app_id");
        result.put("resultStatus", appId == null || appId.isEmpty() ? "4000" : resultStatus);
        if ("9000".equals(result.get("resultStatus"))) {
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"app_id\":\"" + appId + "\"}}");
        }
        return result;
    }
}
