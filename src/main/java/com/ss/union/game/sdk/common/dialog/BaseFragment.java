/*
 * Base for pages hosted inside a MainDialog: the dialog injects itself through setDialog, and
 * back, close, navigation, status bar styling and fragment-stack queries all go through it.
 * onCreateView wraps the subclass layout, chosen by resource name or supplied by getContentView,
 * in a full-size FrameLayout kept as containerView. onActivityCreated then runs init, either
 * immediately or, when lazy loading is enabled, only once the page is both visible and has its
 * view. init checks the arguments, attaches the optional presenter and calls initView, initData,
 * initListener and loadData in that order, or goes back when the arguments are rejected.
 * Visibility flags are kept by setUserVisibleHint, onHiddenChanged and onResume, and onDestroyView
 * resets them and detaches the presenter.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import lib.union.game.sdk.common.core.mvp.BasePresenter;
import lib.union.game.sdk.common.core.mvp.BaseView;
import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.common.util.ScreenUtils;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import lib.union.game.sdk.common.core.utils.ProgressDialogUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import lib.union.game.sdk.common.core.utils.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastManager;
import com.ss.union.game.sdk.common.util.log.LogUtil;
import lib.union.game.sdk.common.core.utils.view.InflateUtils;

import java.util.List;

public abstract class BaseFragment<C, P extends BasePresenter> extends Fragment implements BaseView {
    private String tag;
    private ProgressDialog progressDialog;
    protected P mPresenter;
    /**
     * Set by setUserVisibleHint, onHiddenChanged and onVisible and cleared in onDestroyView; it is
     * one of the three conditions for lazy init.
     */
    protected boolean isVisible = false;
    /**
     * Ensures lazy init runs once per created view; onDestroyView clears it so a recreated view
     * initializes again.
     */
    protected boolean isLazyLoad = false;
    protected boolean isPaused;
    /**
     * Root view built in onCreateView; findViewById returns null and hideKeyboard does nothing
     * while it is unset.
     */
    protected ViewGroup containerView;
    private MainDialog dialog;
    /**
     * Recorded on attach, or taken from the container in onCreateView if attach has not set it;
     * the getContext override returns this value.
     */
    private Context context;
    private C callback;
    /**
     * Becomes true only at the end of onCreateView; until then setUserVisibleHint records
     * visibility but triggers nothing.
     */
    private boolean isViewCreated = false;
    /**
     * Starts at -1, which matches no real orientation, so the first configuration change always
     * passes the duplicate check.
     */
    private int lastOrientation = -1;


    /**
     * All three flags must hold. The flag is set before init, so a re-entrant call made during
     * init cannot start it again. If the page is shown before its view exists, nothing happens
     * here, and init runs later from onActivityCreated.
     */
    private void lazyLoadIfReady() {
        if (isVisible && isViewCreated && !isLazyLoad) {
            isLazyLoad = true;
            init();
        }
    }

    /**
     * 进度条展示
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialogUtils.show();
    }

    /**
     * 进度条关闭
     */
    private void hideProgressDialog() {
        ProgressDialogUtils.dismiss(progressDialog);
        // Cleared so the next showLoading creates a fresh dialog.
        progressDialog = null;
    }

    private void detachPresenter() {
        if (mPresenter != null) {
            // Detaching and nulling the presenter in onDestroyView means a later init attaches a
            // new one.
            mPresenter.detach();
            mPresenter = null;
        }
    }

    private void attachPresenter(P presenter) {
        mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    /**
     * 抗抖动按钮事件
     *
     * @param listener 初始点击事件
     * @return 代理点击事件
     */
    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        return new ClickListenerWrapper(listener);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    private void applyStatusBar() {
        // Does nothing without a host dialog; it runs on every onVisible, so each time the page is
        // shown its status bar settings are applied again.
        if (getDialog() != null) {
            if (isShowStatusBar()) {
                StatusBarUtils.showStatusBar(getDialog());
                StatusBarUtils.setStatusBarColor(getDialog(), statusBarColor());
                StatusBarUtils.setDarkMode(getDialog(), isStatusBarDarkMode());
            } else {
                StatusBarUtils.hideStatusBar(getDialog());
            }
        }
    }

    /**
     * 当前 fragment 是否可以返回上一页
     *
     * @return true 为可以，false 为不可以
     */
    protected boolean canShowBack() {
        if (dialog != null) {
            List<Fragment> fragments = dialog.getFragmentStack();
            // True only when the host stack holds more than one page: two pages gives true, one
            // gives false, and no dialog gives false.
            return fragments != null && fragments.size() > 1;
        }
        return false;
    }

    /**
     * 屏幕切换为横屏时回调
     */
    protected void screenChange2Landscape() {
    }

    /**
     * 屏幕切换为竖屏时回调
     */
    protected void screenChange2Portrait() {
    }

    protected abstract String getLayoutName();

    protected View getContentView() {
        return null;
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract boolean initArgument(Bundle arguments);

    protected abstract void loadData();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without lazy loading, init runs here once for each view creation.
        if (isOpenLazyLoad()) {
            lazyLoadIfReady();
        } else {
            init();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the platform also calls the Context overload, which records the context, so
        // this branch only covers older platforms where that overload is never invoked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    protected P initPresenter() {
        return null;
    }

    protected void onAttachToContext(Context context) {
        this.context = context;
    }

    protected boolean isOpenLazyLoad() {
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return true;
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected String statusBarColor() {
        return "#00000000";
    }

    protected void init() {
        // A false result from initArgument skips the presenter and all init steps.
        boolean hasParam = initArgument(getArguments());
        if (hasParam) {
            P presenter = initPresenter();
            attachPresenter(presenter);
            initView();
            initData();
            initListener();
            loadData();
        } else {
            LogUtil.e(getTAG(), " show error ，parameter error");
            // back only acts when a host dialog is set, so with no dialog a page with bad
            // arguments is left uninitialized.
            back();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // Before the view exists only the flag is stored; initialization is then left to
        // onActivityCreated.
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (isOpenLazyLoad()) {
                lazyLoadIfReady();
            }
            // onVisible runs after any lazy init, so the status bar is applied to an initialized
            // page.
            onVisible();
        } else {
            onInvisible();
        }
    }

    void setDialog(MainDialog dialog) {
        this.dialog = dialog;
    }

    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting all three flags makes lazy init and the visibility hooks start over when the
        // view is recreated.
        this.isLazyLoad = false;
        this.isVisible = false;
        this.isViewCreated = false;
        detachPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is written before the hooks run so overrides of onVisible or onInvisible see
        // the new state.
        isVisible = !hidden;
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Only a page that is attached and not hidden refreshes its visible state and status bar
        // on resume.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            Animator animator;
            // Four animator resources, looked up by name, are replaced by 400 ms horizontal slides
            // across the full screen width; for example slide_in_right moves from screen width to
            // 0. Any other id, or any failure while building, falls back to the platform animator.
            if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", ScreenUtils.getScreenWidth(), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, -ScreenUtils.getScreenWidth());
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", -ScreenUtils.getScreenWidth(), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, ScreenUtils.getScreenWidth());
                animator.setDuration(400);
            } else {
                animator = super.onCreateAnimator(transit, enter, nextAnim);
            }
            return animator;
        } catch (Throwable throwable) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A repeated orientation is ignored; orientations other than landscape or portrait are
        // recorded but trigger no callback.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    protected void onInvisible() {
        log("hide");
    }

    protected MainDialog getDialog() {
        return dialog;
    }

    protected void onVisible() {
        // Sets the flag itself because onResume can call it without passing through the other
        // visibility paths; a lazy page shown that way is initialized here.
        isVisible = true;
        if (isOpenLazyLoad()) {
            lazyLoadIfReady();
        }
        applyStatusBar();
        log("show");
    }

    protected boolean isLandscape() {
        return ActivityUtils.isLandscape(getContext());
    }

    protected String getTAG() {
        // The simple class name is computed once and cached for all later log lines.
        if (tag == null) {
            tag = getClass().getSimpleName();
        }
        return tag;
    }


    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        if (containerView == null) {
            return null;
        }
        return (T) containerView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(String idName) {
        // Resolves the id name to a numeric id first, then uses the same container lookup.
        int id = ResourceUtils.getViewId(idName);
        return findViewById(id);
    }

    /**
     * 获取本地布局文件的方法
     *
     * @param layoutNameString 布局文件名字
     * @return 该文件标识
     */
    protected int layoutId(String layoutNameString) {
        return ResourceUtils.getLayoutId(layoutNameString);
    }

    protected C getCallback() {
        return callback;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    protected void fitStatusBar(View fitView) {
        if (fitView != null) {
            // Adds the status bar height to the current top padding, so calling this twice on one
            // view adds the height twice.
            fitView.setPadding(fitView.getPaddingLeft(), fitView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(), fitView.getPaddingRight(), fitView.getPaddingBottom());
        }
    }

    protected void hideKeyboard() {
        if (containerView == null || context == null) {
            return;
        }
        // Only the focused view's window token is used, so if nothing has focus the keyboard is
        // left as it is.
        View focusedView = containerView.findFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * back, close, navigation and replace all hide the keyboard first and do nothing without a
     * host dialog.
     */
    protected void back() {
        if (dialog != null) {
            hideKeyboard();
            dialog.goBack();
        }
    }

    public void close() {
        if (dialog != null) {
            hideKeyboard();
            dialog.dismissAllowingStateLoss();
        }
    }

    public void log(String log) {
        LogUtil.e(getTAG(), log);
    }

    protected Window getWindow() {
        if (dialog != null && dialog.getDialog() != null) {
            return dialog.getDialog().getWindow();
        }
        return null;
    }

    public void navigation(BaseFragment fragment) {
        if (dialog != null) {
            hideKeyboard();
            // Passes this page as the source, while replace passes null.
            dialog.navigate(this, fragment);
        }
    }

    protected void replace(BaseFragment fragment) {
        if (dialog != null) {
            hideKeyboard();
            dialog.navigate(null, fragment);
        }
    }

    @Override
    public void toast(String msg) {
        ToastManager.getInstance().show(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            // The container's context is the fallback when onAttach has not recorded one.
            context = container.getContext();
        }
        if (inflater == null) {
            // A missing inflater is rebuilt from the activity, then the stored context, then the
            // application context, in that order.
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (AppContext.getContext() != null) {
                inflater = LayoutInflater.from(AppContext.getContext());
            }
        }
        containerView = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(layoutParams);
        if (inflater != null) {
            // With an empty layout name, getContentView supplies the view directly.
            if (TextUtils.isEmpty(getLayoutName())) {
                containerView.addView(getContentView());
            } else {
                int contentId = ResourceUtils.getLayoutId(getLayoutName());
                // resource lookup failed because the application context was not set yet
                if (contentId == 0 && AppContext.getContext() == null) {
                    AppContext.init(getContext().getApplicationContext());
                    contentId = ResourceUtils.getLayoutId(getLayoutName());
                }
                containerView.addView(InflateUtils.inflate(inflater, contentId, container, false));
            }
        } else {
            int contentId = ResourceUtils.getLayoutId(getLayoutName());
            containerView.addView(InflateUtils.inflate(inflater, contentId, container, false));
        }
        // Marked created only after the content is added, so lazy init in onActivityCreated finds
        // a complete view.
        isViewCreated = true;
        isPaused = false;
        return containerView;
    }
}
