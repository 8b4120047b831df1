/*
 * Maps each command "type" to a method on the downloader that AliDownloadManager holds. Each
 * method fetches that downloader afresh on every call and does nothing while it is still null.
 * Source options arrive as JSON, and fastjson converts them into VidSts for prepare and
 * updateSource, or into VidAuth for the WithVidAuth variants. Events normally reach script code
 * through the manager's own listeners and the UTS callback set by setDownLoadCallback; the
 * setOn*Listener commands instead attach listeners that send to the callback given with that
 * command. Any exception inside callMethod is reported as a callMethodError event, and callMethod
 * always returns null.
 */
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
import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;

/**
 * Dispatches JSON commands to the single downloader held by AliDownloadManager. The first
 * callMethod creates that downloader with AliDownloadManager.init from the context it receives.
 */
public class AliDownloaderImpl extends AliDownloaderKitManager{

    /**
     * Captured on each callMethod, so it holds whatever context the latest command brought;
     * initService passes it on.
     */
    private Context mContext;
    private AliyunPalyerUtsCallback mCallback;


    /**
     * Hands start-up to ZMAliyunDownloadManager, not AliDownloadManager, using the context stored
     * by the last callMethod.
     */
    public void initService(String verifyFile){
        ZMAliyunDownloadManager.getInstance().initService(mContext, verifyFile);
    }

    /**
     * Sets the UTS callback that AliDownloadManager's own listeners format events for.
     */
    public void setDownLoadCallback(AliyunPalyerUtsCallback callback) {
        AliDownloadManager.getInstance().setDownLoadUtsCallback(callback);
    }

