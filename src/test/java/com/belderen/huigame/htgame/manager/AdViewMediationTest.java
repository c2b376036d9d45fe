package com.belderen.huigame.htgame.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.AdViewLayout;
import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.adapters.AdFillAdapter;
import com.belderen.huigame.htgame.adapters.AdViewBIDAdapter;
import com.belderen.huigame.htgame.adapters.AdViewExchangeAdapter;
import com.belderen.huigame.htgame.config.AppConfig;
import com.belderen.huigame.htgame.interfaces.AdViewBannerListener;
import com.belderen.huigame.htgame.interfaces.AdViewSpreadListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.video.adapters.AdViewBIDVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AdView mediation as the news-tab banner and the start splash use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdViewMediationTest {

    private final List<String> events = new CopyOnWriteArrayList<String>();

    /** Lets the scheduler thread hand over to the main looper until the event has come. */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("expected " + event + " in " + events, events.contains(event));
    }

    private InitConfiguration configuration(Activity activity) {
        return new InitConfiguration.Builder(activity)
                .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                .build();
    }

    @Test
    public void registryHoldsThePresentAdapters() {
        AdViewAdRegistry registry = AdViewAdRegistry.getInstance();
        assertEquals(AdViewBIDAdapter.class, registry.adapterClassForAdType("998_banner"));
        assertEquals(AdFillAdapter.class, registry.adapterClassForAdType("997_banner"));
        assertEquals(AdViewExchangeAdapter.class, registry.adapterClassForAdType("996_banner"));
        assertEquals(AdViewBIDVideoAdapter.class, registry.adapterClassForAdType("998_video"));
    }

    @Test
    public void serviceModeIsRecordedAndMovesTheReportsToItsHost() {
        InitConfiguration.setServiceMode(InitConfiguration.ServiceMode.TEST);
        assertEquals(InitConfiguration.ServiceMode.TEST, InitConfiguration.getServiceMode());
        assertEquals("http://" + Tools.TESTSERVER_HOST, Tools.REPORT_HEADER);
        InitConfiguration.setServiceMode(null);
        assertEquals(InitConfiguration.ServiceMode.NORMAL, InitConfiguration.getServiceMode());
        assertEquals("http://report.adview.cn", Tools.REPORT_HEADER);
    }

    @Test
    public void bannerIsServedIntoItsSlotAndReportsAClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdViewBannerManager manager = AdViewBannerManager.getInstance(activity);
        manager.init(configuration(activity), AppConfig.ADVIEW_APP_KEY_SET);

        manager.requestAd(activity, "YOUR_ADVIEW_APP_ID", new AdViewBannerListener() {
            @Override
            public void onAdReady(String slotId) {
                events.add("ready:" + slotId);
            }

            @Override
            public void onAdFailed(String slotId) {
                events.add("failed:" + slotId);
            }

            @Override
            public void onAdClose(String slotId) {
                events.add("close:" + slotId);
            }

            @Override
            public void onAdDisplay(String slotId) {
                events.add("display:" + slotId);
            }

            @Override
            public void onAdClick(String slotId) {
                events.add("click:" + slotId);
            }
        });
        View slot = manager.getAdViewLayout(activity, "YOUR_ADVIEW_APP_ID");
        assertTrue(slot instanceof AdViewLayout);
        root.addView(slot);

        waitFor("ready:YOUR_ADVIEW_APP_ID");
        waitFor("display:YOUR_ADVIEW_APP_ID");

        // The first network (998) put its banner into the slot, under the close button.
        View banner = ((ViewGroup) slot).getChildAt(0);
        assertTrue(banner instanceof RelativeLayout);
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("click:YOUR_ADVIEW_APP_ID"));

        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertNotNull(landing);
        assertEquals("com.belderen.huigame.htgame.AdViewLandingPage", landing.getComponent().getClassName());
    }

    @Test
    public void splashOfAKeyOutsideTheKeySetEndsInFailedOnceSoTheStartMovesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewSpreadManager manager = AdViewSpreadManager.getInstance(activity);
        manager.init(configuration(activity), AppConfig.ADVIEW_APP_KEY_SET);

        manager.request(activity, "NOT_AN_ADVIEW_APP_KEY", new AdViewSpreadListener() {
            @Override
            public void onAdSpreadNotifyCallback(String slotId, ViewGroup adContainer, int spreadTime, int type) {
            }

            @Override
            public void onAdDisplay(String slotId) {
            }

            @Override
            public void onAdClose(String slotId) {
                events.add("close:" + slotId);
            }

            @Override
            public void onAdRecieved(String slotId) {
            }

            @Override
            public void onAdClick(String slotId) {
            }

            @Override
            public void onAdFailed(String slotId) {
                events.add("failed:" + slotId);
            }
        }, new RelativeLayout(activity), null);

        waitFor("failed:NOT_AN_ADVIEW_APP_KEY");
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }
}
