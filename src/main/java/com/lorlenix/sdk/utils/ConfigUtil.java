package com.lorlenix.sdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The channel SDK's settings, read once from lorlenix_sdk.properties on the class path. Going
 * through the class loader means no Context is needed, so SdkGlobalState can read them while it
 * is being loaded.
 */
public class ConfigUtil {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully loaded instance.
     */
    private static volatile ConfigUtil sInstance;
    private final Properties properties = new Properties();

    private ConfigUtil() {
        try (InputStream in = ConfigUtil.class.getClassLoader().getResourceAsStream("lorlenix_sdk.properties")) {
            // A missing file leaves the settings empty, so every getString returns "".
            if (in != null) {
                // A UTF-8 Reader, since Properties.load(InputStream) would read the file as
                // ISO-8859-1.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // A read error keeps whatever was loaded before it; there is no retry, as the instance
            // is made once.
            e.printStackTrace();
        }
    }

    public static ConfigUtil getInstance() {
        if (sInstance == null) {
            synchronized (ConfigUtil.class) {
                if (sInstance == null) sInstance = new ConfigUtil();
            }
        }
        return sInstance;
    }

    /**
     * Returns "" for a key that the settings do not hold.
     */
    public String getString(String key) {
        return properties.getProperty(key, "");
    }
}
