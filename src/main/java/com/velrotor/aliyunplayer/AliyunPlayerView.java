/*
 * Hosts one player texture view inside a Weex frame layout and moves that view between this
 * layout, a float window held by the player manager, and a full-screen helper. The constructor
 * registers this view with the manager, reuses a texture view the manager hands back or builds a
 * new one, and listens to its player events. Each event is wrapped as JSON with "type" and
 * optional "data" and goes to the JS callback if one is set, else to the component as an event.
 * While the texture view sits in the float window its field is null, so methods that touch it
 * check for null first.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.velrotor.fullscreen.IFullScreen;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;
import java.util.Map;

public class AliyunPlayerView extends WXFrameLayout
        implements AliyunPlayerTextureView.OnPlayerListener {
    public AliyunPlayerView(Context context) {
        super(context);
        // Registers this instance as the manager's current view; each new instance overwrites the
        // previous one.
        AliyunPlayerManager.getInstance().mview = this;
        // A non-null result is a texture view the manager was holding for the float window, so
        // that same player moves back into this layout; null means a fresh view is built below.
        mPlayerTextureView = AliyunPlayerManager.getInstance().detachFromFloatWindow();
        if (mPlayerTextureView == null) {
            mPlayerTextureView = new AliyunPlayerTextureView(getContext());
        }
        mPlayerTextureView.setOnPlayerListener(this);
        mPlayerTextureView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mPlayerTextureView);
        mPlayerTextureView.setWcHidden(true);
        // The helper gets a default id here, which setFullScreenId can replace later.
        mFullScreen = IFullScreen.createInstance();
        mFullScreen.setFullScreenId("ali_player_fullscreen_view");
        mFullScreen.setPlayerView(mPlayerTextureView);
    }

    /**
     * 回调事件
     */
    public void managerCallback(JSONObject event) {
        // Unlike onPlayerEvent, there is no fallback to the component here: with no JS callback
        // set, the event is dropped.
        if (mPlayerCallback != null) {
            mPlayerCallback.invokeAndKeepAlive(event);
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        if (mPlayerTextureView != null) {
            mPlayerTextureView.onDestroy();
            removeView(mPlayerTextureView);
            mPlayerTextureView = null;
        }

        // Full screen is left while the helper still holds the player view, and only then is its
        // view reference cleared.
        if (mFullScreen != null) {
            if(mFullScreen.isFullScreen()) {
                mFullScreen.quitFullScreen();
            }
            mFullScreen.setPlayerView(null);
            mFullScreen = null;
        }
        // After this, the full-screen methods below throw, because they use mFullScreen without a
        // null check.
        mComponent = null;
        mPlayerCallback = null;
    }

    /**
     * 获取player
     */
    public AliPlayer getAliPlayer() {
        if(mPlayerTextureView != null) {
            return mPlayerTextureView.getAliPlayer();
        } else {
            return null;
        }
    }

    /**
     * 最小化
     */
    public void attachToFloatWindow(String tag, JSONObject params) {
        if(mPlayerTextureView != null) {
            if (mFullScreen != null) {
                // Minimizing is ignored while full screen is active, and the view stays where it
                // is.
                if (mFullScreen.isFullScreen()) {
                    return;
                }
                mFullScreen.setPlayerView(null);
            }
            removeView(mPlayerTextureView);
            AliyunPlayerManager.getInstance().attachToFloatWindow(tag, mPlayerTextureView, params);
            // A null field marks the view as handed to the float window; detachFromFloatWindow
            // only acts in this state.
            mPlayerTextureView = null;
        }
    }

    /**
     * 回到原位
     */
    public void detachFromFloatWindow() {
        // A second call while the view is already here does nothing.
        if(mPlayerTextureView == null) {
            mPlayerTextureView = AliyunPlayerManager.getInstance().detachFromFloatWindow();
            if (mPlayerTextureView != null) {
                mPlayerTextureView.setLayoutParams(
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                addView(mPlayerTextureView);
                // Rebinds the listener and relinks the full-screen helper, which
                // attachToFloatWindow unlinked, the same way the constructor sets them up.
                mPlayerTextureView.setOnPlayerListener(this);
                mPlayerTextureView.setWcHidden(true);
                if (mFullScreen != null) {
                    mFullScreen.setPlayerView(mPlayerTextureView);
                }
            }
        }
    }

    /**
     * 设置全屏视图id
     */
    public void setFullScreenId(String id) {
        mFullScreen.setFullScreenId(id);
    }

    /**
     * 当前是否全屏
     */
    public boolean isFullScreen() {
        return mFullScreen.isFullScreen();
    }

    /**
     * 全屏
     */
    public void fullScreen() {
        mFullScreen.showFullScreen();
    }

    /**
     * 退出全屏
     */
    public void quitFullScreen() {
        mFullScreen.quitFullScreen();
    }

    /**
     * 播放事件callback回调
     */
    @Override
    public void onPlayerEvent(String type, Object detail) {
        // For example, a type with a null detail yields {"type": type} with no "data" key.
        JSONObject event = new JSONObject();
        event.put("type", type);
        if (detail != null) {
            event.put("data", detail);
        }

        if (mPlayerCallback != null) {
            mPlayerCallback.invokeAndKeepAlive(event);
        } else {
            // The component receives the event under the name "onPlayerCallback", with the JSON
            // placed under "detail".
            if (mComponent != null) {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("detail", event);
                mComponent.fireEvent("onPlayerCallback", eventParams);
            }
        }
    }

    public AliyunPlayerTextureView getPlayerTextureView() {
        return mPlayerTextureView;
    }

    /**
     * Sets the source and prepares at once; does nothing while the view is in the float window,
     * because getAliPlayer then returns null.
     */
    public void setLocalSource(UrlSource source) {
        AliPlayer player = getAliPlayer();
        if (player != null) {
            player.setDataSource(source);
            player.prepare();
        }
    };

    public void setComponent(AliyunPlayerComponent component) {
        mComponent = component;
    }

    public void setPlayerCallback(UniJSCallback callback) {
        mPlayerCallback = callback;
    }

    /**
     * Used for events only when mPlayerCallback is null.
     */
    private AliyunPlayerComponent mComponent = null;
    private UniJSCallback mPlayerCallback = null;
    /**
     * Null while the view lives in the float window and after onDestroy.
     */
    private AliyunPlayerTextureView mPlayerTextureView = null;
    private IFullScreen mFullScreen = null;
}
