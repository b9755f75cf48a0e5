package union.game.shared.base.lib.kit.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file from the app's assets, or any stream, as UTF-8 text.
 */
public class AssetUtils {

    public static String readAsset(Context context, String name) throws IOException {
        return readFully(context.getAssets().open(name));
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readFully(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
