package gamesdk.shared.lib.core.foundation.base.presenter;

import lib.union.game.sdk.common.core.mvp.BasePresenter;
import lib.union.game.sdk.common.core.mvp.BaseView;

/**
 * Presenter type of the age-tips page.
 */
public class AgeTipsPresenter extends BasePresenter<BaseView> {
}
