// Stand-in for the AdView ad network's download helper (sub.utils.DownloadServiceUtils, not served
// here), to which the app's DownloadService hands every start command by name. It downloads the
// advertised app's .apk named by the intent extra "adview_url" over http into the app's download
// folder (a failed download leaves no file), then opens the app's AdActivity (by name) with the
// file's path so that InstallMonitor installs it; either way it stops the service when done.
package com.belderen.huigame.htgame.sub.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belderen.huigame.htgame.sub.loader.AdViewBannerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadServiceUtils {
    /**
     * Extra of the AdActivity intent that carries the downloaded file's path.
     */
    public static final String EXTRA_FILE = "adview_apk_path";
    static final String AD_ACTIVITY_CLASS = "com.belderen.huigame.htgame.AdActivity";
    private static final String TAG = "DownloadServiceUtils";
    private static DownloadServiceUtils instance;

    private final Service service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();

    private DownloadServiceUtils(Service service) {
        this.service = service;
    }

    public static synchronized DownloadServiceUtils getInstance(Service service) {
        if (instance == null || instance.service != service) {
            instance = new DownloadServiceUtils(service);
        }
        return instance;
    }

    public void onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(AdViewBannerManager.EXTRA_URL);
        if (url == null) {
            service.stopSelf(startId);
            return;
        }
        downloads.execute(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            install(file);
                        }
                        service.stopSelf(startId);
                    }
                });
            }
        });
    }

    private File download(String url) {
        File dir = service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = service.getFilesDir();
        }
        File file = new File(dir, Uri.parse(url).getLastPathSegment());
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            Log.w(TAG, "download " + url + ": " + e);
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void install(File file) {
        try {
            Intent intent = new Intent(service, Class.forName(AD_ACTIVITY_CLASS));
            intent.putExtra(EXTRA_FILE, file.getAbsolutePath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "install: " + e);
        }
    }
}
