// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player.bean;

/**
 * What an info event tells: playback started by auto play, or the current position.
 */
public enum InfoCode {
    AutoPlayStart(0), CurrentPosition(1);

    private final int mValue;

    InfoCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
