/*
 * Runs PrivacyPolicyInit with stored consent reset to false. On a first start the consent dialog
 * appears; its user-protocol link opens the browser page on the protocol URL, and closing that
 * page leaves the step waiting. Agreeing stores KEY_AGREE and ends the step, and a later run ends
 * without any dialog. Back does not dismiss the dialog, and with the app ids emptied the step
 * passes without showing it. runPrivacyPolicyInit clears the finished flag, which waitFinished
 * then polls.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyInitTest {

    private final boolean[] finished = new boolean[1];

    @Before
    public void setUp() {
        PagesTestSupport.startActivity();
        AppIdManager.init();
        // Consent is stored in preferences that persist, so it is reset to make each test start as
        // a first start.
        PreferenceStore.getInstance(PrivacyPolicyFragment.SP_NAME).putBoolean(PrivacyPolicyFragment.KEY_AGREE, false);
    }

    private void runPrivacyPolicyInit() throws Exception {
        // Cleared so that waitFinished on a second run waits for that run, not for the first.
        finished[0] = false;
        new TaskChain().addTask(new PrivacyPolicyInit()).setListener(new TaskChain.Listener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();
    }

    private void waitFinished() throws Exception {
        StartTestSupport.waitUntil("privacy step end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0];
            }
        });
    }

    @Test
    public void firstStartAsksForConsentAndTheNextStartPassesAtOnce() throws Exception {
        runPrivacyPolicyInit();
        StartTestSupport.click("lg_privacy_policy_user_protocol");
        StartTestSupport.waitUntil("protocol page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StartTestSupport.view("lg_browser_close") != null;
            }
        });
        WebView page = (WebView) StartTestSupport.view("lg_browser_web_view", false);
        // The browser page must have loaded exactly the URL that PrivacyProtocolStore gives for
        // the user protocol.
        assertEquals(PrivacyProtocolStore.getUserProtocolUrl(), shadowOf(page).getLastLoadedUrl());
        assertTrue(PrivacyProtocolStore.getUserProtocolUrl().contains("/protocol/user"));
        StartTestSupport.click("lg_browser_close");
        // Closing the protocol page returns to the consent dialog without ending the step.
        assertFalse(finished[0]);

        StartTestSupport.click("lg_privacy_policy_agree");
        waitFinished();
        // Agreeing persists consent under KEY_AGREE in the SP_NAME store.
        assertTrue(PreferenceStore.getInstance(PrivacyPolicyFragment.SP_NAME).getBoolean(PrivacyPolicyFragment.KEY_AGREE, false));

        runPrivacyPolicyInit();
        waitFinished();
        // With consent stored, the second run ends with no dialog shown.
        assertNull(StartTestSupport.view("lg_privacy_policy_agree"));
    }

    // The consent dialog is not cancelable: back leaves it up, and agreeing still ends the step.
    @Test
    public void backLeavesTheConsentDialogUp() throws Exception {
        runPrivacyPolicyInit();
        PagesTestSupport.waitForPage(PrivacyPolicyFragment.class);
        PagesTestSupport.pressBack();
        assertTrue(PagesTestSupport.topPage() instanceof PrivacyPolicyFragment);
        StartTestSupport.click("lg_privacy_policy_agree");
        waitFinished();
    }

    @Test
    public void anErrorAnswerPassesWithoutTheDialog() throws Exception {
        // The current id is kept so that it can be put back in finally.
        String appId = (String) StartTestSupport.getStatic(AppIdManager.class, "sAppId");
        // With both ids emptied, the request answers with an error, and the step must pass without
        // showing the dialog.
        StartTestSupport.setStatic(AppIdManager.class, "sAppId", "");
        StartTestSupport.setStatic(AppIdManager.class, "sSyncedAppId", "");
        try {
            runPrivacyPolicyInit();
            waitFinished();
            assertNull(StartTestSupport.view("lg_privacy_policy_agree"));
        } finally {
            StartTestSupport.setStatic(AppIdManager.class, "sAppId", appId);
        }
    }
}
