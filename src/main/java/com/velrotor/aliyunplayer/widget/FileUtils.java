package com.velrotor.aliyunplayer.widget;

import android.content.Context;

import java.io.File;

/**
 * App folder paths.
 */
public class FileUtils {

    /**
     * The app's private files folder, ending in a separator.
     */
    public static String getDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
