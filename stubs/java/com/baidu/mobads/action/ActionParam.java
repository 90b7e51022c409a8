// Stand-in for the Baidu conversion SDK's action parameter names (com.baidu.mobads.action).
package com.baidu.mobads.action;

public class ActionParam {
    public static class Key {
        /** 付费金额，单位分 */
        public static final String PURCHASE_MONEY = "purchase_money";
    }
}
