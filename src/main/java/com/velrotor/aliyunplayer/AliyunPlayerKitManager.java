/*
 * Lazily creates one shared AliyunPlayerImpl with double-checked locking and exposes it as the
 * abstract type; callers drive it through callMethod.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;

public abstract class AliyunPlayerKitManager {

    /*静态引用*/
    private static volatile AliyunPlayerImpl instance = null;

    protected AliyunPlayerKitManager() {
    }

    /*获取模块对象*/
    public static AliyunPlayerKitManager getInstance() {
        if (instance == null) {
            synchronized (AliyunPlayerKitManager.class) {
                if (instance == null) {
                    instance = new AliyunPlayerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards to the shared static instance, not to this object, so events always reach the
     * singleton's stored callback.
     */
    public void setEventCallback(String type, Object data) {
        instance.onEventCallback(type, data);
    }

    public abstract String callMethod(Context context, String options, AliyunPalyerUtsCallback callback);
}
