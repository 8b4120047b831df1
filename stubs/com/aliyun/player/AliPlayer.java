// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A player that keeps what it is given and moves through its states, reporting each move to its
 * listeners synchronously on the calling thread. It decodes and renders nothing, so the duration,
 * the video size and rotation stay 0.
 */
public class AliPlayer implements IPlayer {

    /** Error code reported when prepare() finds no source. */
    public static final int ERROR_NO_SOURCE = 1;

    private int mState = IDLE;
    private Object mSource;
    private StsInfo mStsInfo;
    private long mPosition;
    private Surface mSurface;

    private boolean mAutoPlay;
    private boolean mLoop;
    private boolean mMute;
    private float mSpeed = 1;
    private float mVolume = 1;
    private MirrorMode mMirrorMode = MirrorMode.MIRROR_MODE_NONE;
    private RotateMode mRotateMode = RotateMode.ROTATE_0;
    private ScaleMode mScaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private IPResolveType mIPResolveType = IPResolveType.IP_RESOLVE_WHATEVER;
    private PlayerConfig mConfig = new PlayerConfig();
    private CacheConfig mCacheConfig = new CacheConfig();
    private FilterConfig mFilterConfig = new FilterConfig();
    private String mPreferPlayerName;
    private String mTraceId;
    private boolean mHardwareDecoder = true;
    private boolean mFastStart;
    private int mDefaultBandWidth;
    private int mMaxAccurateSeekDelta;
    private int mVideoBackgroundColor;
    private int[] mVideoTag;
    private final Map<Integer, Integer> mStreamDelayTimes = new HashMap<>();

    /** External subtitles added, indexed in the order they were added. */
    private final List<TrackInfo> mTracks = new ArrayList<>();
    private final Map<TrackInfo.Type, TrackInfo> mSelectedTracks = new EnumMap<>(TrackInfo.Type.class);

    private OnPreparedListener mOnPreparedListener;
    private OnStateChangedListener mOnStateChangedListener;
    private OnInfoListener mOnInfoListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnSnapShotListener mOnSnapShotListener;

    AliPlayer(Context context) {
    }

    /*---------------------------source and states---------------------------*/

    public void setDataSource(UrlSource source) {
        setSource(source);
    }

    public void setDataSource(VidAuth source) {
        setSource(source);
    }

    public void setDataSource(VidSts source) {
        setSource(source);
    }

    public void setDataSource(VidMps source) {
        setSource(source);
    }

    public void setDataSource(LiveSts source) {
        setSource(source);
    }

    private void setSource(Object source) {
        mSource = source;
        mPosition = 0;
        moveTo(INITIALIZED);
    }

