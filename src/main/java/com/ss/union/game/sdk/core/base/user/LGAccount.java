package com.ss.union.game.sdk.core.base.user;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The player's account. This build holds no account module (see ComponentChecker), so no player
 * is ever logged in and the SDK works per device.
 */
public class LGAccount {

    public static User getCurrentUser() {
        return null;
    }
}
