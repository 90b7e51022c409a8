/*
 * Action name strings that can be passed to GdtUtils.logAction. Each value equals its field name,
 * and all but one also appear in BaiduActionType.
 */
package com.solratec.plug.gdt;

/**
 * START_APP is the only value absent from BaiduActionType, which adds LOGIN, CASH_OUT, UPGRADE and
 * others. The constants are plain Strings, so nothing limits logAction to these.
 */
public class ActionType {
    // 浏览商品
    public static final String PAGE_VIEW = "PAGE_VIEW";
    // 搜索商品
    public static final String SEARCH = "SEARCH";
    // 添加商品到购物车
    public static final String ADD_TO_CART = "ADD_TO_CART";
    // 添加一个商品到心愿单
    public static final String ADD_TO_WISHLIST = "ADD_TO_WISHLIST";

    // 点击分享按钮
    public static final String SHARE = "SHARE";
    // UTM点击；从页面A（H5）跳出
    public static final String NAVIGATE = "NAVIGATE";
    // 启动应用
    public static final String START_APP = "START_APP";
    // 开始结账
    public static final String INITIATE_CHECKOUT = "INITIATE_CHECKOUT";
    // 完成预定或者订单
    public static final String COMPLETE_ORDER = "COMPLETE_ORDER";
    // 提交表单
    public static final String APPLY = "APPLY";
    // 注册
    public static final String REGISTER = "REGISTER";
    // 下载APP
    public static final String DOWNLOAD_APP = "DOWNLOAD_APP";
    // 领取优惠券
    public static final String CLAIM_OFFER = "CLAIM_OFFER";
    // 购买
    public static final String PURCHASE = "PURCHASE";
    // 联系商家
    public static final String CONSULT = "CONSULT";
    // 查看页面
    public static final String VIEW_CONTENT = "VIEW_CONTENT";
    // 商品推荐
    public static final String PRODUCT_RECOMMEND = "PRODUCT_RECOMMEND";
    // 预订
    public static final String RESERVATION = "RESERVATION";
    // 常规优惠(非优惠券)达成
    public static final String RATE = "RATE";
}
