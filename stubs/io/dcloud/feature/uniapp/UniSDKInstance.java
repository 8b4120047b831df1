// Stand-in for the uni-app host's page instance (the host program is not rebuilt here).
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

/**
 * One uni page: holds the page's Context and receives the events its components fire. A host
 * that wants to see the events overrides fireEvent.
 */
public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String elementRef, String type, Map<String, Object> params) {
    }
}
