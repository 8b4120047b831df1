/*
 * Turns JSON-encoded commands into calls on one AliPlayer obtained from AliyunPlayerManager.
 * callMethod parses {"type": ..., "data": ...}, matches type against a fixed list of command names
 * and calls the method of the same name. That method looks up the player and does nothing when
 * none is available. Methods that read a value do not return it: they push it through
 * onEventCallback as an event whose type equals the command name, using the stored callback field,
 * so that field must be set before any result can be seen. Enum-like settings travel as ints and
 * are mapped to and from SDK types by AliyunPlayerConverter.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

/**
 * The concrete AliyunPlayerKitManager: getInstance in that class creates one shared object of this
 * type, and callMethod is its single entry point for string commands.
 */
public class AliyunPlayerImpl extends AliyunPlayerKitManager {

    /**
     * Overwritten with the context passed to each callMethod call, before that call's options are
     * parsed.
     */
    private Context mContext;
    /**
     * Set by the "setPlayerCallback" command or setPlayerCallback. Every event, including the
     * results of the getter commands, goes out through this field.
     */
    private AliyunPalyerUtsCallback callback;

    /**
     * Holds no player of its own; each operation looks the player up through
     * AliyunPlayerManager.getInstance() at the moment it runs.
     */
    public AliyunPlayerImpl() {
    }

    /**
     * Wraps an event as {"type": type, "data": data} and hands its string form to the stored
     * callback. The data key is left out when data is null, so getPlayerName with no player emits
     * just {"type":"getPlayerName"}. With no callback stored, the event is dropped without any
     * error.
     */
    public void onEventCallback(String type, Object data) {
        if (this.callback != null) {
            JSONObject eventData = new JSONObject();
            eventData.put("type", type);
            if (data != null) {
                eventData.put("data", data);
            }
            this.callback.onEventCallback(eventData.toJSONString());
        }
    }

