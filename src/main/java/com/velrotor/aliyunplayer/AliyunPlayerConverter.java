package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.FilterConfig;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveSts;

import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Turns JSON and ints from the JS side into the player SDK's types, and the SDK's media and track
 * info back into JSON. An int maps to the enum constant whose getValue() is that int, so a mode
 * that is set reads back as the same number; an unknown int gives the enum's first constant, its
 * default.
 */
public class AliyunPlayerConverter {

    /**
     * The constant of values whose getValue() is value, or values[0] when none is.
     */
    private static <E extends Enum<E>> E fromValue(E[] values, ToIntFunction<E> getValue, int value) {
        for (E e : values) {
            if (getValue.applyAsInt(e) == value) {
                return e;
            }
        }
        return values[0];
    }

    public static TrackInfo.Type convertToTrackInfoType(int value) {
        return fromValue(TrackInfo.Type.values(), TrackInfo.Type::getValue, value);
    }

    public static IPlayer.PropertyKey convertToPropertyKey(int value) {
        return fromValue(IPlayer.PropertyKey.values(), IPlayer.PropertyKey::getValue, value);
    }

    public static IPlayer.SeekMode convertToSeekMode(int value) {
        return fromValue(IPlayer.SeekMode.values(), IPlayer.SeekMode::getValue, value);
    }

    public static IPlayer.IPResolveType convertToIPResolveType(int value) {
        return fromValue(IPlayer.IPResolveType.values(), IPlayer.IPResolveType::getValue, value);
    }

    public static IPlayer.MirrorMode convertToMirrorMode(int value) {
        return fromValue(IPlayer.MirrorMode.values(), IPlayer.MirrorMode::getValue, value);
    }

    public static IPlayer.RotateMode convertToRotateMode(int value) {
        return fromValue(IPlayer.RotateMode.values(), IPlayer.RotateMode::getValue, value);
    }

    public static IPlayer.ScaleMode convertToScaleMode(int value) {
        return fromValue(IPlayer.ScaleMode.values(), IPlayer.ScaleMode::getValue, value);
    }

    /**
     * Keys as LiveSts's properties: url, accessKeyId, accessKeySecret, securityToken, region,
     * domain, app, stream.
     */
    public static LiveSts convertToLiveSts(JSONObject json) {
        return JSON.toJavaObject(json, LiveSts.class);
    }

    /**
     * Keys: enable, dir, maxDurationS, maxSizeMB; a missing key gives false, null or 0.
     */
    public static CacheConfig convertToCacheConfig(JSONObject json) {
        CacheConfig config = new CacheConfig();
        config.enable = json.getBooleanValue("enable");
        config.dir = json.getString("dir");
        config.maxDurationS = json.getLongValue("maxDurationS");
        config.maxSizeMB = json.getIntValue("maxSizeMB");
        return config;
    }

    /**
     * Applies the keys given (networkTimeout, networkRetryCount, maxBufferDuration, referrer,
     * userAgent) onto base and returns it; the settings of keys not given are kept.
     */
    public static PlayerConfig convertToPlayerConfig(PlayerConfig base, JSONObject json) {
        if (json.containsKey("networkTimeout")) {
            base.networkTimeout = json.getIntValue("networkTimeout");
        }
        if (json.containsKey("networkRetryCount")) {
            base.networkRetryCount = json.getIntValue("networkRetryCount");
        }
        if (json.containsKey("maxBufferDuration")) {
            base.maxBufferDuration = json.getIntValue("maxBufferDuration");
        }
        if (json.containsKey("referrer")) {
            base.referrer = json.getString("referrer");
        }
        if (json.containsKey("userAgent")) {
            base.userAgent = json.getString("userAgent");
        }
        return base;
    }

    /**
     * From {"filters": [{"target": name, "options": {...}}, ...]}; a filter without "options" has
     * none.
     */
    public static FilterConfig convertToFilterConfig(JSONObject json) {
        FilterConfig config = new FilterConfig();
        JSONArray filters = json.getJSONArray("filters");
        for (int i = 0; i < filters.size(); i++) {
            JSONObject item = filters.getJSONObject(i);
            FilterConfig.Filter filter = new FilterConfig.Filter(item.getString("target"));
            if (item.containsKey("options")) {
                filter.setOptions(convertToFilterOptions(item.getJSONObject("options")));
            }
            config.addFilter(filter);
        }
        return config;
    }

    /**
     * Each key of json becomes an option with its value.
     */
    public static FilterConfig.FilterOptions convertToFilterOptions(JSONObject json) {
        FilterConfig.FilterOptions options = new FilterConfig.FilterOptions();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            options.setOption(entry.getKey(), entry.getValue());
        }
        return options;
    }

    /**
     * Null for null (no player); else index, type (its getValue()), description, vodDefinition,
     * vodFormat and vodFileSize.
     */
    public static JSONObject convertTrackInfo(TrackInfo track) {
        if (track == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("index", track.getIndex());
        json.put("type", track.getType().getValue());
        json.put("description", track.getDescription());
        json.put("vodDefinition", track.getVodDefinition());
        json.put("vodFormat", track.getVodFormat());
        json.put("vodFileSize", track.getVodFileSize());
        return json;
    }

    /**
     * Null for null; else videoId, title, status, coverUrl, duration and trackInfos, the tracks
     * converted as by convertTrackInfo.
     */
    public static JSONObject convertMediaInfo(MediaInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("videoId", info.getVideoId());
        json.put("title", info.getTitle());
        json.put("status", info.getStatus());
        json.put("coverUrl", info.getCoverUrl());
        json.put("duration", info.getDuration());
        JSONArray tracks = new JSONArray();
        for (TrackInfo track : info.getTrackInfos()) {
            tracks.add(convertTrackInfo(track));
        }
        json.put("trackInfos", tracks);
        return json;
    }
}
