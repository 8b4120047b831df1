package com.velrotor.fullscreen;

import android.view.View;

/**
 * Moves a player view into a full-size container on its Activity's decor view and back.
 */
public interface IFullScreen {

    static IFullScreen createInstance() {
        return new FullScreen();
    }

    /**
     * The tag that the full-screen container is known by on the decor view.
     */
    void setFullScreenId(String id);

    /**
     * The view to move; null unsets it, and then nothing happens.
     */
    void setPlayerView(View view);

    boolean isFullScreen();

    void showFullScreen();

    void quitFullScreen();
}
