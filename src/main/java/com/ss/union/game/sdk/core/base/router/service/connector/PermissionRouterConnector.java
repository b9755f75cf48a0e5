/*
 * Forwards each permission tip-text query to the routerImpl held by RouterConnectorBase. When none
 * is set, it logs through ServiceRouterManager and returns an empty string. Callers therefore
 * always get a non-null String, but an empty one means no implementation was present.
 */
package com.ss.union.game.sdk.core.base.router.service.connector;

import com.ss.union.game.sdk.core.base.common.router.RouterConnectorBase;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.IPermissionRouter;

public class PermissionRouterConnector extends RouterConnectorBase<IPermissionRouter> implements IPermissionRouter {

    /**
     * Private so the only instance is the one from getInstance.
     */
    private PermissionRouterConnector() {

    }

    public static PermissionRouterConnector getInstance() {
        return PermissionRouterHolder.INSTANCE;
    }

    private static class PermissionRouterHolder {
        /**
         * Created when getInstance first touches the holder class.
         */
        static PermissionRouterConnector INSTANCE = new PermissionRouterConnector();
    }

    @Override
    public String getPermissionLocationTipText() {
        if (routerImpl != null) {
            return routerImpl.getPermissionLocationTipText();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        // The same fallback appears in all three methods: log, then return an empty string rather
        // than null.
        return "";
    }

    @Override
    public String getPermissionExternalStorageTipText() {
        if (routerImpl != null) {
            return routerImpl.getPermissionExternalStorageTipText();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        return "";
    }

    @Override
    public String getPermissionPhoneStateTipText() {
        if (routerImpl != null) {
            return routerImpl.getPermissionPhoneStateTipText();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        return "";
    }
}
