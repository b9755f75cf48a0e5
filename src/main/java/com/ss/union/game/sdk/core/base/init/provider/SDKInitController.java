/*
 * Coordinates one-time SDK initialization in the app's main process. startSplashInit runs a short
 * splash task chain and sets initStarted while it runs. startInit checks the context, process,
 * current state, network and three config keys, then stores the caller's callback as
 * pendingCallback. It runs the main task chain at once, or sets initPending so that
 * onSplashFinished runs it once splash ends. The result comes back through notifyInitSuccess or
 * notifyInitFailed, which clear initInProgress, notify every registered listener and the pending
 * callback, then drop them. All state is static and every method is synchronized on the class.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.base.crash.CrashInitCallbackWrapper;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.init.tasks.AccountInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.AdInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.AppLogInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.AutomaticDetectionInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.CoreBaseAfterPermissionInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.CoreInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.CoreSplashInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.DyInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.PayInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.PushInitTask;
import com.ss.union.game.sdk.core.base.init.timing.InitTimingListener;
import com.ss.union.game.sdk.core.base.punish.impl.GPServiceImpl;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import union.game.sdk.core.base.common.utils.AppConfigUtils;
import sdk.external.lib.core.base.common.utils.NetworkUtils;
import shared.runtime.platform.app.lib.core.util.ProcessUtils;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import union.game.sdk.core.base.common.utils.task.InitTaskChain;

import java.util.ArrayList;
import java.util.List;

public class SDKInitController {

  /**
   * True from the start of the splash chain until onSplashFinished; while set, startInit queues
   * its chain instead of running it.
   */
  private static volatile boolean initStarted = false;
  /**
   * Set when startInit passed every check during splash; consumed exactly once by
   * onSplashFinished.
   */
  private static volatile boolean initPending = false;
  /**
   * Set only after startInit passes every check and cleared by either notify method; while set,
   * further startInit calls fail with -2.
   */
  private static volatile boolean initInProgress = false;

  /**
   * Set on every startInit call, even one that fails its checks or returns early.
   */
  private static volatile boolean initCalled = false;
  /**
   * Set only by notifyInitSuccess and never cleared here, so once set every later startInit fails
   * with -3.
   */
  private static volatile boolean initSucceeded = false;


  /**
   * Listeners from addSdkInitCallback; both notify methods clear the list, so each listener hears
   * only the next outcome.
   */
  private static List<LGSdkInitCallback> callbacks = new ArrayList<>();
  /**
   * Wrapped callback of the startInit call that passed the checks; replaced if a later call passes
   * after a failure.
   */
  private static LGSdkInitCallback pendingCallback = null;


  @Keep
  public static synchronized void addSdkInitCallback(LGSdkInitCallback callback) {
    // Null is ignored; adding the same listener twice makes it fire twice.
    if (callback == null) return;
    callbacks.add(callback);
  }

  /**
   * A Throwable from building or starting the chain fails the init, so a later startInit may try
   * again.
   */
  private static synchronized void runInitChain(Context context) {
    try {
      new InitTaskChain()
              .addTask(new CoreBaseInitTask(context.getApplicationContext()))
              .addTask(new AutomaticDetectionInitTask())
              .addTask(new CoreInitTask())
              .addTask(new CoreBaseAfterPermissionInitTask())
              .addTask(new AppLogInitTask())
              .addTask(new DyInitTask())
              .addTask(new AdInitTask())
              .addTask(new AccountInitTask())
              .addTask(new PayInitTask())
              .setListener(new InitTimingListener())
              .start();
    } catch (Throwable e) {
      // -5 marks a chain that threw while being built or started, apart from the -1 to -4 check
      // failures in startInit.
      notifyInitFailed(-5, "初始化异常 , " + e);
    }
  }

  static synchronized void startSplashInit(final Context context) {
    try {
      // Set before the chain is built, so a startInit arriving on another thread queues instead of
      // starting a second chain.
      initStarted = true;
      new InitTaskChain()
              .addTask(new CoreBaseInitTask(context.getApplicationContext()))
              .addTask(new PushInitTask())
              .addTask(new CoreSplashInitTask(new LGSplashInitCallback() {
                @Override
                public void onFinish() {
                  // Splash completion is routed through onSplashFinished so that a queued main
                  // init can start.
                  onSplashFinished(context);
                }
              }))
              .start();
    } catch (Throwable ignored) {
      // On any Throwable the flag is still cleared and a queued init still runs; otherwise
      // initPending would never be consumed.
      onSplashFinished(context);
    }
  }

  /**
   * Runs a queued main init at most once, because initPending is cleared before the chain starts.
   * Synchronized with startInit, which may be checking initStarted on another thread.
   */
  private static synchronized void onSplashFinished(Context context) {
    initStarted = false;
    if (initPending) {
      initPending = false;
      runInitChain(context);
    }
  }





  public static synchronized void startInit(Context context, LGSdkInitCallback callback) {
    initCalled = true;

    // Every report after this point goes to the wrapped callback, not the raw one passed in.
    callback = new CrashInitCallbackWrapper()
            .wrap(callback);

    if (context == null) {
      LogUtils.log("init fail context = null");
      if (callback != null) {
        callback.onInitFailed(-4, "初始化参数错误 , context = null");
      }
      return;
    }

    if (!ProcessUtils.isMainProcess(context)) {
      // A non-main process returns without calling the callback and without touching the progress
      // flags.
      LogCoreUtils.logInit("Call init on non main process...");
      return;
    }

    // Checks run in a fixed order: already succeeded (-3), in progress (-2), no network (-1), then
    // missing config (-4). The first failure decides the code.
    if (isInitSuccess()) {
      if (callback != null) {
        callback.onInitFailed(-3, "已经初始化成功，请勿重复调用");
      }
      return;
    }

    if (initInProgress) {
      if (callback != null) {
        callback.onInitFailed(-2, "正在初始化过程中，请稍后再试");
      }
      return;
    }

    if (!NetworkUtils.isNetworkAvailable()) {
      if (callback != null) {
        callback.onInitFailed(-1, "当前无网络，请检测联网状态");
      }
      return;
    }

    // Each of the three config keys must be non-empty. The first missing key is reported with -4
    // and named in the message.
    String appId = AppConfigUtils.getString(context, "lg_app_id", "");
    if (TextUtils.isEmpty(appId)) {
      if (callback != null) {
        callback.onInitFailed(-4, "初始化参数错误 , lg_app_id = null");
      }
      return;
    }

    String appName = AppConfigUtils.getString(context, "lg_app_name_v2", "");
    if (TextUtils.isEmpty(appName)) {
      if (callback != null) {
        callback.onInitFailed(-4, "初始化参数错误 , lg_app_name_v2 = null");
      }
      return;
    }

    String appchannel = AppConfigUtils.getString(context, "lg_app_channel", "");
    if (TextUtils.isEmpty(appchannel)) {
      if (callback != null) {
        callback.onInitFailed(-4, "初始化参数错误 , lg_app_channel = null");
      }
      return;
    }

    // State changes only after every check passes, so a rejected call leaves everything except
    // initCalled as it was.
    initInProgress = true;
    pendingCallback = callback;

    // Example: startSplashInit has run and splash is still going, then startInit passes its
    // checks. initPending becomes true and the callback is held until onSplashFinished runs the
    // chain.
    if (initStarted) {
      initPending = true;
      return;
    }

    runInitChain(context);
  }



  public static synchronized void notifyInitSuccess(String did, String iid, String ssid, String userUniqueId) {
    // Both flags change before any callback runs, so a callback calling isInitSuccess sees true
    // and isInitInProgress sees false.
    initSucceeded = true;
    initInProgress = false;

    if (CouponManager.enableSkipCoupon()) {
      CouponManager.checkCoupon();
    }
    // With no-user login the punishment check is made with an empty role id, since there is no
    // role to pass.
    if (ConfigManager.LoginConfig.isNoUserLogin()) {
      GPServiceImpl
              .getGPService()
              .requestPunishmentInfoWithRoleId("");
    }
    if (callbacks != null) {
      for (LGSdkInitCallback callback : callbacks) {
        if (callback != null) {
          callback.onInitSuccess(did, iid, ssid, userUniqueId);
        }
      }
      // Clearing after delivery means a later failed retry will not notify these listeners again.
      callbacks.clear();
    }

    if (pendingCallback != null) {
      pendingCallback.onInitSuccess(did, iid, ssid, userUniqueId);
      // Cleared after the call so the same callback is never notified twice.
      pendingCallback = null;
    }

    /**
     * 开始预加载广告
     */
    TTAdComponent.preloadAd();
  }

  public static synchronized void notifyInitFailed(int errCode, String errMsg) {
    // initSucceeded is left unchanged, so a later startInit may try again.
    initInProgress = false;

    if (callbacks != null)  {
      for (LGSdkInitCallback callback : callbacks) {
        if (callback != null) {
          callback.onInitFailed(errCode, errMsg);
        }
      }
      callbacks.clear();
    }

    if (pendingCallback != null) {
      pendingCallback.onInitFailed(errCode, errMsg);
      pendingCallback = null;
    }
  }

  public static synchronized boolean isInitSuccess() {
    return initSucceeded;
  }

  public static synchronized boolean isInitCalled() {
    return initCalled;
  }

  public static synchronized boolean isInitInProgress() {
    return initInProgress;
  }
}
