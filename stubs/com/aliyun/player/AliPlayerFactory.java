// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player;

import android.content.Context;

/**
 * Makes players.
 */
public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
