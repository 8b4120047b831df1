/*
 * Builds one AliPlayer per view and draws it on a TextureView whose surface callbacks hand the
 * Surface to the player as the texture comes and goes. A windowControl layer sits on top and
 * carries the float window's close button. Each SDK listener turns its callback into a type string
 * and a JSON-ready detail, then forwards both to whichever OnPlayerListener is set; with none set,
 * events are dropped. onDestroy ends the player and the events together.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Base64;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;

import java.io.ByteArrayOutputStream;

/**
 * Owns one AliPlayer, shows it on a TextureView and holds the float window's close button over
 * it. The player's events go to the listener that holds this view at the time.
 */
public class AliyunPlayerTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Receives each player event; detail is ready to be put in a JSON event, or null.
     */
    public interface OnPlayerListener {
        void onPlayerEvent(String type, Object detail);
    }

    public AliyunPlayerTextureView(Context context) {
        super(context);
        // The player lives as long as this view and is released only in onDestroy.
        mAliPlayer = AliPlayerFactory.createAliPlayer(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the TextureView so it draws above the video and receives touches first.
        mWindowControl = new windowControl(context);
        addView(mWindowControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAliPlayer.setOnPreparedListener(() -> onPlayerEvent("onPrepared", null));
        mAliPlayer.setOnStateChangedListener(newState -> onPlayerEvent("onStateChanged", newState));
        mAliPlayer.setOnInfoListener(info -> {
            JSONObject detail = new JSONObject();
            // The code goes out as its int value, so the JS side compares numbers.
            detail.put("code", info.getCode().getValue());
            detail.put("extraValue", info.getExtraValue());
            detail.put("extraMsg", info.getExtraMsg());
            onPlayerEvent("onInfo", detail);
        });
        mAliPlayer.setOnCompletionListener(() -> onPlayerEvent("onCompletion", null));
        // fastjson turns the error bean's getters into a JSON object.
        mAliPlayer.setOnErrorListener(errorInfo -> onPlayerEvent("onError", JSON.toJSON(errorInfo)));
        mAliPlayer.setOnSnapShotListener((bitmap, width, height) -> {
            // The image goes out as a PNG data URL, so the page can show it as it is.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            JSONObject detail = new JSONObject();
            // NO_WRAP keeps the base64 on one line, so the data URL carries no line breaks.
            detail.put("image", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            detail.put("width", width);
            detail.put("height", height);
            onPlayerEvent("onSnapShot", detail);
        });
    }

    public AliPlayer getAliPlayer() {
        return mAliPlayer;
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        // Replacing the listener redirects all later events; the float manager sets itself here
        // while the view floats.
        mListener = listener;
    }

    public void setWindowPlayerCallback(AliyunPlayerManager.OnPermissionListener callback) {
        mWindowControl.setWindowPlayerCallback(callback);
    }

    public void setWcHidden(boolean hidden) {
        mWindowControl.setWcHidden(hidden);
    }

    /**
     * Stops and releases the player; events stop with it.
     */
    public void onDestroy() {
        mAliPlayer.stop();
        mAliPlayer.release();
        // Clearing the listener stops any callback still arriving after release from reaching the
        // page.
        mListener = null;
    }

    private void onPlayerEvent(String type, Object detail) {
        if (mListener != null) {
            mListener.onPlayerEvent(type, detail);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface wraps the texture each time it becomes available, such as after the view
        // moves between the page and the float window.
        mAliPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mAliPlayer.surfaceChanged();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player drops its surface first; returning true lets the TextureView release the
        // SurfaceTexture itself.
        mAliPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final AliPlayer mAliPlayer;
    private final windowControl mWindowControl;
    private OnPlayerListener mListener = null;
}
