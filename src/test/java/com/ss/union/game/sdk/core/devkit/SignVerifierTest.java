/*
 * Robolectric test that the sign verifier accepts content only when the signature was made over
 * that content. The key must be the session token followed by the fixed secret string. Changed
 * content, another key and null content are all refused.
 */
package com.ss.union.game.sdk.core.devkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.core.base.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shared.game.sdk.common.base.lib.utils.SignUtils;

@RunWith(RobolectricTestRunner.class)
public class SignVerifierTest {

    @Test
    public void acceptsOnlyContentSignedWithTokenAndSecret() throws Exception {
        String content = "{\"open\":true}";
        // The key is the current session token and the secret string joined as bytes, then signed
        // over the content bytes.
        String sign = SignUtils.sign((UserSession.getToken() + "SIGN_SECRET_PLACEHOLDER").getBytes(), content.getBytes());

        assertTrue(SignVerifier.verify(content, sign));
        // The same signature must fail once the content changes, here from true to false.
        assertFalse(SignVerifier.verify("{\"open\":false}", sign));
        assertFalse(SignVerifier.verify(content, SignUtils.sign("other".getBytes(), content.getBytes())));
        // Null content is refused rather than thrown on.
        assertFalse(SignVerifier.verify(null, sign));
    }
}
