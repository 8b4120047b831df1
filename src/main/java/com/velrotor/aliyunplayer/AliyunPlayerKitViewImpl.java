/*
 * Turns JSON command strings from a uni-app bridge into calls on an Aliyun AliPlayer held inside
 * an AliyunPlayerView. initPlayerView must run first: it builds the view once and adds it to the
 * given container, and every later command reaches the player through that view. callMethod parses
 * a {"type", "data"} envelope and picks a handler by the type string; each handler null-checks the
 * player before acting. Query results, forwarded player events and caught errors all leave through
 * onEventCallback, which hands a type name and a payload to the AliyunPlayerKitManager singleton
 * instead of answering the caller directly.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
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

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * An instance owns at most one player view. A command sent before initPlayerView finds playerView
 * null, so getAliPlayer throws NullPointerException, which callMethod catches and reports as
 * callMethodError.
 */
public class AliyunPlayerKitViewImpl {
    /**
     * Reassigned from the container on every callMethod and initPlayerView call; it is the context
     * the player view is built with.
     */
    private Context mContext;

    /**
     * Container from the most recent callMethod, which may differ from the group that received
     * playerView in initPlayerView.
     */
    private ViewGroup mParent;
    /**
     * Created lazily by initPlayerView and not replaced afterwards, so a later initPlayerView with
     * another container leaves the view where it was first added.
     */
    private AliyunPlayerView playerView;

    /**
     * Captured when a setEventCallback command arrives; query handlers check the callback passed
     * with each call instead.
     */
    private AliyunPalyerUtsCallback mPlayerCallback;


    /**
     * Entry point for every command. parent.getContext() runs before the try block, so a null
     * parent throws to the caller rather than being reported as an event.
     */
    public void callMethod(ViewGroup parent, String json, AliyunPalyerUtsCallback playerCallback) {
        this.mContext = parent.getContext();
        this.mParent = parent;

        // Exceptions from parsing or from any handler are caught below and reported as
        // callMethodError with the exception message. This includes the NullPointerException
        // raised when a command that reads fields has no data object.
        try {
            // {"type": ..., "data": {...}}
            JSONObject command = JSONObject.parseObject(json);

            // When parsing yields null, no handler runs and no event is sent.
            if (command != null) {

                String type = command.getString(ZM_KEY_TYPE);

                // data stays null when the envelope has no data object. setDataSource tolerates
                // that, but handlers that read fields directly from data throw and end in
                // callMethodError.
                JSONObject data = command.getJSONObject(ZM_KEY_DATA);

                // Installs a bridge on the view. Each message from the view is parsed as its own
                // {type, data} envelope and re-emitted through onEventCallback, so player events
                // travel the same path as query results.
                if ("setEventCallback".equals(type)) {
                    playerView.setPlayerCallback(new UniJSCallback() {
                        @Override
                        public void invoke(Object message) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(message.toString());
                                onEventCallback(jsonObject.getString( "type"), jsonObject.get( "data"));
                            } catch (Exception e) {
                                onEventCallback("catchError", e.getMessage());
                            }
                        }

                        @Override
                        public void invokeAndKeepAlive(Object message) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(message.toString());
                                onEventCallback(jsonObject.getString( "type"), jsonObject.get( "data"));
                            } catch (Exception e) {
                                onEventCallback("catchError", e.getMessage());
                            }
                        }
                    });

