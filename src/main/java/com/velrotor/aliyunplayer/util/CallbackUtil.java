package com.velrotor.aliyunplayer.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Sends events to a UniJSCallback in the {"type","data"} form.
 */
public class CallbackUtil {

    /**
     * Sends {"type":..., "data":...} and keeps the callback alive for later events. "data" is left
     * out when null, and nothing is sent without a callback.
     */
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            if (data != null) {
                jsonObject.put("data", data);
            }
            callback.invokeAndKeepAlive(jsonObject);
        }
    }
}
