/*
 * Turns JSON commands into calls on ZMAliyunDownloadManager, which identifies each download by the
 * "videoId" in the command's data. The query commands getSaveDir and getDownloadList do not return
 * their result; they send it back through the manager's onEvent. The callback passed to callMethod
 * is stored in the manager only by setDownLoadCallback, and is otherwise checked only before an
 * error is reported. Events therefore reach script code through whichever callback was last set
 * that way.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;

public class ZMAliyunDownloadImpl extends ZMAliyunDownloadKitManager{

    /**
     * Set at the top of every callMethod; initService, getSaveDir, prepare and updateSource pass
     * it on.
     */
    private Context mContext;
    private AliyunPalyerUtsCallback mCallback;

    public void initService(String verifyFile){
        ZMAliyunDownloadManager.getInstance().initService(mContext, verifyFile);
    }

    public void setDownLoadCallback(AliyunPalyerUtsCallback callback) {
        ZMAliyunDownloadManager.getInstance().setDownLoadUtsCallback(callback);
    }

    public void setSaveDir(String file) {
        ZMAliyunDownloadManager.getInstance().setSaveDir(file);
    }

    /**
     * Read from ZMAliyunDownloader's static getSaveDir, using the context stored by the last
     * callMethod.
     */
    public String getSaveDir() {
        return ZMAliyunDownloader.getSaveDir(mContext);
    }

    public JSONArray getDownloadList() {
     return ZMAliyunDownloadManager.getInstance().getDownloadList();
    }

    public void prepare(JSONObject jsonOptions) {
        ZMAliyunDownloadManager.getInstance().prepare(mContext, jsonOptions);
    }

    public void selectItem(String identify,int index) {
        ZMAliyunDownloadManager.getInstance().selectItem(identify,index);
    }

    /**
     * Runs the same manager prepare as the prepare command, with the same context.
     */
    public void updateSource(JSONObject jsonOptions) {
        ZMAliyunDownloadManager.getInstance().prepare(mContext, jsonOptions);
    }

    public void start(String identify) {
        ZMAliyunDownloadManager.getInstance().start(identify);
    }

    public void stop(String identify) {
        ZMAliyunDownloadManager.getInstance().stop(identify);
    }

    public void delete(String identify) {
        ZMAliyunDownloadManager.getInstance().delete(identify);
    }

    public void deleteFile(String identify) {
        ZMAliyunDownloadManager.getInstance().deleteFile(identify);
    }

    /**
     * Removes the saved files through the static AliDownloaderFactory.deleteFile and drops its
     * return value. It then calls the manager's deleteFile for the same id.
     */
    public void deleteFile2(String savePath, String identify, String quality, int episode) {
        AliDownloaderFactory.deleteFile(savePath, identify, quality, episode);
        ZMAliyunDownloadManager.getInstance().deleteFile(identify);
    }

    @Override
    public String callMethod(Context context, String data, AliyunPalyerUtsCallback callback) {
       this.mContext=context;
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
                    // The save folder comes from "file" here, not from "saveDir" as in
                    // deleteFile2.
                    String file = dataJson.getString("file");
                    setSaveDir(file);
                } else if ("getSaveDir".equals(type)) {
                    String file = getSaveDir();
                    ZMAliyunDownloadManager.getInstance().onEvent("getSaveDir", file);
                } else if ("getDownloadList".equals(type)) {
                    JSONArray fileList = getDownloadList();
                    ZMAliyunDownloadManager.getInstance().onEvent("getDownloadList", fileList);
                } else if ("prepare".equals(type)) {
                    prepare(dataJson);
                }else if ("selectItem".equals(type)) {
                    String identify = dataJson.getString("videoId");
                    // A missing "index" reads as 0.
                    int definitionIndex = dataJson.getIntValue("index");
                    selectItem(identify,definitionIndex);
                }else if ("updateSource".equals(type)) {
                    updateSource(dataJson);
                }else if ("start".equals(type)) {
                    String identify = dataJson.getString("videoId");
                    start(identify);
                }else if ("stop".equals(type)) {
                    String identify = dataJson.getString("videoId");
                    stop(identify);
                }else if ("delete".equals(type)) {
                    String identify = dataJson.getString("videoId");
                    delete(identify);
                }else if ("deleteFile".equals(type)) {
                    String identify = dataJson.getString("videoId");
                    deleteFile(identify);
                }else if ("deleteFile2".equals(type)) {
                    String file = dataJson.getString("saveDir");
                    String identify = dataJson.getString("videoId");
                    String quality = dataJson.getString("format");
                    int episode = dataJson.getIntValue("index");
                    deleteFile2(file,identify,quality,episode);
                }
            }
        } catch (Exception e) {
            // The error goes out through the manager's onEvent; the callback only decides whether
            // it is sent at all.
            if (callback != null) {
                ZMAliyunDownloadManager.getInstance().onEvent("callMethodError", e.getMessage());
            }
        }
        return null;
    }
}
