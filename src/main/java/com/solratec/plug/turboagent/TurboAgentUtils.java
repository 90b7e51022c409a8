/*
 * Static dispatcher that reads an app id, app name and version from the plugin JSON config, loads
 * a Model implementation by class name and forwards reporting events to it. Calls must run in
 * order: init with the Application, then initActivity, then any event calls. Events sent before
 * initActivity are dropped because the init flag is still false. Every event method first returns
 * if no model was created, then checks isOpen, which also needs the remote switch from the login
 * config to be on. Money-like arguments are capped by a configured maximum before they are
 * forwarded.
 */
package com.solratec.plug.turboagent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.model.ZSLoginConfig;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class TurboAgentUtils {
    private static String Tag = "TurboAgentUtils";
    /**
     * Null until init loads the component, and it stays null when the config lacks an id or name
     * or when reflective creation fails.
     */
    private static Model TAmodel;
    private static String KSAppId;
    private static String KSAppName;
    private static String version = "";
    /**
     * Set only by initActivity; init resets it, so running init again closes reporting until
     * initActivity runs again.
     */
    private static Boolean _isinit = false;

    public static void init(Application application) {
        // parse runs before the reset and the checks. On any parse failure the static fields keep
        // their earlier values, and the id and name start as null.
        parse(application);
        _isinit = false;

        //参数检查
        if (TextUtils.isEmpty(KSAppId) || TextUtils.isEmpty(KSAppName)) {
            ZSCore.LOGE(Tag, "快手 KSAppId  or  KSAppName get fail");
            return;
        }
        ZSCore.LOG(Tag, "快手 KSAppId：" + KSAppId);
        ZSCore.LOG(Tag, "快手 KSAppName：" + KSAppName);
        ZSCore.LOG(Tag, "快手  version：" + version);


        // Created reflectively, so the implementing class is found only at runtime; the result is
        // null on any failure.
        TAmodel = getChannel("com.solratec.plug.turboagent.TurboAgentModel", application);
        if (TAmodel != null) {
            ZSCore.LOGE(Tag, "快手组件创建成功");
        }
        else {
            ZSCore.LOGE(Tag, "快手组件创建失败");
        }
    }

    private static boolean isOpen() {

        // The switch value is logged on every event call, even when the gate then closes on the
        // init flag.
        ZSCore.LOG(Tag, "快手上报开关状态：" + ZSLoginConfig.getAllowedKSSwitch());

        if (!_isinit) {
            return false;
        }

        if (!ZSLoginConfig.getAllowedKSSwitch()) { //没打开快手上报开关
            return false;
        }

        return true;
    }

    /**
     * Calls the model's init with the stored id and name, then opens the flag. It does not check
     * isOpen, so it runs even while the remote switch is off.
     */
    public static void initActivity(Activity activity)
    {
        if(TAmodel == null)
        {
            return;
        }

        TAmodel.init(activity, KSAppId, KSAppName);
        _isinit = true;
    }

    public static void onPageResume(Activity activity)
    {
        if(TAmodel == null)
        {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onPageResume(activity);
    }

    public static void onPagePause(Activity activity)
    {
        if(TAmodel == null)
        {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onPagePause(activity);
    }

    public static void onPageResume()
    {
        if(TAmodel == null)
        {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onPageResume();
    }

    public static void onPagePause()
    {
        if(TAmodel == null)
        {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onPagePause();
    }


    /**
     * 激活事件 : app激活上报
     */
      public static void onAppActive() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onAppActive();
    }

    /**
     * 留存事件
     */
    public static void onNextDayStay() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onNextDayStay();
    }

    public static void onWeekStay() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onWeekStay();
    }

    /**
     * 行为事件
     */
    public static void onRegister() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onRegister();
    }

    public static void onFormSubmit() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onFormSubmit();
    }

    public static void onAffairFinish() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onAffairFinish();
    }

    public static void onCreditGrant() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onCreditGrant();
    }

    /**
     * 付费事件
     */
    public static void onPay(double totalMoney) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        // Caps the amount at the configured maximum only when that maximum is positive. With a max
        // of 500, an amount of 648 becomes 500 while 300 passes unchanged. A max of 0 or less
        // turns the cap off.
        int ksmax = ZSLoginConfig.getKSMaxAmount();
        if(ksmax > 0 && totalMoney > ksmax)
        {
            totalMoney = ksmax;
        }

        TAmodel.onPay(totalMoney);
    }

    public static void onGoodsView(double goodsId) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        // The same cap is applied to the goods id value as to money amounts, so with a max of 500
        // an id of 800 is forwarded as 500.
        int ksmax = ZSLoginConfig.getKSMaxAmount();
        if(ksmax > 0 && goodsId > ksmax)
        {
            goodsId = ksmax;
        }

        TAmodel.onGoodsView(goodsId);
    }

    public static void onAddShoppingCart(double goodsId) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        int ksmax = ZSLoginConfig.getKSMaxAmount();
        if(ksmax > 0 && goodsId > ksmax)
        {
            goodsId = ksmax;
        }

        TAmodel.onAddShoppingCart(goodsId);
    }

    public static void onOrderSubmit(double goodsId) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        int ksmax = ZSLoginConfig.getKSMaxAmount();
        if(ksmax > 0 && goodsId > ksmax)
        {
            goodsId = ksmax;
        }

        TAmodel.onOrderSubmit(goodsId);
    }

    public static void onOrderPayed(double totalMoney) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        int ksmax = ZSLoginConfig.getKSMaxAmount();
        if(ksmax > 0 && totalMoney > ksmax)
        {
            totalMoney = ksmax;
        }

        TAmodel.onOrderPayed(totalMoney);
    }

    public static void onGameConsumption(double totalMoney) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        int ksmax = ZSLoginConfig.getKSMaxAmount();
        if(ksmax > 0 && totalMoney > ksmax)
        {
            totalMoney = ksmax;
        }

        TAmodel.onGameConsumption(totalMoney);
    }



    //游戏内上报
    public static void onGameCreateRole(String json) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onGameCreateRole(json);
    }

    public static void onGameUpgradeRole(int roleLevel) {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onGameUpgradeRole(roleLevel);
    }

    public static void onGameWatchRewardVideo() {
        if (TAmodel == null) {
            return;
        }

        if (!isOpen())
            return;

        TAmodel.onGameWatchRewardVideo();
    }

   private static void parse(Context context) {
        //从插件配置中读取快手参数
        JSONObject plugObject = ZSChannelUtil.getPlugObeject();

        if (plugObject == null)
            return;

        try {
            // getJSONObject throws if the TurboAgent section is absent, and the catch below then
            // leaves all three fields untouched.
            JSONObject ks = plugObject.getJSONObject("TurboAgent");
            // Each key is read only if present, so a missing key keeps its previous value rather
            // than clearing it.
            if(ks.has("appid")){
                KSAppId = ks.getString("appid");
            }

            if(ks.has("appname")){
                KSAppName = ks.getString("appname");
            }

            if(ks.has("version")){
                version = ks.getString("version");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用反射机制 获取 快手组件 实例
     */
    private static Model getChannel(String channelClassName, Context context)
    {
        Model channel = null;
        Object[] parameters = new Object[]{};
        try {
            // A cast failure, when the named class is not a Model, is caught along with any
            // creation error, and null is returned.
            channel = (Model) ZSInterfaceHelper.newInstance(channelClassName, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }
}
