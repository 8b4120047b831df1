/*
 * Wraps one Aliyun media downloader behind a process-wide singleton and passes its events on to
 * script code. init creates the downloader, points it at the folder built by getVideoOutputPath
 * and registers this object as its prepared, progress, error and completion listener. Each of
 * those callbacks sends the event to the UniJSCallback through CallbackUtil, and also to the UTS
 * callback as a JSON string with "type" and "data". The two callback setters work before or after
 * init, because the listeners read the fields only when an event fires. initService prepares the
 * encryption service separately, unless it has already succeeded.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.private_service.PrivateService;
import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;
import com.velrotor.aliyunplayer.util.CallbackUtil;
import com.velrotor.aliyunplayer.widget.Common;
import com.velrotor.aliyunplayer.widget.FileUtils;
import com.velrotor.aliyunplayer.widget.GlobalPlayerConfig;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AliDownloadManager implements AliMediaDownloader.OnPreparedListener, AliMediaDownloader.OnProgressListener,
        AliMediaDownloader.OnErrorListener, AliMediaDownloader.OnCompletionListener{

    /**
     * Created once under the class lock in getInstance; volatile, so other threads see a fully
     * built object without taking the lock.
     */
    private static volatile AliDownloadManager instance;
    /**
     * Null until init runs; each later init call replaces it with a new downloader rather than
     * reusing it.
     */
    private AliMediaDownloader mAliDownloader = null;
    private UniJSCallback mEventCallback = null;
    private AliyunPalyerUtsCallback mUtsCallback=null;

    private Map<String, AliMediaDownloader> mDownloaderMap = new HashMap<>();

    /**
     * Set only from the copy's success callback, so a failed copy leaves it false and the next
     * initService call copies again.
     */
    private boolean mIsInitService = false;

    private AliDownloadManager() {

    }

    public static AliDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AliDownloadManager.class) {
                if (instance == null) {
                    instance = new AliDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化服务
     */
    public void initService(Context context, String verifyFile) {
        if (!mIsInitService) {
            String dirPath = FileUtils.getDir(context) + GlobalPlayerConfig.ENCRYPT_DIR_PATH;

            // Copies the bundled "encrypt" asset folder into the app directory. PrivateService is
            // pointed at encryptedApp.dat inside that copy only after the copy reports success.
            Common.getInstance(context).copyAssetsToSD("encrypt", dirPath)
                    .setFileOperateCallback(new Common.FileOperateCallback() {
                        @Override
                        public void onSuccess() {
                            PrivateService.initService(context, dirPath + "encryptedApp.dat");
                            mIsInitService = true;
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A failed copy only shows a short toast; mIsInitService stays false.
                            Toast.makeText(context, "encrypt copy error : " + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    public void init(Context context) {
        mAliDownloader = AliDownloaderFactory.create(context);
        mAliDownloader.setSaveDir(getVideoOutputPath(context));
        mAliDownloader.setOnPreparedListener(this);
        mAliDownloader.setOnProgressListener(this);
        mAliDownloader.setOnErrorListener(this);
        mAliDownloader.setOnCompletionListener(this);
    }

    /**
     * Builds the save folder from the package name, used twice: for package a.b the result is
     * /storage/emulated/0/Android/data/a.b/apps/a.b/doc/. If the lookup throws, both parts stay
     * empty and the path becomes /storage/emulated/0/Android/data//apps//doc/. The folder is
     * created when missing, and the path is returned whether or not mkdirs succeeds.
     */
    public String getVideoOutputPath(Context context) {
        String appName = "";
        String name = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = context.getApplicationInfo().packageName;
            appName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = "/storage/emulated/0/Android/data/" + appName + "/apps/" + name + "/doc/";
        final File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    /**
     * Does nothing when no UTS callback is set. A null data leaves the "data" key out, so the
     * string holds only {"type":...}.
     */
    private void onEventCallback(String type,Object data){
        if (mUtsCallback != null) {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("type", type);
            if (data!= null) {
                jsonObject.put("data", data);
            }
            mUtsCallback.onEventCallback(jsonObject.toJSONString());
        }
    }

    @Override
    public void onPrepared(MediaInfo mediaInfo) {
        CallbackUtil.onKeepAliveCallback("onPrepared", JSON.toJSON(mediaInfo), mEventCallback);
        onEventCallback("onPrepared", JSON.toJSON(mediaInfo));
    }

    @Override
    public void onDownloadingProgress(int progress) {
        CallbackUtil.onKeepAliveCallback("onDownloadingProgress", progress, mEventCallback);
        onEventCallback("onDownloadingProgress", progress);
    }

    @Override
    public void onProcessingProgress(int progress) {
        CallbackUtil.onKeepAliveCallback("onProcessingProgress", progress, mEventCallback);
        onEventCallback("onProcessingProgress", progress);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        CallbackUtil.onKeepAliveCallback("onError", JSON.toJSON(errorInfo), mEventCallback);
        onEventCallback("onError", JSON.toJSON(errorInfo));
    }

    @Override
    public void onCompletion() {
        // Reports the finished file's path as the downloader gives it at the moment the event
        // fires.
        CallbackUtil.onKeepAliveCallback("onCompletion", mAliDownloader.getFilePath(), mEventCallback);
        onEventCallback("onCompletion", mAliDownloader.getFilePath());
    }

    public AliMediaDownloader getAliDownloader() {
        return mAliDownloader;
    }

    /**
     * Stores the UniJSCallback that every downloader event is also passed to through
     * CallbackUtil.onKeepAliveCallback.
     */
    public void setDownLoadCallback(UniJSCallback eventCallback) {
        this.mEventCallback = eventCallback;
    }

    public void setDownLoadUtsCallback(AliyunPalyerUtsCallback utsCallback){
        this.mUtsCallback=utsCallback;
    }
}
