/*
 * Task-chain step that reads the local config and registers the SDK and its modules under the demo
 * app id. It then starts the download manager and calls next(). Every call takes the context held
 * by AppContext, which GameSdkCoreInit.init fills in.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;

import gamesdk.shared.common.core.base.lib.net.register.SdkRegister;
import gamesdk.shared.common.core.base.lib.net.module.ModuleRegister;
import com.ss.union.game.sdk.core.video.util.AppContext;
import gamesdk.shared.common.core.base.lib.util.task.Task;

public class CoreBaseAfterPermissionInitTask extends Task {

    @Override
    public void execute() {
        LocalConfigManager.readLocalConfig();
        SdkRegister.register(AppContext.getContext(), AppIdManager.sdkDemoAid());
        ModuleRegister.registerModule(AppContext.getContext(), AppIdManager.sdkDemoAid());
        GameDownloadManager.init(AppContext.getContext());
        next();
    }

    @Override
    public String toString() {
        return "CoreBaseAfterPermissionInit";
    }
}
