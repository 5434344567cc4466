package com.galtavex.beisudiandu.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file cache in the app's cache folder: a value put under a key is read back by any later
 * instance, in this process or the next.
 */
public class ACache {
    private static final String STRING = "String";
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /** Stores the value; a failed write throws. */
    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key, STRING))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The value stored under the key, or null when there is none. */
    public String getAsString(String key) {
        try (InputStream in = new FileInputStream(file(key, STRING))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether a value of the given type ("String") is stored under the key. */
    public boolean isExist(String key, String type) {
        return file(key, type).exists();
    }

    private File file(String key, String type) {
        return new File(dir, key + "." + type);
    }
}
