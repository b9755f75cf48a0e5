package gamesdk.shared.common.core.base.lib.util;

/**
 * Names of the SDK's own directories: its root directory and the system directory.
 */
public class PathUtils {
    private static String rootDir;
    private static String sysDir;

    public static void setPaths(String root, String sys) {
        rootDir = root;
        sysDir = sys;
    }
}