    @Override
    public String callMethod(Context context, String options, AliyunPalyerUtsCallback callback) {
        this.mContext = context;
        try {
            JSONObject optionsJsonObj = JSONObject.parseObject(options);
            if (optionsJsonObj != null) {
                String type = optionsJsonObj.getString("type");
                JSONObject data = optionsJsonObj.getJSONObject("data");
                // This is the only branch that stores the callback argument. The getter branches
                // below also receive it, but their results go out through the stored field. A
                // getter's result is therefore seen only after this command or setPlayerCallback
                // has run.
                if ("setPlayerCallback".equals(type)) {//设置事件回调
                    this.callback = callback;
                } else if ("destroyPlayer".equals(type)) {//销毁
                    this.destroyPlayer();
                } else if ("setDataSource".equals(type)) {//设置播放源
                    this.setDataSource(data);
                } else if ("updateStsInfo".equals(type)) {
                    this.updateStsInfo(data);
                } else if ("updateVidAuth".equals(type)) {
                    this.updateVidAuth(data);
                } else if ("addExtSubtitle".equals(type)) {
                    this.addExtSubtitle(data.getString("url"));
                } else if ("clearScreen".equals(type)) {
                    this.clearScreen();
                } else if ("currentTrack".equals(type)) {
                    // The "type" read here is a key inside data giving the track type, separate
                    // from the command's outer "type".
                    this.currentTrack(data.getIntValue("type"), callback);
                } else if ("enableHardwareDecoder".equals(type)) {
                    this.enableHardwareDecoder(data.getBooleanValue("enable"));
                } else if ("getCacheFilePath".equals(type)) {
                    this.getCacheFilePath(data, callback);
                } else if ("getDuration".equals(type)) {
                    this.getDuration(callback);
                } else if ("getMediaInfo".equals(type)) {
                    this.getMediaInfo(callback);
                } else if ("getMirrorMode".equals(type)) {
                    this.getMirrorMode(callback);
                } else if ("getPlayerName".equals(type)) {
                    this.getPlayerName(callback);
                } else if ("getPropertyString".equals(type)) {
                    this.getPropertyString(data.getIntValue("key"), callback);
                } else if ("getRotateMode".equals(type)) {
                    this.getRotateMode(callback);
                } else if ("getScaleMode".equals(type)) {
                    this.getScaleMode(callback);
                } else if ("getSpeed".equals(type)) {
                    this.getSpeed(callback);
                } else if ("getVideoHeight".equals(type)) {
                    this.getVideoHeight(callback);
                } else if ("getVideoRotation".equals(type)) {
                    this.getVideoRotation(callback);
                } else if ("getVideoWidth".equals(type)) {
                    this.getVideoWidth(callback);
                } else if ("getVolume".equals(type)) {
                    this.getVolume(callback);
                } else if ("isAutoPlay".equals(type)) {
                    this.isAutoPlay(callback);
                } else if ("isLoop".equals(type)) {
                    this.isLoop(callback);
                } else if ("isMute".equals(type)) {
                    this.isMute(callback);
                } else if ("pause".equals(type)) {
                    this.pause();
                } else if ("prepare".equals(type)) {
                    this.prepare();
                } else if ("reload".equals(type)) {
                    this.reload();
                } else if ("reset".equals(type)) {
                    this.reset();
                } else if ("seekTo".equals(type)) {
                    // A missing "position" reads as 0, so the seek goes to the start.
                    this.seekTo(data.getLongValue("position"));
                } else if ("seekToWithMode".equals(type)) {
                    this.seekToWithMode(data.getLongValue("position"), data.getIntValue("seekMode"));
                } else if ("selectExtSubtitle".equals(type)) {
                    this.selectExtSubtitle(data.getIntValue("trackIndex"), data.getBooleanValue("select"));
                } else if ("selectTrack".equals(type)) {
                    this.selectTrack(data.getIntValue("trackInfoIndex"));
                } else if ("selectTrackWithAccurate".equals(type)) {
                    this.selectTrackWithAccurate(data.getIntValue("trackInfoIndex"), data.getBooleanValue("accurate"));
                } else if ("sendCustomEvent".equals(type)) {
                    this.sendCustomEvent(data.getString("args"));
                } else if ("setAutoPlay".equals(type)) {
                    this.setAutoPlay(data.getBooleanValue("on"));
                } else if ("setCacheConfig".equals(type)) {
                    this.setCacheConfig(data);
                } else if ("setConfig".equals(type)) {
                    this.setConfig(data);
                } else if ("setDefaultBandWidth".equals(type)) {
                    this.setDefaultBandWidth(data.getIntValue("bandWidth"));
                } else if ("setFastStart".equals(type)) {
                    this.setFastStart(data.getBooleanValue("on"));
                } else if ("setFilterConfig".equals(type)) {
                    this.setFilterConfig(data);
                } else if ("setFilterInvalid".equals(type)) {
                    this.setFilterInvalid(data.getString("target"), data.getBooleanValue("invalid"));
                } else if ("setIPResolveType".equals(type)) {
                    this.setIPResolveType(data.getIntValue("ipResolveType"));
                } else if ("setLoop".equals(type)) {
                    this.setLoop(data.getBooleanValue("on"));
                } else if ("setMaxAccurateSeekDelta".equals(type)) {
                    this.setMaxAccurateSeekDelta(data.getIntValue("delta"));
                } else if ("setMirrorMode".equals(type)) {
                    this.setMirrorMode(data.getIntValue("mirrorMode"));
                } else if ("setMute".equals(type)) {
                    this.setMute(data.getBooleanValue("on"));
                } else if ("setPreferPlayerName".equals(type)) {
                    this.setPreferPlayerName(data.getString("name"));
                } else if ("setRotateMode".equals(type)) {
                    this.setRotateMode(data.getIntValue("rotateMode"));
                } else if ("setScaleMode".equals(type)) {
                    this.setScaleMode(data.getIntValue("scaleMode"));
                } else if ("setSpeed".equals(type)) {
                    // A missing "speed" reads as 0.0 and is passed on unchanged.
                    this.setSpeed(data.getFloatValue("speed"));
                } else if ("setStreamDelayTime".equals(type)) {
                    this.setStreamDelayTime(data.getIntValue("index"), data.getIntValue("time"));
                } else if ("setTraceId".equals(type)) {
                    this.setTraceId(data.getString("traceId"));
                } else if ("setVideoBackgroundColor".equals(type)) {
                    this.setVideoBackgroundColor(data.getIntValue("color"));
                } else if ("setVideoTag".equals(type)) {
                    // Converts the "tags" JSON array to int[]; a missing key yields null, which is
                    // passed on as is.
                    this.setVideoTag(data.getObject("tags", int[].class));
                } else if ("setVolume".equals(type)) {
                    this.setVolume(data.getFloatValue("gain"));
                } else if ("snapshot".equals(type)) {
                    this.snapshot();
                } else if ("start".equals(type)) {
                    this.start();
                } else if ("stop".equals(type)) {
                    this.stop();
                } else if ("surfaceChanged".equals(type)) {
                    this.surfaceChanged();
                } else if ("updateFilterConfig".equals(type)) {
                    this.updateFilterConfig(data.getString("target"), data.getJSONObject("params"));
                }
            }
        } catch (Exception e) {
            // The error goes out through onEventCallback and therefore through the stored callback
            // field. It needs both a non-null callback argument here and an earlier
            // setPlayerCallback. The exception's message can be null, in which case the event
            // carries no data key.
            if (callback != null) {
                this.onEventCallback("callMethodError", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Fetched on every call instead of cached, so each command acts on whatever player
     * AliyunPlayerManager holds at that moment. Every caller below treats null as "no player" and
     * skips its work.
     */
    private AliPlayer getAliPlayer() {
        return AliyunPlayerManager.getInstance().getAliPlayer();
    }

    /**
     * Same effect as the "setPlayerCallback" command. Passing null stops all event delivery, since
     * onEventCallback checks this field before sending.
     */
    public void setPlayerCallback(AliyunPalyerUtsCallback callback) {
        this.callback = callback;
    }

    /**
     * Teardown is left to AliyunPlayerManager. Later commands depend on what getAliPlayer returns
     * afterwards and skip their work if it is null.
     */
    public void destroyPlayer() {
        AliyunPlayerManager.getInstance().onDestroy();
    }

    /**
     * Uses the first key found in the order liveSts, vidAuth, vidMps, vidSts, urlSource and
     * ignores the rest. For example, data holding both vidSts and urlSource sets the vidSts
     * source. Each nested object is mapped onto the SDK source class by fastjson property names,
     * except liveSts, which goes through AliyunPlayerConverter. Data with none of these keys, or
     * null data, changes nothing.
     */
    public void setDataSource(JSONObject data) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null && data != null) {
            if (data.containsKey("liveSts")) {
                mAliPlayer.setDataSource(AliyunPlayerConverter.convertToLiveSts(data.getJSONObject("liveSts")));
            } else if (data.containsKey("vidAuth")) {
                mAliPlayer.setDataSource(JSON.toJavaObject(data.getJSONObject("vidAuth"), VidAuth.class));
            } else if (data.containsKey("vidMps")) {
                mAliPlayer.setDataSource(JSON.toJavaObject(data.getJSONObject("vidMps"), VidMps.class));
            } else if (data.containsKey("vidSts")) {
                mAliPlayer.setDataSource(JSON.toJavaObject(data.getJSONObject("vidSts"), VidSts.class));
            } else if (data.containsKey("urlSource")) {
                mAliPlayer.setDataSource(JSON.toJavaObject(data.getJSONObject("urlSource"), UrlSource.class));
            }
        }
    }

    /**
     * Maps the whole data object onto StsInfo by fastjson property names and passes it to the
     * player.
     */
    public void updateStsInfo(JSONObject data) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.updateStsInfo(JSON.toJavaObject(data, StsInfo.class));
        }
    }

