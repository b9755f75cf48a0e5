/*
 * Tells whether optional classes are on the class path by loading them by name.
 */
package com.ss.union.game.sdk.core.base.component;

public class ComponentUtils {

    private static final String TEST_TOOLS_CLASS = "com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager";

    public static boolean hasTestTools() {
        return hasClass(TEST_TOOLS_CLASS);
    }

    /**
     * Any failure to load, such as a missing class, counts as absent.
     */
    static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
