// Stand-in for the Xiaomi game-center SDK (its Android client is not served by the registry).
package com.xiaomi.gamecenter.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps each value it is given under the setter's name, in order. */
public class RoleData {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setLevel(String level) {
        values.put("level", level);
    }

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setZoneId(String zoneId) {
        values.put("zoneId", zoneId);
    }

    public void setZoneName(String zoneName) {
        values.put("zoneName", zoneName);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }
}
