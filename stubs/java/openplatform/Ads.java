// Stand-in for the open-platform service's ad hosting (shared/SERVER.md): the ad placement of a
// type for the first ad network offered that has one (stubs/openplatform/ad_places.json), and
// the reward callback, HMAC-signed with the app secret, kept once per trans_id and acknowledged.
package openplatform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import openplatform.OpenPlatformServer.Answer;
import openplatform.OpenPlatformServer.Call;

public final class Ads {
    static final int NO_PLACEMENT = 7001;
    static final int REPEATED = 7002;

    /** Reward callbacks accepted, in order. */
    public static final List<Map<String, String>> REWARDS = new ArrayList<Map<String, String>>();

    private Ads() {
    }

    static void routes() {
        OpenPlatformServer.route("/openplatformadvertise/api/AdvertiserPlace/getClientConfig", Ads::clientConfig);
        OpenPlatformServer.route("/openplatformadvertise/api/advertiser/advertisercallback", Ads::rewardCallback);
    }

    private static Answer clientConfig(Call call) throws Exception {
        String type = call.query.getOrDefault("advertisePlaceIdentifying", "");
        JSONArray places = new JSONArray(OpenPlatformServer.file("ad_places.json"));
        for (String pair : call.rawQuery == null ? new String[0] : call.rawQuery.split("&")) {
            if (!pair.startsWith("advertiseIdentities=")) {
                continue;
            }
            String identity = decode(pair.substring(pair.indexOf('=') + 1));
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (place.getString("identity").equals(identity) && place.getString("advertisePlaceIdentifying").equals(type)) {
                    return OpenPlatformServer.success(new JSONObject().put("identity", identity)
                            .put("advertisePlaceCode", place.getString("advertisePlaceCode")).put("secretKey", place.getString("secretKey")));
                }
            }
        }
        return OpenPlatformServer.failure(NO_PLACEMENT, "no placement of type " + type + " for the networks offered");
    }

    private static Answer rewardCallback(Call call) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>(call.query);
        fields.remove("api-version");
        if (!OpenPlatformServer.signed(fields, "sign")) {
            return OpenPlatformServer.failure(Reports.BAD_SIGNATURE, "signature does not match");
        }
        synchronized (REWARDS) {
            for (Map<String, String> reward : REWARDS) {
                if (java.util.Objects.equals(reward.get("trans_id"), fields.get("trans_id"))) {
                    return OpenPlatformServer.failure(REPEATED, "trans_id was already rewarded");
                }
            }
            REWARDS.add(fields);
        }
        return OpenPlatformServer.success(null);
    }

    private static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
