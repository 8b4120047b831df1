// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player.nativeclass;

/**
 * Network and buffer settings of a player.
 */
public class PlayerConfig {
    /** Network timeout in ms. */
    public int networkTimeout = 15000;
    public int networkRetryCount = 2;
    /** Longest buffer in ms. */
    public int maxBufferDuration = 50000;
    public String referrer;
    public String userAgent;
}
