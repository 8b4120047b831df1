package com.velrotor.aliyunplayer.downloader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

/**
 * One download of the list, known by its videoId, with its own downloader. It keeps the status
 * and progress its downloader reports and passes each event to ZMAliyunDownloadManager with the
 * videoId in the data.
 */
public class ZMAliyunDownloader implements AliMediaDownloader.OnPreparedListener,
        AliMediaDownloader.OnProgressListener, AliMediaDownloader.OnErrorListener,
        AliMediaDownloader.OnCompletionListener {

    private static String sSaveDir;

    private final String mVideoId;
    private final AliMediaDownloader mDownloader;
    private String mStatus = "preparing";
    private int mProgress;
    private boolean mPrepared;

    ZMAliyunDownloader(Context context, String videoId) {
        mVideoId = videoId;
        mDownloader = AliDownloaderFactory.create(context);
        mDownloader.setSaveDir(getSaveDir(context));
        mDownloader.setOnPreparedListener(this);
        mDownloader.setOnProgressListener(this);
        mDownloader.setOnErrorListener(this);
        mDownloader.setOnCompletionListener(this);
    }

    /**
     * The dir given to setSaveDir, else AliDownloadManager's output path. Downloads made after a
     * change save into the new dir.
     */
    public static String getSaveDir(Context context) {
        return sSaveDir != null ? sSaveDir : AliDownloadManager.getInstance().getVideoOutputPath(context);
    }

    static void setSaveDir(String saveDir) {
        sSaveDir = saveDir;
    }

    /**
     * The options are a VidAuth when they hold "playAuth", else a VidSts. Once prepared, a new
     * source only updates the credentials; before that it prepares again.
     */
    void prepare(JSONObject options) {
        boolean auth = options.containsKey("playAuth");
        if (mPrepared) {
            if (auth) {
                mDownloader.updateSource(JSON.toJavaObject(options, VidAuth.class));
            } else {
                mDownloader.updateSource(JSON.toJavaObject(options, VidSts.class));
            }
        } else {
            mStatus = "preparing";
            if (auth) {
                mDownloader.prepare(JSON.toJavaObject(options, VidAuth.class));
            } else {
                mDownloader.prepare(JSON.toJavaObject(options, VidSts.class));
            }
        }
    }

    void selectItem(int index) {
        mDownloader.selectItem(index);
    }

    /**
     * The status turns "downloading" before the downloader starts, so an error it reports at
     * once leaves "error".
     */
    void start() {
        mStatus = "downloading";
        mDownloader.start();
    }

    /**
     * Only a running download turns "stopped".
     */
    void stop() {
        mDownloader.stop();
        if ("downloading".equals(mStatus)) {
            mStatus = "stopped";
        }
    }

    void release() {
        mDownloader.stop();
        mDownloader.release();
    }

    void deleteFile() {
        mDownloader.deleteFile();
    }

    /**
     * The list entry: videoId, status, progress and file path (absent until completed).
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("videoId", mVideoId);
        json.put("status", mStatus);
        json.put("progress", mProgress);
        json.put("filePath", mDownloader.getFilePath());
        return json;
    }

    private JSONObject eventData(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put("videoId", mVideoId);
        json.put(key, value);
        return json;
    }

    @Override
    public void onPrepared(MediaInfo mediaInfo) {
        mPrepared = true;
        mStatus = "prepared";
        ZMAliyunDownloadManager.getInstance().onEvent("onPrepared", eventData("mediaInfo", JSON.toJSON(mediaInfo)));
    }

    @Override
    public void onDownloadingProgress(int progress) {
        mProgress = progress;
        ZMAliyunDownloadManager.getInstance().onEvent("onDownloadingProgress", eventData("progress", progress));
    }

    @Override
    public void onProcessingProgress(int progress) {
        ZMAliyunDownloadManager.getInstance().onEvent("onProcessingProgress", eventData("progress", progress));
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        mStatus = "error";
        ZMAliyunDownloadManager.getInstance().onEvent("onError", eventData("errorInfo", JSON.toJSON(errorInfo)));
    }

    @Override
    public void onCompletion() {
        mStatus = "completed";
        ZMAliyunDownloadManager.getInstance().onEvent("onCompletion", eventData("filePath", mDownloader.getFilePath()));
    }
}
