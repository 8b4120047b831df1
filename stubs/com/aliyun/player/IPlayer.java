// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player;

import android.graphics.Bitmap;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/**
 * The player's states, its modes and the listeners it reports to.
 */
public interface IPlayer {

    int IDLE = 0;
    /** A source has been set. */
    int INITIALIZED = 1;
    int PREPARED = 2;
    int STARTED = 3;
    int PAUSED = 4;
    int STOPPED = 5;
    int COMPLETION = 6;
    int ERROR = 7;

    enum MirrorMode {
        MIRROR_MODE_NONE(0), MIRROR_MODE_HORIZONTAL(1), MIRROR_MODE_VERTICAL(2);

        private final int mValue;

        MirrorMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** Clockwise rotation in degrees. */
    enum RotateMode {
        ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

        private final int mValue;

        RotateMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    enum ScaleMode {
        SCALE_ASPECT_FIT(0), SCALE_ASPECT_FILL(1), SCALE_TO_FILL(2);

        private final int mValue;

        ScaleMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    enum SeekMode {
        INACCURATE(0), ACCURATE(1);

        private final int mValue;

        SeekMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    enum IPResolveType {
        IP_RESOLVE_WHATEVER(0), IP_RESOLVE_V4(1), IP_RESOLVE_V6(2);

        private final int mValue;

        IPResolveType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** Keys of getPropertyString: the URL of the current source and the trace id that was set. */
    enum PropertyKey {
        SOURCE_URL(0), TRACE_ID(1);

        private final int mValue;

        PropertyKey(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnInfoListener {
        void onInfo(InfoBean info);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bitmap, int width, int height);
    }
}
