package com.obnetia.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The framework's settings, read once from obnetia_platform.properties on the class path.
 */
public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();
    private final Properties properties = new Properties();

    private PlatformConfig() {
        try (InputStream in = PlatformConfig.class.getClassLoader().getResourceAsStream("obnetia_platform.properties")) {
            // A missing file leaves the settings empty, so every lookup returns its default.
            if (in != null) {
                // Read as UTF-8, not the ISO-8859-1 that load(InputStream) assumes, so non-Latin
                // values survive.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // A read error is only printed, and the instance is still built.
            e.printStackTrace();
        }
    }

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The default is used only for a key that the settings do not hold.
     */
    public String getData(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
