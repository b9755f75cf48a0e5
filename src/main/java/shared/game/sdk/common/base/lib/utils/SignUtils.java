/*
 * Computes a keyed SHA-256 signature and returns it as a hex string.
 */
package shared.game.sdk.common.base.lib.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    /**
     * HMAC-SHA256 of data under key, as lowercase hex.
     */
    public static String sign(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        byte[] digest = mac.doFinal(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking gives 0..255, so a negative byte such as -1 prints as "ff" and a 32-byte
            // digest always becomes 64 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