                    // Stored only after the bridge is registered, so a failure inside
                    // setPlayerCallback leaves the previous value in place.
                    mPlayerCallback = playerCallback;

                } else if ("setDataSource".equals(type)) {
                    // The whole data object is passed on because the source kind is chosen by
                    // which key it contains.
                    setDataSource(data);

                } else if ("setVidAuth".equals(type)) {
                    // Missing keys arrive as null strings. Unlike setDataSource, this path neither
                    // stops nor prepares the player.
                    setVidAuth(data.getString( "vid"),data.getString( "playAuth"),data.getString( "region"));

                } else if ("updateStsInfo".equals(type)) {
                    updateStsInfo(data);

                } else if ("updateVidAuth".equals(type)) {
                    updateVidAuth(data);

                } else if ("addExtSubtitle".equals(type)) {
                    addExtSubtitle(data.getString( "url"));

                } else if ("clearScreen".equals(type)) {
                    clearScreen();

                } else if ("currentTrack".equals(type)) {
                    // fastjson's getIntValue returns 0 for an absent key, so a missing type still
                    // goes to the converter as 0.
                    currentTrack(data.getIntValue( "type"),playerCallback);

                } else if ("enableHardwareDecoder".equals(type)) {
                    enableHardwareDecoder(data.getBooleanValue( "enable"));

                } else if ("getCacheFilePath".equals(type)) {
                    // data is passed whole so getCacheFilePath can choose its lookup form by key.
                    getCacheFilePath(data,playerCallback);

                } else if ("getDuration".equals(type)) {
                    getDuration(playerCallback);

                } else if ("getMediaInfo".equals(type)) {
                    getMediaInfo(playerCallback);

                } else if ("getMirrorMode".equals(type)) {
                    getMirrorMode(playerCallback);

                } else if ("getPlayerName".equals(type)) {
                    getPlayerName(playerCallback);

                } else if ("getPropertyString".equals(type)) {
                    // The integer key is mapped to the SDK's property key type by the converter
                    // before the lookup.
                    getPropertyString(data.getIntValue( "key"),playerCallback);

                } else if ("getRotateMode".equals(type)) {
                    getRotateMode(playerCallback);

                } else if ("getScaleMode".equals(type)) {
                    getScaleMode(playerCallback);

                } else if ("getSpeed".equals(type)) {
                    getSpeed(playerCallback);

                } else if ("getVideoHeight".equals(type)) {
                    getVideoHeight(playerCallback);

                } else if ("getVideoRotation".equals(type)) {
                    getVideoRotation(playerCallback);

                } else if ("getVideoWidth".equals(type)) {
                    getVideoWidth(playerCallback);

                } else if ("getVolume".equals(type)) {
                    getVolume(playerCallback);

                } else if ("isAutoPlay".equals(type)) {
                    isAutoPlay(playerCallback);

                } else if ("isLoop".equals(type)) {
                    isLoop(playerCallback);

                } else if ("isMute".equals(type)) {
                    isMute(playerCallback);

                } else if ("pause".equals(type)) {
                    pause();

                } else if ("prepare".equals(type)) {
                    prepare();

                } else if ("reload".equals(type)) {
                    reload();

                } else if ("reset".equals(type)) {
                    reset();

                } else if ("seekTo".equals(type)) {
                    // getLongValue yields 0 for a missing position, so a data object without it
                    // seeks to position 0.
                    seekTo(data.getLongValue( "position"));

                } else if ("seekToWithMode".equals(type)) {
                    seekToWithMode(data.getLongValue( "position"),data.getIntValue( "seekMode"));

                } else if ("selectExtSubtitle".equals(type)) {
                    // A missing trackIndex reads as 0 and a missing select as false.
                    selectExtSubtitle(data.getIntValue( "trackIndex"),data.getBooleanValue( "select"));

                } else if ("selectTrack".equals(type)) {
                    selectTrack(data.getIntValue( "trackInfoIndex"));

                } else if ("selectTrackWithAccurate".equals(type)) {
                    selectTrackWithAccurate(data.getIntValue( "trackInfoIndex"),data.getBooleanValue( "accurate"));

                } else if ("sendCustomEvent".equals(type)) {
                    sendCustomEvent(data.getString( "args"));

                } else if ("setAutoPlay".equals(type)) {
                    setAutoPlay(data.getBooleanValue( "on"));

                } else if ("setCacheConfig".equals(type)) {
                    setCacheConfig(data);

                } else if ("setConfig".equals(type)) {
                    setConfig(data);

                } else if ("setDefaultBandWidth".equals(type)) {
                    setDefaultBandWidth(data.getIntValue( "bandWidth"));

                } else if ("setFastStart".equals(type)) {
                    setFastStart(data.getBooleanValue( "on"));

                } else if ("setFilterConfig".equals(type)) {
                    setFilterConfig(data);

                } else if ("setFilterInvalid".equals(type)) {
                    setFilterInvalid(data.getString( "target"),data.getBooleanValue( "invalid"));

                } else if ("setIPResolveType".equals(type)) {
                    setIPResolveType(data.getIntValue( "ipResolveType"));

                } else if ("setLoop".equals(type)) {
                    setLoop(data.getBooleanValue( "on"));

                } else if ("setMaxAccurateSeekDelta".equals(type)) {
                    setMaxAccurateSeekDelta(data.getIntValue( "delta"));

                } else if ("setMirrorMode".equals(type)) {
                    setMirrorMode(data.getIntValue( "mirrorMode"));

                } else if ("setMute".equals(type)) {
                    setMute(data.getBooleanValue( "on"));

                } else if ("setPreferPlayerName".equals(type)) {
                    setPreferPlayerName(data.getString( "name"));

                } else if ("setRotateMode".equals(type)) {
                    setRotateMode(data.getIntValue( "rotateMode"));

                } else if ("setScaleMode".equals(type)) {
                    setScaleMode(data.getIntValue( "scaleMode"));

                } else if ("setSpeed".equals(type)) {
                    // getFloatValue gives 0 when speed is absent, and that 0 reaches the player
                    // unchanged.
                    setSpeed(data.getFloatValue( "speed"));

                } else if ("setStreamDelayTime".equals(type)) {
                    setStreamDelayTime(data.getIntValue( "index"),data.getIntValue( "time"));

                } else if ("setTraceId".equals(type)) {
                    setTraceId(data.getString( "traceId"));

                } else if ("setVideoBackgroundColor".equals(type)) {
                    setVideoBackgroundColor(data.getIntValue( "color"));

                } else if ("setVideoTag".equals(type)) {
                    // tags must be a JSON array of integers. A missing key gives a null array,
                    // which is forwarded as is.
                    setVideoTag(data.getObject("tags", int[].class));

                } else if ("setVolume".equals(type)) {
                    setVolume(data.getFloatValue( "gain"));

                } else if ("snapshot".equals(type)) {
                    snapshot();

                } else if ("start".equals(type)) {
                    start();

                } else if ("stop".equals(type)) {
                    stop();

                } else if ("surfaceChanged".equals(type)) {
                    surfaceChanged();

                } else if ("updateFilterConfig".equals(type)) {
                    // params is read as a nested JSON object and converted to filter options
                    // inside updateFilterConfig.
                    updateFilterConfig(data.getString( "target"),data.getJSONObject( "params"));

                } else if ("setPlayerViewRect".equals(type)) {
                    // All four values default to 0. Omitting width or height therefore collapses
                    // the view to zero size.
                    setPlayerViewRect(data.getIntValue( "x"),
                            data.getIntValue( "y"),
                            data.getIntValue( "width"),
                            data.getIntValue( "height"));
                }
            }
        } catch (Exception e) {
            // Errors inside the handlers are reported here after any work done before the throw,
            // so a command may be partly applied.
            onEventCallback("callMethodError", e.getMessage());
        }

    }

    /**
     * Single outlet for this class. Query results, both catch paths and the bridge installed by
     * setEventCallback all route here to the AliyunPlayerKitManager singleton, keyed by type.
     */
    public void onEventCallback(String type, Object data) {
        AliyunPlayerKitManager.getInstance().setEventCallback(type, data);
    }

    /**
     * Envelope keys read by callMethod. The messages in the setEventCallback bridge use the same
     * key names, written inline.
     */
    private static final String ZM_KEY_TYPE = "type";
    private static final String ZM_KEY_DATA = "data";


    /**
     * Must run before any command that touches the player. The view is built once and added with
     * MATCH_PARENT FrameLayout params, which setPlayerViewRect later casts back. Repeat calls only
     * refresh mContext.
     */
    public void initPlayerView(ViewGroup viewGroup) {

        this.mContext = viewGroup.getContext();

        if (playerView == null) {
            playerView = new AliyunPlayerView(mContext);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The view is added only when first created, so it never gains a second parent.
            viewGroup.addView(playerView);
        }
    }

    private AliPlayer getAliPlayer() {
        // Throws NullPointerException if initPlayerView has not run. Callers only null-check the
        // returned player, so that case surfaces through callMethod's catch.
        return playerView.getAliPlayer();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /*---------------------------playerbusiness---------------------------*/

    private void setDataSource(JSONObject data){
        // Switches sources in a fixed order of steps. It stops playback, turns autoplay on,
        // applies the first key found among liveSts, vidAuth, vidMps, vidSts and urlSource, then
        // prepares. If none of those keys is present, the player is still stopped and prepare is
        // still called without a new source.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            if (data != null) {
                aliyunVodPlayer.stop();
                aliyunVodPlayer.setAutoPlay(true);
                if (data.containsKey( "liveSts")) {
                    // liveSts goes through the converter; the vid sources below are mapped by
                    // fastjson, which fills SDK fields whose names match the JSON keys.
                    aliyunVodPlayer.setDataSource(AliyunPlayerConverter.convertToLiveSts(data.getJSONObject( "liveSts")));
                } else if (data.containsKey( "vidAuth")) {
                    VidAuth vidAuth = JSON.toJavaObject(data.getJSONObject( "vidAuth"), VidAuth.class);
                    aliyunVodPlayer.setDataSource(vidAuth);
                } else if (data.containsKey( "vidMps")) {
                    VidMps vidMps = JSON.toJavaObject(data.getJSONObject( "vidMps"), VidMps.class);
                    aliyunVodPlayer.setDataSource(vidMps);
                } else if (data.containsKey( "vidSts")) {
                    VidSts vidSts = JSON.toJavaObject(data.getJSONObject( "vidSts"), VidSts.class);
                    aliyunVodPlayer.setDataSource(vidSts);
                }else if (data.containsKey( "urlSource")) {
                    // The URI is first written to the AliyunPlayerManager singleton's url field
                    // and the UrlSource is built from that field, so the singleton keeps the last
                    // URL applied through this path.
                    AliyunPlayerManager.getInstance().url = data.getJSONObject( "urlSource").getString( "uri");
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(AliyunPlayerManager.getInstance().url);
                    aliyunVodPlayer.setDataSource(urlSource);
                }
                // With autoplay switched on above, preparing straight after setting the source
                // lets playback begin without a separate start command.
                aliyunVodPlayer.prepare();
            }
        }
    }

    private void setVidAuth(String vid,String playAuth,String region){
        // Builds a VidAuth from three loose strings and applies it with autoplay on. Because no
        // prepare follows, a separate prepare command is needed before playback.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setAutoPlay(true);
            VidAuth vidAuth = new VidAuth();
            vidAuth.setVid(vid);
            vidAuth.setPlayAuth(playAuth);
            vidAuth.setRegion(region);
            aliyunVodPlayer.setDataSource(vidAuth);
        }
    }

    private void updateStsInfo(JSONObject data) {

        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            // The whole data object is mapped onto StsInfo by field name, so its keys must match
            // StsInfo's property names.
            StsInfo info = JSON.toJavaObject(data, StsInfo.class);
            aliyunVodPlayer.updateStsInfo(info);
        }
    }

    private void updateVidAuth(JSONObject data) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            // Same mapping as updateStsInfo, but onto VidAuth, refreshing credentials on the
            // current player.
            VidAuth vidAuth = JSON.toJavaObject(data, VidAuth.class);
            aliyunVodPlayer.updateVidAuth(vidAuth);
        }
    }

    private void addExtSubtitle(String url) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.addExtSubtitle(url);
        }
    }

    private void clearScreen() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.clearScreen();
        }
    }

    private void currentTrack(int type,AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // trackInfo stays null when there is no player, and that null is handed to the converter.
        // The event is sent only when a caller callback was supplied, and the callback itself does
        // not receive the result.
        TrackInfo trackInfo = null;
        if (aliyunVodPlayer != null) {
            trackInfo = aliyunVodPlayer.currentTrack(AliyunPlayerConverter.convertToTrackInfoType(type));
        }
        if(playerCallback != null)onEventCallback("currentTrack", AliyunPlayerConverter.convertTrackInfo(trackInfo));
    }

    private void enableHardwareDecoder(boolean enable) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.enableHardwareDecoder(enable);
        }
    }

    private void getCacheFilePath(JSONObject data,AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        String cachePath = null;
        // Two lookup forms exist. A URL key selects the single-URL overload; otherwise vid,
        // format, definition and previewTime are used, with a missing previewTime read as 0. A
        // null data or player leaves cachePath null, which is still emitted.
        if (aliyunVodPlayer != null && data != null) {
            if(data.containsKey( "URL")){
                cachePath = aliyunVodPlayer.getCacheFilePath(data.getString( "URL"));
            }else{
                cachePath = aliyunVodPlayer.getCacheFilePath(data.getString( "vid"), data.getString( "format"), data.getString( "definition"), data.getIntValue( "previewTime"));
            }
        }
        if(playerCallback != null)onEventCallback("getCacheFilePath", cachePath);
    }

    private void getDuration(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // -1 is the value emitted when there is no player, so it can be told apart from a duration
        // the player reports.
        Long duration = -1L;
        if (aliyunVodPlayer != null) {
            duration = aliyunVodPlayer.getDuration();
        }
        if(playerCallback != null)onEventCallback("getDuration", duration);
    }

    private void getMediaInfo(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // Media info is converted to JSON only when a player exists; otherwise null is emitted
        // under getMediaInfo.
        JSONObject jsonObject = null;
        if (aliyunVodPlayer != null) {
            jsonObject = AliyunPlayerConverter.convertMediaInfo(aliyunVodPlayer.getMediaInfo());
        }
        if(playerCallback != null)onEventCallback("getMediaInfo", jsonObject);
    }

    private void getMirrorMode(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // The player returns a mirror-mode enum; its numeric getValue() is what gets emitted, with
        // -1 meaning no player.
        Integer value = -1;
        if (aliyunVodPlayer != null) {
            value = aliyunVodPlayer.getMirrorMode().getValue();
        }
        if(playerCallback != null)onEventCallback("getMirrorMode", value);
    }

    private void getPlayerName(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        String playerName = null;
        if (aliyunVodPlayer != null) {
            playerName = aliyunVodPlayer.getPlayerName();
        }
        if(playerCallback != null)onEventCallback("getPlayerName", playerName);
    }

    private void getPropertyString(int key,AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        String value = null;
        if (aliyunVodPlayer != null) {
            // The integer key from the command is converted to the SDK property key before the
            // player is asked.
            value = aliyunVodPlayer.getPropertyString(AliyunPlayerConverter.convertToPropertyKey(key));
        }
        if(playerCallback != null)onEventCallback("getPropertyString", value);
    }

    private void getRotateMode(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // As with mirror mode, the enum's numeric value is emitted and -1 stands for no player.
        Integer value = -1;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.getRotateMode().getValue();
        }
        if(playerCallback != null)onEventCallback("getRotateMode", value);
    }

    private void getScaleMode(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // Scale mode follows the same pattern: the enum's number, or -1 without a player.
        Integer value = -1;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.getScaleMode().getValue();
        }
        if(playerCallback != null)onEventCallback("getScaleMode", value);
    }

    private void getSpeed(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // -1f marks a missing player; an actual speed from the player replaces it.
        Float value = -1f;
        if (aliyunVodPlayer != null) {
            value = aliyunVodPlayer.getSpeed();
        }
        if(playerCallback != null)onEventCallback("getSpeed", value);
    }

    private void getVideoHeight(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // Height, rotation and width below all emit -1 when there is no player.
        Integer value = -1;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.getVideoHeight();
        }
        if(playerCallback != null)onEventCallback("getVideoHeight", value);
    }

    private void getVideoRotation(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        Integer value = -1;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.getVideoRotation();
        }
        if(playerCallback != null)onEventCallback("getVideoRotation", value);
    }

    private void getVideoWidth(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        Integer value = -1;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.getVideoWidth();
        }
        if(playerCallback != null)onEventCallback("getVideoWidth", value);
    }

    private void getVolume(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // -1f is emitted when no player exists, outside any volume the player would report.
        Float value = -1f;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.getVolume();
        }
        if(playerCallback != null)onEventCallback("getVolume", value);
    }

    private void isAutoPlay(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // Boolean queries default to false, so a missing player reads the same as autoplay being
        // off.
        Boolean value = false;
        if (aliyunVodPlayer != null) {
            value =  aliyunVodPlayer.isAutoPlay();
        }
        if(playerCallback != null)onEventCallback("isAutoPlay", value);
    }

    private void isLoop(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // As in isAutoPlay, false is emitted both for a non-looping player and for no player.
        Boolean value = false;
        if (aliyunVodPlayer != null) {
            value = aliyunVodPlayer.isLoop();
        }
        if(playerCallback != null)onEventCallback("isLoop", value);
    }

    private void isMute(AliyunPalyerUtsCallback playerCallback) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        // False covers both an unmuted player and an absent one.
        Boolean value = false;
        if (aliyunVodPlayer != null) {
            value = aliyunVodPlayer.isMute();
        }
        if(playerCallback != null)onEventCallback("isMute", value);
    }

    private void pause() {
        // Control commands do nothing when the player is null, and they emit no event in either
        // case.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    private void prepare() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.prepare();
        }
    }

    private void reload() {
        // Like the other control commands, reload emits nothing on success or on a missing player.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.reload();
        }
    }

    private void reset() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.reset();
        }
    }

    private void seekTo(long position) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.seekTo(position);
        }
    }

    private void seekToWithMode(long position,int seekMode) {
        // The integer seekMode is mapped to the SDK's seek-mode type by the converter before
        // seeking.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.seekTo(position,AliyunPlayerConverter.convertToSeekMode(seekMode));
        }
    }

    private void selectExtSubtitle(int index,boolean enable) {
        // Index and flag are forwarded unchanged to the player's external-subtitle selection.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.selectExtSubtitle(index,enable);
        }
    }

    private void selectTrack(int index) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.selectTrack(index);
        }
    }

    private void selectTrackWithAccurate(int index,boolean accurate) {
        // The accurate flag chooses the two-argument selectTrack overload instead of the one used
        // by selectTrack.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.selectTrack(index,accurate);
        }
    }

    private void sendCustomEvent(String args) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.sendCustomEvent(args);
        }
    }

    private void setAutoPlay(boolean on) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setAutoPlay(on);
        }
    }

    private void setVolume(float volume) {
        // The gain value from the command is forwarded unchanged.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setVolume(volume);
        }
    }

    private void setCacheConfig(JSONObject data) {
        // The cache config is built by the converter from the raw data object.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setCacheConfig(AliyunPlayerConverter.convertToCacheConfig(data));
        }
    }

    private void setConfig(JSONObject data) {
        // The converter receives the player's current config along with data, and whatever it
        // returns replaces the player's config.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setConfig(AliyunPlayerConverter.convertToPlayerConfig(aliyunVodPlayer.getConfig(),data));
        }
    }

    private void setDefaultBandWidth(int value) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setDefaultBandWidth(value);
        }
    }

    private void setFastStart(boolean on) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setFastStart(on);
        }
    }

    private void setFilterConfig(JSONObject data) {
        // Filter settings are rebuilt from data by the converter on every call.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setFilterConfig(AliyunPlayerConverter.convertToFilterConfig(data));
        }
    }

    private void setFilterInvalid(String target,boolean invalid) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setFilterInvalid(target,invalid);
        }
    }

    private void setIPResolveType(int value) {
        // The integer is mapped to the SDK's IP resolve type by the converter.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setIPResolveType(AliyunPlayerConverter.convertToIPResolveType(value));
        }
    }

    private void setLoop(boolean on) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setLoop(on);
        }
    }

    private void setMaxAccurateSeekDelta(int ms) {
        // The delta is named ms here and forwarded without any range check.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setMaxAccurateSeekDelta(ms);
        }
    }

    private void setMirrorMode(int mode) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            // The integer is mapped to the SDK's mirror mode by the converter, the reverse of the
            // number that getMirrorMode emits.
            aliyunVodPlayer.setMirrorMode(AliyunPlayerConverter.convertToMirrorMode(mode));
        }
    }

    private void setMute(boolean on) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setMute(on);
        }
    }

    private void setPreferPlayerName(String playerName) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setPreferPlayerName(playerName);
        }
    }

    private void setRotateMode(int rotateMode) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            // Mapped through the converter, like the other mode setters.
            aliyunVodPlayer.setRotateMode(AliyunPlayerConverter.convertToRotateMode(rotateMode));
        }
    }
    
    private void setScaleMode(int scaleMode) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setScaleMode(AliyunPlayerConverter.convertToScaleMode(scaleMode));
        }
    }
    
    private void setSpeed(float speed) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setSpeed(speed);
        }
    }
    
    private void setStreamDelayTime(int index,int time) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            // Both integers are forwarded unchanged.
            aliyunVodPlayer.setStreamDelayTime(index,time);
        }
    }

    private void setTraceId(String traceId) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setTraceId(traceId);
        }
    }

    private void setVideoBackgroundColor(int color) {
        // The color arrives as a plain JSON integer and is forwarded as is.
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setVideoBackgroundColor(color);
        }
    }

    private void setVideoTag(int[] tags) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null ) {
            aliyunVodPlayer.setVideoTag(tags);
        }
    }

    private void snapshot() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null ) {
            // Nothing is emitted from here; the snapshot call's outcome is not read.
            aliyunVodPlayer.snapshot();
        }
    }

    private void start() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null ) {
            aliyunVodPlayer.start();
        }
    }

    private void stop() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null ) {
            aliyunVodPlayer.stop();
        }
    }

    private void surfaceChanged() {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null ) {
            // Forwarded to the player with no further handling.
            aliyunVodPlayer.surfaceChanged();
        }
    }

    private void updateFilterConfig(String target,JSONObject paramsData) {
        AliPlayer aliyunVodPlayer = getAliPlayer();
        if (aliyunVodPlayer != null ) {
            // params is converted into filter options before the target's filter is updated.
            aliyunVodPlayer.updateFilterConfig(target,AliyunPlayerConverter.convertToFilterOptions(paramsData));
        }
    }
    private void setPlayerViewRect(int x,int y,int width,int height){
        if(playerView != null){
            // Relies on the FrameLayout.LayoutParams installed by initPlayerView. The cast holds
            // only while the view keeps params of that type. For example, x=10, y=20, width=300,
            // height=200 gives margins of 10 and 20 and a 300 by 200 size, all in pixels; a width
            // of -1 equals MATCH_PARENT.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            // Reassigning the changed params makes the view request a new layout, so the new size
            // and position take effect.
            playerView.setLayoutParams(layoutParams);
        }
    }
}
