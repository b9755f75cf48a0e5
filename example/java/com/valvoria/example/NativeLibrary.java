/*
 * Loads the native stand-in (built by the build into target/libnativebridge.so). A library binds
 * to one class loader and every Robolectric sandbox is another, so each loader loads its own copy.
 */
package com.valvoria.example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class NativeLibrary {
    private static boolean loaded;
    /** Every line the native side printed, in order (the native stand-in hands each one here). */
    public static final List<String> HEARD = new ArrayList<>();

    private NativeLibrary() {
    }

    public static synchronized void load() {
        if (loaded) return;
        try {
            File lib = new File(System.getProperty("native.lib", "target/libnativebridge.so"));
            File copy = File.createTempFile("nativebridge", ".so");
            copy.deleteOnExit();
            Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
            loaded = true;
        } catch (Exception e) {
            throw new IllegalStateException("native stand-in not loaded", e);
        }
    }

    public static synchronized void heard(String line) {
        HEARD.add(line);
    }
}
