/*
 * Exposes two JS methods that forward to the player manager singleton: one stores the player event
 * callback, the other destroys the manager and ignores the tag it receives.
 */
package com.velrotor.aliyunplayer;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class velrotorWindowModule extends UniModule {

    @UniJSMethod()
    public void setEventCallback(UniJSCallback callback) {
        AliyunPlayerManager.getInstance().setPlayerCallback(callback);
    }

    @UniJSMethod()
    public void closeFloatWindow(String tag) {
        AliyunPlayerManager.getInstance().onDestroy();
    }
}
