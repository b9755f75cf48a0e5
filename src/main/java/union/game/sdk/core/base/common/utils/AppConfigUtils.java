package union.game.sdk.core.base.common.utils;

import android.content.Context;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Reads a value of the app's shipped config (its string resources) by name.
 */
public class AppConfigUtils {

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return ResourceUtils.getStringByName(context, key, defaultValue);
    }
}
