package com.belderen.huigame.htgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.WeChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Games: list with search and paging, a game's details, download, play and share. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private static RecyclerView list(SearchResultActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    private static void search(SearchResultActivity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.et_game);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.idle(500);
    }

    @Test
    public void gameListSearchesAndPages() {
        App.start();
        // As the home menu opens it.
        SearchResultActivity screen = App.open(SearchResultActivity.class, new Intent()
                .putExtra("common", "tcode=00006").putExtra("common_title", "游戏大厅"));
        App.idle(500);
        assertEquals("游戏大厅", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = list(screen);
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling to the end loads the next page.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
        }
        App.idle(500);
        App.eventually(() -> assertEquals(24, list.getAdapter().getItemCount()));

        search(screen, "棋牌");
        assertEquals(8, list.getAdapter().getItemCount());
        search(screen, "");
        assertEquals(20, list.getAdapter().getItemCount());
        search(screen, "没有这个游戏");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("没有更多结果了", ShadowToast.getTextOfLatestToast());

        // The My gold pages' chess list: type and sub-type from the extras.
        screen = App.open(SearchResultActivity.class, IntentCreator.createChessGameIntent(RuntimeEnvironment.getApplication()));
        App.idle(500);
        assertEquals(8, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void gameDetailPlaysThroughTheAdScreenAndAppsDownload() throws Exception {
        State.Account account = App.startLoggedIn();
        SearchResultActivity games = App.open(SearchResultActivity.class, new Intent()
                .putExtra("common", "tcode=00006").putExtra("common_title", "游戏大厅"));
        App.idle(500);
        RecyclerView list = list(games);
        list.getChildAt(0).performClick();
        // The intent, with the tapped game and its pictures, goes through a parcel as Android hands it on.
        Parcel parcel = Parcel.obtain();
        App.nextStarted(games).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent open = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(GameDetailActivity.class.getName(), open.getComponent().getClassName());

        GameDetailActivity detail = App.open(GameDetailActivity.class, open);
        App.idle(500);
        App.eventually(() -> assertEquals("小游戏1", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("开始游戏", ((TextView) detail.findViewById(R.id.tv_action)).getText().toString());
        // 自营, 在线送金币, 分享送金币, 充值送金币
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.xfl_tag)).getChildCount());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        detail.findViewById(R.id.tv_action).performClick();
        Intent ad = App.nextStarted(detail);
        assertEquals(GameAdvertActivity.class.getName(), ad.getComponent().getClassName());
        String url = ad.getStringExtra("game_web_path_param");
        assertTrue(url, url.startsWith("http://api.appserver.example/Game/201/index.html?"));
        assertTrue(url, url.contains("uid=" + account.uid) && url.contains("sign="));

        GameAdvertActivity advert = App.open(GameAdvertActivity.class, ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent play = App.nextStarted(advert);
        assertEquals(WebGameActivity.class.getName(), play.getComponent().getClassName());
        WebGameActivity game = App.open(WebGameActivity.class, play);
        assertEquals(url, shadowOf((WebView) game.findViewById(R.id.wv_game)).getLastLoadedUrl());
        // The game page shares a room code: the share image is drawn and goes to WeChat.
        Object bridge = shadowOf((WebView) game.findViewById(R.id.wv_game)).getJavascriptInterface("htsj");
        java.lang.reflect.Method share = bridge.getClass().getMethod("shareRoomCode", String.class);
        share.setAccessible(true);
        share.invoke(bridge, "8888");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_friend).performClick();
        StandIn.idleUntil(() -> !WeChat.requests.isEmpty());
        assertTrue(((SendMessageToWX.Req) WeChat.requests.get(0)).message.mediaObject instanceof WXImageObject);

        // An app game downloads in the browser.
        GameDetailActivity app = App.open(GameDetailActivity.class, new Intent(Intent.ACTION_VIEW)
                .setData(android.net.Uri.parse("htgame://game?mid=100")));
        App.idle(500);
        App.eventually(() -> assertEquals("下载", ((TextView) app.findViewById(R.id.tv_action)).getText().toString()));
        app.findViewById(R.id.tv_action).performClick();
        Intent browser = App.nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://api.appserver.example/Download/100.apk", browser.getDataString());

        // Share tapped on an unknown game before its answer: nothing to share.
        GameDetailActivity unknown = App.open(GameDetailActivity.class, new Intent(Intent.ACTION_VIEW)
                .setData(android.net.Uri.parse("htgame://game?mid=999")));
        unknown.findViewById(R.id.iv_share).performClick();
        App.idle(500);
        assertEquals(1, WeChat.requests.size());
    }

    @Test
    public void gameDetailAsksAGuestToLogInAndAnUnknownGameShowsTheRefusal() {
        App.start();
        GameDetailActivity detail = App.open(GameDetailActivity.class, new Intent(Intent.ACTION_VIEW)
                .setData(android.net.Uri.parse("htgame://game?mid=201")));
        App.idle(500);
        detail.findViewById(R.id.tv_action).performClick();
        assertEquals(LoginActivity.class.getName(), App.nextStarted(detail).getComponent().getClassName());
        detail.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        GameDetailActivity unknown = App.open(GameDetailActivity.class, new Intent(Intent.ACTION_VIEW)
                .setData(android.net.Uri.parse("htgame://game?mid=999")));
        App.idle(500);
        App.eventually(() -> assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_name)).getText().toString());
    }
}
