/*
 * Shows each image from the assets folder "splash" full-screen for 1.5 seconds, then opens the
 * activity for the "ZSSDK.MAIN" action in this package. A Timer drives the slideshow and posts
 * each step to the UI thread, while ZSApplication runs the permission request. jump() is called
 * both when the slideshow ends and when the permission results are resolved, but it only leaves
 * once both are done. Whichever finishes second starts the main screen. The static mActivity lets
 * a later instance on the "yingyongbao" channel hand its intent to the running one.
 */
package com.solratec.ZSOpenCore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solratec.channel.ZSApplication;
import com.solratec.util.ZSCore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ZSSplashActivity extends Activity {
    private ImageView mView;
    private AssetManager mAssets;
    private String[] mImages;
    private int mImageIndex = 0;
    private String Tag = "ZSSplashActivity";
    private Boolean showFinish = false;
    private static ZSSplashActivity mActivity;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the default handling, so the Back key does not close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideVirtualButtons() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat, so older devices keep their
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data
    )
    {
        // Results of screens opened by the shared permission helper are forwarded to it; without a
        // helper they are dropped.
        if (ZSApplication.mPermissionHelper != null) {
            ZSApplication.mPermissionHelper.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults
    )
    {
        ZSCore.LOG(Tag,"onRequestPermissionsResult:" + requestCode);
        // jump() runs only when the helper reports every request resolved, and it still waits for
        // the slideshow to end.
        if (ZSApplication.mPermissionHelper != null && ZSApplication.mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults)) {
            ZSCore.LOG(Tag,"权限申请完毕");
            jump();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZSCore.LOG("ZSSplashActivity","onCreate");
        // Window features must be requested before any content is added, which happens in
        // addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mView = new ImageView(this);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(param);

        mAssets = this.getAssets();
        try {
            // The file names come back in the order AssetManager.list gives, and that order sets
            // the slideshow order.
            mImages = mAssets.list("splash");
        } catch(IOException e) {
            e.printStackTrace();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(layout, layoutParams);
        layout.addView(mView);
        Timer timer = new Timer();
        // The first tick comes at once and later ticks every 1500 ms. With 3 images they appear at
        // 0, 1.5 and 3.0 s, and the tick at 4.5 s ends the show.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so view updates and the index are
                // moved to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageIndex < mImages.length) {
                            String path = "splash/" + mImages[mImageIndex++];
                            try {
                                InputStream splash = mAssets.open(path);
                                mView.setImageBitmap(BitmapFactory.decodeStream(splash));
                                splash.close();
                                mView.setScaleType(ImageView.ScaleType.FIT_XY);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Cancelling stops later ticks, so this branch calls jump() only once
                            // per instance.
                            timer.cancel();
                            showFinish = true;
                            jump();
                        }
                    }
                });

            }
        }, 0, 1500);
        hideVirtualButtons();

        // On this channel, a second splash instance stops its slideshow, hands its intent to the
        // first one and finishes without its own permission request.
        if (ZSOpenCore.getInstance().getChannel() != null && ZSOpenCore.getInstance().getChannelName().equals("yingyongbao")) {
            if (mActivity != null && !mActivity.equals(this)) {
                timer.cancel();
                ZSOpenCore.getInstance().getChannel().onNewIntent(mActivity, getIntent());
                finish();
                return;
            }
            ZSOpenCore.getInstance().getChannel().onCreate(this);
        }
        // The static field keeps the first instance for the check above, until it opens the main
        // screen.
        mActivity = this;
        // Permission results come back through onRequestPermissionsResult and onActivityResult
        // above.
        ZSApplication.requestPermission(ZSSplashActivity.this);
    }

    private void jump()
    {
        ZSCore.LOG(Tag,"jump activity: " + showFinish + ZSApplication.mFinishPermission);
        // Both flags are needed, so the slideshow and the permission flow may finish in either
        // order.
        if (showFinish && ZSApplication.mFinishPermission) {
            Intent newActivity = new Intent("ZSSDK.MAIN");
            newActivity.setPackage(this.getPackageName());
            startActivity(newActivity);
            finish();
            // The static reference is cleared so a later splash instance is not treated as a
            // duplicate of this one.
            mActivity = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSCore.LOG("ZSSplashActivity","onNewIntent" + this);
        // Intents delivered to the running splash are passed to ZSOpenCore.
        ZSOpenCore.getInstance().onNewIntent(this,intent);
    }

}
