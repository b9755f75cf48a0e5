package com.ss.union.game.sdk.common.download;

import android.content.Context;

/**
 * The SDK's game downloads: started once the player has granted the start's permissions, after
 * which a downloaded game is installed as soon as it is complete.
 */
public class GameDownloadManager {

    public static void init(Context context) {
        DownloadManager.getInstance().setAutoInstall(context, true);
    }
}
