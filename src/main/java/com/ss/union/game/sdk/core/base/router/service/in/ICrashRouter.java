/*
 * Marker interface with no methods; CrashRouterConnector implements it and is typed on it.
 */
package com.ss.union.game.sdk.core.base.router.service.in;

public interface ICrashRouter {
}
