// Stand-in for the AdView ad network's install monitor (sub.utils.InstallMonitor, not served
// here), which the app's AdActivity builds by name with itself and its intent's extras, and to
// which it hands its activity result. It asks the system installer to install the downloaded .apk
// (extra DownloadServiceUtils.EXTRA_FILE) and returns the installer's answer; without the file it
// ends the screen.
package com.belderen.huigame.htgame.sub.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class InstallMonitor {
    static final int REQUEST_INSTALL = 1;
    private static final String TAG = "InstallMonitor";

    private final File file;

    InstallMonitor(Activity activity, Bundle extras) {
        String path = extras == null ? null : extras.getString(DownloadServiceUtils.EXTRA_FILE);
        file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            Log.w(TAG, "nothing to install: " + path);
            activity.finish();
            return;
        }
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(install, REQUEST_INSTALL);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INSTALL) {
            Log.i(TAG, file + (resultCode == Activity.RESULT_OK ? " installed" : " not installed"));
        }
    }
}
