/*
 * Shows the age-tips text as a fragment page, either pushed onto an existing BaseFragment or
 * wrapped in a dialog. loadData uses the tips cached in SdkConfigStore and calls AgeTipsHttp only
 * when that cache is empty. fetchTips switches between the scroll view and the no-network card,
 * and the card's retry button calls fetchTips again. Margins are set from the orientation in
 * initView and again on each configuration change. A callback set through showDialog gets onShow
 * when the view is created and onClose when it is destroyed.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogWrapper;
import com.ss.union.game.sdk.core.base.view.NoNetWorkCard;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;

import gamesdk.shared.lib.core.foundation.base.presenter.AgeTipsPresenter;
import gamesdk.shared.lib.core.foundation.base.net.http.client.callback.ResultCallback;
import com.ss.union.game.sdk.common.util.ScreenUtils;

/**
 * @Description: Fragment 形式实现的青少年详情页
 */

public class LGAgeTipsDetailFragment extends BaseFragment<IAgeTipsCallBack, AgeTipsPresenter> {
    /**
     * Holds the fragment from the latest showDialog call, which is the one dismissWindow closes;
     * fragments created by showInFragment are never stored here.
     */
    private static volatile LGAgeTipsDetailFragment instance;
    private LinearLayout container;
    private ScrollView scrollView;
    private TextView contentText;
    private ImageView closeButton;
    private NoNetWorkCard noNetCard;

    public static void dismissWindow() {
        instance.close();
    }

    public static LGAgeTipsDetailFragment newInstance() {
        return new LGAgeTipsDetailFragment();
    }

    /**
     * 在BaseFragment继续展示，fragment为空时以弹窗展示
     */
    public static void showInFragment(BaseFragment fragment) {
        // These instances get no callback, so onShow and onClose are not fired for them.
        if (fragment != null) {
            fragment.navigation(newInstance());
            return;
        }

        new DialogWrapper(newInstance()).show();
    }

    public static void showDialog(IAgeTipsCallBack callback) {
        // Replaces any earlier instance, so dismissWindow then reaches only this newest dialog.
        instance = new LGAgeTipsDetailFragment();
        instance.setCallback(callback);
        new DialogWrapper(instance).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Retry reruns the whole fetch, which first swaps the card back to the content area.
        noNetCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTips();
            }
        });
    }

    @Override
    protected void initView() {
        container = findViewById("lg_age_tips_window_container");
        scrollView = findViewById("lg_age_tips_window_scroll_view");
        contentText = findViewById("lg_age_tips_window_text_content");
        closeButton = findViewById("lg_btn_close");
        noNetCard = findViewById("lg_age_tips_window_no_net_card");
        // The layout is applied once here because onConfigurationChanged fires only on later
        // changes; it needs the views found above.
        updateLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
    }

    @Override
    protected void loadData() {
        // The cache is checked first, so the network is used only when no tips text is stored yet.
        String tips = CrossDiversionCallbackHelper.SdkConfigStore.SdkConfigCache.getAgeTips();
        if(TextUtils.isEmpty(tips)) {
            fetchTips();
        } else {
            contentText.setText(tips);
        }
    }

    private void fetchTips() {
        // showContent hides the no-network card before loading starts, so a retry from the error
        // state shows the loader over the content area.
        showContent();
        showLoading();
        // The callback is raw, so onSuccess receives an Object and casts it to String.
        AgeTipsHttp.requestAgeTips(new ResultCallback() {
            public void showTips(String tips) {
                LGAgeTipsDetailFragment.this.hideLoading();
                // AgeTipsHttp calls onSuccess only with non-empty text, but an empty string is
                // still treated like a failure here.
                if (TextUtils.isEmpty(tips)) {
                    showNoNetCard();
                } else {
                    showContent();
                    contentText.setText(tips);
                }
            }

            @Override
            public void onError(int code, String message) {
                LGAgeTipsDetailFragment.this.hideLoading();
                showNoNetCard();
            }

            @Override
            public void onSuccess(Object result) {
                showTips((String) result);
            }
        });
    }


    private void showNoNetCard() {
        scrollView.setVisibility(View.GONE);
        noNetCard.setVisibility(View.VISIBLE);
    }

    /**
     * 展示基本内容（正常流程）
     */
    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        noNetCard.setVisibility(View.GONE);
    }

    @Override
    protected String getLayoutName() {
        return "lg_age_tips_window";
    }

    /**
     * For example, landscape gives 126 dp (360 - 234) on the left and right and 24 dp on the top
     * and bottom, and portrait swaps the two. Any other orientation value leaves the layout
     * unchanged. Fresh params are built on each call, so margins from the previous orientation do
     * not carry over.
     */
    private void updateLayoutForOrientation(int orientation) {
        int narrowMargin = ScreenUtils.dp2px(24);
        int wideMargin = ScreenUtils.dp2px(360 - 234);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams noNetCardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setMargins(wideMargin, narrowMargin, wideMargin, narrowMargin);
            container.setLayoutParams(params);
            // Landscape reserves 24 dp under the scroll view and gives the no-network card no top
            // margin. Portrait below uses 54 dp and 55 dp.
            scrollParams.bottomMargin = ScreenUtils.dp2px(24);
            scrollView.setLayoutParams(scrollParams);
            noNetCard.setLayoutParams(noNetCardParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.setMargins(narrowMargin, wideMargin, narrowMargin, wideMargin);
            container.setLayoutParams(params);
            scrollParams.bottomMargin = ScreenUtils.dp2px(54);
            scrollView.setLayoutParams(scrollParams);
            noNetCardParams.topMargin = ScreenUtils.dp2px(55);
            noNetCard.setLayoutParams(noNetCardParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig.orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only showDialog sets a callback, so this is skipped for pages opened by showInFragment.
        if (getCallback() != null) {
            getCallback().onShow();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getCallback() != null) {
            getCallback().onClose();
        }
    }
}
