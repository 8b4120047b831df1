package com.velrotor.aliyunplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Shared player state: the page's last player view, whether the page lives, and the one player
 * that may float in an overlay window of its own.
 */
public class AliyunPlayerManager implements AliyunPlayerTextureView.OnPlayerListener {

    /**
     * Reports how a float window ended; 0 is a tap on its close button.
     */
    public interface OnPermissionListener {
        void onCompleted(int result);
    }

    private static volatile AliyunPlayerManager instance;

    /** The AliyunPlayerView made last. */
    public AliyunPlayerView mview;
    /** Whether the component's page lives. */
    public boolean oldViewLive = false;
    /** Whether a player floats. */
    public boolean isPip = false;
    public String url;

    private UniJSCallback mPlayerCallback;
    private AliyunPlayerTextureView mFloatView;

    private AliyunPlayerManager() {
    }

    public static AliyunPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AliyunPlayerManager.class) {
                if (instance == null) {
                    instance = new AliyunPlayerManager();
                }
            }
        }
        return instance;
    }

    public void setPlayerCallback(UniJSCallback callback) {
        mPlayerCallback = callback;
    }

    /**
     * The floating player while one floats, else the last player view's.
     */
    public AliPlayer getAliPlayer() {
        if (mFloatView != null) {
            return mFloatView.getAliPlayer();
        }
        return mview != null ? mview.getAliPlayer() : null;
    }

    /**
     * Shows the player view in an overlay window placed by params' x, y, width and height in
     * pixels; without params, half the screen's width at the top left, 16:9.
     */
    public void attachToFloatWindow(String tag, AliyunPlayerTextureView textureView, JSONObject params) {
        // Only one player floats: one that already does is ended.
        onDestroy();
        Context context = textureView.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels / 2;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, width * 9 / 16,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        if (params != null) {
            layoutParams.x = params.getIntValue("x");
            layoutParams.y = params.getIntValue("y");
            layoutParams.width = params.getIntValue("width");
            layoutParams.height = params.getIntValue("height");
        }
        textureView.setOnPlayerListener(this);
        textureView.setWindowPlayerCallback(new OnPermissionListener() {
            @Override
            public void onCompleted(int result) {
                onCloseTap();
            }
        });
        textureView.setWcHidden(false);
        getWindowManager(context).addView(textureView, layoutParams);
        mFloatView = textureView;
        isPip = true;
    }

    /**
     * Takes the player view out of its window and hands it to the caller, or null when none
     * floats.
     */
    public AliyunPlayerTextureView detachFromFloatWindow() {
        AliyunPlayerTextureView textureView = mFloatView;
        if (textureView != null) {
            getWindowManager(textureView.getContext()).removeViewImmediate(textureView);
            mFloatView = null;
        }
        isPip = false;
        return textureView;
    }

    /**
     * Closes the window and destroys the floating player. The page's view is left as it is.
     */
    public void onDestroy() {
        AliyunPlayerTextureView textureView = detachFromFloatWindow();
        if (textureView != null) {
            textureView.onDestroy();
        }
    }

    /**
     * Events of the floating player go to the module's callback and, while the page lives, to
     * its view.
     */
    @Override
    public void onPlayerEvent(String type, Object detail) {
        JSONObject event = new JSONObject();
        event.put("type", type);
        if (detail != null) {
            event.put("data", detail);
        }
        if (mPlayerCallback != null) {
            mPlayerCallback.invokeAndKeepAlive(event);
        }
        if (oldViewLive && mview != null) {
            mview.managerCallback(event);
        }
    }

    /**
     * A close tap gives the player back to the page's view while the page lives, else ends it.
     */
    private void onCloseTap() {
        if (oldViewLive && mview != null) {
            mview.detachFromFloatWindow();
        } else {
            onDestroy();
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