    /**
     * Same mapping as updateStsInfo, onto VidAuth, the class setDataSource also uses for its
     * vidAuth key.
     */
    public void updateVidAuth(JSONObject data) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.updateVidAuth(JSON.toJavaObject(data, VidAuth.class));
        }
    }

    public void addExtSubtitle(String url) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.addExtSubtitle(url);
        }
    }

    public void clearScreen() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.clearScreen();
        }
    }

    /**
     * Converts the int trackType to the SDK track type, then converts the returned TrackInfo back.
     * The result is serialized with JSON.toJSONString, so the event's data is a JSON string rather
     * than a nested object. With no player, null is handed to convertTrackInfo, and whatever it
     * returns is what gets sent.
     */
    public void currentTrack(int trackType, AliyunPalyerUtsCallback callback) {
        TrackInfo returnValue = null;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.currentTrack(AliyunPlayerConverter.convertToTrackInfoType(trackType));
        }
        this.onEventCallback("currentTrack", JSON.toJSONString(AliyunPlayerConverter.convertTrackInfo(returnValue)));
    }

    public void enableHardwareDecoder(boolean enable) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.enableHardwareDecoder(enable);
        }
    }

    /**
     * An upper-case "URL" key selects the one-argument lookup. Otherwise vid, format, definition
     * and previewTime are used, and a missing previewTime reads as 0. Null data or no player sends
     * the event with no data key.
     */
    public void getCacheFilePath(JSONObject data, AliyunPalyerUtsCallback callback) {
        String returnValue = null;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null && data != null) {
            if (data.containsKey("URL")) {
                returnValue = mAliPlayer.getCacheFilePath(data.getString("URL"));
            } else {
                returnValue = mAliPlayer.getCacheFilePath(data.getString("vid"), data.getString("format"), data.getString("definition"), data.getIntValue("previewTime"));
            }
        }
        this.onEventCallback("getCacheFilePath", returnValue);
    }

    /**
     * Sends -1 when there is no player, and otherwise the player's value unchanged.
     */
    public void getDuration(AliyunPalyerUtsCallback callback) {
        long returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getDuration();
        }
        this.onEventCallback("getDuration", returnValue);
    }

    /**
     * The SDK media info passes through AliyunPlayerConverter before sending. With no player the
     * event has no data key.
     */
    public void getMediaInfo(AliyunPalyerUtsCallback callback) {
        Object returnValue = null;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = AliyunPlayerConverter.convertMediaInfo(mAliPlayer.getMediaInfo());
        }
        this.onEventCallback("getMediaInfo", returnValue);
    }

    /**
     * Sends the int from the mode enum's getValue(), or -1 with no player. getRotateMode and
     * getScaleMode below follow the same pattern.
     */
    public void getMirrorMode(AliyunPalyerUtsCallback callback) {
        int returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getMirrorMode().getValue();
        }
        this.onEventCallback("getMirrorMode", returnValue);
    }

    public void getPlayerName(AliyunPalyerUtsCallback callback) {
        String returnValue = null;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getPlayerName();
        }
        this.onEventCallback("getPlayerName", returnValue);
    }

    /**
     * The int key is mapped to the SDK property key by AliyunPlayerConverter before the lookup,
     * and a null result sends no data key.
     */
    public void getPropertyString(int key, AliyunPalyerUtsCallback callback) {
        String returnValue = null;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getPropertyString(AliyunPlayerConverter.convertToPropertyKey(key));
        }
        this.onEventCallback("getPropertyString", returnValue);
    }

    public void getRotateMode(AliyunPalyerUtsCallback callback) {
        int returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getRotateMode().getValue();
        }
        this.onEventCallback("getRotateMode", returnValue);
    }

    public void getScaleMode(AliyunPalyerUtsCallback callback) {
        int returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getScaleMode().getValue();
        }
        this.onEventCallback("getScaleMode", returnValue);
    }

    /**
     * Float counterpart of the -1 default: the SDK speed is sent when a player exists, and -1 when
     * it does not.
     */
    public void getSpeed(AliyunPalyerUtsCallback callback) {
        float returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getSpeed();
        }
        this.onEventCallback("getSpeed", returnValue);
    }

    /**
     * getVideoHeight, getVideoRotation and getVideoWidth all report -1 when there is no player.
     */
    public void getVideoHeight(AliyunPalyerUtsCallback callback) {
        int returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getVideoHeight();
        }
        this.onEventCallback("getVideoHeight", returnValue);
    }

    public void getVideoRotation(AliyunPalyerUtsCallback callback) {
        int returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getVideoRotation();
        }
        this.onEventCallback("getVideoRotation", returnValue);
    }

    public void getVideoWidth(AliyunPalyerUtsCallback callback) {
        int returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getVideoWidth();
        }
        this.onEventCallback("getVideoWidth", returnValue);
    }

    public void getVolume(AliyunPalyerUtsCallback callback) {
        float returnValue = -1;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.getVolume();
        }
        this.onEventCallback("getVolume", returnValue);
    }

    /**
     * With no player this reports false, which cannot be told apart from a player that has auto
     * play off. isLoop and isMute behave the same way.
     */
    public void isAutoPlay(AliyunPalyerUtsCallback callback) {
        boolean returnValue = false;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.isAutoPlay();
        }
        this.onEventCallback("isAutoPlay", returnValue);
    }

    public void isLoop(AliyunPalyerUtsCallback callback) {
        boolean returnValue = false;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.isLoop();
        }
        this.onEventCallback("isLoop", returnValue);
    }

    public void isMute(AliyunPalyerUtsCallback callback) {
        boolean returnValue = false;
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            returnValue = mAliPlayer.isMute();
        }
        this.onEventCallback("isMute", returnValue);
    }

    /**
     * Commands with no result, like this one, send no event, so the caller gets no confirmation
     * that the call reached a player.
     */
    public void pause() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.pause();
        }
    }

    public void prepare() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.prepare();
        }
    }

    public void reload() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.reload();
        }
    }

    public void reset() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.reset();
        }
    }

    public void seekTo(long position) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.seekTo(position);
        }
    }

    /**
     * The int seekMode is converted to the SDK seek mode first. seekTo above uses the one-argument
     * overload and leaves the mode to the SDK.
     */
    public void seekToWithMode(long position, int seekMode) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.seekTo(position, AliyunPlayerConverter.convertToSeekMode(seekMode));
        }
    }

    public void selectExtSubtitle(int trackIndex, boolean select) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.selectExtSubtitle(trackIndex, select);
        }
    }

    public void selectTrack(int trackInfoIndex) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.selectTrack(trackInfoIndex);
        }
    }

    /**
     * Same as selectTrack, but calls the SDK overload that also takes the accurate flag.
     */
    public void selectTrackWithAccurate(int trackInfoIndex, boolean accurate) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.selectTrack(trackInfoIndex, accurate);
        }
    }

    public void sendCustomEvent(String args) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.sendCustomEvent(args);
        }
    }

    public void setAutoPlay(boolean on) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setAutoPlay(on);
        }
    }

    /**
     * The whole cache config is built from data by AliyunPlayerConverter.
     */
    public void setCacheConfig(JSONObject data) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setCacheConfig(AliyunPlayerConverter.convertToCacheConfig(data));
        }
    }

    /**
     * Passes the player's current config together with data to the converter and sets what it
     * returns. This call therefore reads the config before writing it.
     */
    public void setConfig(JSONObject data) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setConfig(AliyunPlayerConverter.convertToPlayerConfig(mAliPlayer.getConfig(),data));
        }
    }

    public void setDefaultBandWidth(int bandWidth) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setDefaultBandWidth(bandWidth);
        }
    }

    public void setFastStart(boolean on) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setFastStart(on);
        }
    }

    public void setFilterConfig(JSONObject data) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setFilterConfig(AliyunPlayerConverter.convertToFilterConfig(data));
        }
    }

    public void setFilterInvalid(String target, boolean invalid) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setFilterInvalid(target, invalid);
        }
    }

    public void setIPResolveType(int ipResolveType) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setIPResolveType(AliyunPlayerConverter.convertToIPResolveType(ipResolveType));
        }
    }

    public void setLoop(boolean on) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setLoop(on);
        }
    }

    public void setMaxAccurateSeekDelta(int delta) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setMaxAccurateSeekDelta(delta);
        }
    }

    /**
     * Like setRotateMode, setScaleMode and setIPResolveType, the int from JSON is mapped to an SDK
     * enum by AliyunPlayerConverter before the player sees it.
     */
    public void setMirrorMode(int mirrorMode) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setMirrorMode(AliyunPlayerConverter.convertToMirrorMode(mirrorMode));
        }
    }

    public void setMute(boolean on) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setMute(on);
        }
    }

    public void setPreferPlayerName(String name) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setPreferPlayerName(name);
        }
    }

    public void setRotateMode(int rotateMode) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setRotateMode(AliyunPlayerConverter.convertToRotateMode(rotateMode));
        }
    }

    public void setScaleMode(int scaleMode) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setScaleMode(AliyunPlayerConverter.convertToScaleMode(scaleMode));
        }
    }

    public void setSpeed(float speed) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setSpeed(speed);
        }
    }

    public void setStreamDelayTime(int index, int time) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setStreamDelayTime(index, time);
        }
    }

    public void setTraceId(String traceId) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setTraceId(traceId);
        }
    }

    public void setVideoBackgroundColor(int color) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setVideoBackgroundColor(color);
        }
    }

    /**
     * tags is null when the command's data had no "tags" array; it is passed on unchanged.
     */
    public void setVideoTag(int[] tags) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setVideoTag(tags);
        }
    }

    /**
     * The command's "gain" key arrives here as volume; a missing key gives 0.
     */
    public void setVolume(float volume) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.setVolume(volume);
        }
    }

    public void snapshot() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.snapshot();
        }
    }

    public void start() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.start();
        }
    }

    public void stop() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.stop();
        }
    }

    public void surfaceChanged() {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.surfaceChanged();
        }
    }

    /**
     * Applies options converted from params to one named target, whereas setFilterConfig passes a
     * whole config built from data.
     */
    public void updateFilterConfig(String target, JSONObject params) {
        AliPlayer mAliPlayer = this.getAliPlayer();
        if (mAliPlayer != null) {
            mAliPlayer.updateFilterConfig(target, AliyunPlayerConverter.convertToFilterOptions(params));
        }
    }
}
