package lib.union.game.sdk.common.core.mvp;

/**
 * View side of a page: what a presenter may ask of the page it is attached to.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void toast(String msg);
}
