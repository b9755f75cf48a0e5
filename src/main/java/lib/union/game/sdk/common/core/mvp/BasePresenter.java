package lib.union.game.sdk.common.core.mvp;

/**
 * Presenter of a page. The page attaches itself on init and detaches in onDestroyView.
 */
public class BasePresenter<V extends BaseView> {
    protected V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }
}
