package com.velrotor.aliyunplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies asset folders to storage. The outcome is posted to the main looper, so a callback set
 * right after copyAssetsToSD returns still hears it.
 */
public class Common {

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String msg);
    }

    private static volatile Common instance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FileOperateCallback mCallback;

    private Common(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the instance on first use, with the double null check of the other singletons.
     */
    public static Common getInstance(Context context) {
        if (instance == null) {
            synchronized (Common.class) {
                if (instance == null) {
                    instance = new Common(context);
                }
            }
        }
        return instance;
    }

    /**
     * Copies the asset folder assetDir, with its subfolders, into destDir. An absent or empty
     * folder counts as a failure, since nothing was copied.
     */
    public Common copyAssetsToSD(String assetDir, String destDir) {
        String error = null;
        try {
            if (!copy(assetDir, new File(destDir))) {
                error = "no assets in " + assetDir;
            }
        } catch (IOException e) {
            error = e.getMessage();
        }
        final String result = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    if (result == null) {
                        mCallback.onSuccess();
                    } else {
                        mCallback.onFailed(result);
                    }
                }
            }
        });
        return this;
    }

    /**
     * Copies an asset folder into dest and answers true, or answers false when assetPath lists
     * nothing (an asset file or an absent folder).
     */
    private boolean copy(String assetPath, File dest) throws IOException {
        String[] names = mContext.getAssets().list(assetPath);
        if (names == null || names.length == 0) {
            return false;
        }
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot make " + dest);
        }
        for (String name : names) {
            String child = assetPath + "/" + name;
            File out = new File(dest, name);
            if (!copy(child, out)) {
                try (InputStream in = mContext.getAssets().open(child);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                }
            }
        }
        return true;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        mCallback = callback;
    }
}
