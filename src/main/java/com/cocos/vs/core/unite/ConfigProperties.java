package com.cocos.vs.core.unite;

import com.cocos.vs.core.base.BaseApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConfigProperties {

    private static Properties properties = new Properties();

    static {
        // The asset stream (and the reader over it) is closed once read, or on an error.
        try (InputStream inputStream =  BaseApplication.getInstance().getAssets().open("config.properties")) {
            properties.load(new InputStreamReader(inputStream,"utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing key, or for every key if loading failed.
     */
    public static String getConfig(String key) {
        return (String) properties.get(key);
    }

}
