package com.belderen.huigame.htgame.adview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.AdViewLandingPage;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AdvertActivity;
import com.belderen.huigame.htgame.activity.GameAdvertActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.StartupActivity;
import com.belderen.huigame.htgame.activity.WebGameActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.AdActions;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The ad jobs as a user meets them: the start splash, the chest splash with its click reward,
 * the news banner, the interstitial, the native ads in the home carousel and before a web game.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** Lets (virtual) time pass until done, 15 s of real time at most. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The account's gold, read under the lock the stand-in server's actions hold. */
    private static int gold(State.Account account) {
        synchronized (StandIn.start().getState()) {
            return account.gold;
        }
    }

    /** The landing page a clicked ad opened from the given screen, or null. */
    private static Intent landingPage(Activity from) {
        Intent next;
        while ((next = App.nextStarted(from)) != null) {
            if (AdViewLandingPage.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The showing dialog whose content is the placeholder ad, or null. */
    private static Dialog adDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.findViewById(android.R.id.content);
            if (dialog.isShowing() && content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof TextView
                    && "AD".equals(((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void startSplashShowsTheAdThenOpensTheMainScreen() {
        App.startLoggedIn();
        StartupActivity startup = App.open(StartupActivity.class, null);
        RelativeLayout container = (RelativeLayout) startup.findViewById(R.id.rl_adv);
        until(() -> container.getVisibility() == View.VISIBLE && container.getChildCount() > 0);
        assertNull(App.nextStarted(startup));

        until(startup::isFinishing);
        Intent next = App.nextStarted(startup);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void chestSplashClickRewardsGoldAndReturnsIt() {
        State.Account account = App.startLoggedIn();
        int gold = gold(account);
        Intent intent = IntentCreator.createAdertIntent(false, "今日宝箱已领完", RuntimeEnvironment.getApplication());
        AdvertActivity advert = App.open(AdvertActivity.class, intent);
        RelativeLayout container = (RelativeLayout) advert.findViewById(R.id.rl_adv);
        // The click hint shows once the server has said clicks are left; then the ad is there.
        until(() -> container.getChildCount() == 2 && container.getChildAt(1).getVisibility() == View.VISIBLE);

        container.getChildAt(0).performClick();
        until(() -> gold(account) == gold + AdActions.GOLD_PER_CLICK);

        until(advert::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(advert).getResultCode());
        assertEquals(String.valueOf(AdActions.GOLD_PER_CLICK), shadowOf(advert).getResultIntent().getStringExtra("hongbao"));
    }

    @Test
    public void newsTabBannerIsShownAndAClickOpensItsLandingPage() {
        State.Account account = App.startLoggedIn();
        int gold = gold(account);
        MainActivity main = App.open(MainActivity.class, null);
        RelativeLayout bannerRow = (RelativeLayout) main.findViewById(R.id.ll_banner_news);
        until(() -> bannerRow.getVisibility() == View.VISIBLE && bannerRow.getChildCount() > 0
                && ((ViewGroup) bannerRow.getChildAt(0)).getChildCount() > 0);
        App.idle(300);

        View banner = ((ViewGroup) bannerRow.getChildAt(0)).getChildAt(0);
        banner.performClick();
        until(() -> gold(account) == gold + AdActions.GOLD_PER_CLICK);
        assertNotNull(landingPage(main));
    }

    @Test
    public void interstitialShowsAfterTheNewsTabTimeAndPaysForAClick() {
        State.Account account = App.startLoggedIn();
        int gold = gold(account);
        MainActivity main = App.open(MainActivity.class, null);
        App.idle(500);

        // What the pager's timer calls once the news tab has had its minutes.
        main.onPageTimeOut(1, 1);
        until(() -> adDialog() != null);
        Dialog ad = adDialog();
        App.idle(300);

        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        until(() -> gold(account) == gold + AdActions.GOLD_PER_CLICK);
        assertTrue(!ad.isShowing());
        assertNotNull(landingPage(main));
    }

    @Test
    public void carouselEndsWithNativeAdsWhoseClicksPayUntilTheDailyLimit() {
        State.Account account = App.startLoggedIn();
        int gold = gold(account);
        MainActivity main = App.open(MainActivity.class, null);
        ViewGroup carousel = (ViewGroup) main.findViewById(R.id.game_banner_page);
        until(() -> carousel.getChildCount() > 0
                && ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount() == 4);
        ViewPager pager = (ViewPager) carousel.getChildAt(0);

        // After the three server banners comes the native ad page.
        pager.setCurrentItem(3, false);
        until(() -> pager.findViewById(R.id.iv_click) != null
                && pager.findViewById(R.id.iv_click).getVisibility() == View.VISIBLE);
        View ad = pager.findViewById(R.id.rl_adv);
        View hint = pager.findViewById(R.id.iv_click);

        for (int i = 1; i <= AdActions.CLICKS_PER_DAY; i++) {
            ad.performClick();
            int expected = gold + i * AdActions.GOLD_PER_CLICK;
            until(() -> gold(account) == expected);
            assertNotNull(landingPage(main));
            // A click is reported at most once in 3 s.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // The clicks of the day are used up: the hint goes, and a further click pays nothing.
        until(() -> hint.getVisibility() == View.GONE);
        ad.performClick();
        App.idle(300);
        App.eventually(() -> assertEquals(gold + AdActions.CLICKS_PER_DAY * AdActions.GOLD_PER_CLICK, gold(account)));
    }

    @Test
    public void nativeAdShowsWhileTheWebGameLoadsAndATapPaysThenTheGameOpens() {
        State.Account account = App.startLoggedIn();
        int gold = gold(account);
        // Frames come only as time passes, as on a device, so the 3 s bar leaves the user time to tap the ad.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent().putExtra("game_web_path_param", "http://h5.appserver.example/game/1.html");
        GameAdvertActivity advert = App.open(GameAdvertActivity.class, intent);
        ViewGroup adRow = (ViewGroup) advert.findViewById(R.id.ll_ad);
        StandIn.idleUntil(() -> adRow.findViewById(R.id.rl_adv) != null);
        ViewGroup ad = adRow.findViewById(R.id.rl_adv);
        // Its click hint (the ad's last view) shows once the clicks left today are known; a finger taps the ad.
        StandIn.idleUntil(() -> ad.getChildAt(ad.getChildCount() - 1).getVisibility() == View.VISIBLE);
        App.idle(100);
        long t = SystemClock.uptimeMillis();
        ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ad.getWidth() / 2f, ad.getHeight() / 2f, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, ad.getWidth() / 2f, ad.getHeight() / 2f, 0));
        StandIn.idleUntil(() -> gold(account) == gold + AdActions.GOLD_PER_CLICK);
        assertTrue(!advert.isFinishing());

        until(advert::isFinishing);
        Intent game = App.nextStarted(advert);
        assertEquals(WebGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://h5.appserver.example/game/1.html", game.getStringExtra("game_web_path_param"));
    }
}
