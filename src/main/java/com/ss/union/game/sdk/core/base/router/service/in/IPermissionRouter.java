/*
 * Supplies tip texts for the location, external-storage and phone-state permissions.
 */
package com.ss.union.game.sdk.core.base.router.service.in;

public interface IPermissionRouter {

    String getPermissionLocationTipText();

    String getPermissionExternalStorageTipText();

    String getPermissionPhoneStateTipText();
}
