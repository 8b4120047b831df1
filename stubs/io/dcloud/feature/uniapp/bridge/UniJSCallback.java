// Stand-in for the uni-app host's JS callback.
package io.dcloud.feature.uniapp.bridge;

/**
 * invoke answers once; invokeAndKeepAlive keeps the callback usable for later calls.
 */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
