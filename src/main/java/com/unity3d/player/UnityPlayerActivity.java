/*
 * Hosts the Unity player and bridges game scripts to the ZSOpenCore account and payment SDK,
 * ZSCoreUtil device queries and several analytics helpers. Script calls arrive as public methods
 * that take a LuaName/MethodName/CbKey triple or an EventName. Each passes the work on and answers
 * by building a JSON object that CallCSharpFunc or CallPureCSharpFunc sends through
 * UnityPlayer.UnitySendMessage to the object named AndroidPlatform. SDK events that arrive later
 * through the ZSEventCallBack registered in onCreate are sent to triples stored earlier: numbered
 * slots in the aGeneral arrays, and persistent listeners in the mLogin, mLogout, mExit and mSwitch
 * fields. On Android P and later a handler and a timer apply cutout and full-screen settings and
 * record the safe-inset margins in static fields, while lifecycle callbacks go to the player, to
 * ZSOpenCore, or to both.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.unity3d.player.util.FBFileProvider;
import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSEventCallBack;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.model.ZSPayInfo;
import com.solratec.model.ZSPayInfoV;
import com.solratec.plug.gdt.GdtUtils;
import com.solratec.plug.rangersappLog.RangersAppLogUtils;
import com.solratec.plug.turboagent.TurboAgentUtils;
import com.solratec.util.StringUtils;
import com.solratec.util.ZSCoreUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents so that the UnityPlayer built in onCreate can report
 * unload and quit back through onUnityPlayerUnloaded and onUnityPlayerQuitted.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Created in onCreate and installed as the content view. The lifecycle, memory, focus and
     * input overrides all call into it, so they rely on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;
    protected String TAG = "UnityTag";
    /**
     * Set by onCreate only while it is null, so it holds the first instance created. Later
     * instances compare themselves against it, forward their intent to it and finish. onDestroy
     * quits the player only when the instance being destroyed is this one, and getApkVersion and
     * isAvailablePackage reach the package manager through it.
     */
    public static UnityPlayerActivity mAppActivity;

    //通用的接口!
    protected String[] aGeneralLuaName = new String[6];
    /**
     * Together with aGeneralLuaName and aGeneralCbKey, these form six parallel reply slots chosen
     * by index: 0 login, 1 exit, 2 logout, 3 pay, 4 time-limit notice, 5 login-limit notice. Every
     * element starts as null, which is why the login, exit and logout handlers test for null
     * before calling equals.
     */
    protected String[] aGeneralMethodName = new String[6];
    protected String[] aGeneralCbKey = new String[6];
    /**
     * Persistent logout listener set by registLogoutNotify. Unlike slot 2, the event handlers
     * never clear it, so after registration it hears every onLogoutSuccess and onLogoutFail. While
     * any of the three fields is empty, delivery to it is skipped.
     */
    protected String mLogoutLuaName = "";
    protected String mLogoutmethodName = "";
    protected String mLogoutCBKey = "";

    /**
     * Persistent login listener filled by registLoginNotify. The login handlers notify it after
     * answering slot 0, and never reset it.
     */
    protected String mLoginLuaName = "";
    protected String mLoginmethodName = "";
    protected String mLoginCBKey = "";

    /**
     * Persistent exit listener filled by registExitNotify and read after slot 1 is answered in the
     * exit handlers.
     */
    protected String mExitLuaName = "";
    protected String mExitmethodName = "";
    protected String mExitCBKey = "";

    /**
     * Switch results have no numbered slot, so these fields, set by registSwitchNotify, are the
     * only place onSwitchSuccess and onSwitchFail can deliver to.
     */
    protected String mSwitchLuaName = "";
    protected String mSwitchmethodName = "";
    protected String mSwitchCBKey = "";

    /**
     * Reply target stored by setDataNetworkState and read in onActivityResult once the settings
     * screen returns. It starts empty, so a return before any setDataNetworkState call is answered
     * with empty names.
     */
    protected String mDataLuaName = "";
    protected String mDatamethodName = "";
    protected String mDataCBKey = "";

    /**
     * Only the most recent checkPermissions event name is kept; a second call replaces the first,
     * and that name is answered on each later grant of write-storage permission.
     */
    private String mcheckPermissionEventName = "";


    /**
     * Shared by every focus-change task on Android P and later. The task that reaches the tick
     * limit cancels it and sets it to null, and from then on onWindowFocusChanged schedules
     * nothing more.
     */
    private Timer mTimer = new Timer();
    /**
     * Counts ticks across all tasks on mTimer rather than per task. With one task, ticking every
     * 100 ms, the limit of 20 arrives after about two seconds. With two tasks ticking together, it
     * arrives after about one second.
     */
    private int mTimerIndex = 0;

    /**
     * Safe-inset sizes in pixels taken from the display cutout. The listener installed by
     * getScreenMargin writes them, and the MARGIN_SIZE branch of handler reads them. They stay 0
     * until a cutout with at least one bounding rect has been reported.
     */
    static int screenTopMargin = 0;
    static int screenBottomMargin = 0;
    static int screenLeftMargin = 0;
    static int screenRightMargin = 0;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper.
     * getMarginSize and the focus timer post here so that window changes run on that thread and
     * not on the caller's thread. It acts on two message codes, MARGIN_SIZE and OPEN_FULL_SCREEN.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is built from the margin values as they stand at this moment. If top and
            // left are both 0, openFullScreenMode is called first to install the insets listener,
            // but insets arrive later, so the first reply can still be all zeros. Example: once
            // the listener has recorded a top inset of 80, a later call replies with
            // screenTopMargin 80.
            if (msg.what == MARGIN_SIZE) {
                Bundle bundle = (Bundle) msg.obj;
                String LuaName = bundle.getString("LuaName");
                String MethodName = bundle.getString("MethodName");
                String CbKey = bundle.getString("CbKey");
                String jsonData = "";
                try {
                    if (screenTopMargin == 0 && screenLeftMargin == 0) {
                        openFullScreenMode();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("screenTopMargin", screenTopMargin);
                    jsonObject.put("screenBottomMargin", screenBottomMargin);
                    jsonObject.put("screenLeftMargin", screenLeftMargin);
                    jsonObject.put("screenRightMargin", screenRightMargin);
                    jsonData = jsonObject.toString();
                } catch (Exception e) {
                    // JSONObject.put can throw JSONException. In that case jsonData stays an empty
                    // string, and the callback below still goes out with an empty Result and code
                    // 0.
                    e.printStackTrace();
                }
                Log.d(TAG, "getMarginSize: jsonData" + jsonData);
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, jsonData);
            } else if (msg.what == OPEN_FULL_SCREEN) {
                openFullScreenMode();
            }
        }
    };
    /**
     * handleMessage picks its branch by comparing msg.what with these two codes, so they must stay
     * distinct.
     */
    private final int MARGIN_SIZE = 0x01;
    private final int OPEN_FULL_SCREEN = 0x02;

    /**
     * Shows a toast saying whether mobile data is reported as on. When it is off, it also opens
     * the data roaming settings under the same request code that setDataNetworkState uses.
     * onActivityResult then answers the mData target, whatever it currently holds.
     */
    private void forceSendRequestByMobileData() {
        if (!isDataAvailable()) {
            Toast.makeText(this, "当前移动网络不可用， 将跳转到设置界面", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            startActivityForResult(intent, REQUEST_CODE_DATA_ROAMING_SETTINGS);
        } else {
            Toast.makeText(this, "当前移动网络可用", Toast.LENGTH_LONG).show();
        }

    }

    //判断数据网络连接是否可用
    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
    }

    /**
     * The Result is inverted relative to the boolean: "0" when mobile data is on and "1" when it
     * is off. onActivityResult uses the same encoding, and the code is always 0.
     */
    public void isDataAvailableLua(String LuaName, String MethodName, String CbKey) {
        boolean isMobileDataEnabled = isDataAvailable();
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, isMobileDataEnabled ? "0" : "1");
    }

    /**
     * Reads the mobile-data switch by looking up getMobileDataEnabled on ConnectivityManager by
     * name through reflection and making it accessible. If the method is missing, access is
     * refused or the call throws, the exception is caught and the answer is false.
     */
    public boolean isDataAvailable() {
        boolean isMobileDataEnable = false;
        try {
            ConnectivityManager cm = getConnectivityManager(this);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataEnable = (boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMobileDataEnable;
    }

    /**
     * The target is stored before settings open because the answer only arrives later, in
     * onActivityResult. Calling again before the settings screen returns overwrites the earlier
     * target.
     */
    public void setDataNetworkState(String LuaName, String MethodName, String CbKey) {
        mDataLuaName = LuaName;
        mDatamethodName = MethodName;
        mDataCBKey = CbKey;
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_DATA_ROAMING_SETTINGS);
    }

    /**
     * Request code shared by setDataNetworkState and forceSendRequestByMobileData.
     * onActivityResult recognises their return by this value after ZSOpenCore has seen the result.
     */
    private final int REQUEST_CODE_DATA_ROAMING_SETTINGS = 1001;


    /**
     * Installs the insets listener first, so margins are captured on the next insets pass. Below
     * Android P both steps do nothing.
     */
    public void openFullScreenMode() {
        getScreenMargin();
        // Lets the window draw into the short-edge cutout area and hides the status and navigation
        // bars with layout-fullscreen, fullscreen and hide-navigation flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

            int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            Log.d(TAG, "openFullScreenMode: systemUiVisibility" + systemUiVisibility);
            // Any nonzero flag value means an earlier pass has already applied system UI flags.
            // The activity, hidden in onCreate on these versions, is then shown again.
            if (systemUiVisibility != 0) {
                setVisible(true);
            }
            // The current flags are ORed in rather than replaced, so repeated calls from the timer
            // keep adding the same three bits and drop none.
            int opts = systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(opts);
        }
    }

    /**
     * Sets the decor view's insets listener, replacing any earlier one. Nothing is measured during
     * this call; the margins are written whenever the system next dispatches window insets. Below
     * Android P it does nothing, so the margins stay 0.
     */
    public void getScreenMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    Log.e("notch", "onApplyWindowInsets");
                    // Guards against a null insets object; it is handed straight back and nothing
                    // is recorded.
                    if (windowInsets == null) {
                        return windowInsets;
                    }

                    // With no cutout, the previous margin values are left as they were and the
                    // insets pass through unchanged.
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout == null) {
                        Log.e("notch", "cutout==null, is not notch screen");
                        return windowInsets;
                    }

                    // An empty list of bounding rects is treated like having no cutout, and the
                    // margins are not updated.
                    List<Rect> rects = cutout.getBoundingRects();
                    if (rects.size() == 0) {
                        Log.e("notch", "rects==null || rects.size()==0, is not notch screen");
                        return windowInsets;
                    }

                    Log.e("notch", "rect size:" + rects.size());

                    // Logs the four safe insets once per rect, for diagnostics only; the values
                    // stored below do not depend on the rects.
                    for (Rect rect : rects) {
                        Log.e("notch", "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() + ", cutout.rects:" + rect);
                    }

                    // The safe insets describe the whole cutout area, not a single rect. On a
                    // device with a top notch only, top is positive and the other three are 0.
                    screenTopMargin = cutout.getSafeInsetTop();
                    screenBottomMargin = cutout.getSafeInsetBottom();
                    screenLeftMargin = cutout.getSafeInsetLeft();
                    screenRightMargin = cutout.getSafeInsetRight();
                    return windowInsets;
                }
            });
        }
    }

    /**
     * Bundles the triple into a message for handler instead of answering directly, so both the
     * margin read and any openFullScreenMode call run on the handler's thread. The reply therefore
     * reaches the game asynchronously.
     */
    public void getMarginSize(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "getMarginSize() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        Message msg = new Message();
        msg.what = MARGIN_SIZE;
        Bundle bundle = new Bundle();
        bundle.putString("LuaName", LuaName);
        bundle.putString("MethodName", MethodName);
        bundle.putString("CbKey", CbKey);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a subclass rewrite the "unity" command-line extra before UnityPlayer is constructed
        // and reads the intent. The default implementation returns it unchanged.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The first instance becomes the shared one. Any later instance passes its intent to
        // ZSOpenCore on behalf of that first instance and finishes before SDK callbacks are
        // registered. Its onDestroy then skips quitting the player.
        if (mAppActivity == null) {
            mAppActivity = this;
        }
        if (!mAppActivity.equals(this)) {
            //onNewIntent()交给第一次实例化的Activity处理
            ZSOpenCore.getInstance().onNewIntent(mAppActivity, getIntent());
            finish();
            return;
        }

        //初始化接口
        ZSOpenCore.getInstance().initActivity(this, new ZSEventCallBack() {
            // All SDK events go to this one listener. Pay results are sent only to slot 3, and the
            // slot is cleared after every success or failure, so each pay call must fill it again.
            // For login, exit and logout, the numbered slot is answered and cleared first, then
            // the persistent listener is told as well.
            @Override
            public void onPaySuccess(String orderNo) {
                CallCSharpFunc(aGeneralLuaName[3], aGeneralMethodName[3], aGeneralCbKey[3], 0, orderNo);
                aGeneralLuaName[3] = "";
                aGeneralMethodName[3] = "";
                aGeneralCbKey[3] = "";
            }

            @Override
            public void onPayFail(int errCode, String errMessage) {
                CallCSharpFunc(aGeneralLuaName[3], aGeneralMethodName[3], aGeneralCbKey[3], errCode, errMessage);
                aGeneralLuaName[3] = "";
                aGeneralMethodName[3] = "";
                aGeneralCbKey[3] = "";
            }

            // Switch results reach the game only if registSwitchNotify has filled all three
            // fields. The fields start as empty strings, so equals is called on them directly,
            // without null checks.
            @Override
            public void onSwitchSuccess(String userInfo) {
                Log.d(TAG, "onSwitchSuccess() called with: userInfo = [" + userInfo + "]");
                if (!mSwitchLuaName.equals("") && !mSwitchmethodName.equals("") && !mSwitchCBKey.equals("")) {
                    CallCSharpFunc(mSwitchLuaName, mSwitchmethodName, mSwitchCBKey, 0, userInfo);
                }
            }

            @Override
            public void onSwitchFail(int code, String msg) {
                Log.d(TAG, "onSwitchFail() called with: code = [" + code + "], msg = [" + msg + "]");
                if (!mSwitchLuaName.equals("") && !mSwitchmethodName.equals("") && !mSwitchCBKey.equals("")) {
                    CallCSharpFunc(mSwitchLuaName, mSwitchmethodName, mSwitchCBKey, code, msg);
                }
            }

            // Logout results are delivered in two stages. Slot 2, filled by logout(), is answered
            // once and cleared, then the registLogoutNotify listener is told. Example: after
            // logout("a","b","k") and registLogoutNotify("c","d","m"), one success sends two
            // messages, one per triple; a second success reaches only the c/d/m triple.
            @Override
            public void onLogoutSuccess(String msg) {
                Log.d(TAG, "onLogoutSuccess() called with: msg = [" + msg + "]");
                if (aGeneralLuaName[2] != null && !aGeneralLuaName[2].equals("") && aGeneralMethodName[2] != null && !aGeneralMethodName[2].equals("") && aGeneralCbKey[2] != null && !aGeneralCbKey[2].equals("")) {
                    CallCSharpFunc(aGeneralLuaName[2], aGeneralMethodName[2], aGeneralCbKey[2], 0, msg);
                    aGeneralLuaName[2] = "";
                    aGeneralMethodName[2] = "";
                    aGeneralCbKey[2] = "";
                } else {
                    Log.d(TAG, "Logout not callback");
                }
                // Checked separately from slot 2, so the persistent listener is told even when no
                // logout() call is waiting.
                if (!mLogoutLuaName.equals("") && !mLogoutmethodName.equals("") && !mLogoutCBKey.equals("")) {
                    CallCSharpFunc(mLogoutLuaName, mLogoutmethodName, mLogoutCBKey, 0, msg);
                }
            }

            @Override
            public void onLogoutFail(int errCode, String errMessage) {
                Log.d(TAG, "onLogoutFail() called with: code = [" + errCode + "], errMsg = [" + errMessage + "]");
                if (aGeneralLuaName[2] != null && !aGeneralLuaName[2].equals("") && aGeneralMethodName[2] != null && !aGeneralMethodName[2].equals("") && aGeneralCbKey[2] != null && !aGeneralCbKey[2].equals("")) {
                    CallCSharpFunc(aGeneralLuaName[2], aGeneralMethodName[2], aGeneralCbKey[2], errCode, errMessage);
                    aGeneralLuaName[2] = "";
                    aGeneralMethodName[2] = "";
                    aGeneralCbKey[2] = "";
                } else {
                    Log.d(TAG, "Logout not callback");
                }
                if (!mLogoutLuaName.equals("") && !mLogoutmethodName.equals("") && !mLogoutCBKey.equals("")) {
                    CallCSharpFunc(mLogoutLuaName, mLogoutmethodName, mLogoutCBKey, errCode, errMessage);
                }
            }

            // Login follows the same two-stage delivery as logout, using slot 0, filled by
            // login(), and the registLoginNotify fields.
            @Override
            public void onLoginSuccess(final String openId) {
                if (aGeneralLuaName[0] != null && !aGeneralLuaName[0].equals("") && aGeneralMethodName[0] != null && !aGeneralMethodName[0].equals("") && aGeneralCbKey[0] != null && !aGeneralCbKey[0].equals("")) {
                    CallCSharpFunc(aGeneralLuaName[0], aGeneralMethodName[0], aGeneralCbKey[0], 0, openId);
                    aGeneralLuaName[0] = "";
                    aGeneralMethodName[0] = "";
                    aGeneralCbKey[0] = "";
                } else {
                    Log.d(TAG, "Login not callback");
                }
                if (!mLoginLuaName.equals("") && !mLoginmethodName.equals("") && !mLoginCBKey.equals("")) {
                    CallCSharpFunc(mLoginLuaName, mLoginmethodName, mLoginCBKey, 0, openId);
                }
            }

            @Override
            public void onLoginFail(int errCode, String errMessage) {
                if (aGeneralLuaName[0] != null && !aGeneralLuaName[0].equals("") && aGeneralMethodName[0] != null && !aGeneralMethodName[0].equals("") && aGeneralCbKey[0] != null && !aGeneralCbKey[0].equals("")) {
                    CallCSharpFunc(aGeneralLuaName[0], aGeneralMethodName[0], aGeneralCbKey[0], errCode, errMessage);
                    aGeneralLuaName[0] = "";
                    aGeneralMethodName[0] = "";
                    aGeneralCbKey[0] = "";
                } else {
                    Log.d(TAG, "Login not callback");
                }
                if (!mLoginLuaName.equals("") && !mLoginmethodName.equals("") && !mLoginCBKey.equals("")) {
                    CallCSharpFunc(mLoginLuaName, mLoginmethodName, mLoginCBKey, errCode, errMessage);
                }
            }

            // Exit follows the same two-stage delivery, using slot 1, filled by exit(), and the
            // registExitNotify fields.
            @Override
            public void onExitSuccess(final String code) {
                if (aGeneralLuaName[1] != null && !aGeneralLuaName[1].equals("") && aGeneralMethodName[1] != null && !aGeneralMethodName[1].equals("") && aGeneralCbKey[1] != null && !aGeneralCbKey[1].equals("")) {
                    CallCSharpFunc(aGeneralLuaName[1], aGeneralMethodName[1], aGeneralCbKey[1], 0, code);
                    aGeneralLuaName[1] = "";
                    aGeneralMethodName[1] = "";
                    aGeneralCbKey[1] = "";
                } else {
                    Log.d(TAG, "Exit not callback");
                }
                if (!mExitLuaName.equals("") && !mExitmethodName.equals("") && !mExitCBKey.equals("")) {
                    CallCSharpFunc(mExitLuaName, mExitmethodName, mExitCBKey, 0, code);
                }
            }

            @Override
            public void onExitFail(int errCode, String errMessage) {
                if (aGeneralLuaName[1] != null && !aGeneralLuaName[1].equals("") && aGeneralMethodName[1] != null && !aGeneralMethodName[1].equals("") && aGeneralCbKey[1] != null && !aGeneralCbKey[1].equals("")) {
                    CallCSharpFunc(aGeneralLuaName[1], aGeneralMethodName[1], aGeneralCbKey[1], errCode, errMessage);
                    aGeneralLuaName[1] = "";
                    aGeneralMethodName[1] = "";
                    aGeneralCbKey[1] = "";
                } else {
                    Log.d(TAG, "Exit not callback");
                }
                if (!mExitLuaName.equals("") && !mExitmethodName.equals("") && !mExitCBKey.equals("")) {
                    CallCSharpFunc(mExitLuaName, mExitmethodName, mExitCBKey, errCode, errMessage);
                }
            }

            // The GdtUtils and TurboAgentUtils start events are sent only after SDK initialisation
            // succeeds. A failure is only logged below, and no message is sent to the game.
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "onInitSuccess() called");
                reportGdt_Start();
                reportKS_Start();
            }

            @Override
            public void onInitFail(int code, String errMessage) {
                Log.d(TAG, "onInitFail() called with: code = [" + code + "], errMessage = [" + errMessage + "]");
            }

            // Slots 4 and 5 are neither checked nor cleared here. Every notice goes to whatever
            // registTimeLimitNotify or registLoginLimitNotify last stored.
            @Override
            public void onTimeLimitNotify(String msg) {
                Log.d(TAG, "onTimeLimitNotify() called with: msg = [" + msg + "]");
                CallCSharpFunc(aGeneralLuaName[4], aGeneralMethodName[4], aGeneralCbKey[4], 0, msg);
            }


            @Override
            public void onLoginLimitNotify(String msg) {
                Log.d(TAG, "onLoginLimitNotify() called with: msg = [" + msg + "]");
                CallCSharpFunc(aGeneralLuaName[5], aGeneralMethodName[5], aGeneralCbKey[5], 0, msg);
            }
        });

        // On Android P and later the activity starts hidden. It is shown again by
        // openFullScreenMode once system UI flags are set, or when the focus timer reaches its
        // last tick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setVisible(false);
        }
        MyUtils.StartPowerSaverIntent(this);
    }

    /**
     * Synchronous query: reads the comment value through ZSCoreUtil and replies at once with code
     * 0.
     */
    public void getAPKComment(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "getAPKComment() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        String comment = ZSCoreUtil.getAPKComment();
        Log.d(TAG, "comment: " + comment);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, comment);
    }

    /**
     * Typical asynchronous bridge. Each call creates its own callback that captures its own
     * triple, so overlapping calls are answered independently. Both branches pass the SDK's own
     * code and message straight through, so a success does not carry a forced code of 0.
     */
    public void doRegistVisitor(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "doRegistVisitor() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().doRegistVisitor(new OpenCoreCallback() {

            @Override
            public void onSuccess(int code, String message) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], result = [" + message + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                Log.d(TAG, "onFailure() called with: errCode = [" + errCode + "], errMessage = [" + errMessage + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * 微信登录
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void doWXLogin(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:doWXLogin()");
        // Same pass-through pattern as doRegistVisitor: the SDK's code and message are sent to the
        // captured triple, whatever the outcome.
        ZSOpenCore.getInstance().doWXLogin(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * 微信面板登录/升级账号
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void doPromoteByWX(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:doPromoteByWX()");
        // Pass-through bridge. The result reaches this call's own triple and does not touch the
        // numbered slots or the persistent listeners.
        ZSOpenCore.getInstance().doPromoteByWX(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    public void bindIDCard(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:bindIDCard()");
        // get throws JSONException when realName or ID is missing, and the exception leaves this
        // method before the SDK is called, so no reply is sent. String.valueOf turns numbers into
        // text, and a JSON null becomes the text "null".
        JSONObject jsonObject = new JSONObject(jsonstr);
        String realName = String.valueOf(jsonObject.get("realName"));
        String ID = String.valueOf(jsonObject.get("ID"));

        ZSOpenCore.getInstance().bindIDCard(realName, ID, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * The triple is only logged, and no reply is sent.
     */
    public void setAntiAddictGameStatus(String LuaName, String MethodName, String CbKey, String isstart) {
        Log.d(TAG, "setAntiAddictGameStatus() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], isStart = [" + isstart + "]");
        // Only the exact string "1" starts the game timer. Any other value, such as "true" or "0",
        // ends it.
        if (isstart.equals("1")) {
            ZSOpenCore.getInstance().setAntiAddictGameStart();
        } else {
            ZSOpenCore.getInstance().setAntiAddictGameEnd();
        }
    }

    /**
     * Fills slot 4, which onTimeLimitNotify reads. The slot is never cleared, so one registration
     * serves every later notice until it is replaced.
     */
    public void registTimeLimitNotify(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "registFCMHandler() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[4] = LuaName;
        aGeneralMethodName[4] = MethodName;
        aGeneralCbKey[4] = CbKey;
    }

    /**
     * Fills slot 5, which onLoginLimitNotify reads. Like slot 4, it stays set until the next
     * registration.
     */
    public void registLoginLimitNotify(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "registLoginLimitNotify() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[5] = LuaName;
        aGeneralMethodName[5] = MethodName;
        aGeneralCbKey[5] = CbKey;
    }

    /**
     * 注册登出事件
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void registLogoutNotify(String LuaName, String MethodName, String CbKey) {
        // Replaces any earlier logout listener. Passing an empty string for any part switches
        // delivery off, because the handlers require all three fields to be non-empty.
        Log.d(TAG, "registLogoutNotyfy() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        mLogoutLuaName = LuaName;
        mLogoutmethodName = MethodName;
        mLogoutCBKey = CbKey;
    }


    /**
     * 注册登录事件
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void registLoginNotify(String LuaName, String MethodName, String CbKey) {
        // Replaces the login listener. It then hears every later login result alongside the caller
        // of login(), if any.
        Log.d(TAG, "registLoginNotify() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        mLoginLuaName = LuaName;
        mLoginmethodName = MethodName;
        mLoginCBKey = CbKey;
    }


    /**
     * 注册退出事件
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void registExitNotify(String LuaName, String MethodName, String CbKey) {
        // Replaces the exit listener, which is told after slot 1 is answered in both exit
        // handlers.
        Log.d(TAG, "registExitNotify() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        mExitLuaName = LuaName;
        mExitmethodName = MethodName;
        mExitCBKey = CbKey;
    }


    /**
     * Replaces the switch listener, the only target for switch results.
     */
    public void registSwitchNotify(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "registSwitchNotify() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        mSwitchLuaName = LuaName;
        mSwitchmethodName = MethodName;
        mSwitchCBKey = CbKey;
    }

    /**
     * Lua 调用 获取上报的batchId
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getReportBatchID(String LuaName, String MethodName, String CbKey, String type) {
        // A type of "1" asks getProductReportBatchID for true; anything else gives false, which is
        // also what reportProduct uses when it has to fetch an ID itself. The ID is returned at
        // once, with code 0.
        System.out.println("getReportBatchID: " + type);
        String reportBatchId = ZSOpenCore.getInstance().getProductReportBatchID(type.equals("1"));
        Log.d(TAG, "getReportBatchID: " + reportBatchId);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, reportBatchId);
    }

    /**
     * CSharp 调用上传的batchId
     *
     * @param EventName
     */
    public void getReportBatchID_CSharp(String EventName, String type) {
        // Same lookup, but the answer goes through CallPureCSharpFunc, keyed by the event name,
        // instead of a triple.
        Log.d(TAG, "getReportBatchID_CSharp() called with: EventName = [" + EventName + "]");
        String reportBatchId = ZSOpenCore.getInstance().getProductReportBatchID(type.equals("1"));
        Log.d(TAG, "getReportBatchID: " + reportBatchId);
        CallPureCSharpFunc(EventName, 0, reportBatchId);
    }

    /**
     * Lua上报节点数据
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @param jsonstr
     * @throws JSONException
     */
    public void reportProduct(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:reportProduct()");
        JSONObject parseObject = new JSONObject(jsonstr);
        String batchId = parseObject.getString("batchID");
        // An empty batchID is replaced by a fresh ID from getProductReportBatchID(false).
        // reportProduct_CSharp has no such fallback and passes an empty value on.
        if (batchId.equals("")) {
            batchId = ZSOpenCore.getInstance().getProductReportBatchID(false);
        }
        // getInt accepts numbers or numeric strings: 3 and "3" both give 3. A missing or
        // non-numeric value throws JSONException before the SDK is called.
        int nodeType = parseObject.getInt("nodeType");
        int nodeState = parseObject.getInt("nodeState");
        String errorMsg = parseObject.getString("errorMsg");
        // extendField is the only optional key and defaults to an empty string. batchID, nodeType,
        // nodeState and errorMsg must all be present.
        String extendField = parseObject.optString("extendField", "");
        ZSOpenCore.getInstance().reportProduct(batchId, nodeType, nodeState, errorMsg, extendField, new OpenCoreCallback() {
            @Override
            public void onSuccess(final int code, final String message) {
                Log.d(TAG, "reportProduct onSuccess() called with: code = [" + code + "], result = [" + message + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                Log.d(TAG, "reportProduct onFailure() called with: errCode = [" + errCode + "], errMessage = [" + errMessage + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * C#-side counterpart of reportProduct that answers by event name. The batchID is used exactly
     * as given.
     */
    public void reportProduct_CSharp(String EventName, String jsonstr) throws JSONException {
        Log.d(TAG, "reportProduct_CSharp() called with: EventName = [" + EventName + "], jsonStr = [" + jsonstr + "]");
        JSONObject parseObject = new JSONObject(jsonstr);
        String batchId = parseObject.getString("batchID");
        int nodeType = parseObject.getInt("nodeType");
        int nodeState = parseObject.getInt("nodeState");
        String errorMsg = parseObject.getString("errorMsg");
        String extendField = parseObject.optString("extendField", "");
        ZSOpenCore.getInstance().reportProduct(batchId, nodeType, nodeState, errorMsg, extendField, new OpenCoreCallback() {
            @Override
            public void onSuccess(final int code, final String message) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], result = [" + message + "]");
                CallPureCSharpFunc(EventName, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                Log.d(TAG, "onFailure() called with: errCode = [" + errCode + "], errMessage = [" + errMessage + "]");
                CallPureCSharpFunc(EventName, errCode, errMessage);
            }
        });
    }


    public void refreshToken(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:refreshToken()");
        ZSOpenCore.getInstance().refreshToken(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    public void getAccessToken(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:getAccessToken()");
        ZSOpenCore.getInstance().getAccessToken(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    //清除游客数据
    public void doClearVisitor(String LuaName, String MethodName, String CbKey) {
        // The reply "0" is sent as soon as doClearVisitor returns, without any result from the
        // SDK.
        System.out.println("UnityPlayerActivity:doClearVisitor()");
        ZSOpenCore.getInstance().doClearVisitor();
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //    发送短信
    public void sendSMS(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // type and smsProvider are read as text and then parsed with Integer.parseInt, so either a
        // JSON number or a numeric string works: {"type":1} and {"type":"1"} both give 1. A
        // non-numeric value throws NumberFormatException before the SDK call.
        System.out.println("UnityPlayerActivity:sendSMS()" + jsonstr);
        JSONObject jsonObject = new JSONObject(jsonstr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String type = String.valueOf(jsonObject.get("type"));
        String smsProvider = String.valueOf(jsonObject.get("smsProvider"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        ZSOpenCore.getInstance().sendSMS(mobile, Integer.parseInt(type), Integer.parseInt(smsProvider), smsKey, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * mobile, smsCode, smsKey and password must all be present, or get throws before any request.
     * A JSON null is sent as the text "null".
     */
    public void doRegistMobile(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:doRegistMobile()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));
        ZSOpenCore.getInstance().doRegistMobile(mobile, smsCode, smsKey, password, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * Same parsing as doRegistMobile, without a password. The result goes through this call's own
     * callback.
     */
    public void doLoginMobile(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:doLoginMobile()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        ZSOpenCore.getInstance().doLoginMobile(mobile, smsCode, smsKey, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * 手机面板登录/升级账号
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @param jsonstr
     * @throws JSONException
     */
    public void doPromoteByMobile(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Uses the same four fields as doRegistMobile. The SDK's code and message are passed
        // straight back.
        System.out.println("UnityPlayerActivity:doPromoteByMobile()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));
        ZSOpenCore.getInstance().doPromoteByMobile(mobile, smsCode, smsKey, password, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * Username login. A missing key throws JSONException from here, and no reply is sent.
     */
    public void doLoginUsername(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:doLoginUsername()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String username = String.valueOf(jsonObject.get("username"));
        String password = String.valueOf(jsonObject.get("password"));
        ZSOpenCore.getInstance().doLoginUsername(username, password, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * Account registration with account and password. The parsing rules match doLoginUsername.
     */
    public void doRegistAccount(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:doRegistAccount()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String account = String.valueOf(jsonObject.get("account"));
        String password = String.valueOf(jsonObject.get("password"));
        ZSOpenCore.getInstance().doRegistAccount(account, password, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * Uses the same four fields as doResetPassword. Each method calls its own SDK entry point.
     */
    public void doUpdatePassword(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:doUpdatePassword()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));
        ZSOpenCore.getInstance().doUpdatePassword(mobile, smsCode, smsKey, password, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * Password reset via SMS code. All four keys are required.
     */
    public void doResetPassword(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        System.out.println("UnityPlayerActivity:doResetPassword()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));
        ZSOpenCore.getInstance().doResetPassword(mobile, smsCode, smsKey, password, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }


    //使用第三方SDK登录
    public void doLoginOtherSDK(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Hands the whole parsed object to the SDK, which reads its own fields, so only malformed
        // JSON fails here.
        System.out.println("UnityPlayerActivity:doLoginOtherSDK()" + jsonstr);
        JSONObject jsonObject = new JSONObject(jsonstr);
        ZSOpenCore.getInstance().doLoginOtherSDK(jsonObject, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }


    /**
     * 退出当前账号
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void doLogout(String LuaName, String MethodName, String CbKey) {
        // Unlike logout(), this gets its result through its own callback and neither uses nor
        // clears slot 2.
        System.out.println("UnityPlayerActivity:doLogout()");
        ZSOpenCore.getInstance().doLogout(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }


    /**
     * 切换账号
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @param JsonStr
     * @throws JSONException
     */
    public void changeAccount(String LuaName, String MethodName, String CbKey, String JsonStr) throws JSONException {
        // openId is required. Its value is converted to text before the switch request.
        System.out.println("UnityPlayerActivity:changeAccount()" + JsonStr);
        JSONObject jsonObject = new JSONObject(JsonStr);
        String openId = String.valueOf(jsonObject.get("openId"));
        ZSOpenCore.getInstance().changeAccount(openId, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }


    /**
     * 登录
     *
     * @param luaName
     * @param methodName
     * @param cbKey
     * @param loginMap   登录参数json
     */
    public void login(String luaName, String methodName, String cbKey, String loginMap) {
        // Slot 0 is filled before login starts, because the result comes back through
        // onLoginSuccess or onLoginFail of the listener registered in onCreate. A second login
        // before the first is answered overwrites the slot, so only the latest caller hears the
        // result.
        Log.d(TAG, "login() called with: LuaName = [" + luaName + "], MethodName = [" + methodName + "], CbKey = [" + cbKey + "], loginmap = [" + loginMap + "]");
        aGeneralLuaName[0] = luaName;
        aGeneralMethodName[0] = methodName;
        aGeneralCbKey[0] = cbKey;
        ZSOpenCore.getInstance().login(loginMap);
    }

    //查询第三方订单
    public void thirdQueryPurchases(String luaName, String methodName, String cbKey) {
        // Starts the purchase query and replies "0" right away. Whatever the query produces is not
        // sent through this triple.
        Log.d(TAG, "thirdQueryPurchases() called with: LuaName = [" + luaName + "], MethodName = [" + methodName + "], CbKey = [" + cbKey + "]");
        ZSOpenCore.getInstance().thirdQueryPurchases();
        CallCSharpFunc(luaName, methodName, cbKey, 0, "0");
    }

    /**
     * Lua调用退出接口
     *
     * @param luaName
     * @param methodName
     * @param cbKey
     */

    public void exit(String luaName, String methodName, String cbKey) {
        // Slot 1 is filled first, because the outcome returns through onExitSuccess or onExitFail.
        System.out.println("UnityPlayerActivity:exit()");
        aGeneralLuaName[1] = luaName;
        aGeneralMethodName[1] = methodName;
        aGeneralCbKey[1] = cbKey;
        ZSOpenCore.getInstance().exit();
    }

    /**
     * Lua调用登出接口
     *
     * @param luaName
     * @param methodName
     * @param cbKey
     */
    public void logout(String luaName, String methodName, String cbKey) {
        // Slot 2 is filled first. The result is delivered there and to any registLogoutNotify
        // listener.
        System.out.println("UnityPlayerActivity:logout()");
        aGeneralLuaName[2] = luaName;
        aGeneralMethodName[2] = methodName;
        aGeneralCbKey[2] = cbKey;
        ZSOpenCore.getInstance().logout();
    }

    /**
     * @param luaName
     * @param methodName
     * @param cbKey
     * @param jsonstr    ZSPayInfo实体对象
     */
    public void pay(String luaName, String methodName, String cbKey, String jsonstr) {
        // Slot 3 is filled before the SDK call, because onPaySuccess or onPayFail answers it
        // later.
        System.out.println("UnityPlayerActivity:pay()");
        aGeneralLuaName[3] = luaName;
        aGeneralMethodName[3] = methodName;
        aGeneralCbKey[3] = cbKey;
        // Gson fills ZSPayInfo by matching JSON keys to field names. Keys without a matching field
        // are ignored, and fields absent from the JSON keep their defaults.
        Gson gson = new Gson();
        ZSPayInfo zsPayInfo = gson.fromJson(jsonstr, ZSPayInfo.class);
        ZSOpenCore.getInstance().pay(zsPayInfo);
    }

    /**
     * 游戏账号信息
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getAccountInfo(String LuaName, String MethodName, String CbKey) {
        // Pass-through bridge for account information. The reply carries the SDK's message as
        // Result.
        System.out.println("UnityPlayerActivity:getAccountInfo()");
        ZSOpenCore.getInstance().getAccountInfo(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * 设置SDK是否为测试模式
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @param DebugMode
     */
    public void setDebugMode(String LuaName, String MethodName, String CbKey, String DebugMode) {
        // Only "1" enables debug mode. The reply "0" is sent in both cases, after the static
        // setter has run.
        System.out.println("UnityPlayerActivity:setDebugMode()" + DebugMode);
        if (DebugMode.equals("1")) {
            System.out.println("ZSOpenCore.getInstance().setDebugMode(true)");
            // setDebugMode is called on the ZSOpenCore class itself, not through getInstance().
            ZSOpenCore.setDebugMode(true);
        } else {
            ZSOpenCore.setDebugMode(false);
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }


    /**
     * 渠道码
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getChannelNo(String LuaName, String MethodName, String CbKey) {
        // The channel number sent back is the SDK's package code, with code 0.
        System.out.println("UnityPlayerActivity:getChannelNo()");
        String packageCode = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG, " msg == " + packageCode);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, packageCode);
    }

    /**
     * 渠道码
     *
     * @param EventName
     */
    public void getChannelNo_CSharp(String EventName) {
        // Same value as getChannelNo, answered by event name through CallPureCSharpFunc.
        Log.d(TAG, "getChannelNo_CSharp() called with: EventName = [" + EventName + "]");
        String packageCode = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG, "getChannelNo_CSharp: " + packageCode);
        CallPureCSharpFunc(EventName, 0, packageCode);
    }

    /**
     * 渠道名
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getChannelName(String LuaName, String MethodName, String CbKey) {
        // Synchronous channel-name lookup with an immediate reply.
        System.out.println("UnityPlayerActivity:getChannelName()");
        String channelName = ZSOpenCore.getInstance().getChannelName();
        Log.d(TAG, " msg == " + channelName);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, channelName);
    }

    /**
     * 渠道类型
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getChannelType(String LuaName, String MethodName, String CbKey) {
        // The integer channel type is sent as decimal text: 3 becomes "3".
        System.out.println("UnityPlayerActivity:getChannelType()");
        int channelType = ZSOpenCore.getInstance().getChannelType();
        Log.d(TAG, " msg == " + Integer.toString(channelType));
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, Integer.toString(channelType));
    }

    /**
     * 获取可用支付方式
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getPayWay(String LuaName, String MethodName, String CbKey) {
        // Asynchronous query for the available payment ways. The SDK's code and message are passed
        // through.
        System.out.println("UnityPlayerActivity:getPayWay()");
        ZSOpenCore.getInstance().getPayWay(new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }


    /**
     * 直充
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @param jsonstr    ZSPayInfoV实体对象
     */
    public void recharge(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Parsing uses Gson, whose failures are unchecked exceptions, so a malformed string
        // escapes as a runtime exception rather than as the declared JSONException.
        System.out.println("UnityPlayerActivity:recharge()");
        Gson gson = new Gson();
        ZSPayInfoV zsPayInfov = gson.fromJson(jsonstr, ZSPayInfoV.class);
        ZSOpenCore.getInstance().recharge(zsPayInfov, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @param jsonstr
     * @throws JSONException
     */
    public void getGoodsList(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // The log line here prints the recharge label, not getGoodsList.
        System.out.println("UnityPlayerActivity:recharge()");

        JSONObject jsonObject = new JSONObject(jsonstr);
        // The three paging values are sent on as strings: a JSON number 20 becomes "20".
        String pageSize = String.valueOf(jsonObject.get("pageSize"));
        String pageIndex = String.valueOf(jsonObject.get("pageIndex"));
        String currencyId = String.valueOf(jsonObject.get("currencyId"));

        ZSOpenCore.getInstance().getGoodsList(pageSize, pageIndex, currencyId, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    public void doLoginLocal(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Local login by openId. The value is converted to text, and the callback captures this
        // call's triple.
        System.out.println("UnityPlayerActivity:doLoginLocal()");
        JSONObject jsonObject = new JSONObject(jsonstr);
        final String openId = String.valueOf(jsonObject.get("openId"));
        ZSOpenCore.getInstance().doLoginLocal(openId, new OpenCoreCallback() {

            @Override
            public void onSuccess(final int code, final String message) {
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    public void getAccountInfos(String LuaName, String MethodName, String CbKey) {
        // Gson turns the list into a JSON array string, so two accounts give ["a","b"] and an
        // empty list gives []. A null list gives the text "null".
        System.out.println("UnityPlayerActivity:getAccountInfos()");
        List<String> accountInfos = ZSOpenCore.getInstance().getAccountInfos();
        Gson gson = new Gson();
        String json = gson.toJson(accountInfos);
        Log.d(TAG, " msg == " + json);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, json);
    }

    public void getWifiName(String LuaName, String MethodName, String CbKey) {
        // Synchronous device query. It answers once with code 0 and whatever the utility returned.
        System.out.println("UnityPlayerActivity:getWifiName()");
        String wifiName = ZSCoreUtil.getWifiName();
        Log.d(TAG, " msg == " + wifiName);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, wifiName);
    }

    public void getNetworkType(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:getNetworkType()");
        // String.valueOf turns the numeric network type into text before it is sent.
        String networkType = String.valueOf(ZSCoreUtil.getNetworkType());
        Log.d(TAG, " msg == " + networkType);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, networkType);
    }

    public void getDeviceIdentifier(String LuaName, String MethodName, String CbKey) {
        // Reads the identifier through ZSCoreUtil and replies with code 0. The log label names a
        // different method.
        Log.d(TAG, "getDeviceIMEI() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        String deviceIdentifier = ZSCoreUtil.getDeviceIdentifier();
        Log.d(TAG, " msg == " + deviceIdentifier);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, deviceIdentifier);
    }

    public void getDeviceIMEI(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:getDeviceIMEI()");
        String imei = ZSCoreUtil.getDeviceIMEI();
        Log.d(TAG, " msg == " + imei);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, imei);
    }

    public void getDeviceModel(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:getDeviceModel()");
        // Build.MODEL is the device model string provided by the platform, with no SDK call.
        String deviceModel = android.os.Build.MODEL;
        Log.d(TAG, " msg == " + deviceModel);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, deviceModel);
    }

    public void getOpenIP(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "getOpenIP() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // Returns ZSCoreUtil's IP value as is, with code 0.
        String ip = ZSCoreUtil.getIp();
        Log.d(TAG, "getOpenIP: " + ip);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, ip);
    }

    public void appVersionCodeLua(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:appVersionCodeLua()" + LuaName + MethodName);
        // Reads versionCode from this app's own PackageInfo. If the lookup throws
        // NameNotFoundException, the default "0" is sent, still with code 0.
        PackageManager pm = this.getPackageManager();
        String version = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, version);
    }

    public void appVersionCode(String EventName) {
        System.out.println("UnityPlayerActivity:appVersionCode()" + EventName);
        // Same lookup as appVersionCodeLua, answered by event name instead of a triple.
        PackageManager pm = this.getPackageManager();
        String version = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CallPureCSharpFunc(EventName, 0, version);
    }

    /**
     * Reads the version code of an APK file on disk without installing it.
     */
    public void getApkVersion(String LuaName, String MethodName, String CbKey, String apkpath) {
        System.out.println("getApkVersion()" + apkpath);
        int apkVersion = 0;
        // The suffix check ignores case, so "update.APK" passes.
        if (apkpath.toLowerCase().endsWith(".apk")) {
            try {
                PackageManager pm = mAppActivity.getPackageManager();
                // getPackageArchiveInfo returns null when it cannot parse the file. Reading
                // versionCode then throws, and the catch below replies with code -1 and version
                // "0".
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
                apkVersion = packageInfo.versionCode;
                System.out.println("获取apk版本:" + apkpath + apkVersion);
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, String.valueOf(apkVersion));
                return;
            } catch (Exception e) {
                // apkVersion is still 0 at this point, so a failure always carries "0" as Result.
                System.out.println("获取apk信息失败:" + apkpath);
                CallCSharpFunc(LuaName, MethodName, CbKey, -1, String.valueOf(apkVersion));
            }
        }
    }


    /**
     * Opens the system package installer for an APK file.
     */
    public void installApk(String LuaName, String MethodName, String CbKey, String apkPath) {
        System.out.println("installApk()" + apkPath);
        try {
            // requestPermissions only shows the request and does not wait. The install intent
            // below starts at once, and the result arrives later in onRequestPermissionsResult
            // with request code 112.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e("TAG", "向用户申请该组权限"+"installApk");
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INSTALL_PACKAGES}, 112);
            }

            System.out.println("installApk apkPath:" + apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FBFileProvider sets the intent's data URI and the APK MIME type for the file.
            FBFileProvider.setIntentDataAndType(this, intent, "application/vnd.android.package-archive", new File(apkPath), true);
            startActivity(intent);
            // Code 0 means the installer screen was launched, not that installation finished.
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
        } catch (Exception e) {
            // If no activity can handle the intent or the file cannot be shared, the exception is
            // caught and reported with code -1 and its message as Result.
            e.printStackTrace();
            CallCSharpFunc(LuaName, MethodName, CbKey, -1, e.getMessage());
        }
    }

    public void isAvailablePackage(String LuaName, String MethodName, String CbKey, String packName) {
        // Walks the list of installed packages. The first exact, case-sensitive match answers "1",
        // and no match answers "0". The code is 0 in both cases, so the answer is in Result.
        List<PackageInfo> packageInfoList = mAppActivity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            String packageName = packageInfoList.get(i).packageName;
            if (packageName.equals(packName)) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "1");
                return;
            }
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //lua上报广点通
    public void reportGdt(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Takes the event key from the JSON and logs it through GdtUtils. No reply is sent, unlike
        // the KS and RG reporters.
        Log.d(TAG, "reportGdt() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonstr + "]");
        JSONObject jsonObject = new JSONObject(jsonstr);
        String key = jsonObject.getString("key");
        GdtUtils.logAction(key);
    }

    //游戏启动打点
    public void reportGdt_Start() {
        // Called from onInitSuccess once the SDK has initialised.
        GdtUtils.logAction("START_APP");
    }

    //上报游戏注册打点
    public void reportGdt_Regist(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // success is an integer flag, and only 1 counts as success, so 0 or 2 both report failure.
        JSONObject jsonObject = new JSONObject(jsonstr);
        String method = jsonObject.getString("method");
        int issuccess = jsonObject.getInt("success");
        // No reply is sent. A missing method or success key throws JSONException to the caller.
        GdtUtils.onRegister(method, issuccess == 1);
    }

    //上报游戏付费打点
    public void reportGdt_Purchase(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        Log.d(TAG, "reportGdt_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonstr + "]");
        // value is passed unchanged, whereas reportRG_Purchase multiplies it by 100 before
        // reporting.
        JSONObject jsonObject = new JSONObject(jsonstr);
        String type = jsonObject.getString("type");
        String name = jsonObject.getString("name");
        String id = jsonObject.getString("id");
        int number = jsonObject.getInt("number");
        String channel = jsonObject.getString("channel");
        String currency = jsonObject.getString("currency");
        int value = jsonObject.getInt("value");
        int success = jsonObject.getInt("success");
        GdtUtils.onPurchase(type, name, id, number, channel, currency, value, success == 1);
    }

    //上报快手的启动日志
    public void reportKS_Start() {
        // Called from onInitSuccess. It takes no arguments and sends no reply.
        TurboAgentUtils.onAppActive();
    }

    //上报快手的注册日志
    public void reportKS_Regist(String LuaName, String MethodName, String CbKey) {
        Log.d(TAG, "reportKS_Regist() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        TurboAgentUtils.onRegister();
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //上报快手的付费日志
    public void reportKS_Purchase(String LuaName, String MethodName, String CbKey, String purchaseAmount) {
        Log.d(TAG, "reportKS_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], purchaseAmount = [" + purchaseAmount + "]");
        // purchaseAmount is parsed as a double, so "6" and "6.0" both give 6.0. If parsing or
        // reporting throws, the exception is caught and nothing is reported. The reply below is
        // code 0 either way.
        try {
            TurboAgentUtils.onPay(Double.parseDouble(purchaseAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //上报快手的次日留存日志
    public void reportKS_NextDay(String LuaName, String MethodName, String CbKey) {
        // Next-day retention report, answered with code 0 once TurboAgentUtils returns.
        Log.d(TAG, "reportKS_NextDay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        TurboAgentUtils.onNextDayStay();
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //上报快手的7日留存日志
    public void reportKS_WeekStay(String LuaName, String MethodName, String CbKey) {
        // Seven-day retention report, answered the same way as reportKS_NextDay.
        TurboAgentUtils.onWeekStay();
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //上报RangersApplog注册
    public void reportRG_Register(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Same JSON shape as reportGdt_Regist: a method string and an integer success flag in
        // which only 1 means success.
        Log.d(TAG, "reportRG_Register: " + jsonstr);
        JSONObject jsonObject = new JSONObject(jsonstr);
        String method = jsonObject.getString("method");
        int issuccess = jsonObject.getInt("success");
        RangersAppLogUtils.onEventRegister(method, issuccess == 1);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    //上报RangersApplog付费
    public void reportRG_Purchase(String LuaName, String MethodName, String CbKey, String jsonData) {
        Log.d(TAG, "reportRG_Purchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonData = [" + jsonData + "]");
        // All parsing sits inside the try, so a missing key is caught and answered with code -1
        // and the failure text instead of escaping.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String type = jsonObject.getString("type");
            String name = jsonObject.getString("name");
            String id = jsonObject.getString("id");
            int number = jsonObject.getInt("number");
            String channel = jsonObject.getString("channel");
            String currency = jsonObject.getString("currency");
            int value = jsonObject.getInt("value");
            int success = jsonObject.getInt("success");
            // value is multiplied by 100 before reporting: value 6 is sent as 600.
            RangersAppLogUtils.onEventPurchase(type, name, id, number, channel, currency, success == 1, value * 100);
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
        } catch (Exception e) {
            e.printStackTrace();
            CallCSharpFunc(LuaName, MethodName, CbKey, -1, "上报失败");
        }
    }

    //通用上报
    public void reportRG(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        Log.d(TAG, "reportRG() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonstr + "]");
        // The same key goes to both GdtUtils and RangersAppLogUtils. The RangersAppLogUtils event
        // gets a fixed payload whose value field is the string "true".
        JSONObject jsonObject = new JSONObject(jsonstr);
        String key = jsonObject.getString("key");
        GdtUtils.logAction(key);

        JSONObject value = new JSONObject();
        value.put("value", "true");
        RangersAppLogUtils.onEventV3(key, value);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }
    //设置字节跳动账号
    public void reportRG_SetUniqueId(String LuaName, String MethodName, String CbKey, String accountId) {
        // Passes the account ID to RangersAppLogUtils as its unique user ID and replies "0" at
        // once.
        Log.d(TAG, "reportRG_SetUniqueId() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], accountId = [" + accountId + "]");
        RangersAppLogUtils.setUserUniqueID(accountId);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void getAdvertCode(String LuaName, String MethodName, String CbKey) {
        // Synchronous lookups of the advert code and user origin, answered straight from
        // ZSOpenCore with code 0.
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, ZSOpenCore.getInstance().getAdvertCode());
    }

    public void getUserOrigin(String LuaName, String MethodName, String CbKey) {
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, ZSOpenCore.getInstance().getUserOrigin());
    }

    public void getOaid(String LuaName, String MethodName, String CbKey) {
        System.out.println("UnityPlayerActivity:getOaid()");
        // Reads the OAID value through ZSOpenCore and sends it back unchanged.
        String oaid = ZSOpenCore.getInstance().getOaid();
        Log.d(TAG, " msg == " + oaid);
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, oaid);
    }

    //快速登录
    public void doLoginQuick(String LuaName, String MethodName, String CbKey, String jsonstr) throws JSONException {
        // Quick login by openId. It logs and passes through the SDK result on both branches.
        Log.d(TAG, "doLoginQuick() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonstr + "]");
        JSONObject jsonObject = new JSONObject(jsonstr);
        final String openId = String.valueOf(jsonObject.get("openId"));
        ZSOpenCore.getInstance().doLoginQuick(openId, new OpenCoreCallback() {
            @Override
            public void onSuccess(int code, String message) {
                Log.d(TAG, "onSuccess() called with: code = [" + code + "], result = [" + message + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, code, message);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                Log.d(TAG, "onFailure() called with: errCode = [" + errCode + "], errMessage = [" + errMessage + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, errCode, errMessage);
            }
        });
    }

    //查询方法名是否在可用接口列表中
    public void isExistMethodName(String LuaName, String MethodName, String CbKey, String name) {
        // Lets scripts check whether this build offers a bridge method before calling it. When
        // StringUtils.isEmpty considers the name empty, the answer is "0" at once.
        if (StringUtils.isEmpty(name)) {
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
            return;
        }
        // The match is exact and case-sensitive: "pay" answers "1" and "Pay" answers "0". The code
        // is always 0, so the answer is in Result.
        for (String validMethod : validMethods) {
            if (validMethod.equals(name)) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "1");
                return;
            }
        }
        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    /**
     * Names that isExistMethodName reports as available. A public bridge method counts as
     * available only if its name appears here, so methods left out, such as getAPKComment or
     * checkPermissions, answer "0" even though they exist.
     */
    private final String[] validMethods = {"getMarginSize", "doRegistVisitor", "doWXLogin", "doPromoteByWX", "bindIDCard", "setAntiAddictGameStatus", "registTimeLimitNotify", "registLoginLimitNotify",
            "getReportBatchID", "reportProduct",
            "refreshToken", "getAccessToken",
            "sendSMS", "doRegistMobile", "doLoginMobile", "doPromoteByMobile",
            "doLoginUsername", "doRegistAccount", "doUpdatePassword", "doResetPassword", "doLoginOtherSDK", "doLogout", "changeAccount",
            "login", "exit", "logout", "pay", "getAccountInfo",
            "setDebugMode", "getChannelNo", "getChannelName", "getChannelType", "getPayWay", "recharge", "getGoodsList",
            "doLoginLocal", "getAccountInfos",
            "getWifiName", "getNetworkType", "getDeviceIdentifier", "getDeviceIMEI", "getDeviceModel", "getOpenIP", "appVersionCodeLua", "appVersionCode", "getApkVersion", "installApk",
            "isAvailablePackage", "reportGdt", "reportGdt_Start", "reportGdt_Regist", "reportGdt_Purchase",
            "isExistMethodName",
            "reportKS_Start", "reportKS_Regist", "reportKS_Purchase", "reportKS_NextDay", "reportKS_WeekStay",
            "registLogoutNotify", "registLoginNotify", "registExitNotify", "registSwitchNotify",
            "reportRG_Register", "reportRG_Purchase", "reportRG", "reportRG_SetUniqueId",
            "getAdvertCode", "getUserOrigin", "getOaid",
            "doLoginQuick",
            "isDataAvailableLua","setDataNetworkState"
    };


    /**
     * Hook for subclasses. This version returns the argument unchanged, including null when the
     * launch intent has no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        // Replace the current intent with the newly delivered one and pass it on.
        setIntent(intent);
        // The player and ZSOpenCore both receive the new intent. Intents from duplicate instances
        // stopped in onCreate reach ZSOpenCore directly, not through this method.
        mUnityPlayer.newIntent(intent);
        ZSOpenCore.getInstance().onNewIntent(this, intent);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZSOpenCore sees every result first, so its own request codes are handled regardless of
        // what follows.
        ZSOpenCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the data-settings request produces a reply: "0" when mobile data is now on, "1"
        // when it is off, sent to the target stored by setDataNetworkState.
        if (requestCode == REQUEST_CODE_DATA_ROAMING_SETTINGS) {
            Log.d(TAG, "onActivityResult: " + (isDataAvailable() ? "当前移动网络可用" : "当前移动网络不可用"));
            CallCSharpFunc(mDataLuaName, mDatamethodName, mDataCBKey, 0, isDataAvailable() ? "0" : "1");
        }
    }

    // Quit Unity
    @Override //android.app.Activity
    protected void onDestroy() {
        // ZSOpenCore is told for every instance, including duplicates that finished in onCreate.
        ZSOpenCore.getInstance().onDestroy(this);
        // Only the shared first instance quits the player. A duplicate's destruction leaves the
        // running player alone.
        if (mAppActivity.equals(this)) {
            mUnityPlayer.quit();
        }
        super.onDestroy();
    }

    // Pause Unity
    @Override //android.app.Activity
    protected void onPause() {
        // super runs first, then the player pauses, then ZSOpenCore is told. onResume uses the
        // same order.
        super.onPause();
        mUnityPlayer.pause();
        ZSOpenCore.getInstance().onPause(this);
    }

    // Resume Unity
    @Override //android.app.Activity
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        ZSOpenCore.getInstance().onResume(this);
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        ZSOpenCore.getInstance().onStart(this);
    }

    @Override // android.app.Activity
    protected void onRestart() {
        super.onRestart();
        ZSOpenCore.getInstance().onRestart(this);
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        ZSOpenCore.getInstance().onStop(this);
    }

    // Low Memory Unity
    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override // android.app.Activity, android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Unity gets a low-memory signal only at TRIM_MEMORY_RUNNING_CRITICAL.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Notify Unity of the configuration change.
    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        // The player is told about every focus change before the full-screen work below.
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // On Android P and later, every focus change, gained or lost, schedules a task on the
        // shared timer. The task posts OPEN_FULL_SCREEN at once and then every 100 ms, so the
        // window settings are applied again and again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        handler.sendEmptyMessage(OPEN_FULL_SCREEN);
                        // The counter is shared by all scheduled tasks, so the limit counts ticks
                        // in total, not per task.
                        mTimerIndex++;
                        Log.d(TAG, "run: mTimerIndex: " + mTimerIndex);
                        // 20 ticks at 100 ms is about two seconds for a single task. The task that
                        // reaches the limit stops the timer, clears it and shows the activity.
                        if (mTimerIndex >= 20) {
                            mTimer.cancel();
                            mTimer = null;
                            setVisible(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // After the timer has been cancelled and set to null, later focus changes schedule
            // nothing.
            if (mTimer != null) {
                mTimer.schedule(timerTask, 0, 100);
            }
        }
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override // android.app.Activity, android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight to
        // the player. All other key events take the normal dispatch path and reach onKeyDown and
        // onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override //android.app.Activity
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The player's return value decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override //android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override //android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override //android.app.Activity
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ZSOpenCore receives every permission result, whatever the request code, including the
        // 112 request sent by installApk.
        ZSOpenCore.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Fires the event stored by checkPermissions when a result grants external-storage write,
        // whatever the request code. Before checkPermissions is called, the event name is an
        // empty string.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                CallPureCSharpFunc(mcheckPermissionEventName, 0, "0");
            }
        }
    }

    public void checkPermissions(String EventName, String name) {
        Log.d(TAG, "checkPermissions() called with: EventName = [" + EventName + "], name = [" + name + "]");
        // On versions before M there are no runtime permissions, so the event is answered at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CallPureCSharpFunc(EventName, 0, "0");
            }
        } else {
            CallPureCSharpFunc(EventName, 0, "0");
        }
        // When the permission is not yet granted, nothing is sent and no request is made here. The
        // name is stored so that a later grant of write-storage permission, from any request,
        // answers it. The name parameter is only logged.
        mcheckPermissionEventName = EventName;
    }

    /**
     * Every triple-based reply goes through here. Example: ("Login","OnLogin","k1",0,"id9") is
     * sent as {"LuaName":"Login","MethodName":"OnLogin","CbKey":"k1","Code":0,"Result":"id9"} to
     * the CallCSharpFunc method of AndroidPlatform. Putting a null value removes that key, so null
     * names or results are absent from the JSON.
     */
    public void CallCSharpFunc(String LuaName, String MethodName, String CbKey, int code, String Result) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("LuaName", LuaName);
            obj.put("MethodName", MethodName);
            obj.put("CbKey", CbKey);
            obj.put("Code", code);
            obj.put("Result", Result);
        } catch (Exception e) {
            System.out.println(e);
        }
        System.out.println("UnityPlayerActivity:CallCSharpFunc()" + obj.toString());
        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallCSharpFunc", obj.toString());
    }

    /**
     * 无返回
     *
     * @param EventName eventName
     * @param code      报错号
     * @param Result    返回值
     */
    public void CallPureCSharpFunc(String EventName, int code, String Result) {
        // Same envelope without the triple, keyed by EventName, and delivered to the
        // CallPureCSharpFunc method of the same object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("EventName", EventName);
            obj.put("Code", code);
            obj.put("Result", Result);
        } catch (Exception e) {
            System.out.println(e);
        }
        System.out.println("UnityPlayerActivity:CallPureCSharpFunc()" + obj.toString());
        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallPureCSharpFunc", obj.toString());
    }

    /**
     * Static copy of CallCSharpFunc, usable without an activity instance, as TestStatic does. It
     * builds the same JSON and sends it to the same target.
     */
    public static void sCallCSharpFunc(String LuaName, String MethodName, String CbKey, int code, String Result) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("LuaName", LuaName);
            obj.put("MethodName", MethodName);
            obj.put("CbKey", CbKey);
            obj.put("Code", code);
            obj.put("Result", Result);
        } catch (Exception e) {
            System.out.println(e);
        }
        System.out.println("UnityPlayerActivity:CallCSharpFunc()" + obj.toString());
        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallCSharpFunc", obj.toString());
    }

    /**
     * The JSON built here is only printed. The reply is a fixed test string, whatever the inputs.
     */
    public void Test(String LuaName, String MethodName, String CbKey, String mobile, String smsCode, String password) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("LuaName", LuaName);
            obj.put("MethodName", MethodName);
            obj.put("CbKey", CbKey);
            obj.put("mobile", mobile);
            obj.put("smsCode", smsCode);
            obj.put("password", password);
        } catch (Exception e) {
            System.out.println(e);
        }
        System.out.println("UnityPlayerActivity:Test()" + obj.toString());

        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "123456789Test");
    }

    /**
     * Checks the static path to Unity with a fixed test string.
     */
    public static void TestStatic(String LuaName, String MethodName, String CbKey) {
        sCallCSharpFunc(LuaName, MethodName, CbKey, 0, "123456789TestStatic");
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task moves to the background instead of finishing, so the
        // activity stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        Log.d(TAG, "onUnityPlayerQuitted() called");
        // Once the Unity player has quit, the whole process is ended.
        android.os.Process.killProcess(android.os.Process.myPid());

    }


    /**
     * Finishes the activity, then kills this process. System.exit follows as a further stop if the
     * process is still running.
     */
    public void exitGame() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
