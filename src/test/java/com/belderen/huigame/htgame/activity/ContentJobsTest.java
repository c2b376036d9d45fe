package com.belderen.huigame.htgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.news.NewsListActivity;
import com.belderen.huigame.htgame.activity.news.WebNewsActivity;
import com.belderen.huigame.htgame.activity.shop.LycheeDetailActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.fragment.NewsFragment;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.yidian.newssdk.exportui.NewsPortalFragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News, novels, web pages, documents, and the Shop and Local tabs. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private static String loadedUrl(android.app.Activity screen, int webId) {
        return shadowOf((WebView) screen.findViewById(webId)).getLastLoadedUrl();
    }

    /** Calls a method of the page's htsj bridge, as the page's script would. */
    private static void callBridge(WebView web, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("htsj");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** Calls a method of the page's htsj bridge on a thread of its own, as a WebView runs the page's script. */
    private static void callBridgeFromScript(WebView web, String method) throws Exception {
        Exception[] thrown = new Exception[1];
        Thread script = new Thread(() -> {
            try {
                callBridge(web, method);
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        script.start();
        script.join();
        if (thrown[0] != null) throw thrown[0];
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsListPagesAndOpensOneItem() {
        App.start();
        NewsListActivity news = App.open(NewsListActivity.class, null);
        App.idle(500);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
        }
        App.idle(500);
        App.eventually(() -> assertEquals(23, list.getAdapter().getItemCount()));

        list.scrollToPosition(0);
        App.idle(100);
        list.getChildAt(0).performClick();
        Intent open = App.nextStarted(news);
        assertEquals(WebNewsActivity.class.getName(), open.getComponent().getClassName());
        WebNewsActivity item = App.open(WebNewsActivity.class, open);
        App.idle(500);
        App.eventually(() -> assertEquals("http://api.appserver.example/Page/Notice/1.html", loadedUrl(item, R.id.web)));

        // A notice that no longer exists loads nothing.
        WebNewsActivity gone = App.open(WebNewsActivity.class, IntentCreator.createWebNewsIntent("99", news));
        App.idle(500);
        App.eventually(() -> assertNull(loadedUrl(gone, R.id.web)));
    }

    @Test
    public void newsShopAndLocalTabs() {
        App.start();
        MainActivity main = App.open(MainActivity.class, null);
        App.idle(500);
        main.findViewById(R.id.ll_news).performClick();
        App.idle(500);
        ViewGroup portal = (ViewGroup) main.findViewById(R.id.rl_news);
        assertEquals(NewsPortalFragment.PLACEHOLDER_TEXT, ((TextView) portal.getChildAt(0)).getText().toString());
        // The web news page: its WebView sits in the news layout's frame.
        NewsFragment page = new NewsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView newsWeb = (WebView) ((ViewGroup) page.getView().findViewById(R.id.rl_news)).getChildAt(0);
        assertEquals("http://h5.cp.cashtoutiao.com/m/news/newslist", shadowOf(newsWeb).getLastLoadedUrl());
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        main.findViewById(R.id.ll_shop).performClick();
        App.idle(300);
        main.findViewById(R.id.iv_2).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("暂未开通", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());

        main.findViewById(R.id.ll_local).performClick();
        App.idle(300);
        App.eventually(() -> assertTrue(containsText(main.getWindow().getDecorView(), "本地")));
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void novelReaderShowsTheNovelSite() {
        App.start();
        NovelActivity novel = App.open(NovelActivity.class, new Intent().putExtra("common_title", "小说"));
        WebView web = (WebView) novel.findViewById(R.id.wv_novel);
        // The stand-in has no novel site: the page is fetched, fails, and the site is opened as it is.
        StandIn.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null || shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String shown = shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl()
                : shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
        assertEquals("http://h5.17k.com", shown);
        assertEquals("小说", ((TextView) novel.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void luckyWheelAndVipPagesPayThroughTheBridge() throws Exception {
        State.Account account = App.startLoggedIn();
        // The lucky wheel as the home menu opens it.
        WebActivity wheel = App.open(WebActivity.class, new Intent().putExtra("common_title", "幸运转盘")
                .putExtra("common", "title=幸运转盘&url_type=LuckyTurntable&ispostpars=1"));
        String url = loadedUrl(wheel, R.id.web);
        assertTrue(url, url.startsWith("https://api.lucky.example/page/LuckyTurntable/index.aspx?"));
        assertTrue(url, url.contains("uid=" + account.uid));
        assertEquals("幸运转盘", ((TextView) wheel.findViewById(R.id.tv_title)).getText().toString());
        callBridge((WebView) wheel.findViewById(R.id.web), "luckvippay", "L" + account.uid);
        App.idle(500);
        App.eventually(() -> assertTrue(com.belderen.huigame.htgame.standin.HomeActions.hasLuckOrder("L" + account.uid)));

        // The VIP page from the user's VIP link; its page asks to pay by Alipay, which answers unpaid.
        WebActivity vip = App.open(WebActivity.class,
                IntentCreator.createVIPIntent(HTApplicationLike.getInstance().getUserInfo(), RuntimeEnvironment.getApplication()));
        assertTrue(loadedUrl(vip, R.id.web).contains("uid=" + account.uid));
        // The page's script calls the bridge on the WebView's own thread.
        callBridgeFromScript((WebView) vip.findViewById(R.id.web), "vippay");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.ll_zfb).performClick();
        App.idle(800);
        App.eventually(() -> assertTrue(com.belderen.huigame.htgame.standin.HomeActions.vipOrdersOf(account.uid) > 0));
        assertFalse("已支付".equals(ShadowToast.getTextOfLatestToast()));

        // A page's product link opens the product and leaves the page.
        callBridge((WebView) wheel.findViewById(R.id.web), "startShopPage", "1", "2");
        Intent product = App.nextStarted(wheel);
        assertEquals(LycheeDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2", product.getStringExtra("kuid"));
        assertTrue(wheel.isFinishing());
    }

    @Test
    public void helpGroupsExpandByCodeAndAgreementsListTheirParts() {
        App.start();
        // My tab's help: every group, the first one open.
        ExpandableDocumentActivity help = App.open(ExpandableDocumentActivity.class,
                IntentCreator.createDocumentIntent("帮助", "", "", RuntimeEnvironment.getApplication()));
        App.idle(500);
        ExpandableListView groups = (ExpandableListView) help.findViewById(R.id.els_docu);
        assertEquals(5, groups.getExpandableListAdapter().getGroupCount());
        assertTrue(groups.isGroupExpanded(0));

        // The withdrawal rules open on their own group.
        ExpandableDocumentActivity rules = App.open(ExpandableDocumentActivity.class,
                IntentCreator.createDocumentIntent("提现规则", "0011", "", RuntimeEnvironment.getApplication()));
        App.idle(500);
        groups = (ExpandableListView) rules.findViewById(R.id.els_docu);
        assertTrue(groups.isGroupExpanded(3));
        assertFalse(groups.isGroupExpanded(0));

        Intent agreementIntent = IntentCreator.createUserRegisterDocumentIntent(RuntimeEnvironment.getApplication());
        DocumentActivity agreement = App.open(DocumentActivity.class, agreementIntent);
        StandIn.idleUntil(() -> ((ListView) agreement.findViewById(R.id.lst_docu)).getAdapter() != null
                && ((ListView) agreement.findViewById(R.id.lst_docu)).getAdapter().getCount() == 3);
        assertEquals(agreementIntent.getStringExtra("title"), ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());

        DocumentActivity unknown = App.open(DocumentActivity.class,
                IntentCreator.createDocumentIntent("旧公告", "404", RuntimeEnvironment.getApplication()));
        App.idle(500);
        App.eventually(() -> assertEquals("文档不存在", ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) unknown.findViewById(R.id.lst_docu)).getAdapter().getCount());
        ShadowToast.reset();
        ExpandableDocumentActivity unknownGroups = App.open(ExpandableDocumentActivity.class, new Intent()
                .putExtra("title", "旧公告").putExtra("pid", "404").putExtra("document_type", 1));
        App.eventually(() -> assertEquals("文档不存在", ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ExpandableListView) unknownGroups.findViewById(R.id.els_docu)).getExpandableListAdapter().getGroupCount());
    }
}
