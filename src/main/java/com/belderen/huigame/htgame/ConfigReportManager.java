package com.belderen.huigame.htgame;

import android.content.Context;
import android.net.Uri;

import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client-side event reports (for networks that do not report themselves) to the report host.
 */
public class ConfigReportManager {
    private static ConfigReportManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ConfigReportManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReportManager(context);
        }
        return instance;
    }

    /**
     * Sends one event ("click", ...) of an ad kind ("_banner", ...) for the ration that served it.
     */
    public void clientReport(String suffix, String event, Ration ration) {
        if (ration == null) {
            return;
        }
        final String url = Uri.parse(Tools.REPORT_HEADER + "/agent/clientReport").buildUpon()
                .appendQueryParameter("appid", ration.parentKey)
                .appendQueryParameter("adtype", suffix)
                .appendQueryParameter("event", event)
                .appendQueryParameter("nid", String.valueOf(ration.type))
                .appendQueryParameter("key2", ration.key2)
                .appendQueryParameter("pkg", context.getPackageName())
                .build().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(url);
            }
        });
    }

    private void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            Tools.logInfo("clientReport " + code + " " + url);
        } catch (Exception e) {
            Tools.logError("clientReport failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
