/*
 * Exposes an AliPlayer to uni-app pages as a native component whose host view is an
 * AliyunPlayerView. Script calls the @UniJSMethod methods. Most of them fetch the player from the
 * view on every call, do nothing when it is null, and forward the call, with AliyunPlayerConverter
 * turning JSON objects and int codes into player types. Getters answer through a UniJSCallback and
 * fall back to -1, false or null when there is no player. Lifecycle hooks keep
 * AliyunPlayerManager's oldViewLive flag in step with the view and decide whether the shared
 * manager is torn down. The full-screen calls also change the hosting Activity's system bars.
 */
package com.velrotor.aliyunplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class AliyunPlayerComponent extends UniComponent<AliyunPlayerView> {

    /**
     * Only hands the uni-app instance, parent container and component data to UniComponent; no
     * player is touched until the host view is built.
     */
    public AliyunPlayerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public AliyunPlayerView initComponentHostView(Context context){
        // Builds the view from getContext() rather than from the context argument, makes it fill
        // the parent in both directions, and gives it a reference to this component.
        AliyunPlayerView playerView = new AliyunPlayerView(getContext());
        playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        playerView.setComponent(this);
        // Marks a live view in the shared manager; destroy() sets the flag back to false, so the
        // two must stay paired.
        AliyunPlayerManager.getInstance().oldViewLive = true;
        return playerView;
    }
    @Override
    protected void createViewImpl () {
        // The event is fired only after super has created the view, so script receives
        // onViewCreated once the host view exists.
        super.createViewImpl();
        /// 手动触发生命周期，通知view的onCreate
        fireEvent("onViewCreated");
    }
    @Override
    public void destroy() {
        // Parent teardown runs first, then the host view's own onDestroy; the manager flag is
        // cleared after both.
        super.destroy();
        getHostView().onDestroy();

        AliyunPlayerManager.getInstance().oldViewLive = false;
        // While the manager's isPip flag is set, the manager is left as it is and survives this
        // component; otherwise its onDestroy runs too.
        if(!AliyunPlayerManager.getInstance().isPip){
            AliyunPlayerManager.getInstance().onDestroy();
        }
    }
    @UniJSMethod
    public void clickFloatWindow(String videoId, JSONObject params){
        getHostView().attachToFloatWindow("123",null);
    }
    @UniJSMethod
    public void attachToFloatWindow(String videoId, JSONObject params){
        // videoId and params reach the view unchanged.
        getHostView().attachToFloatWindow(videoId,params);
    }
    @UniJSMethod
    public void detachFromFloatWindow(){
        getHostView().detachFromFloatWindow();
    }

    @UniJSMethod
    public void setPlayerCallBack(UniJSCallback callback){
        // Only forwards the callback to the view; nothing in this component invokes it.
        getHostView().setPlayerCallback(callback);
    }
    @UniJSMethod
    public void setFullScreenId(String id){
        getHostView().setFullScreenId(id);
    }
    @UniJSMethod
    public void isFullScreen(UniJSCallback callback){
        // Boxed Boolean from the view's answer; nothing is sent when callback is null.
        Boolean isFullScreen;
        isFullScreen = getHostView().isFullScreen();
        if(callback != null){
            callback.invoke(isFullScreen);
        }
    }
    @UniJSMethod
    public void fullScreen(){
        getHostView().fullScreen();
        // Assumes the component's context is an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = ((Activity)getContext());
        View decorView = activity.getWindow().getDecorView();
        // 隐藏导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the insets controller is used; when getInsetsController returns null,
            // the bars are left unchanged.
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
                // With transient-by-swipe behaviour, an edge swipe shows the bars only briefly
                // before they hide again, instead of ending full screen.
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Pre-API-30 path: these flags hide the navigation and status bars, and IMMERSIVE
            // keeps navigation hidden while the user interacts with the screen.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // getActionBar returns null when the theme has no action bar, so the hide is guarded.
        ActionBar actionBar = activity.getActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }
    /**
     * Undoes fullScreen(): on API 30 and above the insets controller shows the navigation bar
     * again; restoreStatusBar clears the system UI flags that older versions used. The action bar
     * is shown again.
     */
    @UniJSMethod
    public void quitFullScreen(){
        getHostView().quitFullScreen();
        Activity activity = ((Activity)getContext());
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.navigationBars());
            }
        }
        // Runs on every API level, so on API 30 and above the status-bar reset also follows the
        // controller's show call.
        restoreStatusBar(activity, decorView);
        ActionBar actionBar = activity.getActionBar();
        if(actionBar != null) {
            // Guarded for the same reason as in fullScreen(): themes without an action bar return
            // null.
            actionBar.show();
        }
    }

    /**
     * Errors are caught and logged under tag AliyunPlayer rather than thrown, so quitFullScreen
     * still reaches the action-bar step. The setSystemUiVisibility calls pass only
     * LIGHT_STATUS_BAR, which replaces the whole flag set and so drops the HIDE_NAVIGATION,
     * FULLSCREEN and IMMERSIVE flags that fullScreen() set on older versions.
     */
    private void restoreStatusBar(Activity activity, View decorView) {
        try {
            // 确保状态栏背景不透明
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This is the window flag, separate from the view-level SYSTEM_UI_FLAG_FULLSCREEN; the
            // view flag is dropped by the flag replacement that follows.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 设置状态栏为浅色，确保文字可见
            activity.getWindow().setStatusBarColor(Color.WHITE);

            // 设置状态栏文字为深色（如果是浅色背景）
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // 延迟再次确保设置生效
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 200 ms repeat needs its own try/catch because it runs later from the
                    // view's message queue, outside the outer try block.
                    try {
                        activity.getWindow().setStatusBarColor(Color.WHITE);
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } catch (Exception e) {
                        Log.e("AliyunPlayer", "延迟设置状态栏失败: " + e.getMessage());
                    }
                }
            }, 200);

        } catch (Exception e) {
            Log.e("AliyunPlayer", "恢复状态栏失败: " + e.getMessage());
        }
    }

    /**
     * May be null; every caller below checks for that before use.
     */
    private AliPlayer getAliPlayer(){
        return getHostView().getAliPlayer();
    }

    @UniJSMethod
    public void setDataSource(JSONObject params) {
        // With no player yet, nothing happens at all, not even stop or prepare.
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer == null) {
            return;
        }

        // Stopping first lets a new source replace one that is playing; autoplay is then forced
        // on, so the prepare() at the end starts playback without a separate start().
        mPlayer.stop(); // 先停止播放

        mPlayer.setAutoPlay(true); // 自动播放
        // Keys are tested in a fixed order (liveSts, vidAuth, vidMps, vidSts, urlSource), and only
        // the first one present is used. For example, params holding both vidAuth and urlSource
        // play the vidAuth. With null params or none of these keys, prepare() still runs on
        // whatever source the player already has.
        if (params != null) {
            if(params.containsKey("liveSts")){
                // 设置StsInfo
                mPlayer.setDataSource(AliyunPlayerConverter.convertToLiveSts(params.getJSONObject("liveSts")));
            } else if (params.containsKey("vidAuth")) {
                // fastjson maps the nested object's fields onto a VidAuth by property name; the
                // vidMps and vidSts branches work the same way.
                VidAuth vidAuth = JSON.toJavaObject(params.getJSONObject("vidAuth"), VidAuth.class);
                mPlayer.setDataSource(vidAuth);
            } else if (params.containsKey("vidMps")) {
                VidMps vidMps = JSON.toJavaObject(params.getJSONObject("vidMps"), VidMps.class);
                mPlayer.setDataSource(vidMps);
            } else if (params.containsKey("vidSts")) {
                VidSts vidSts = JSON.toJavaObject(params.getJSONObject("vidSts"), VidSts.class);
                mPlayer.setDataSource(vidSts);
            } else if (params.containsKey("urlSource")) {
                // The uri is kept in the shared manager's url field, so it stays there after this
                // call returns.
                AliyunPlayerManager.getInstance().url = params.getJSONObject("urlSource").getString("uri");
                if(AliyunPlayerManager.getInstance().url.startsWith("artc://")){
                    // 加载SDK，确保SDK已经加载
                    System.loadLibrary("RtsSDK");
                    // 重新应用当前播放器配置
                    mPlayer.setConfig(mPlayer.getConfig());
                }
                UrlSource source = new UrlSource();
                source.setUri(AliyunPlayerManager.getInstance().url);
                mPlayer.setDataSource(source);
            }
        }
        mPlayer.prepare();
    }
    @UniJSMethod
    public void setVidAuth(String videoId, String playAuth, String region) {
        // Unlike setDataSource, this neither stops current playback nor calls prepare(); both are
        // left to later calls from script.
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setAutoPlay(true); // 自动播放
            VidAuth vidAuth = new VidAuth();
            vidAuth.setVid(videoId);//开发者的视频ID
            vidAuth.setPlayAuth(playAuth);//凭证
            vidAuth.setRegion(region);
            mPlayer.setDataSource(vidAuth);
        }
    }
    @UniJSMethod
    public void updateStsInfo(JSONObject params) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // The whole params object is mapped onto StsInfo by field name, not a nested key as in
            // setDataSource.
            StsInfo stsInfo = JSON.toJavaObject(params, StsInfo.class);
            mPlayer.updateStsInfo(stsInfo);
        }
    }
    @UniJSMethod
    public void updateVidAuth(JSONObject params) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // Same whole-object mapping as updateStsInfo, but into a VidAuth.
            VidAuth vidAuth = JSON.toJavaObject(params, VidAuth.class);
            mPlayer.updateVidAuth(vidAuth);
        }
    }
    @UniJSMethod
    public void addExtSubtitle(String uri) {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.addExtSubtitle(uri);
    }

    @UniJSMethod
    public void clearScreen() {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.clearScreen();
    }

    @UniJSMethod
    public void currentTrack(int type, UniJSCallback callback) {
        // The callback fires even without a player; track then stays null, and
        // convertTrackInfo(null) decides what script receives.
        AliPlayer mPlayer = getAliPlayer();
        TrackInfo track = null;
        if(mPlayer != null)
            track = mPlayer.currentTrack(AliyunPlayerConverter.convertToTrackInfoType(type));

        if (callback != null) {
            callback.invoke(AliyunPlayerConverter.convertTrackInfo(track));
        }
    }

    @UniJSMethod
    public void enableHardwareDecoder(boolean enable) {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.enableHardwareDecoder(enable);
    }

    @UniJSMethod
    public void getCacheFilePath(JSONObject params, UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        String cacheFilePath = null;
        // Without a player or without params, the callback still fires, with null.
        if (mPlayer == null || params == null) {
            if (callback != null) {
                callback.invoke(cacheFilePath);
            }
            return;
        }

        // A URL key takes precedence over the vid fields; for example {URL: u, vid: v} looks up
        // only u.
        if (params.containsKey("URL")) {
            String url = params.getString("URL");
            cacheFilePath = mPlayer.getCacheFilePath(url);
        } else {
            String vid = params.getString("vid");
            String format = params.getString("format");
            String definition = params.getString("definition");
            // getIntValue yields 0 when previewTime is missing, while missing string fields come
            // back as null.
            int previewTime = params.getIntValue("previewTime");

            cacheFilePath = mPlayer.getCacheFilePath(vid, format, definition, previewTime);
        }

        if (callback != null) {
            callback.invoke(cacheFilePath);
        }
    }

    @UniJSMethod
    public void getDuration(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        // -1 marks "no player". The other numeric getters below use the same sentinel, isAutoPlay,
        // isLoop and isMute fall back to false, and the string and object getters fall back to
        // null.
        Long duration = -1L;
        if(mPlayer != null)
            duration = mPlayer.getDuration();
        if (callback != null) {
            callback.invoke(duration);
        }
    }
    @UniJSMethod
    public void getMediaInfo(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        JSONObject mediaInfo = null;
        if(mPlayer != null)
            mediaInfo = AliyunPlayerConverter.convertMediaInfo(mPlayer.getMediaInfo());
        if (callback != null) {
            callback.invoke(mediaInfo);
        }
    }
    @UniJSMethod
    public void getMirrorMode(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        int mode = -1;
        // getValue() turns the player's mode enum into the int sent to script; the rotate and
        // scale getters do the same.
        if(mPlayer != null)
            mode = mPlayer.getMirrorMode().getValue();
        if (callback != null) {
            callback.invoke(mode);
        }
    }
    @UniJSMethod
    public void getPlayerName(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        String name = null;
        if(mPlayer != null)
            name = mPlayer.getPlayerName();
        if (callback != null) {
            callback.invoke(name);
        }
    }
    @UniJSMethod
    public void getPropertyString(int key, UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        String value = null;
        if(mPlayer != null)
            value = mPlayer.getPropertyString(AliyunPlayerConverter.convertToPropertyKey(key));
        if (callback != null) {
            callback.invoke(value);
        }
    }
    @UniJSMethod
    public void getRotateMode(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        int mode = -1;
        if(mPlayer != null)
            mode = mPlayer.getRotateMode().getValue();
        if (callback != null) {
            callback.invoke(mode);
        }
    }
    @UniJSMethod
    public void getScaleMode(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        int mode = -1;
        if(mPlayer != null)
            mode = mPlayer.getScaleMode().getValue();
        if (callback != null) {
            callback.invoke(mode);
        }
    }

    @UniJSMethod
    public void getSpeed(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        // A float -1 goes to script when there is no player, as getVolume does below.
        float speed = -1;
        if(mPlayer != null)
            speed = mPlayer.getSpeed();
        if (callback != null) {
            callback.invoke(speed);
        }
    }

    @UniJSMethod
    public void getVideoHeight(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        int videoHeight = -1;
        if(mPlayer != null)
            videoHeight = mPlayer.getVideoHeight();
        if (callback != null) {
            callback.invoke(videoHeight);
        }
    }

    @UniJSMethod
    public void getVideoRotation(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        int videoRotation = -1;
        if(mPlayer != null)
            videoRotation = mPlayer.getVideoRotation();
        if (callback != null) {
            callback.invoke(videoRotation);
        }
    }

    @UniJSMethod
    public void getVideoWidth(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        int videoWidth = -1;
        if(mPlayer != null)
            videoWidth = mPlayer.getVideoWidth();
        if (callback != null) {
            callback.invoke(videoWidth);
        }
    }

    @UniJSMethod
    public void getVolume(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        float volume = -1;
        if(mPlayer != null)
            volume = mPlayer.getVolume();
        if (callback != null) {
            callback.invoke(volume);
        }
    }

    @UniJSMethod
    public void isAutoPlay(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        Boolean isAutoPlay = false;
        if(mPlayer != null)
            isAutoPlay = mPlayer.isAutoPlay();
        if (callback != null) {
            callback.invoke(isAutoPlay);
        }
    }

    @UniJSMethod
    public void isLoop(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        Boolean isLoop = false;
        if(mPlayer != null)
            isLoop = mPlayer.isLoop();
        if (callback != null) {
            callback.invoke(isLoop);
        }
    }

    @UniJSMethod
    public void isMute(UniJSCallback callback) {
        AliPlayer mPlayer = getAliPlayer();
        Boolean isMute = false;
        if(mPlayer != null)
            isMute = mPlayer.isMute();
        if (callback != null) {
            callback.invoke(isMute);
        }
    }

    /**
     * The control calls from here on share one shape: fetch the player, skip silently when it is
     * null, and forward the arguments.
     */
    @UniJSMethod
    public void pause() {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.pause();
    }
    @UniJSMethod
    public void prepare() {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.prepare();
    }
    @UniJSMethod
    public void reload() {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null)
            mPlayer.reload();
    }
    @UniJSMethod
    public void reset() {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null)
            mPlayer.reset();
    }

    @UniJSMethod
    public void seekTo(long position) {
        AliPlayer mPlayer = getAliPlayer();
        // Always passes mode code 1 through the converter, so seekTo(p) behaves like
        // seekToWithMode(p, 1).
        if (mPlayer != null)
            mPlayer.seekTo(position, AliyunPlayerConverter.convertToSeekMode(1));
    }

    @UniJSMethod
    public void seekToWithMode(long position, int mode) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null)
            mPlayer.seekTo(position, AliyunPlayerConverter.convertToSeekMode(mode));
    }
    @UniJSMethod
    public void selectExtSubtitle(int index, boolean enable) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.selectExtSubtitle(index, enable);
        }
    }

    @UniJSMethod
    public void selectTrack(int index) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.selectTrack(index);
        }
    }
    @UniJSMethod
    public void selectTrackWithAccurate(int index, boolean accurate) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // The accurate flag travels with the index; selectTrack above uses the one-argument
            // overload.
            mPlayer.selectTrack(index, accurate);
        }
    }
    @UniJSMethod
    public void sendCustomEvent(String eventId) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.sendCustomEvent(eventId);
        }
    }
    @UniJSMethod
    public void setAutoPlay(boolean on) {
        AliPlayer mPlayer = getAliPlayer();
        // Overrides the autoplay that setDataSource and setVidAuth switch on, so it only has an
        // effect when called after them.
        if (mPlayer != null) {
            mPlayer.setAutoPlay(on);
        }
    }
    @UniJSMethod
    public void setCacheConfig(JSONObject params) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setCacheConfig(AliyunPlayerConverter.convertToCacheConfig(params));
        }
    }
    @UniJSMethod
    public void setConfig(JSONObject params) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // The player's current config is handed to the converter together with params, and
            // whatever the converter returns is set back on the player.
            mPlayer.setConfig(AliyunPlayerConverter.convertToPlayerConfig(mPlayer.getConfig(), params));
        }
    }
    @UniJSMethod
    public void setDefaultBandWidth(int bitrate) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setDefaultBandWidth(bitrate);
        }
    }
    @UniJSMethod
    public void setFastStart(boolean fastStart) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setFastStart(fastStart);
        }
    }
    @UniJSMethod
    public void setFilterConfig(JSONObject params) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setFilterConfig(AliyunPlayerConverter.convertToFilterConfig(params));
        }
    }
    @UniJSMethod
    public void setFilterInvalid(String filterGroup, boolean isInvalid) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setFilterInvalid(filterGroup, isInvalid);
        }
    }
    @UniJSMethod
    public void setIPResolveType(int type) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // The int code from script is mapped to the player's IP resolve type by the converter.
            mPlayer.setIPResolveType(AliyunPlayerConverter.convertToIPResolveType(type));
        }
    }
    @UniJSMethod
    public void setLoop(boolean loop) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setLoop(loop);
        }
    }
    @UniJSMethod
    public void setMaxAccurateSeekDelta(int delta) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setMaxAccurateSeekDelta(delta);
        }
    }
    @UniJSMethod
    public void setMirrorMode(int mode) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // Mirror, rotate and scale setters take int codes from script that the converter maps
            // to the player's enums.
            mPlayer.setMirrorMode(AliyunPlayerConverter.convertToMirrorMode(mode));
        }
    }
    @UniJSMethod
    public void setMute(boolean mute) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setMute(mute);
        }
    }
    @UniJSMethod
    public void setPreferPlayerName(String player) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setPreferPlayerName(player);
        }
    }
    @UniJSMethod
    public void setRotateMode(int mode) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setRotateMode(AliyunPlayerConverter.convertToRotateMode(mode));
        }
    }
    @UniJSMethod
    public void setScaleMode(int mode) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setScaleMode(AliyunPlayerConverter.convertToScaleMode(mode));
        }
    }
    @UniJSMethod
    public void setSpeed(float speed) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }
    @UniJSMethod
    public void setStreamDelayTime(int stream, int delayTime) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setStreamDelayTime(stream, delayTime);
        }
    }
    @UniJSMethod
    public void setTraceId(String traceId) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setTraceId(traceId);
        }
    }
    @UniJSMethod
    public void setVideoBackgroundColor(int color) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setVideoBackgroundColor(color);
        }
    }
    @UniJSMethod
    public void setVideoTag(int[] tagData) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // The int array is handed to the player as it is.
            mPlayer.setVideoTag(tagData);
        }
    }

    @UniJSMethod
    public void setVolume(float volume) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }
    @UniJSMethod
    public void snapshot() {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // Only triggers the snapshot; this method returns nothing to script.
            mPlayer.snapshot();
        }
    }

    @UniJSMethod
    public void start() {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.start();
    }

    @UniJSMethod
    public void stop() {
        AliPlayer mPlayer = getAliPlayer();
        if(mPlayer != null)
            mPlayer.stop();
    }
    @UniJSMethod
    public void surfaceChanged() {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // No sizes are passed; the player is only told that its surface changed.
            mPlayer.surfaceChanged();
        }
    }
    @UniJSMethod
    public void updateFilterConfig(String path, JSONObject params) {
        AliPlayer mPlayer = getAliPlayer();
        if (mPlayer != null) {
            // The path is passed through unchanged; only params is converted into filter options.
            mPlayer.updateFilterConfig(path, AliyunPlayerConverter.convertToFilterOptions(params));
        }
    }

}
