package union.game.sdk.core.common.base.util;

import java.util.UUID;

/**
 * Ids shared by the ad requests: one session id for the life of the process.
 */
public class IdUtils {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String sessionId() {
        return SESSION_ID;
    }
}
