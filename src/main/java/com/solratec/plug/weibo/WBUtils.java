/*
 * Static entry point that reads an app key and version from the plugin JSON config, loads a Model
 * implementation by class name, and forwards share requests and activity results to it. Calls must
 * follow init, then initActivity. Until initActivity runs, share and onActivityResult return
 * without doing anything. Unlike the reporting dispatcher, the gate here is only the init flag,
 * with no remote switch.
 */
package com.solratec.plug.weibo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solratec.channel.ZSChannelUtil;
import com.solratec.interfacehelper.ZSInterfaceHelper;
import com.solratec.util.ZSCore;

import org.json.JSONObject;

public class WBUtils {
    private static String Tag = "WBUtils";
    private static Model model;
    private static String WB_APP_KEY = "";
    private static String version = "";

    private static boolean _isinit = false;

    public static void init(Application application) {
        // If the config or key is missing, WB_APP_KEY stays empty and the check below stops before
        // a model is created. Any model from an earlier init is kept.
        parse(application);
        _isinit = false;
        if (TextUtils.isEmpty(WB_APP_KEY)) {
            ZSCore.LOGE(Tag, "WB_APP_KEY get fail");
            return;
        }
        ZSCore.LOG(Tag, "WB_APP_KEY：" + WB_APP_KEY);
        ZSCore.LOG(Tag, "wb version：" + version);

        model = getChannel("com.solratec.plug.weibo.WBModel", application);
        if (model != null) {
            ZSCore.LOGE(Tag, "weibo组件创建成功");
        }
        else {
            ZSCore.LOGE(Tag, "weibo组件创建失败");
        }
    }

    public static void initActivity(Activity activity)
    {
        if(model == null)
        {
            return;
        }

        model.init(activity, WB_APP_KEY);
        _isinit = true;
    }

    public static void share(Activity activity, WBShareData shareData, WBShareListener listener){
        // model needs no null check here: _isinit is set only after initActivity found it
        // non-null, and init clears _isinit before replacing it.
        if (!isOpen())
            return;
        ZSCore.LOG(Tag, "weibo 分享");
        // isOuterCall is always passed as true from this entry point.
        model.share(activity, shareData, true, listener);
    }

    private static boolean isOpen() {

        return _isinit;
    }

    private static void parse(Context context) {
        //从插件配置中读取微博参数
        JSONObject plugObject = ZSChannelUtil.getPlugObeject();

        if (plugObject == null)
            return;

        try {
            // A missing weibo section throws and is caught, so the key stays empty or keeps its
            // earlier value.
            JSONObject weibo = plugObject.getJSONObject("weibo");
            if(weibo.has("appkey")){
                WB_APP_KEY = weibo.getString("appkey");
            }

            if(weibo.has("version")){
                version = weibo.getString("version");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This log runs before the gate, so it appears even when the call is dropped.
        ZSCore.LOG(Tag, "onActivityResult 1");
        if (!isOpen())
            return;
        model.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 使用反射机制 获取 微博组件 实例
     */
    private static Model getChannel(String channelClassName, Context context)
    {
        Model channel = null;
        Object[] parameters = new Object[]{};
        try {
            channel = (Model) ZSInterfaceHelper.newInstance(channelClassName, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }
}
