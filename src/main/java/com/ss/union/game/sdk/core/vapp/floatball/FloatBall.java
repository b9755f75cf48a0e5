/*
 * A draggable floating ball that snaps to the left or right screen edge and calls hideHalf after a
 * delay. In ad mode it swaps the plain ball for a sector menu with a voucher button, a state icon
 * and a link icon. Touches go through onDown, onMove and onUp to the base class and the drag
 * handler. onUp then animates x to a snap point, refreshes the red dots and restarts the hide
 * timer. enterAdMode and exitAdMode switch the shared mode field, shift wlp by the mode offsets
 * and re-attach the window. After that, the sector's expand and collapse callbacks drive the icon,
 * the separate tips window and the timers. Snap points, side checks and red dots all read wlp.x,
 * so clampPosition runs before steps that depend on the side.
 */
package com.ss.union.game.sdk.core.vapp.floatball;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.ConfigurationListener;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewPosition;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastManager;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.vapp.AdVolumeManager;
import com.ss.union.game.sdk.core.vapp.VappEventTracker;
import com.ss.union.game.sdk.core.vapp.VappLog;
import com.ss.union.game.sdk.core.vapp.buoy.sector.SectorFrameLayout;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

public class FloatBall extends BaseFloatView implements ConfigurationListener {
  // 边距
  private static final int SNAP_OFFSET_X = 8;
  /**
   * Horizontal dp shift added to wlp.x when leaving ad mode.
   */
  private static final int MODE_OFFSET_X = 56;
  /**
   * Vertical dp shift: subtracted from wlp.y on entering ad mode and added back on exit.
   */
  private static final int MODE_OFFSET_Y = 58;
  /**
   * Set by showAdVolumeInRewardVideo. It is cleared after the first successful consume and on
   * exit, so later voucher taps only log.
   */
  private LGAdVolumeRewardCallBack rewardCallback;
  /**
   * NORMAL shows the plain ball; the two ad modes show the sector layout, either open or folded.
   */
  enum Mode {
    NORMAL,
    AD_EXPAND_MODE,
    AD_COLLAPSE_MODE,
  }