    public void setSaveDir(String file) {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null) {
            mDownloader.setSaveDir(file);
        }
    }

    /**
     * fastjson maps the JSON fields onto VidSts properties by name. A null object is ignored
     * instead of being passed to the downloader.
     */
    public void prepare(JSONObject jsonOptions) {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null && jsonOptions !=null) {
            mDownloader.prepare(JSON.toJavaObject(jsonOptions, VidSts.class));
        }
    }

    /**
     * Same as prepare, but the options are read as a VidAuth source.
     */
    public void prepareWithVidAuth(JSONObject jsonOptions) {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null && jsonOptions !=null) {
            mDownloader.prepare(JSON.toJavaObject(jsonOptions, VidAuth.class));
        }
    }

    /**
     * The index is passed through unchecked; a command without "index" selects 0.
     */
    public void selectItem(int index) {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null) {
            mDownloader.selectItem(index);
        }
    }

    /**
     * Converts the options to VidSts as prepare does, but hands them to the downloader's
     * updateSource.
     */
    public void updateSource(JSONObject jsonOptions) {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null && jsonOptions!=null) {
            mDownloader.updateSource(JSON.toJavaObject(jsonOptions, VidSts.class));
        }
    }

    public void updateSourceWithVidAuth(JSONObject jsonOptions) {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null && jsonOptions!=null) {
            mDownloader.updateSource(JSON.toJavaObject(jsonOptions, VidAuth.class));
        }
    }

    public void start() {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null) {
            mDownloader.start();
        }
    }

    public void stop() {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null) {
            mDownloader.stop();
        }
    }

    public void release() {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null) {
            mDownloader.release();
        }
    }
    public void deleteFile() {
        AliMediaDownloader mDownloader=AliDownloadManager.getInstance().getAliDownloader();
        if (mDownloader!=null) {
            mDownloader.deleteFile();
        }
    }
    /**
     * Deletes through the static AliDownloaderFactory.deleteFile, so it works even when no
     * downloader has been created. Its int result goes to the callback as a bare number string,
     * not wrapped in the type/data JSON that other events use.
     */
    public void deleteFile2(String savePath, String identify, String quality, int episode, final AliyunPalyerUtsCallback callback) {
        int deleteValue=AliDownloaderFactory.deleteFile(savePath, identify, quality, episode);
        if (callback != null) {
            callback.onEventCallback(String.valueOf(deleteValue));
        }
    }

    /**
     * Gives the downloader a new listener bound to this command's callback; the manager registered
     * itself through the same setter in init. The listener sends
     * {"type":"onPrepared","data":<MediaInfo as JSON>}.
     */
    public void setOnPreparedListener(final AliyunPalyerUtsCallback callback) {
        AliMediaDownloader downloader=AliDownloadManager.getInstance().getAliDownloader();
        if (downloader!=null) {
            downloader.setOnPreparedListener(new AliMediaDownloader.OnPreparedListener() {
                @Override
                public void onPrepared(MediaInfo mediaInfo) {
                    if (callback != null) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type", "onPrepared");
                        jsonObject.put("data", JSON.toJSON(mediaInfo));
                        callback.onEventCallback(jsonObject.toJSONString());
                    }
                }
            });
        }
    }

    /**
     * Both kinds of progress go to the same callback and are told apart only by "type"; the int
     * progress is sent as it is in "data".
     */
    public void setOnProgressListener(final AliyunPalyerUtsCallback callback) {
        AliMediaDownloader downloader=AliDownloadManager.getInstance().getAliDownloader();
        if (downloader!=null) {
            downloader.setOnProgressListener(new AliMediaDownloader.OnProgressListener() {
                @Override
                public void onDownloadingProgress(int progress) {
                    if (callback != null) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type", "onDownloadingProgress");
                        jsonObject.put("data", progress);
                        callback.onEventCallback(jsonObject.toJSONString());
                    }
                }

                @Override
                public void onProcessingProgress(int progress) {
                    if (callback != null) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type", "onProcessingProgress");
                        jsonObject.put("data", progress);
                        callback.onEventCallback(jsonObject.toJSONString());
                    }
                }
            });
        }
    }

    /**
     * The ErrorInfo is converted with JSON.toJSON, so its readable properties become the fields of
     * "data".
     */
    public void setOnErrorListener(final AliyunPalyerUtsCallback callback) {
        AliMediaDownloader downloader=AliDownloadManager.getInstance().getAliDownloader();
        if (downloader!=null) {
            downloader.setOnErrorListener(new AliMediaDownloader.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    if (callback != null) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type", "onError");
                        jsonObject.put("data", JSON.toJSON(errorInfo));
                        callback.onEventCallback(jsonObject.toJSONString());
                    }
                }
            });
        }
    }

    /**
     * The anonymous listener keeps the downloader it was set on and reads that instance's file
     * path, even if a later init replaces the manager's downloader.
     */
    public void setOnCompletionListener(final AliyunPalyerUtsCallback callback) {
        AliMediaDownloader downloader=AliDownloadManager.getInstance().getAliDownloader();
        if (downloader!=null) {
            downloader.setOnCompletionListener(new AliMediaDownloader.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (callback != null) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type", "onCompletion");
                        jsonObject.put("data", downloader.getFilePath());
                        callback.onEventCallback(jsonObject.toJSONString());
                    }
                }
            });
        }
    }

    /**
     * Parses data as {"type":..., "data":{...}} and runs at most one branch; an unknown type does
     * nothing. Commands that read fields from "data" throw when it is missing, and the catch turns
     * that into callMethodError. prepare and updateSource just receive null and skip.
     */
    @Override
    public String callMethod(Context context,String data, AliyunPalyerUtsCallback callback) {
        this.mContext=context;
        // Creates the shared downloader lazily, so the branches that use it have one to work on.
        if (AliDownloadManager.getInstance().getAliDownloader() == null) {
            AliDownloadManager.getInstance().init(context);
        }
        try {
            JSONObject json = JSONObject.parseObject(data);
            if (json != null) {
                String type = json.getString("type");
                JSONObject dataJson = json.getJSONObject("data");

                if ("setDownLoadCallback".equals(type)) {
                    setDownLoadCallback(callback);
                } else if ("initService".equals(type)) {
                    String verifyFile = dataJson.getString("verifyFile");
                    initService(verifyFile);
                } else if ("setSaveDir".equals(type)) {
                    // This command reads its folder from "saveDir"; the ZM dispatcher reads "file"
                    // for the same command.
                    String file = dataJson.getString("saveDir");
                    setSaveDir(file);
                } else if ("prepare".equals(type)) {
                    prepare(dataJson);
                }else if ("prepareWithVidAuth".equals(type)) {
                    prepareWithVidAuth(dataJson);
                }else if ("selectItem".equals(type)) {
                    int index = dataJson.getIntValue("index");
                    selectItem(index);
                }else if ("updateSource".equals(type)) {
                    updateSource(dataJson);
                }else if ("updateSourceWithVidAuth".equals(type)) {
                    updateSourceWithVidAuth(dataJson);
                }else if ("start".equals(type)) {
                    start();
                }else if ("stop".equals(type)) {
                    stop();
                }else if ("release".equals(type)) {
                    release();
                }else if ("deleteFile".equals(type)) {
                    deleteFile();
                }else if ("deleteFile2".equals(type)) {
                    // Here the video id key is "vid" and the quality is "format"; a missing
                    // "index" yields episode 0.
                    String file = dataJson.getString("saveDir");
                    String identify = dataJson.getString("vid");
                    String quality = dataJson.getString("format");
                    int episode = dataJson.getIntValue("index");
                    deleteFile2(file,identify,quality,episode, callback);
                }else if ("setOnPreparedListener".equals(type)) {
                    setOnPreparedListener(callback);
                }else if ("setOnProgressListener".equals(type)) {
                    setOnProgressListener(callback);
                }else if ("setOnErrorListener".equals(type)) {
                    setOnErrorListener(callback);
                }else if ("setOnCompletionListener".equals(type)) {
                    setOnCompletionListener(callback);
                }
            }
        } catch (Exception e) {
            // With no callback the exception is dropped without any report.
            if (callback != null) {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("type", "callMethodError");
                jsonObject.put("data", e.getMessage());
                callback.onEventCallback(jsonObject.toJSONString());
            }
        }
        return null;
    }
}
