/*
 * Checks a signature sent with data: SignUtils.sign is run over the content with the session token
 * joined to a fixed secret as the key, and the result is compared with the given sign string. Any
 * failure to compute a sign gives false.
 */
package com.ss.union.game.sdk.core.devkit;

import com.ss.union.game.sdk.core.base.session.UserSession;

import shared.game.sdk.common.base.lib.utils.SignUtils;
import com.ss.union.game.sdk.common.util.log.LogUtil;

public class SignVerifier {
    public static final String HEADER_NAME = "Data-Sign";

    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    public static boolean verify(String content, String sign) {
        String generateSign = null;
        try {
            generateSign = SignUtils.sign((UserSession.getToken() + SIGN_SECRET).getBytes(), content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null content or an exception from signing both end here with false.
        if (generateSign == null) {
            LogUtil.d("generateSign is null...");
            return false;
        }
        return generateSign.equals(sign);
    }
}
