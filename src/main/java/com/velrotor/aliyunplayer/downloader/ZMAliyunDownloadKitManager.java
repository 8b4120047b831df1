/*
 * Holds the lazily created ZMAliyunDownloadImpl singleton behind an abstract type, so callers use
 * getInstance().callMethod. Double-checked locking on a volatile field builds a single instance
 * across threads.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;

import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;

public abstract class ZMAliyunDownloadKitManager {


    private static volatile ZMAliyunDownloadImpl instance;

    protected ZMAliyunDownloadKitManager() {

    }

    public static ZMAliyunDownloadKitManager getInstance() {
        if (instance == null) {
            synchronized (ZMAliyunDownloadKitManager.class) {
                if (instance == null) {
                    instance = new ZMAliyunDownloadImpl();
                }
            }
        }
        return instance;
    }

    public abstract String callMethod(Context context, String data, AliyunPalyerUtsCallback uniCallback);
}
