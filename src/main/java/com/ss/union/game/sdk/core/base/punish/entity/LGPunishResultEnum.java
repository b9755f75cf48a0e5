package com.ss.union.game.sdk.core.base.punish.entity;

/**
 * How the game carried out a punishment, as reported to the server.
 */
public enum LGPunishResultEnum {
    SUCCESS(1),
    FAIL(2);

    private final int punishResult;

    LGPunishResultEnum(int punishResult) {
        this.punishResult = punishResult;
    }

    public int getPunishResult() {
        return punishResult;
    }
}
