package com.ss.union.game.sdk.core.base.account.model;

/**
 * A logged-in player, as the account module describes it.
 */
public class User {
}
