// Stand-in for the Aliyun downloader SDK (a VOD downloader that is not rebuilt here).
package com.aliyun.downloader;

import android.content.Context;

import java.io.File;

/**
 * Makes downloaders and removes downloaded files by the name a downloader gives them.
 */
public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }

    /**
     * Removes the file of item index of vid in format from saveDir. Answers 0 when the file was
     * found and removed, -1 when there was no such file.
     */
    public static int deleteFile(String saveDir, String vid, String format, int index) {
        return new File(saveDir, AliMediaDownloader.fileName(vid, format, index)).delete() ? 0 : -1;
    }
}
