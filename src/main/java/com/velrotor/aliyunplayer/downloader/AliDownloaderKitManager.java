/*
 * Holds the lazily created AliDownloaderImpl singleton behind an abstract type, so callers reach
 * it only through getInstance().callMethod. Double-checked locking on a volatile field builds it
 * once across threads.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;

import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;

public abstract class AliDownloaderKitManager {


    private static volatile AliDownloaderImpl instance;

    protected AliDownloaderKitManager() {

    }

    public static AliDownloaderKitManager getInstance() {
        if (instance == null) {
            synchronized (AliDownloaderKitManager.class) {
                if (instance == null) {
                    instance = new AliDownloaderImpl();
                }
            }
        }
        return instance;
    }

    public abstract String callMethod(Context context,String data, AliyunPalyerUtsCallback uniCallback);
}
