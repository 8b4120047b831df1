/*
 * Moves the player view between its parent and a black full-size container on the Activity's decor
 * view. A non-null container is the only full-screen state. showFullScreen saves the parent, index
 * and layout params that quitFullScreen needs to put the view back.
 */
package com.velrotor.fullscreen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Takes the player view out of its parent into a black container that fills the decor view, and
 * puts it back at the same index with the same layout params.
 */
class FullScreen implements IFullScreen {
    /**
     * Becomes the container's tag when showFullScreen builds it, so a later change only applies to
     * the next container.
     */
    private String mFullScreenId;
    private View mPlayerView;
    private ViewGroup mParent;
    /**
     * Saved by showFullScreen and read back by quitFullScreen, so they hold meaning only while
     * full screen.
     */
    private int mIndex;
    private ViewGroup.LayoutParams mLayoutParams;
    private FrameLayout mContainer;

    @Override
    public void setFullScreenId(String id) {
        mFullScreenId = id;
    }

    @Override
    public void setPlayerView(View view) {
        mPlayerView = view;
    }

    @Override
    public boolean isFullScreen() {
        return mContainer != null;
    }

    @Override
    public void showFullScreen() {
        if (mPlayerView == null || isFullScreen()) {
            return;
        }
        // The view must sit in a ViewGroup here; a detached view has no parent, and indexOfChild
        // then throws.
        mParent = (ViewGroup) mPlayerView.getParent();
        mIndex = mParent.indexOfChild(mPlayerView);
        mLayoutParams = mPlayerView.getLayoutParams();
        mParent.removeView(mPlayerView);

        mContainer = new FrameLayout(mPlayerView.getContext());
        mContainer.setTag(mFullScreenId);
        mContainer.setBackgroundColor(Color.BLACK);
        mContainer.addView(mPlayerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getDecorView().addView(mContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void quitFullScreen() {
        if (mPlayerView == null || !isFullScreen()) {
            return;
        }
        mContainer.removeView(mPlayerView);
        getDecorView().removeView(mContainer);
        // Cleared after both removals, so isFullScreen turns false and a second quit returns
        // early.
        mContainer = null;
        mParent.addView(mPlayerView, mIndex, mLayoutParams);
    }

    private ViewGroup getDecorView() {
        // Needs the player view's context to be an Activity, or the cast fails.
        return (ViewGroup) ((Activity) mPlayerView.getContext()).getWindow().getDecorView();
    }
}
