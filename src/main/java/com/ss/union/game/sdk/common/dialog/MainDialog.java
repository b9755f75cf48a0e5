/*
 * Hosts SDK pages as child fragments of one dialog fragment. The page given to setup is held until
 * onStart, when onCreateView has already made the container, and is then navigated to. From then
 * on fragmentStack mirrors the pages added to that container, with the last entry as the visible
 * page. navigate and goBack change the list first and commit a transaction afterwards.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the SDK pages: a full-window dialog holding a stack of BaseFragments. navigate pushes a
 * page (or, from null, replaces the top one), goBack pops it and dismisses the dialog with the
 * last page. The back key asks the top page's onBackPressed first, then goes back through it; the
 * last page of a dialog that is not cancelable stays.
 */
public class MainDialog extends BaseDialogFragment {
    /**
     * Holds the pages in push order, with the top page last; onBackKey casts each entry to
     * BaseFragment.
     */
    private final List<Fragment> fragmentStack = new ArrayList<>();
    private BaseFragment firstFragment;
    private boolean fullScreen;
    private boolean slideIn;
    private int containerId;

    void setup(BaseFragment firstFragment, boolean fullScreen, boolean slideIn) {
        this.firstFragment = firstFragment;
        this.fullScreen = fullScreen;
        this.slideIn = slideIn;
    }

    /**
     * Returns the live list, so a caller that changes it also changes the stack that navigate and
     * goBack rely on.
     */
    public List<Fragment> getFragmentStack() {
        return fragmentStack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), fullScreen
                ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // The back key is consumed on both down and up but acted on only on up, so one
                // press makes one back step.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackKey();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // The generated id names the container that every page transaction adds to, so pages can
        // be navigated only after this view exists.
        containerId = View.generateViewId();
        root.setId(containerId);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (firstFragment != null) {
            BaseFragment first = firstFragment;
            // The field is cleared before navigating, so a later onStart, such as on returning to
            // the app, does not push the first page again.
            firstFragment = null;
            navigate(null, first);
        }
    }

    private void onBackKey() {
        if (fragmentStack.isEmpty()) {
            if (isCancelable()) {
                dismissAllowingStateLoss();
            }
            return;
        }
        BaseFragment top = (BaseFragment) fragmentStack.get(fragmentStack.size() - 1);
        // A true result from the page's onBackPressed consumes the key. Otherwise a non-cancelable
        // dialog keeps its last page: stack [A] stays, while [A, B] goes back from B.
        if (!top.onBackPressed() && (fragmentStack.size() > 1 || isCancelable())) {
            top.back();
        }
    }

    public void navigate(BaseFragment from, BaseFragment to) {
        to.setDialog(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first page has no animation unless slideIn is set; every later page slides in from
        // the right.
        if (!fragmentStack.isEmpty() || slideIn) {
            transaction.setCustomAnimations(ResourceUtils.getAnimatorId("lg_animator_slide_in_right"),
                    ResourceUtils.getAnimatorId("lg_animator_slide_out_left"));
        }
        // With a null from, the top page is removed and replaced, and on an empty stack to is
        // simply added. A non-null from is only hidden and stays in the stack under to.
        if (from == null) {
            if (!fragmentStack.isEmpty()) {
                transaction.remove(fragmentStack.remove(fragmentStack.size() - 1));
            }
        } else {
            transaction.hide(from);
        }
        fragmentStack.add(to);
        transaction.add(containerId, to);
        // Allowing state loss lets navigation run after the activity has saved its state instead
        // of throwing.
        transaction.commitAllowingStateLoss();
    }

    public void goBack() {
        // With one page or none left, going back closes the whole dialog.
        if (fragmentStack.size() <= 1) {
            dismissAllowingStateLoss();
            return;
        }
        Fragment top = fragmentStack.remove(fragmentStack.size() - 1);
        // Example: stack [A, B] loses B and shows A again, with the reverse slide animations.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(ResourceUtils.getAnimatorId("lg_animator_slide_in_left"),
                        ResourceUtils.getAnimatorId("lg_animator_slide_out_right"))
                .remove(top)
                .show(fragmentStack.get(fragmentStack.size() - 1))
                .commitAllowingStateLoss();
    }
}
