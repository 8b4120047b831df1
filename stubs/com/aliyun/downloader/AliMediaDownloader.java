// Stand-in for the Aliyun downloader SDK (a VOD downloader that is not rebuilt here).
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

/**
 * Downloads one item of a VOD source into the save dir. It fetches nothing: prepare describes the
 * source as a media with one item, and start writes a short file naming the source and item in
 * steps posted to the main looper.
 */
public class AliMediaDownloader {

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int progress);

        void onProcessingProgress(int progress);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    private static final int ERROR_NO_VID = 1;
    private static final int ERROR_NOT_PREPARED = 2;
    private static final int ERROR_NO_ITEM = 3;
    private static final int ERROR_NO_SAVE_DIR = 4;
    private static final int ERROR_WRITE = 5;

    /** Each posted step adds this much downloading progress. */
    private static final int PROGRESS_STEP = 50;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private OnPreparedListener mOnPreparedListener;
    private OnProgressListener mOnProgressListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;

    private String mSaveDir;
    private MediaInfo mMediaInfo;
    private int mSelectedIndex;
    private TrackInfo mTrack;
    private int mProgress;
    private String mFilePath;

    AliMediaDownloader() {
    }

    /**
     * The file name of an item: "vid_index.format", or "vid_index" without a format.
     */
    static String fileName(String vid, String format, int index) {
        return vid + "_" + index + (format == null ? "" : "." + format);
    }

    public void setSaveDir(String saveDir) {
        mSaveDir = saveDir;
    }

    public void prepare(VidSts vidSts) {
        prepare(vidSts.getVid(), vidSts.getQuality(), vidSts.getFormat());
    }

    public void prepare(VidAuth vidAuth) {
        prepare(vidAuth.getVid(), vidAuth.getQuality(), vidAuth.getFormat());
    }

    /**
     * Takes fresh credentials for the prepared source. The stand-in fetches nothing, so they are
     * not used and the prepared media stays.
     */
    public void updateSource(VidSts vidSts) {
    }

    public void updateSource(VidAuth vidAuth) {
    }

    /**
     * Reports a media whose one item (index 0) has the source's quality and format, or an error
     * when the source has no vid.
     */
    private void prepare(String vid, String quality, String format) {
        mHandler.removeCallbacks(mStep);
        mMediaInfo = null;
        mProgress = 0;
        mFilePath = null;
        if (vid == null || vid.isEmpty()) {
            error(ERROR_NO_VID, "vid is missing");
            return;
        }
        TrackInfo track = new TrackInfo();
        track.setIndex(0);
        track.setType(TrackInfo.Type.TYPE_VOD);
        track.setVodDefinition(quality);
        track.setVodFormat(format);
        mMediaInfo = new MediaInfo();
        mMediaInfo.setVideoId(vid);
        mMediaInfo.setTrackInfos(Collections.singletonList(track));
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaInfo);
        }
    }

    public void selectItem(int index) {
        mSelectedIndex = index;
    }

    /**
     * Starts or resumes the selected item; an error when nothing is prepared, the item is not in
     * the media or there is no save dir.
     */
    public void start() {
        if (mMediaInfo == null) {
            error(ERROR_NOT_PREPARED, "start before prepare");
            return;
        }
        mTrack = null;
        for (TrackInfo track : mMediaInfo.getTrackInfos()) {
            if (track.getIndex() == mSelectedIndex) {
                mTrack = track;
            }
        }
        if (mTrack == null) {
            error(ERROR_NO_ITEM, "no item " + mSelectedIndex);
            return;
        }
        if (mSaveDir == null) {
            error(ERROR_NO_SAVE_DIR, "no save dir");
            return;
        }
        mHandler.removeCallbacks(mStep);
        mHandler.post(mStep);
    }

    /**
     * Raises the progress one step; at 100 writes the file and reports processing and completion.
     */
    private void step() {
        mProgress = Math.min(100, mProgress + PROGRESS_STEP);
        if (mOnProgressListener != null) {
            mOnProgressListener.onDownloadingProgress(mProgress);
        }
        if (mProgress < 100) {
            mHandler.post(mStep);
            return;
        }
        mProgress = 0;
        File file = new File(mSaveDir, fileName(mMediaInfo.getVideoId(), mTrack.getVodFormat(), mTrack.getIndex()));
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("vid=" + mMediaInfo.getVideoId() + " definition=" + mTrack.getVodDefinition()
                    + " format=" + mTrack.getVodFormat() + " index=" + mTrack.getIndex() + "\n");
        } catch (IOException e) {
            error(ERROR_WRITE, e.getMessage());
            return;
        }
        if (mOnProgressListener != null) {
            mOnProgressListener.onProcessingProgress(100);
        }
        mFilePath = file.getAbsolutePath();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    /**
     * Halts at the current progress; a later start goes on from there.
     */
    public void stop() {
        mHandler.removeCallbacks(mStep);
    }

    /**
     * Stops and forgets the prepared media.
     */
    public void release() {
        stop();
        mMediaInfo = null;
    }

    /**
     * Removes the downloaded file, if there is one.
     */
    public void deleteFile() {
        if (mFilePath != null) {
            new File(mFilePath).delete();
            mFilePath = null;
        }
    }

    /**
     * The downloaded file, or null before completion.
     */
    public String getFilePath() {
        return mFilePath;
    }

    private void error(int code, String msg) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(new ErrorInfo(code, msg));
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
}
