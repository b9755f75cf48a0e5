package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * What every ad request names: the placement (codeID), the context it loads in, the user and
 * whether a download ad asks before it downloads.
 */
public class LGMediationAdBaseConfigAdDTO {
    public Context context;
    public String codeID;
    public String userID;
    public boolean isPopDownLoadWindow;

    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
