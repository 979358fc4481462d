// Stand-in for the Umeng remote config SDK (a service that can't be had here): the config server is the
// properties file named by the system property umeng.remote.config.
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Unlike the real SDK, whose fetch goes over the network in the background, this stub reads the
 * file on the caller's thread and calls onFetchComplete before fetchConfig returns; an unreadable
 * file is logged and gives an empty fetch.
 */
public class UMRemoteConfig {
    private static final String TAG = "UMRemoteConfig";
    private static final UMRemoteConfig instance = new UMRemoteConfig();

    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener listener;
    private volatile Map<String, String> fetched = Collections.emptyMap();
    private volatile Map<String, String> active = Collections.emptyMap();

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    // Called by UMConfigure.init: reads the config "server" (a missing property or file is an empty fetch).
    public void fetchConfig() {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty("umeng.remote.config");
        if (path != null && new File(path).isFile()) {
            Properties props = new Properties();
            try (Reader reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
                props.load(reader);
                for (String name : props.stringPropertyNames()) {
                    values.put(name, props.getProperty(name));
                }
            } catch (IOException e) {
                Log.e(TAG, "fetch failed: " + path, e);
                values.clear();
            }
        }
        fetched = Collections.unmodifiableMap(values);
        Log.i(TAG, "fetched " + values.size() + " values");
        if (listener != null) listener.onFetchComplete();
        if (settings.autoUpdateModeEnabled) activeFetchConfig();
    }

    public void activeFetchConfig() {
        active = fetched;
        Log.i(TAG, "activated " + active.size() + " values");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onActiveComplete();
        });
    }

    public String getConfigValue(String key) {
        return active.get(key);
    }
}
