// Stand-in for the Aliyun private service (the app key check of the SDK, not rebuilt here).
package com.aliyun.private_service;

import android.content.Context;

/**
 * Takes the path of the app's key file. The stand-in makes no key and checks none; it only keeps
 * the path it was given.
 */
public class PrivateService {

    private static String sKeyFile;

    public static void initService(Context context, String keyFile) {
        sKeyFile = keyFile;
    }
}