  private SectorFrameLayout sectorLayout = null;
  private ImageView adVolumeStateIcon = null;
  private View adVolumeUseView = null;
  private ImageView adVolumeVappIcon = null;
  private ImageView ballIcon = null;
  private FloatBallDragListener<FloatBall> touchHandler;
  private Configuration configuration;
  private boolean autoRotate = false;
  /**
   * The first hide, posted by onViewCreated. It sets itself to null after running, so onDown stops
   * trying to cancel it.
   */
  private Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      hideHalf(0);
      hideRunnable = null;
    }
  };
  private Mode mode = Mode.NORMAL;
  /**
   * True when the expand timeout folded the sector. onCollapse then hides at once instead of after
   * the delay, and resets the flag.
   */
  private boolean adCollapsed = false;
  private boolean redDotsEnabled = true;
  /**
   * Number of times ad mode was entered, persisted through AdVolumeManager and loaded in
   * setContent.
   */
  private int adShowCount = 0;

  private View adVolumeTipsView = null;
  /**
   * Posted 3000 ms after an expand. It removes the tips, turns off the dots, and marks adCollapsed
   * so onCollapse hides without waiting.
   */
  private Runnable expandTimeoutRunnable = new Runnable() {
    @Override
    public void run() {
      hideAdVolumeTips();
      adCollapsed = true;
      redDotsEnabled = false;
      updateRedDots();
      clampPosition();
      updateDirection();
      // Toggling the open sector folds it, which reaches onCollapse.
      sectorLayout.toggle(); // 折叠
    }
  };

  private int getRightLimitForBall() {
    return mScreenWidth - dp2px(103);
  }

  /**
   * Only a non-empty configured URL replaces the image; otherwise the drawable from the layout
   * stays.
   */
  private void loadBallImage(ImageView ballIcon) {
    String url = CrossDiversionCallbackHelper.Config.floatBall.getIconUrl();
    if (!TextUtils.isEmpty(url)) {
      Glide.with(mAct)
              .load(url)
              .placeholder(ResourceUtils.getDrawableId("lg_v_float_ball_bg"))
              .error(ResourceUtils.getDrawableId("lg_v_float_ball_bg"))
              .centerInside()
              .into(ballIcon);
    }
  }

  private boolean shouldShowAdVolumeTips(){
    // Checked after incrementAdShowCount. With a saved count of 0, entries 1 and 2 open with tips
    // and entry 3 starts folded.
    return this.adShowCount <= 2;
  }

  private void updateRedDots() {
    View redDotLeft = sectorLayout.findViewById(ResourceUtils.getViewId("lg_red_dot_left"));
    View redDotRight = sectorLayout.findViewById(ResourceUtils.getViewId("lg_red_dot_right"));
    // The left dot shows when the ball sits on the right half and the right dot otherwise; both
    // are hidden when disabled.
    if (redDotsEnabled) {
      if (isOnRightSide()) {
        redDotLeft.setVisibility(View.VISIBLE);
        redDotRight.setVisibility(View.GONE);
      } else {
        redDotLeft.setVisibility(View.GONE);
        redDotRight.setVisibility(View.VISIBLE);
      }
    } else {
      redDotLeft.setVisibility(View.GONE);
      redDotRight.setVisibility(View.GONE);
    }
  }

  private boolean isValidY(int y) {
    // Rejects 0 and the stored default of -1, so a missing saved position falls through to the
    // intent's coordinates.
    return y > 0 && y < mScreenHeight;
  }

  public void showAdVolumeInRewardVideo(Context context,LGAdVolumeRewardCallBack callback){
    VappLog.debug(getTag(), "tryShowAdVolumeInRewardVideoScene ");//当前非广告状态，才能进入点击展开
    // A second entry would shift wlp.y again and count another show, so it only logs.
    if (isAdMode()) {
      VappLog.debug(getTag(), "已经是广告模式了");
    } else {
      this.rewardCallback = callback;
      enterAdMode();
    }
  }

  protected int getLeftLimit() {
    return dp2px(SNAP_OFFSET_X);
  }

  protected void initViews() {
    // Binds the views of the inflated layout; it must run after setContent adds the layout to
    // mRoot.
    sectorLayout = mRoot.findViewById(ResourceUtils.getViewId("lg_v_sector_layout"));
    adVolumeStateIcon = mRoot.findViewById(ResourceUtils.getViewId("lg_iv_ad_volume_state"));

    View sectorMainView = mRoot.findViewById(ResourceUtils.getViewId("lg_v_sector_main_menu"));

    sectorLayout.setMainView(sectorMainView);

    ballIcon = mRoot.findViewById(ResourceUtils.getViewId("lg_iv_ball"));
    adVolumeUseView = mRoot.findViewById(ResourceUtils.getViewId("lg_iv_ad_volume_use"));
    adVolumeVappIcon = mRoot.findViewById(ResourceUtils.getViewId("lg_iv_ad_volume_vapp"));

    ballIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wlp.alpha = 1.0f;
        // Tapping a ball that sits past a snap point only pulls it back and restarts the hide
        // timer. Only a tap inside the snap range opens the browser.
        if (isOutOfBounds()) {
          //修改到边界位置
          clampPosition();
          hideHalfAfterDelayTime();
        } else {
          VappEventTracker.onBallClick();
          openAdBrowser();
        }
      }
    });

    loadBallImage(ballIcon);
  }

  private void loadAutoOrientationConfig() {
    // Moving the ball on rotation stays off unless the resource flag is true.
    this.autoRotate = ResourceUtils.getBoolean("lg_dan_juan_float_ball_auto_orientation_rotate", false);
  }

  private void enableSlideAndResetSector() {
    mRoot.setSlideEnabled(true);
    sectorLayout.reset();
  }

  private void restorePosition(){
    // -1 means nothing is saved when there is no state manager.
    int savedX = -1;
    int savedY = -1;
    if (mFloatViewState != null) {
      savedX = mFloatViewState.getX();
      savedY = mFloatViewState.getY();
    }
    VappLog.debug(getTag(), "restoreXYState mSaveLastX: " + savedX + "," + "mSaveLastY: " + savedY);
    if (isValidY(savedY)) { // 首次显示不存在
      wlp.x = savedX;
      wlp.y = savedY;
      // Snaps to the edge the saved x is nearer to. With a 1080 px screen and a 150 px ball the
      // threshold is 540 - 75 = 465, so a saved x of 500 goes to the right edge.
      if (savedX > mScreenWidth / 2 - mRoot.getMeasuredWidth() / 2) {
        wlp.x = getRightEdgeX();
      } else {
        wlp.x = getLeftLimit();
      }
      // Keeps x between the left limit and the right edge; if the two cross, the left limit wins.
      wlp.x = Math.min(getRightEdgeX(), wlp.x);
      wlp.x = Math.max(getLeftLimit(), wlp.x);
    }else if(mFloatIntent != null){
      // Intent coordinates are used only when both lie strictly inside the screen; otherwise wlp
      // keeps its current values.
      boolean keepX = mFloatIntent.x > 0 && mFloatIntent.x < getScreenWidth(mAct);
      boolean keepY = mFloatIntent.y > 0 && mFloatIntent.y < getScreenHeight(mAct);
      if (keepX && keepY) {
        wlp.x = mFloatIntent.x;
        wlp.y = mFloatIntent.y;
      }
    }
  }

  private void incrementAdShowCount() {
    adShowCount++;
    AdVolumeManager.saveShowCount(adShowCount);
  }

  protected void restoreAdShowCount() {
    adShowCount = getSavedAdShowCount();
  }

  private int getSavedAdShowCount() {
    return AdVolumeManager.getShowCount();
  }

  public void enterAdMode() {
    wlp.alpha = 1.0f;
    incrementAdShowCount();
    // Points the sector toward the screen from the current side before it is shown.
    updateDirection();
    // 释放动画
    releaseAnimator();
    // 取消隐藏计时器
    mUiHandler.removeCallbacksAndMessages(null);
    // 设置广告模式
    mode = Mode.AD_EXPAND_MODE;
    // 隐藏普通圆球，展示广告view
    ballIcon.setVisibility(View.GONE);
    sectorLayout.setVisibility(View.VISIBLE);
    adVolumeStateIcon.setImageResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_volume_open"));
    // Early entries open with the sector expanded. Later ones start folded and detached, with the
    // red dots on.
    if (shouldShowAdVolumeTips()) {
      mode = Mode.AD_EXPAND_MODE;
      redDotsEnabled = false;
      sectorLayout.toggle(); // 展开
    }else{
      mode = Mode.AD_COLLAPSE_MODE;
      detachView();
      sectorLayout.setBackground(null);
      redDotsEnabled = true;
    }
    updateRedDots();

    // 设置扇形回调处理
    sectorLayout.setOnStateChangeListener(new SectorFrameLayout.OnStateChangeListener() {
      // These flags drop repeated callbacks: onExpand runs only after a collapse and onCollapse
      // only after an expand. Both start true, so the first callback of either kind gets through.
      private boolean isExpanded = true;
      private boolean isCollapsed = true;

      @Override
      public void onExpand() {
        if (!isCollapsed) {
          return;
        }
        showAdVolumeTips();
        mode = Mode.AD_EXPAND_MODE;
        mRoot.setSlideEnabled(false);
        // 设置icon
        isCollapsed = false;
        isExpanded = true;
        adVolumeStateIcon.setImageResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_volume_close"));
        sectorLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_bg"));
        // 释放动画
        releaseAnimator();
        // 取消隐藏计时器
        mUiHandler.removeCallbacks(expandTimeoutRunnable);
        // Restarts the 3000 ms auto-fold; removing it first leaves only one pending timeout.
        mUiHandler.postDelayed(expandTimeoutRunnable, 3000);
      }

      @Override
      public void onCollapse() {
        if (!isExpanded) {
          return;
        }
        mode = Mode.AD_COLLAPSE_MODE;
        mRoot.setSlideEnabled(true);
        // 设置icon
        isCollapsed = true;
        isExpanded = false;
        adVolumeStateIcon.setImageResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_volume_open"));
        sectorLayout.setBackground(null);
        // A fold from the timeout hides at once; a fold from the user waits the usual delay.
        if (adCollapsed) {
          hideHalf(0);
        } else {
          hideHalfAfterDelayTime();
        }
        adCollapsed = false;
      }
    });

    // 设置广告扇形的小喇叭点击回调，允许展开和收起
    adVolumeStateIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isAdMode()) {
          wlp.alpha = 1.0f;
          if (isOutOfBounds()) { //如果此时在边界，处于半隐藏位置，需要修改到边界位置
            clampPosition();
            hideHalfAfterDelayTime();
          } else {
            hideAdVolumeTips();
            // A user tap dismisses the tips and dots before toggling the sector either way.
            redDotsEnabled = false;
            updateRedDots();
            adCollapsed = false;
            mUiHandler.removeCallbacksAndMessages(null); // 取消所有
            clampPosition();
            updateDirection();
            sectorLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_v_float_ad_mode_bg"));
            sectorLayout.toggle();
            if (mode == Mode.AD_EXPAND_MODE) {
              VappEventTracker.onAdVolumeStateClick();
            }
          }
        }
      }
    });
    // Moves to the ad-mode snap point: screenWidth - 106dp on the right, or -48dp on the left,
    // which puts part of the sector past the edge.
    wlp.x = wlp.x > mScreenWidth / 2 ? getRightSnapX() : getLeftSnapX();
    wlp.y -= dp2px(MODE_OFFSET_Y);
    // When the window was detached above, it is re-attached after 100 ms. After another 3000 ms it
    // folds the sector or hides, depending on the chosen mode.
    if (mRoot.isAttachedToWindow()) {
      updateView();
    } else {
      mUiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          attachView();
          if (mode == Mode.AD_EXPAND_MODE) {
            mUiHandler.postDelayed(expandTimeoutRunnable, 3000);
          } else {
            mUiHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                redDotsEnabled = false;
                updateRedDots();
                hideHalf(0);
              }
            }, 3000);
          }
        }
      }, 100);
    }
    adVolumeUseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null callback means the voucher was already consumed or ad mode was left.
        if (rewardCallback == null) {
          VappLog.debug(getTag(), "该广告卷已经消耗了，不做处理");
          return;
        }
        VappEventTracker.onAdVolumeUseClick();
        AdVolumeManager.consume(new AdVolumeManager.ConsumeCallback() {
          @Override
          public void onSuccess(String json) {
            // Checked again because the callback may have been cleared while consume was pending.
            if(rewardCallback!=null){
              VappLog.debug(getTag(), "回调cp广告卷消耗成功，cp需要在此回调发放奖励");
              rewardCallback.onReward();
              rewardCallback = null;
            }
          }
          @Override
          public void onFailure(int code, String msg) {
            // The callback is kept on failure, so another tap can try again.
            VappLog.error(getTag(), "消耗广告卷失败:err=" + code + ",msg=" + msg);
            ToastManager.getInstance().show("消耗广告卷失败：" + msg);
          }
        });
      }
    });

    loadBallImage(adVolumeVappIcon);

    adVolumeVappIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        VappEventTracker.onVappIconClick();
        openAdBrowser();
      }
    });
  }

  public void exitAdMode() {
    // Does nothing outside ad mode, so the position offsets are never undone twice.
    if (!isAdMode()) {
      return;
    }
    hideAdVolumeTips();

    // 释放动画
    releaseAnimator();

    enableSlideAndResetSector();

    // 取消隐藏计时器
    mUiHandler.removeCallbacksAndMessages(null);
    // 设置普通模式
    mode = Mode.NORMAL;
    // 隐藏广告view，展示普通圆球
    sectorLayout.setVisibility(View.GONE);
    // The ball stays hidden until the window is re-attached 100 ms later, then hideHalf runs after
    // a further 3000 ms.
    ballIcon.setVisibility(View.GONE);
    wlp.x = wlp.x + dp2px(MODE_OFFSET_X);
    wlp.y = wlp.y + dp2px(MODE_OFFSET_Y);
    detachView();
    mUiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ballIcon.setVisibility(View.VISIBLE);
        attachView();
        mUiHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            hideHalf(0);
          }
        }, 3000);
      }
    }, 100);
    // Dropping the callback turns later voucher taps into log-only no-ops.
    rewardCallback = null;

  }

  @Override
  protected void attachIntent(FloatIntent intent) {
    super.attachIntent(intent);
    // Kept so later configuration changes can be compared by orientation.
    configuration = intent.context.getResources().getConfiguration();
    FloatBallManager.getInstance().attach(this);
    touchHandler = new FloatBallDragHandler(mAct);
    mRoot.addConfigurationListener(this);
    loadAutoOrientationConfig();

  }

  @Override
  protected FloatViewPosition createFloatViewStateManager() {
    return new FloatBallStateManager();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (!autoRotate) {
      VappLog.log("悬浮球不会自动旋转，返回");
      return;
    }
    VappLog.log("悬浮球开始自动旋转");
    // Reads the new screen size after 200 ms, then parks the ball at the right edge with its
    // centre a third of the way down. For example, a 1080 px height and a 150 px ball give y = 360
    // - 75 = 285.
    mUiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mScreenWidth = getScreenWidth(mAct);
        mScreenHeight = getScreenHeight(mAct);
        if (isAdMode()) {
          wlp.x = mScreenWidth - dp2px(106);
        } else {
          wlp.x = mScreenWidth - mRoot.getMeasuredWidth() - dp2px(SNAP_OFFSET_X);
        }
        wlp.y = mScreenHeight / 3 - mRoot.getMeasuredHeight() / 2;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        updateView();
        // 旋转屏幕后延时半隐藏
        hideHalfAfterDelayTime();
      }
    }, 200);

    if (configuration.orientation != newConfig.orientation) {
      configuration = newConfig;
    }
  }

  @Override
  public void onDestroyed() {
    // The listener is removed first so a late configuration change cannot reach a destroyed view.
    mRoot.removeConfigurationListener(this);
    // The tips are a window of their own, which the base class does not remove.
    hideAdVolumeTips();
    super.onDestroyed();
    FloatBallManager.getInstance().detach();
    touchHandler = null;
  }

  @Override
  public void onDown(int downX, int downY) {
    VappLog.debug(getTag(), "onDown   x: " + wlp.x + ",y: " + wlp.y);
    // Cancels the first hide so it cannot fire during a drag.
    if (hideRunnable != null) {
      mUiHandler.removeCallbacks(hideRunnable);
    }
    wlp.alpha = 1.0f;
    // Pulls a ball that sits past a snap point back in before the drag starts from it.
    clampPosition();
    super.onDown(downX, downY);
    touchHandler.onDown(this);
  }

  @Override
  public void onMove(int moveX, int moveY, int lastMoveX, int lastMoveY) {
    VappLog.debug(getTag(), "onMove   x: " + wlp.x + ",y: " + wlp.y);
    super.onMove(moveX, moveY, lastMoveX, lastMoveY);
    // Clearing NO_LIMITS during the drag keeps the window on screen; onUp sets it again so snap
    // points past the edge apply.
    wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    touchHandler.onMove(this);
  }

  @Override
  public void onUp(int upX, int upY) {
    super.onUp(upX, upY);
    VappLog.debug(getTag(), "onUp   x: " + wlp.x + ",y: " + wlp.y);
    wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    updateWindowFlags();
    // Snaps to the nearer half: an x past half the screen width goes right.
    if (wlp.x > mScreenWidth / 2) {
      animateX(getRightSnapX()).addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // Dots and the hide timer depend on the final side, so they run only when the snap
          // animation ends, not on cancel.
          updateRedDots();
          hideHalfAfterDelayTime();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    } else {
      animateX(getLeftSnapX()).addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          updateRedDots();
          hideHalfAfterDelayTime();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }
    touchHandler.onUp(this);
  }
  @Override
  protected void onViewCreated() {
    super.onViewCreated();
    // Starts the first hide delay; hideRunnable is cleared once it runs.
    mUiHandler.postDelayed(hideRunnable, getDefaultHideDelayTime());
  }

  protected int getRightEdgeX() {
    // Uses the measured width, while getRightSnapX uses the laid-out width.
    return mScreenWidth - mRoot.getMeasuredWidth() - dp2px(SNAP_OFFSET_X);
  }

  @Override
  protected void onWindowLayoutParamsCreated() {
    super.onWindowLayoutParamsCreated();
    restorePosition();
    updateWindowFlags();
  }

  @Override
  protected void setContent() {
    View contentView = LayoutInflater.from(mAct).inflate(ResourceUtils.getLayoutId("lg_v_floatball_layout"), mRoot, false);
    mRoot.addView(contentView);
    initViews();
    // Loads the persisted count before any enterAdMode increments it.
    restoreAdShowCount();
  }

  private int getRightEdgeForMenu() {
    return mScreenWidth - dp2px(103);
  }

  private int getRightSnapX() {
    // In ad mode the snap points ignore the view width.
    if (isAdMode()) return mScreenWidth - dp2px(106);
    return mScreenWidth - mRoot.getWidth() - dp2px(SNAP_OFFSET_X);
  }

  private int getLeftSnapX() {
    if (isAdMode()) return -dp2px(48);
    return dp2px(SNAP_OFFSET_X);
  }

  private boolean isOutOfBounds() {
    // True when x lies past either snap point, the position the code treats as partly hidden.
    return wlp.x < getLeftSnapX() || wlp.x > getRightSnapX();
  }

  private void clampPosition() {
    // Moves x back to the nearer snap point and pushes a window update only when x changed.
    boolean modified = false;
    if (wlp.x < getLeftSnapX()) {
      wlp.x = getLeftSnapX();
      modified = true;
    } else if (wlp.x > getRightSnapX()) {
      wlp.x = getRightSnapX();
      modified = true;
    }

    if (modified) {
      updateView();
    }

  }

  private void updateDirection() {
    if (isOnRightSide()) {
      sectorLayout.setDirectionRight(true);
    } else {
      sectorLayout.setDirectionRight(false);
    }
  }

  private void updateWindowFlags() {
    wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; // 清除该位
    wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;   // 设置该位
  }

  private boolean isOnRightSide() {
    // Strictly past the midpoint; an x of exactly half counts as the left side.
    return wlp.x > mScreenWidth / 2;
  }

  private void refreshSector(){
    sectorLayout.toggle();
  }
  private void showAdVolumeTips() {
    try {
      // Removing any existing tips first keeps only one tips window.
      hideAdVolumeTips();


      int layout = ResourceUtils.getLayoutId("lg_v_floatball_ad_use_tips");
      View adVolumeTipsView = LayoutInflater.from(mAct).inflate(layout, null);
      this.adVolumeTipsView =  adVolumeTipsView;
      View adVolumeTips = adVolumeTipsView.findViewById(ResourceUtils.getViewId("lg_v_use_ad_tips_ll"));
      // On the right side the tip uses the mirrored background with no padding.
      if(isOnRightSide()){
        adVolumeTips.setBackgroundResource(ResourceUtils.getDrawableId("lg_v_ad_use_tips_bg_right"));
        adVolumeTips.setPadding(0, 0,0, 0);
      }
      // 参数
      int adVolumeTipWidth = dp2px(180);
      int adVolumeTipsHeight = dp2px(48);

      int[] position = new int[2];
      adVolumeUseView.getLocationOnScreen(position);
      int adVolumeUseViewX = position[0];
      int adVolumeUseViewY = position[1];

      // Right side aligns the tip's right edge with the voucher view. For a view at x = 900 and
      // 120 px wide, with a 540 px tip, the tip's x is 900 + 120 - 540 = 480. On the left the
      // tip's x matches the view's x.
      int windowX = isOnRightSide()? (adVolumeUseViewX + adVolumeUseView.getWidth() - adVolumeTipWidth) : adVolumeUseViewX;
      // Puts the tip right above the view; the y below subtracts a further 5dp gap.
      int windowY = adVolumeUseViewY - adVolumeTipsHeight;

      WindowManager.LayoutParams adTipsWLP = new WindowManager.LayoutParams();
      adTipsWLP.x = windowX;
      adTipsWLP.y = windowY - dp2px(5);
      adTipsWLP.width = adVolumeTipWidth;
      adTipsWLP.height = adVolumeTipsHeight;
      adTipsWLP.format = PixelFormat.RGBA_8888;
      // The tip is its own application window, so it must be removed through hideAdVolumeTips and
      // not with mRoot.
      adTipsWLP.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      adTipsWLP.gravity = Gravity.TOP | Gravity.START;
      adTipsWLP.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      adTipsWLP.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
              | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

      WindowManager manager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
      if (manager != null) {
        manager.addView(adVolumeTipsView, adTipsWLP);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  private void hideAdVolumeTips() {
    try {
      WindowManager manager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
      // A null field means no tips are shown; clearing it after removal turns repeated calls into
      // no-ops.
      if (manager != null && adVolumeTipsView != null) {
        manager.removeView(adVolumeTipsView);
        adVolumeTipsView = null;
      }
    } catch (Throwable throwable) {
    }
  }

  private boolean isAdMode() {
    return mode == Mode.AD_COLLAPSE_MODE || mode == Mode.AD_EXPAND_MODE;
  }

  /**
   * 显示全部扇形页面,展开效果
   */
  private void showSectorHideBall() {
    sectorLayout.setVisibility(View.VISIBLE);
    ballIcon.setVisibility(View.GONE);
    sectorLayout.toggle();
  }
  private void openAdBrowser() {
    // Errors while reading or opening the link are caught and printed, so a tap never throws.
    try {
      String url = CrossDiversionCallbackHelper.Config.floatBall.getLinkUrl();
      BrowserFragment.open(url, "", true);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
