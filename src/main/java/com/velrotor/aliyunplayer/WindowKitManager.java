/*
 * Lazily creates the single WindowImpl shared by all callers, using double-checked locking on the
 * class and a volatile field so that other threads see a fully built instance.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;

import io.dcloud.feature.uniapp.common.UniModule;

public abstract class WindowKitManager extends UniModule {
    public static WindowKitManager getInstance() {
        if (instance == null) {
            synchronized (WindowKitManager.class) {
                if (instance == null) {
                    instance = new WindowImpl();
                }
            }
        }
        return instance;
    }
    protected WindowKitManager() {}
    public abstract String callMethod(Context context, String command, AliyunPalyerUtsCallback callback);
    private static volatile WindowImpl instance = null;
}
