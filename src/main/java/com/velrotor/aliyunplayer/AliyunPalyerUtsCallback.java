/*
 * Declares a one-method callback that delivers each event as a single String.
 */
package com.velrotor.aliyunplayer;

public interface AliyunPalyerUtsCallback {
    void onEventCallback(String event);
}
