package com.velrotor.aliyunplayer.widget;

import java.io.File;

/**
 * Fixed paths of the player.
 */
public class GlobalPlayerConfig {

    /** Folder, under the app folder, that receives the "encrypt" assets (the app's key file). */
    public static final String ENCRYPT_DIR_PATH = "encrypt" + File.separator;
}
