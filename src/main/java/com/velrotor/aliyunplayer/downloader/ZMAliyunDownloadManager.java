package com.velrotor.aliyunplayer.downloader;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the download list, one ZMAliyunDownloader a videoId in the order first prepared, and
 * sends their events to the UTS callback. Commands for an unknown videoId do nothing.
 */
public class ZMAliyunDownloadManager {

    private static volatile ZMAliyunDownloadManager instance;
    private final Map<String, ZMAliyunDownloader> mDownloaders = new LinkedHashMap<>();
    private AliyunPalyerUtsCallback mUtsCallback = null;

    private ZMAliyunDownloadManager() {

    }

    /**
     * Creates the instance on first use, with the double null check of the other singletons.
     */
    public static ZMAliyunDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ZMAliyunDownloadManager.class) {
                if (instance == null) {
                    instance = new ZMAliyunDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The same job as AliDownloadManager's initService, done there.
     */
    public void initService(Context context, String verifyFile) {
        AliDownloadManager.getInstance().initService(context, verifyFile);
    }

    public void setDownLoadUtsCallback(AliyunPalyerUtsCallback utsCallback) {
        mUtsCallback = utsCallback;
    }

    /**
     * Downloads made afterwards save into saveDir; null goes back to the default dir.
     */
    public void setSaveDir(String saveDir) {
        ZMAliyunDownloader.setSaveDir(saveDir);
    }

    public JSONArray getDownloadList() {
        JSONArray list = new JSONArray();
        for (ZMAliyunDownloader downloader : mDownloaders.values()) {
            list.add(downloader.toJson());
        }
        return list;
    }

    /**
     * Options carry "videoId" and the source's keys. A new videoId gets its own downloader; a
     * known one gets the new source.
     */
    public void prepare(Context context, JSONObject options) {
        String videoId = options.getString("videoId");
        ZMAliyunDownloader downloader = mDownloaders.get(videoId);
        if (downloader == null) {
            downloader = new ZMAliyunDownloader(context, videoId);
            mDownloaders.put(videoId, downloader);
        }
        downloader.prepare(options);
    }

    public void selectItem(String videoId, int index) {
        ZMAliyunDownloader downloader = mDownloaders.get(videoId);
        if (downloader != null) {
            downloader.selectItem(index);
        }
    }

    public void start(String videoId) {
        ZMAliyunDownloader downloader = mDownloaders.get(videoId);
        if (downloader != null) {
            downloader.start();
        }
    }

    public void stop(String videoId) {
        ZMAliyunDownloader downloader = mDownloaders.get(videoId);
        if (downloader != null) {
            downloader.stop();
        }
    }

    /**
     * Stops and releases the download and drops it from the list; its file stays.
     */
    public void delete(String videoId) {
        ZMAliyunDownloader downloader = mDownloaders.remove(videoId);
        if (downloader != null) {
            downloader.release();
        }
    }

    /**
     * As delete, and also removes the downloaded file.
     */
    public void deleteFile(String videoId) {
        ZMAliyunDownloader downloader = mDownloaders.get(videoId);
        if (downloader != null) {
            downloader.deleteFile();
            delete(videoId);
        }
    }

    /**
     * Sends {"type":..., "data":...} as a JSON string. "data" is left out when null, and nothing
     * is sent when no UTS callback is set.
     */
    public void onEvent(String type, Object data) {
        if (mUtsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            if (data != null) {
                jsonObject.put("data", data);
            }
            mUtsCallback.onEventCallback(jsonObject.toJSONString());
        }
    }
}
