package com.belderen.huigame.htgame.adview;

import static com.belderen.huigame.htgame.adview.AdsJobsTest.until;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.AdActivity;
import com.belderen.huigame.htgame.AdViewVideoActivity;
import com.belderen.huigame.htgame.DownloadService;
import com.belderen.huigame.htgame.interfaces.AdViewVideoListener;
import com.belderen.huigame.htgame.manager.AdViewVideoManager;
import com.belderen.huigame.htgame.standin.AdActions;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.sub.loader.AdViewBannerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video ad (requested through the app's video manager, which the app start initialises) and
 * the download of the app a video ad advertises, up to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsVideoDownloadTest {
    private static final String SLOT = "YOUR_ADVIEW_APP_ID";

    private final List<String> events = new CopyOnWriteArrayList<String>();

    private final AdViewVideoListener listener = new AdViewVideoListener() {
        @Override
        public void onAdFailed(String slotId) {
            events.add("failed:" + slotId);
        }

        @Override
        public void onAdRecieved(String slotId) {
            events.add("recieved:" + slotId);
        }

        @Override
        public void onAdReady(String slotId) {
            events.add("ready:" + slotId);
        }

        @Override
        public void onAdStartPlay(String slotId) {
            events.add("start:" + slotId);
        }

        @Override
        public void onAdEndPlay(String slotId, Boolean isSuccess) {
            events.add("end:" + slotId + ":" + isSuccess);
        }

        @Override
        public void onAdClose(String slotId) {
            events.add("close:" + slotId);
        }
    };

    /** Requests a video from the host screen and opens the video screen its play starts. */
    private AdViewVideoActivity requestAndPlay(Activity host) {
        AdViewVideoManager manager = AdViewVideoManager.getInstance(host);
        manager.requestAd(host, SLOT, listener);
        until(() -> events.contains("ready:" + SLOT));
        manager.playVideo(host, SLOT);
        Intent play = App.nextStarted(host);
        assertEquals(AdViewVideoActivity.class.getName(), play.getComponent().getClassName());
        return Robolectric.buildActivity(AdViewVideoActivity.class, play).setup().get();
    }

    /** The next started screen of the given class, or null. */
    private static Intent nextStarted(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void requestedVideoPlaysThroughTheVideoScreenAndReportsInOrder() {
        App.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewVideoActivity video = requestAndPlay(host);
        assertFalse(video.isFinishing());

        until(video::isFinishing);
        until(() -> events.contains("close:" + SLOT));
        assertEquals(Arrays.asList("recieved:" + SLOT, "ready:" + SLOT, "start:" + SLOT, "end:" + SLOT + ":true",
                "close:" + SLOT), events);
    }

    @Test
    public void videoFailsToLoadWithoutANetwork() {
        App.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AdViewVideoManager.getInstance(host).requestAd(host, SLOT, listener);
        until(() -> !events.isEmpty());
        App.idle(200);
        App.eventually(() -> assertEquals(Arrays.asList("failed:" + SLOT), events));
        assertNull(App.nextStarted(host));
    }

    @Test
    public void clickOnTheVideoDownloadsTheAdvertisedAppAndHandsItToTheInstaller() throws Exception {
        App.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewVideoActivity video = requestAndPlay(host);

        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent download = shadowOf(video).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download)
                .create().startCommand(0, 1);
        until(() -> shadowOf(service.get()).isStoppedBySelf());

        Intent install = nextStarted(AdActivity.class);
        File apk = new File(install.getStringExtra("adview_apk_path"));
        assertArrayEquals(AdActions.ADVERTISED_APK, Files.readAllBytes(apk.toPath()));
        AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, install).setup().get();
        ShadowActivity.IntentForResult installer = shadowOf(adActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.intent.getAction());
        assertEquals(Uri.fromFile(apk), installer.intent.getData());

        shadowOf(adActivity).receiveResult(installer.intent, Activity.RESULT_OK, null);
        assertTrue(adActivity.isFinishing());
    }

    @Test
    public void failedDownloadOpensNoInstallerAndLeavesNoFile() {
        App.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent download = new Intent(app, DownloadService.class)
                .putExtra(AdViewBannerManager.EXTRA_URL, "http://ad.adview.example/download/withdrawn_app.apk");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download)
                .create().startCommand(0, 1);
        until(() -> shadowOf(service.get()).isStoppedBySelf());

        assertNull(nextStarted(AdActivity.class));
        File downloads = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads, "withdrawn_app.apk").exists());
    }
}
