package com.belderen.huigame.htgame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BannerActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.NovelActivity;
import com.belderen.huigame.htgame.activity.SearchResultActivity;
import com.belderen.huigame.htgame.activity.WebBannerActivity;
import com.belderen.huigame.htgame.activity.group.GroupCodeActivity;
import com.belderen.huigame.htgame.activity.group.PartnerMenuActivity;
import com.belderen.huigame.htgame.activity.news.NewsListActivity;
import com.belderen.huigame.htgame.activity.shop.LycheeDetailActivity;
import com.belderen.huigame.htgame.adview.SBannerView;
import com.belderen.huigame.htgame.model.MenuInfo;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.standin.State;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.superluo.textbannerlibrary.TextBannerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab: carousel, notice ticker, server-built menu, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /** Opens the main screen on its home tab once the menu, carousel and ticker have arrived. */
    static MainActivity openHome() {
        MainActivity main = App.open(MainActivity.class, null);
        SBannerView banner = (SBannerView) main.findViewById(R.id.game_banner_page);
        TextBannerView ticker = (TextBannerView) main.findViewById(R.id.tv_banner);
        StandIn.idleUntil(() -> ((ViewGroup) main.findViewById(R.id.ll_main)).getChildCount() > 0
                && banner.getChildCount() > 0 && ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() > 0
                && ((TextView) ticker.getChildAt(0)).getText().length() > 0);
        return main;
    }

    /** The menu entry's row (in any section), found by the entry's name. */
    static View menuEntry(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A section wider than one page shows its later entries after a swipe.
            for (int page = 0; page < 4; page++) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    Object info = ((RefreshBaseAdapter<?>) list.getAdapter()).getDataByPosition(list.getChildAdapterPosition(row));
                    if (name.equals(((MenuInfo) info).iconame)) {
                        return row;
                    }
                }
                list.scrollBy(list.getWidth(), 0);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuEntry(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerOpensItsPageAndAShopLinkOpensTheProduct() {
        App.startLoggedIn();
        MainActivity main = openHome();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.game_banner_page)).getChildAt(0);
        // The three server banners, then the carousel's ad page.
        assertEquals(4, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        Intent banner = App.nextStarted(main);
        assertEquals(WebBannerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("新手福利", banner.getStringExtra("web_title_param"));
        WebBannerActivity page = App.open(WebBannerActivity.class, banner);
        App.idle(500);
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.appserver.example/Page/Banner/1.html?uid="));

        Intent shop = new Intent().putExtra("web_title_param", "荔枝上市").putExtra("id", "3");
        page = App.open(WebBannerActivity.class, shop);
        App.idle(500);
        Intent product = App.nextStarted(page);
        assertEquals(LycheeDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("wid"));
        assertEquals("2", product.getStringExtra("kuid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannerWithoutLinkShowsItsTextAndAnEndedOneShowsTheRefusal() {
        App.startLoggedIn();
        WebBannerActivity page = App.open(WebBannerActivity.class,
                new Intent().putExtra("web_title_param", "每日签到领金币").putExtra("id", "2"));
        App.idle(500);
        String html = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>每日签到领金币</p>"));

        page = App.open(WebBannerActivity.class, new Intent().putExtra("web_title_param", "旧活动").putExtra("id", "9"));
        App.idle(500);
        App.eventually(() -> assertEquals("活动已结束", ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void noticeTickerShowsNoticesAndOpensTheNewsList() {
        App.start();
        MainActivity main = openHome();
        TextBannerView ticker = (TextBannerView) main.findViewById(R.id.tv_banner);
        TextView line = (TextView) ticker.getChildAt(0);
        assertEquals("平台公告 1", line.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("平台公告 2", line.getText().toString());
        line.performClick();
        assertEquals(NewsListActivity.class.getName(), App.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void menuOpensFeaturesByClassNameAndRoutesMethodByUserType() {
        App.startLoggedIn();
        MainActivity main = openHome();
        LinearLayout menu = (LinearLayout) main.findViewById(R.id.ll_main);

        menuEntry(menu, "游戏大厅").performClick();
        Intent games = App.nextStarted(main);
        assertEquals(SearchResultActivity.class.getName(), games.getComponent().getClassName());
        assertEquals("tcode=00006", games.getStringExtra("common"));
        assertEquals("游戏大厅", games.getStringExtra("common_title"));

        menuEntry(menu, "小说").performClick();
        assertEquals(NovelActivity.class.getName(), App.nextStarted(main).getComponent().getClassName());

        // A user with no BGT group type goes to the invite-code screen.
        menuEntry(menu, "版通预售").performClick();
        assertEquals(GroupCodeActivity.class.getName(), App.nextStarted(main).getComponent().getClassName());
        // A team-sales member goes to the team-sales centre.
        State.Account member = App.newAccount(App.start());
        member.tixiTid = "3";
        App.logIn(member);
        menuEntry(menu, "版通预售").performClick();
        assertEquals(PartnerMenuActivity.class.getName(), App.nextStarted(main).getComponent().getClassName());

        // An entry with no class name is not open yet.
        menuEntry(menu, "敬请期待").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertNull(App.nextStarted(main));

        // The poster entry shows the picture it names (scaled to its width) under the entry's title.
        menuEntry(menu, "平台海报").performClick();
        BannerActivity poster = App.open(BannerActivity.class, App.nextStarted(main));
        assertEquals("平台海报", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());
        SubsamplingScaleImageView picture = (SubsamplingScaleImageView) poster.findViewById(R.id.imageView);
        assertTrue(picture.hasImage());
        assertTrue(picture.getMaxScale() < 3f);
    }

    @Test
    public void pullToRefreshRebuildsTheMenuOnceAndStopsTheSpinner() {
        App.start();
        MainActivity main = openHome();
        LinearLayout menu = (LinearLayout) main.findViewById(R.id.ll_main);
        int rows = menu.getChildCount();
        SmartRefreshLayout refresh = (SmartRefreshLayout) main.findViewById(R.id.refreshLayout);
        App.pullDown(refresh);
        assertEquals(ClassicsHeader.TEXT_REFRESHING, App.refreshHeader(refresh));
        App.idle(800);
        App.eventually(() -> assertEquals(rows, menu.getChildCount()));
        assertTrue(!ClassicsHeader.TEXT_REFRESHING.equals(App.refreshHeader(refresh)));
    }

    @Test
    public void pullToRefreshWithTheNetworkDownStopsTheSpinner() {
        App.start();
        MainActivity main = openHome();
        SmartRefreshLayout refresh = (SmartRefreshLayout) main.findViewById(R.id.refreshLayout);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            App.pullDown(refresh);
            assertEquals(ClassicsHeader.TEXT_REFRESHING, App.refreshHeader(refresh));
            App.eventually(() -> assertTrue("the spinner stops", !ClassicsHeader.TEXT_REFRESHING.equals(App.refreshHeader(refresh))));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
