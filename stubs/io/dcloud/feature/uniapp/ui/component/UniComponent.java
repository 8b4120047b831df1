// Stand-in for the uni-app host's component base class.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

/**
 * The host calls createViewImpl to make the host view and destroy when the page goes away.
 * fireEvent hands an event to the page's UniSDKInstance.
 */
public abstract class UniComponent<T extends View> {
    private final UniSDKInstance mInstance;
    private final AbsComponentData mComponentData;
    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mInstance = instance;
        mComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    protected void createViewImpl() {
        mHost = initComponentHostView(getContext());
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public T getHostView() {
        return mHost;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mComponentData == null ? null : mComponentData.getRef(), type, params);
    }

    public void destroy() {
    }
}
