// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player.nativeclass;

/**
 * Whether and where a player caches what it plays, and how much.
 */
public class CacheConfig {
    public boolean enable;
    public String dir;
    public long maxDurationS;
    public int maxSizeMB;
}
