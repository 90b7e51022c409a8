/*
 * Maps integer result codes to readable descriptions held in a runtime annotation on each
 * constant. getDesc scans the class's declared fields by reflection for an int field equal to the
 * code. It reads that field's ZSCodeDescription text through getDescription and caches non-empty
 * results in a static JSON object keyed by field name. The cache is shared by every caller and
 * only spares the annotation read, because the field scan runs on every call. Unknown codes and
 * fields with no description both yield an empty string, so callers such as OpenCoreCallback can
 * pass the result on without a null check.
 */
package com.solratec.ZSOpenCore;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all lookups go through the class itself and no instance is needed.
 */
public class ZSCode {
    /**CODE范围:
     * 2030000 到 2030999
     * 2090000 到 2090999
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ZSCodeDescription {
        /**
         * A constant annotated without a value gets this empty default. getDesc treats that the
         * same as having no annotation: it returns an empty string and caches nothing.
         */
        String value() default "";
    }

    //=====================================================================
    //状态码描述缓存map
    private static JSONObject codeMsgMap = new JSONObject();

    //通过状态码获取状态码描述
    public static String getDesc(int statusCode) {
        // The array includes every declared field, the private codeMsgMap among them, not just the
        // code constants; the Field objects are fetched anew on each call.
        Field[] fileds = ZSCode.class.getDeclaredFields();
        String name = null;
        // f stays null unless some field's int value equals statusCode, and it alone decides
        // whether any description is looked up.
        Field f = null;
        // The first field whose value equals statusCode wins.
        for(Field field : fileds){
            // Makes private fields readable, so getInt on codeMsgMap reaches the type check
            // instead of failing on access.
            field.setAccessible(true);
            // name is overwritten on each pass, so after a break it holds the matching field's
            // name. When nothing matches it holds the last field's name, but f stays null and the
            // lookup falls through to the empty result.
            name = field.getName();
            try {
                // For a static field getInt ignores its object argument, so passing the Class
                // works. A field that is not an int, such as the JSONObject cache, throws
                // IllegalArgumentException, which is caught below, and the scan moves on.
                if(field.getInt(ZSCode.class) == statusCode){
                    f = field;
                    // Breaking here keeps f and name pointing at the same field, which the cache
                    // key and the annotation read both depend on.
                    break;
                }
            } catch (IllegalArgumentException e) {
                // Logged only; a failure on one field does not stop the scan of the rest.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Example: on the first call, getDesc(2030003) matches CodePayFail and finds no cache
        // entry. It reads the annotation, stores the text under the key CodePayFail and returns
        // it, and a second call returns the cached string. getDesc(0) matches CodeSucc the same
        // way, while getDesc(123) matches nothing and returns an empty string.
        if(f != null && name != null) {
            // The cache is keyed by the constant's field name rather than by its code value.
            if(codeMsgMap.has(name)) {
                try {
                    // If reading the cached entry throws, the exception is logged and control
                    // falls to the final empty return.
                    return codeMsgMap.getString(name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // Reached on the first lookup of a given constant, or on every lookup when its
                // description is empty, because empty results are never stored.
                String msg = getDescription(f);
                // Empty descriptions skip both the cache write and the early return and end at the
                // final return, which gives the same empty string.
                if(msg.length()>0){
                    try {
                        // A put failure is only logged and the description is still returned; the
                        // next call then reads the annotation again.
                        codeMsgMap.put(name, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Returns the freshly read text, which the cache now also holds for later
                    // calls.
                    return msg;
                }
            }
        }
        // Reached for unknown codes, for constants without a description and after a failed cache
        // read. Callers never receive null from this method.
        return "";
    }

    /**
     * 获取属性的描述
     * @param f
     * @return
     */
    private static String getDescription(Field f) {
        // Returns the annotation's value, or an empty string when the field carries none. The
        // annotation is visible here only because it is retained at runtime.
        if (f.isAnnotationPresent(ZSCodeDescription.class)) {
            ZSCodeDescription cd =  f.getAnnotation(ZSCodeDescription.class);
            return cd.value();
        }
        // An unannotated field, such as a code constant declared without ZSCodeDescription, lands
        // here and makes getDesc return an empty string.
        return "";
    }

    //=====================================================================
    //成功返回0
    @ZSCode.ZSCodeDescription("成功")
    public static final int CodeSucc = 0;

    //[登录]用户取消授权，请重试
    @ZSCode.ZSCodeDescription("用户取消授权，请重试")
    public static final int CodeLoginCancle = 2030102;

    //[登录]QQ登录失败，请重试
    @ZSCode.ZSCodeDescription("QQ登录失败，请重试")
    public static final int CodeLoginQQFail = 2030104;

    //[登录]QQ登录异常，请重试
    @ZSCode.ZSCodeDescription("QQ登录异常，请重试")
    public static final int CodeLoginQQNetworkErr = 2030103;

    //[登录]手机未安装手Q，请安装后重试
    @ZSCode.ZSCodeDescription("手机未安装手Q，请安装后重试")
    public static final int CodeLoginQQNotInstall = 2030105;

    //[登录]手机手Q版本太低，请升级后重试
    @ZSCode.ZSCodeDescription("手机手Q版本太低，请升级后重试")
    public static final int CodeLoginQQNotSupportApi = 2030106;

    //[登录]用户拒绝授权，请重试
    @ZSCode.ZSCodeDescription("用户拒绝授权，请重试")
    public static final int CodeLoginDeny = 2030109;

    //[登录]未获取到openId
    @ZSCode.ZSCodeDescription("用户登录失败，未获取到openId")
    public static final int CodeLoginFailOpenID = 2030122;

    //[登录]微信登录失败，请重试
    @ZSCode.ZSCodeDescription("微信登录失败，请重试")
    public static final int CodeLoginWXFail = 2030110;

    //[登录]手机未安装微信，请安装后重试
    @ZSCode.ZSCodeDescription("手机未安装微信，请安装后重试")
    public static final int CodeLoginWXNotInstall = 2030107;

    //[登录]手机微信版本太低，请升级后重试
    @ZSCode.ZSCodeDescription("手机微信版本太低，请升级后重试")
    public static final int CodeLoginWXNotSupportApi = 2030108;

    //[登录]免登录信息校验失败
    @ZSCode.ZSCodeDescription("免登录信息校验失败")
    public static final int CodeLoginAuthFailed = 2030113;

    //[登录]您的账号没有进行实名认证，请实名认证后重试
    @ZSCode.ZSCodeDescription("您的账号没有进行实名认证，请实名认证后重试")
    public static final int CodeLoginNotRegisterRealName = 2030111;

    //[登录]您的账号没有进行实名认证，请实名认证后重试
    @ZSCode.ZSCodeDescription("您的账号没有进行实名认证，请实名认证后重试")
    public static final int CodeLoginNeedRegisterRealName = 2030112;

    //[登录]实名认证失败
    @ZSCode.ZSCodeDescription("实名认证失败")
    public static final int CodeLoginRegisterRealNameFail = 2030118;

    //[登录]用户渠道登录失败
    @ZSCode.ZSCodeDescription("用户渠道登录失败")
    public static final int CodeLoginSDKFailed = 2030114;

    //[登录]本渠道暂不支持微信转正
    @ZSCode.ZSCodeDescription("本渠道暂不支持微信转正")
    public static final int CodeBindWXChannelError = 2030119;

    //[登录]用户登录失败，参数异常
    @ZSCode.ZSCodeDescription("用户登录失败，参数异常")
    public static final int CodeLoginFailParam = 2030116;

    //[登录]获取实名认证信息失败
    @ZSCode.ZSCodeDescription("获取实名认证信息失败")
    public static final int CodeLoginGetRegisterRealNameFFail = 2030117;

    //[登录]微信功能禁用
    @ZSCode.ZSCodeDescription("微信功能禁用")
    public static final int CodeWXOpenError = 2030120;

    //[登录]支付宝功能禁用
    @ZSCode.ZSCodeDescription("支付宝功能禁用")
    public static final int CodeAlipayOpenError = 2030121;

    //[登录]一键登录功能禁用
    @ZSCode.ZSCodeDescription("一键登录功能禁用")
    public static final int CodeQuickLoginOpenError = 2030123;

    //[登录]易盾组件获取失败
    @ZSCode.ZSCodeDescription("易盾组件获取失败")
    public static final int CodeQuickLoginLack = 2030124;

    //[登录]易盾登录失败
    @ZSCode.ZSCodeDescription("易盾登录失败")
    public static final int CodeQuickLoginFail = 2030125;

    //[登录]渠道切换失败
    @ZSCode.ZSCodeDescription("渠道切换失败")
    public static final int CodeSwitchSDKFailed = 2030126;

    //[用户]拉起游戏时存在异账号，游戏需要弹框让用户选择登入游戏的账号
    @ZSCode.ZSCodeDescription("拉起游戏时存在异账号 游戏需要弹框让用户选择登入游戏的账号")
    public static final int CodeLoginNeedUserSelectAccount = 2030115;

    //[用户]用户态登录过期，请重新登录
    @ZSCode.ZSCodeDescription("用户态登录过期，请重新登录")
    public static final int CodeTokenInvalid = 2030101;

    //[支付]用户取消支付
    @ZSCode.ZSCodeDescription("用户取消支付")
    public static final int CodePayCancle = 2030001;

    //[支付]用户支付结果未知，建议查询余额
    @ZSCode.ZSCodeDescription("用户支付结果未知，建议查询余额")
    public static final int CodePayUnknow = 2030002;

    //[支付]用户支付失败
    @ZSCode.ZSCodeDescription("用户支付失败")
    public static final int CodePayFail = 2030003;

    //[支付]用户支付失败，参数异常
    @ZSCode.ZSCodeDescription("用户支付失败，参数异常")
    public static final int CodePayFailParam = 2030004;

    //[支付]用户支付失败，请先登录
    @ZSCode.ZSCodeDescription("用户支付失败，请先登录")
    public static final int CodePayFailUnLogin = 2030005;

    //[支付]缺少阿里组件
    @ZSCode.ZSCodeDescription("缺少阿里组件")
    public static final int CodePayAliLack = 2030006;

    //[支付]缺少微信组件
    @ZSCode.ZSCodeDescription("缺少微信组件")
    public static final int CodePayWXLack = 2030007;

    //[支付]阿里支付异常
    @ZSCode.ZSCodeDescription("阿里支付异常")
    public static final int CodePayAliError = 2030008;

    //[支付]微信支付异常
    @ZSCode.ZSCodeDescription("微信支付异常")
    public static final int CodePayWXError = 2030009;

    //[支付]未找到对应的支付方式
    @ZSCode.ZSCodeDescription("未找到对应的支付方式")
    public static final int CodePayWayUnkonw = 2030010;

    //[支付]发货失败
    @ZSCode.ZSCodeDescription("发货失败")
    public static final int CodePayDelivergoodsFail = 2030012;

    //[支付]用户支付失败，网络异常
    @ZSCode.ZSCodeDescription("用户支付失败，网络异常")
    public static final int CodePayFailNet = 2030013;

    //[支付]微信APPKEY获取失败
    @ZSCode.ZSCodeDescription("微信APPKEY获取失败")
    public static final int CodePayWXKeyError = 2030014;

    //[支付]微信mchId获取失败
    @ZSCode.ZSCodeDescription("微信mchId获取失败")
    public static final int CodePayWXMchIDError = 2030015;

    //[支付]微信初始化失败
    @ZSCode.ZSCodeDescription("微信初始化失败")
    public static final int CodePayWXInitError = 2030016;

    //[支付]用户支付失败，QT失效
    @ZSCode.ZSCodeDescription("用户支付失败，QT失效")
    public static final int CodePayQTValid = 2030017;

    //[支付]用户支付失败，已购买过，⽆需购买，可直接使⽤
    @ZSCode.ZSCodeDescription("用户支付失败，已购买过，\u2f46需购买，可直接使\u2f64")
    public static final int CodePayREPEAT = 2030018;

    //[注销]注销失败
    @ZSCode.ZSCodeDescription("注销失败")
    public static final int CodeLogoutFail = 2090803;

    //[注销]注销失败,此渠道暂不支持注销
    @ZSCode.ZSCodeDescription("注销失败,此渠道暂不支持注销")
    public static final int CodeLogoutFailTheChannle = 2090804;

    //[注销]注销失败,您还未登陆
    @ZSCode.ZSCodeDescription("注销失败,您还未登陆")
    public static final int CodeLogoutFailUnlogin = 2090802;

    //[分享]分享失败
    @ZSCode.ZSCodeDescription("分享失败")
    public static final int CodeShareFail = 2090808;

    //[分享]分享取消
    @ZSCode.ZSCodeDescription("分享取消")
    public static final int CodeShareCancle = 2090810;

    //[游戏内退出]取消退出
    @ZSCode.ZSCodeDescription("取消退出")
    public static final int CodeExitFail = 2090801;

    //[其他]获取Token失败
    @ZSCode.ZSCodeDescription("获取Token失败")
    public static final int CodeGetTokenFail = 2090805;

    //[其他]刷新Token失败，未找到数据
    @ZSCode.ZSCodeDescription("刷新Token失败，未找到数据")
    public static final int CodeReferTokenFail = 2090806;

    //[其他]获取账号信息失败
    @ZSCode.ZSCodeDescription("获取账号信息失败")
    public static final int CodeGetAccountFail = 2090807;

    //[其他]数据解析异常
    @ZSCode.ZSCodeDescription("数据解析异常")
    public static final int CodeExceptionError = 2090100;

    //[其他]SDK未初始化成功
    @ZSCode.ZSCodeDescription("SDK未初始化成功")
    public static final int CodeErrorSDKInit = 2090101;

    //[其他]Activity获取失败
    @ZSCode.ZSCodeDescription("Activity获取失败")
    public static final int CodeErrorActivityNull = 2090102;

    //[其他]正在请求中，请稍后再试
    @ZSCode.ZSCodeDescription("正在请求中，请稍后再试")
    public static final int CodeErrorBusy = 2090103;

    //[其他]请求超时
    @ZSCode.ZSCodeDescription("请求超时")
    public static final int CodeErrorOvertime = 2090104;

    //[其他]未获取到秘钥配置
    @ZSCode.ZSCodeDescription("未获取到秘钥配置")
    public static final int CodeErrorSecretkey = 2090105;

    //[其他]网络请求异常
    @ZSCode.ZSCodeDescription("网络请求异常")
    public static final int CodeErrorNetWork = 2090106;

    //[其他]操作失败，请先登录
    @ZSCode.ZSCodeDescription("操作失败，请先登录")
    public static final int CodeFailUnLogin = 2090107;

    //[其他]初始化失败
    @ZSCode.ZSCodeDescription("初始化失败")
    public static final int CodeFailSDKINIT = 2090108;

    //[其他]该渠道暂不支持
    @ZSCode.ZSCodeDescription("该渠道暂不支持")
    public static final int CodeInvalidTheChannel = 2090109;

    //[其他]您已经实名认证过
    @ZSCode.ZSCodeDescription("您已经实名认证过")
    public static final int CodeReNameAlready = 2090110;

    //[其他]实名认证失败
    @ZSCode.ZSCodeDescription("实名认证失败")
    public static final int CodeFailReName = 2090111;

    //[其他]当前登录失败，请重新登录
    @ZSCode.ZSCodeDescription("当前登录失败，请重新登录")
    public static final int CodeFailAutoLogin = 2090112;

    //[其他]手机号格式错误
    @ZSCode.ZSCodeDescription("手机号格式错误")
    public static final int CodeErrorPhoneFormat = 2090203;

    //[其他]短信长度错误
    @ZSCode.ZSCodeDescription("短信长度错误")
    public static final int CodeErrorSMSLength = 2090204;

    //[其他]姓名格式不对，请重新输入
    @ZSCode.ZSCodeDescription("姓名格式不对，请重新输入")
    public static final int CodeErrorRealNameFormat = 2090205;

    //[其他]身份证号码校验失败
    @ZSCode.ZSCodeDescription("身份证号码校验失败")
    public static final int CodeErrorRealNameIDcard = 2090206;

    //[其他]短信验证码错误
    @ZSCode.ZSCodeDescription("短信验证码错误")
    public static final int CodeErrorSMSError = 2090208;

    //[其他]广告播放失败
    @ZSCode.ZSCodeDescription("广告播放失败")
    public static final int CodeADShowError = 2090900;

    //[其他]未找到广告组件
    @ZSCode.ZSCodeDescription("未找到广告组件")
    public static final int CodeADShowErrorUnPlug = 2090901;
}