    /**
     * With a source, reports prepared and, with auto play on, starts. With none, reports an error.
     */
    public void prepare() {
        if (mSource == null) {
            moveTo(ERROR);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(new ErrorInfo(ERROR_NO_SOURCE, "no data source"));
            }
            return;
        }
        moveTo(PREPARED);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
        if (mAutoPlay) {
            moveTo(STARTED);
            fireInfo(InfoCode.AutoPlayStart, 0);
        }
    }

    /** Prepares the current source again. */
    public void reload() {
        prepare();
    }

    /** Ignored unless prepared, paused or completed. */
    public void start() {
        if (mState == PREPARED || mState == PAUSED || mState == COMPLETION) {
            moveTo(STARTED);
        }
    }

    /** Ignored unless started. */
    public void pause() {
        if (mState == STARTED) {
            moveTo(PAUSED);
        }
    }

    /** Ignored unless prepared, started, paused or completed. */
    public void stop() {
        if (mState == PREPARED || mState == STARTED || mState == PAUSED || mState == COMPLETION) {
            moveTo(STOPPED);
        }
    }

    /** Drops the source, its tracks and the position, back to idle. Settings are kept. */
    public void reset() {
        mSource = null;
        mPosition = 0;
        mTracks.clear();
        mSelectedTracks.clear();
        moveTo(IDLE);
    }

    /** Like reset, and no listener hears from this player again. */
    public void release() {
        mOnPreparedListener = null;
        mOnStateChangedListener = null;
        mOnInfoListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnSnapShotListener = null;
        mSurface = null;
        reset();
    }

    /** Keeps the position and reports it as the current position. */
    public void seekTo(long position) {
        mPosition = position;
        fireInfo(InfoCode.CurrentPosition, mPosition);
    }

    /** As seekTo(position): with nothing decoded, every mode lands on the position asked. */
    public void seekTo(long position, SeekMode seekMode) {
        seekTo(position);
    }

    /** Hands a blank 1x1 bitmap to the snapshot listener. */
    public void snapshot() {
        if (mOnSnapShotListener != null) {
            mOnSnapShotListener.onSnapShot(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 1, 1);
        }
    }

    private void moveTo(int state) {
        if (mState != state) {
            mState = state;
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChanged(state);
            }
        }
    }

    private void fireInfo(InfoCode code, long value) {
        if (mOnInfoListener != null) {
            InfoBean info = new InfoBean();
            info.setCode(code);
            info.setExtraValue(value);
            mOnInfoListener.onInfo(info);
        }
    }

    /** Replaces the STS credentials the current source plays with. */
    public void updateStsInfo(StsInfo stsInfo) {
        mStsInfo = stsInfo;
    }

    /** Replaces the play credential when the current source is a VidAuth. */
    public void updateVidAuth(VidAuth vidAuth) {
        if (mSource instanceof VidAuth) {
            mSource = vidAuth;
        }
    }

    /*---------------------------surface---------------------------*/

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    /** Nothing is rendered, so there is nothing to lay out again. */
    public void surfaceChanged() {
    }

    /** Nothing is rendered, so there is nothing to clear. */
    public void clearScreen() {
    }

    /*---------------------------media and tracks---------------------------*/

    /** Null without a source; else the source's video id and the tracks added. */
    public MediaInfo getMediaInfo() {
        if (mSource == null) {
            return null;
        }
        MediaInfo info = new MediaInfo();
        if (mSource instanceof VidAuth) {
            info.setVideoId(((VidAuth) mSource).getVid());
        } else if (mSource instanceof VidSts) {
            info.setVideoId(((VidSts) mSource).getVid());
        } else if (mSource instanceof VidMps) {
            info.setVideoId(((VidMps) mSource).getVid());
        }
        info.setTrackInfos(new ArrayList<>(mTracks));
        return info;
    }

    /** Adds the subtitle at url as a subtitle track, indexed after those added before. */
    public void addExtSubtitle(String url) {
        TrackInfo track = new TrackInfo();
        track.setIndex(mTracks.size());
        track.setType(TrackInfo.Type.TYPE_SUBTITLE);
        track.setDescription(url);
        mTracks.add(track);
    }

    /** Selects or unselects an added subtitle. */
    public void selectExtSubtitle(int index, boolean select) {
        TrackInfo track = findTrack(index);
        if (track != null && track.getType() == TrackInfo.Type.TYPE_SUBTITLE) {
            if (select) {
                mSelectedTracks.put(TrackInfo.Type.TYPE_SUBTITLE, track);
            } else if (mSelectedTracks.get(TrackInfo.Type.TYPE_SUBTITLE) == track) {
                mSelectedTracks.remove(TrackInfo.Type.TYPE_SUBTITLE);
            }
        }
    }

    /** Selects the track at index as the current one of its type; an unknown index is ignored. */
    public void selectTrack(int index) {
        TrackInfo track = findTrack(index);
        if (track != null) {
            mSelectedTracks.put(track.getType(), track);
        }
    }

    /** As selectTrack(index): with nothing decoded, accuracy changes nothing. */
    public void selectTrack(int index, boolean accurate) {
        selectTrack(index);
    }

    /** The selected track of that type, or null. */
    public TrackInfo currentTrack(TrackInfo.Type type) {
        return mSelectedTracks.get(type);
    }

    private TrackInfo findTrack(int index) {
        for (TrackInfo track : mTracks) {
            if (track.getIndex() == index) {
                return track;
            }
        }
        return null;
    }

    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getVideoRotation() {
        return 0;
    }

    /** The URL of a URL or live source, or the trace id; null when not held. */
    public String getPropertyString(PropertyKey key) {
        if (key == PropertyKey.TRACE_ID) {
            return mTraceId;
        }
        if (mSource instanceof UrlSource) {
            return ((UrlSource) mSource).getUri();
        }
        if (mSource instanceof LiveSts) {
            return ((LiveSts) mSource).getUrl();
        }
        return null;
    }

    /** Null while caching is off; else a file in the cache dir named after the URL. */
    public String getCacheFilePath(String url) {
        if (!mCacheConfig.enable) {
            return null;
        }
        return mCacheConfig.dir + "/" + Integer.toHexString(Objects.hashCode(url));
    }

    /** Null while caching is off; else a file in the cache dir named after the arguments. */
    public String getCacheFilePath(String vid, String format, String definition, int previewTime) {
        if (!mCacheConfig.enable) {
            return null;
        }
        return mCacheConfig.dir + "/" + vid + "_" + definition + "_" + previewTime + "." + format;
    }

    /*---------------------------settings---------------------------*/

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isLoop() {
        return mLoop;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public MirrorMode getMirrorMode() {
        return mMirrorMode;
    }

    public void setMirrorMode(MirrorMode mirrorMode) {
        mMirrorMode = mirrorMode;
    }

    public RotateMode getRotateMode() {
        return mRotateMode;
    }

    public void setRotateMode(RotateMode rotateMode) {
        mRotateMode = rotateMode;
    }

    public ScaleMode getScaleMode() {
        return mScaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        mScaleMode = scaleMode;
    }

    /** Never null. */
    public PlayerConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        mConfig = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        mCacheConfig = cacheConfig;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        mFilterConfig = filterConfig;
    }

    /** Gives the filter with this target new options; an unknown target is ignored. */
    public void updateFilterConfig(String target, FilterConfig.FilterOptions options) {
        FilterConfig.Filter filter = mFilterConfig.getFilter(target);
        if (filter != null) {
            filter.setOptions(options);
        }
    }

    /** Turns the filter with this target off (invalid) or back on; an unknown target is ignored. */
    public void setFilterInvalid(String target, boolean invalid) {
        FilterConfig.Filter filter = mFilterConfig.getFilter(target);
        if (filter != null) {
            filter.setInvalid(invalid);
        }
    }

    /** The preferred player name, null until one is set. */
    public String getPlayerName() {
        return mPreferPlayerName;
    }

    public void setPreferPlayerName(String name) {
        mPreferPlayerName = name;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    public void setIPResolveType(IPResolveType type) {
        mIPResolveType = type;
    }

    public void enableHardwareDecoder(boolean enable) {
        mHardwareDecoder = enable;
    }

    public void setFastStart(boolean fastStart) {
        mFastStart = fastStart;
    }

    public void setDefaultBandWidth(int bandWidth) {
        mDefaultBandWidth = bandWidth;
    }

    public void setMaxAccurateSeekDelta(int delta) {
        mMaxAccurateSeekDelta = delta;
    }

    public void setStreamDelayTime(int index, int time) {
        mStreamDelayTimes.put(index, time);
    }

    public void setVideoBackgroundColor(int color) {
        mVideoBackgroundColor = color;
    }

    public void setVideoTag(int[] tags) {
        mVideoTag = tags;
    }

    /** There is no server to send it to. */
    public void sendCustomEvent(String args) {
    }

    /*---------------------------listeners---------------------------*/

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Nothing plays to its end, so this listener is kept but never called. */
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
        mOnSnapShotListener = listener;
    }
}
