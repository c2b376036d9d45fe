package com.belderen.huigame.htgame.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BGTActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.config.HTAppHttpConfig;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.TradeActions;
import com.belderen.huigame.htgame.model.MenuInfo;
import com.belderen.huigame.htgame.view.EditTextLayout;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The points-trading jobs driven through the screens, against the stand-in backend.
 * Other sellers' listings and buyers' orders are made through the backend's own actions.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    /** The platform's price of one BGT point as the screens show it. */
    private static final String PRICE = TradeActions.BGT_PRICE.setScale(2).toPlainString();

    // ------------------------------------------------------------------ jobs

    @Test
    public void menuFromBgtPageShowsMyCounts() throws Exception {
        State.Account me = me();
        State.Account seller = otherAccount();
        sell(me, 10, 1, "1.20");
        buy(me, sell(seller, 10, 1, "1.50"), 2, "2");

        BGTActivity bgt = App.open(BGTActivity.class, null);
        bgt.findViewById(R.id.tv_bgt_sell).performClick();
        TradeMenuActivity menu = App.open(TradeMenuActivity.class, App.nextStarted(bgt));
        StandIn.idleUntil(() -> "1".equals(text(menu, R.id.tv_bgt_2)));
        assertEquals("1", text(menu, R.id.tv_bgt_1));
    }

    @Test
    public void sellListSortsByPriceAndPagesOn() throws Exception {
        State.Account me = me();
        State.Account seller = otherAccount();
        for (int i = 0; i < 21; i++) {
            sell(seller, 2, 1, "3." + (10 + i));
        }
        TradeListActivity list = App.open(TradeListActivity.class, fromMenu(R.id.layout_2));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        // Newest first: the last listing published leads the list.
        assertEquals("3.30元 / 版通积分", text(row(rows, 0), R.id.tv_price));
        assertEquals(seller.uname, text(row(rows, 0), R.id.tv_name));

        list.findViewById(R.id.ol_price).performClick();
        App.idle(600);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        double last = -1;
        for (int i = 0; i < 20; i++) {
            double price = Double.parseDouble(text(row(rows, i), R.id.tv_price).replace("元 / 版通积分", ""));
            assertTrue(price >= last);
            last = price;
        }
        String first = text(row(rows, 0), R.id.tv_price);

        // Load-more appends page 2 below page 1.
        rows.scrollBy(0, 100000);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() > 20);
        assertEquals(first, text(row(rows, 0), R.id.tv_price));
    }

    @Test
    public void buyFromListingMakesUnpaidOrder() throws Exception {
        State.Account me = me();
        String id = sell(otherAccount(), 40, 5, "2.50");
        TradeInfoActivity buy = openBuy(id);
        StandIn.idleUntil(() -> text(buy, R.id.etl_num).contains("40"));

        ((EditText) buy.findViewById(R.id.et_num)).setText("6");
        assertEquals("15.00元", text(buy, R.id.tv_price));
        buy.findViewById(R.id.btn_order).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());

        JSONObject record = post("getMyBGTTransactionAllLog", "uid", me.uid).getJSONArray("data").getJSONObject(0);
        assertEquals("6", record.getString("buycount"));
        assertEquals("待支付", record.getString("ostatename"));
        assertEquals("34", listing(me, id).getString("bgtcount"));
    }

    @Test
    public void publishListingFromMyListings() throws Exception {
        State.Account me = me();
        TradeMyRecordActivity mine = App.open(TradeMyRecordActivity.class, fromMenu(R.id.layout_1));
        mine.findViewById(R.id.btn_sell).performClick();
        Intent sellIntent = App.nextStarted(mine);
        TradeInfoActivity sell = App.open(TradeInfoActivity.class, sellIntent);
        StandIn.idleUntil(() -> text(sell, R.id.etl_sale_price).startsWith(PRICE + "元"));
        assertEquals(me.uname, text(sell, R.id.tv_name));

        enterCount(sell, "30");
        assertEquals("30版通积分", text(sell, R.id.etl_num));
        ((EditTextLayout) sell.findViewById(R.id.etl_start_num)).getEtContent().setText("5");
        ((EditTextLayout) sell.findViewById(R.id.etl_price)).getEtContent().setText("2.5");
        ((CheckBox) sell.findViewById(R.id.cb_agree)).setChecked(true);
        sell.findViewById(R.id.btn_order).performClick();
        StandIn.idleUntil(sell::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(70, bgt(me));

        shadowOf(mine).receiveResult(sellIntent, shadowOf(sell).getResultCode(), null);
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("剩余 : 30版通积分", text(row(rows, 0), R.id.tv_count));
        assertEquals("2.50元 / 版通积分", text(row(rows, 0), R.id.tv_price));
        assertEquals("出售中", text(row(rows, 0), R.id.tv_result));
    }

    @Test
    public void cancelMyListingTakesItOffTheMarket() throws Exception {
        State.Account me = me();
        String id = sell(me, 25, 5, "1.10");
        assertEquals(75, bgt(me));
        TradeMyRecordActivity mine = App.open(TradeMyRecordActivity.class, fromMenu(R.id.layout_1));
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消吗?", text(confirm.findViewById(R.id.tv_content)));
        confirm.findViewById(R.id.tv_button).performClick();
        StandIn.idleUntil(() -> !confirm.isShowing());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && "已取消".equals(text(row(rows, 0), R.id.tv_result)));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(100, bgt(me));
        assertFalse(sellList(me).contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void tradeRecordsRepayThenCancel() throws Exception {
        State.Account me = me();
        String id = sell(otherAccount(), 30, 1, "2.00");
        buy(me, id, 4, "2");
        TradeOrderRecordActivity records = App.open(TradeOrderRecordActivity.class, fromMenu(R.id.tv_detail_buy));
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("买", text(row, R.id.tv_icon));
        assertEquals("8.00元", text(row, R.id.tv_total));
        assertEquals("待支付", text(row, R.id.tv_result));

        // Re-pay goes to the server's WeChat pay-init, then to WeChat, which answers unpaid.
        row.findViewById(R.id.rl_view).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        StandIn.idleUntil(() -> !wait.isShowing() && "用户取消".equals(ShadowToast.getTextOfLatestToast()));

        row.findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        StandIn.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && "已取消".equals(text(row(rows, 0), R.id.tv_result)));
        assertEquals("30", listing(me, id).getString("bgtcount"));
    }

    @Test
    public void withdrawTradingProceeds() throws Exception {
        App.start();
        State.Account seller = otherAccount();
        State.Account buyer = otherAccount();
        assertTrue(TradeActions.settle(buy(buyer, sell(seller, 10, 1, "2.50"), 3, "2").getString("orderno")));
        App.logIn(seller);
        TradeCashActivity cash = App.open(TradeCashActivity.class, fromMenu(R.id.ll_tixian));
        StandIn.idleUntil(() -> "7.50".equals(text(cash, R.id.et_bgt_rmb)));

        ((EditText) cash.findViewById(R.id.et_cash)).setText("0.29");
        cash.findViewById(R.id.btn_cash).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_psw)).setText(seller.pwd);
        password.findViewById(R.id.tv_cancel).performClick();
        StandIn.idleUntil(() -> "提现申请已提交,预计1-3个工作日到账".equals(ShadowToast.getTextOfLatestToast()));
        // 0.29 yuan is 29 cents; the maximum is asked again after the user info is refreshed.
        StandIn.idleUntil(() -> "7.21".equals(text(cash, R.id.et_bgt_rmb)));
    }

    @Test
    public void bgtWalletFromHomeMenu() throws Exception {
        State.Account me = me();
        sell(me, 40, 1, "1.00");
        BgtPurseActivity purse = App.open(BgtPurseActivity.class, fromHomeMenu("BGT钱包"));
        StandIn.idleUntil(() -> "60".equals(text(purse, R.id.tv_total)));
        assertEquals(TradeActions.BGT_PRICE.multiply(new BigDecimal(60)).setScale(2).toPlainString(), text(purse, R.id.tv_total_price));
        assertEquals(PRICE, text(purse, R.id.tv_price));
        purse.findViewById(R.id.rl_purse).performClick();
        assertEquals("暂未开通", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
    }

    @Test
    public void recordPlaceholderFromHomeMenu() throws Exception {
        App.startLoggedIn();
        AucRecordActivity record = App.open(AucRecordActivity.class, fromHomeMenu("BGT版通记录"));
        assertEquals("BGT版通记录", text(record, R.id.tv_title));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void sellListRefreshAndResortStartAfresh() throws Exception {
        me();
        State.Account seller = otherAccount();
        for (int i = 0; i < 21; i++) {
            sell(seller, 2, 1, "3." + (10 + i));
        }
        TradeListActivity list = App.open(TradeListActivity.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        // A row tapped while a pull-to-refresh reloads the list opens nothing.
        App.pullDown(list.findViewById(R.id.refreshLayout));
        rows.getChildAt(0).performClick();
        assertNull(App.nextStarted(list));
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 20);

        // Paged to the end, then sorted anew: the next page follows the new first page.
        App.eventually(() -> {
            rows.scrollBy(0, 100000);
            assertEquals("没有更多结果了", String.valueOf(ShadowToast.getTextOfLatestToast()));
        });
        list.findViewById(R.id.ol_price).performClick();
        App.idle(600);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        App.eventually(() -> {
            rows.scrollBy(0, 100000);
            assertTrue(rows.getAdapter().getItemCount() > 20);
        });
        double last = Double.parseDouble(text(row(rows, 19), R.id.tv_price).replace("元 / 版通积分", ""));
        assertTrue(Double.parseDouble(text(row(rows, 20), R.id.tv_price).replace("元 / 版通积分", "")) >= last);
    }

    @Test
    public void buyChecksCountThenPaidPaymentClosesScreen() throws Exception {
        State.Account me = me();
        String id = sell(otherAccount(), 20, 5, "1.00");
        TradeInfoActivity buy = openBuy(id);
        StandIn.idleUntil(() -> text(buy, R.id.etl_num).contains("20"));
        EditText count = (EditText) buy.findViewById(R.id.et_num);
        String[][] cases = {{"", "请输入正确的数量"}, {"0", "请输入正确的数量"}, {"21", "购买数量大于可购数量"}, {"4", "购买数量小于起步数"}};
        for (String[] c : cases) {
            count.setText(c[0]);
            buy.findViewById(R.id.btn_order).performClick();
            App.idle(50);
            App.eventually(() -> assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast()));
        }
        count.setText("5");
        PayTask.setNextResultStatus("9000");
        buy.findViewById(R.id.btn_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(buy::isFinishing);
        assertEquals("已支付", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
    }

    @Test
    public void buyingAListingCancelledMeanwhileIsRefused() throws Exception {
        me();
        String id = sell(otherAccount(), 20, 1, "1.00");
        TradeInfoActivity buy = openBuy(id);
        StandIn.idleUntil(() -> text(buy, R.id.etl_num).contains("20"));
        post("bgtTransactionSellChangeState", "id", id);
        ((EditText) buy.findViewById(R.id.et_num)).setText("3");
        buy.findViewById(R.id.btn_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        StandIn.idleUntil(() -> "出售单已下架".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publishChecksItsFieldsInOrder() throws Exception {
        State.Account me = me();
        TradeInfoActivity sell = App.open(TradeInfoActivity.class, new Intent().putExtra("type", "edit"));
        StandIn.idleUntil(() -> text(sell, R.id.etl_sale_price).startsWith(PRICE + "元"));
        EditText start = ((EditTextLayout) sell.findViewById(R.id.etl_start_num)).getEtContent();
        EditText price = ((EditTextLayout) sell.findViewById(R.id.etl_price)).getEtContent();

        assertPublishRefused(sell, "请同意协议");
        ((CheckBox) sell.findViewById(R.id.cb_agree)).setChecked(true);
        enterCount(sell, "-");
        assertEquals("出售额度需为整数", ShadowToast.getTextOfLatestToast());
        enterCount(sell, "101");
        assertEquals("出售额度不能大于剩余版通额度", ShadowToast.getTextOfLatestToast());
        enterCount(sell, "10");
        start.setText("x");
        assertPublishRefused(sell, "请输出有效出售起步数");
        start.setText("11");
        price.setText("abc");
        assertPublishRefused(sell, "请输入有效的出售价格");
        price.setText("0.5");
        assertPublishRefused(sell, "出售起步数不能大于出售额度");
        assertEquals(100, bgt(me));
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        State.Account me = me();
        TradeCashActivity cash = App.open(TradeCashActivity.class, null);
        StandIn.idleUntil(() -> "0.00".equals(text(cash, R.id.et_bgt_rmb)));
        EditText amount = (EditText) cash.findViewById(R.id.et_cash);
        amount.setText("");
        cash.findViewById(R.id.btn_cash).performClick();
        App.idle(50);
        App.eventually(() -> assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast()));
        amount.setText("50000.01");
        cash.findViewById(R.id.btn_cash).performClick();
        App.idle(50);
        App.eventually(() -> assertEquals("提现金额必须小于50000", ShadowToast.getTextOfLatestToast()));

        amount.setText("1");
        withdraw(cash, "wrong");
        StandIn.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(cash, me.pwd);
        StandIn.idleUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidPurchaseIsNoLongerPayableOrCancellableAndSellerSeesIt() throws Exception {
        App.start();
        State.Account seller = otherAccount();
        State.Account buyer = otherAccount();
        String id = sell(seller, 10, 1, "1.00");
        TradeActions.settle(buy(buyer, id, 10, "1").getString("orderno"));
        assertEquals(110, bgt(buyer));
        assertTrue(sellList(buyer).indexOf("\"id\":\"" + id + "\"") < 0);

        App.logIn(buyer);
        TradeOrderRecordActivity records = App.open(TradeOrderRecordActivity.class, null);
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = row(rows, 0);
        assertEquals("已支付", text(row, R.id.tv_result));
        assertEquals(View.GONE, row.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(row.findViewById(R.id.rl_view).hasOnClickListeners());

        App.logIn(seller);
        TradeOrderRecordActivity sold = App.open(TradeOrderRecordActivity.class, null);
        RecyclerView soldRows = (RecyclerView) sold.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> soldRows.getAdapter().getItemCount() == 1);
        assertEquals("卖", text(row(soldRows, 0), R.id.tv_icon));
    }

    // ------------------------------------------------------------------ helpers

    /** A fresh logged-in account holding 100 BGT points. */
    private static State.Account me() {
        State.Account account = App.startLoggedIn();
        TradeActions.setBgt(account, 100);
        return account;
    }

    /** Another fresh account holding 100 BGT points. */
    private static State.Account otherAccount() {
        State.Account account = App.newAccount(App.start());
        TradeActions.setBgt(account, 100);
        return account;
    }

    /** The account's BGT points as the publish screen's backend reports them. */
    private static int bgt(State.Account account) throws Exception {
        return post("bgtTransactionSellInit", "uid", account.uid).getJSONObject("data").getInt("bgtcount");
    }

    /** Opens the trading menu and returns the screen its entry starts. */
    private static Intent fromMenu(int entry) {
        TradeMenuActivity menu = App.open(TradeMenuActivity.class, null);
        menu.findViewById(entry).performClick();
        return App.nextStarted(menu);
    }

    /** Opens the buy screen the way the sell list does: a tap on the listing's row. */
    private static TradeInfoActivity openBuy(String id) {
        TradeListActivity list = App.open(TradeListActivity.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = App.nextStarted(list);
        assertEquals(id, intent.getStringExtra("id"));
        return App.open(TradeInfoActivity.class, intent);
    }

    /** The screen a home menu entry opens: the entry of that name on the home tab, tapped. */
    private static Intent fromHomeMenu(String name) {
        MainActivity main = App.open(MainActivity.class, null);
        View[] entry = new View[1];
        StandIn.idleUntil(() -> (entry[0] = menuEntry(main.getWindow().getDecorView(), name)) != null);
        entry[0].performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static View menuEntry(View view, String name) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RefreshBaseAdapter) {
            RecyclerView menu = (RecyclerView) view;
            RefreshBaseAdapter<?> adapter = (RefreshBaseAdapter<?>) menu.getAdapter();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                Object info = adapter.getDataByPosition(p);
                if (info instanceof MenuInfo && name.equals(((MenuInfo) info).iconame)) {
                    RecyclerView.ViewHolder holder = menu.findViewHolderForAdapterPosition(p);
                    if (holder == null) {
                        // On a later page of the section: swipe on.
                        menu.scrollBy(menu.getWidth(), 0);
                        return null;
                    }
                    return holder.itemView;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuEntry(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void enterCount(TradeInfoActivity sell, String count) {
        sell.findViewById(R.id.etl_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_gold)).setText(count);
        dialog.findViewById(R.id.btn_get_gold).performClick();
        App.idle(50);
    }

    private static void assertPublishRefused(TradeInfoActivity sell, String toast) {
        sell.findViewById(R.id.btn_order).performClick();
        App.idle(50);
        App.eventually(() -> assertEquals(toast, ShadowToast.getTextOfLatestToast()));
        assertFalse(sell.isFinishing());
    }

    private static void withdraw(TradeCashActivity cash, String pwd) {
        cash.findViewById(R.id.btn_cash).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_psw)).setText(pwd);
        password.findViewById(R.id.tv_cancel).performClick();
    }

    /** A row as the adapter binds it. */
    private static View row(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        if (view instanceof EditTextLayout) return ((EditTextLayout) view).getString();
        return ((TextView) view).getText().toString();
    }

    /** Publishes a listing for the account through the backend; returns its id. */
    private static String sell(State.Account account, int count, int start, String price) throws Exception {
        JSONObject reply = post("bgtMyBGTTransactionSaleSave", "uid", account.uid, "createtime", "",
                "bgtsellprice", price, "bgtcount", String.valueOf(count), "bgtsellstartcount", String.valueOf(start));
        return reply.getJSONObject("data").getString("id");
    }

    /** Orders points from a listing through the backend; returns the pay object. */
    private static JSONObject buy(State.Account account, String id, int count, String paytype) throws Exception {
        return post("bgtTransactionBuyPayInit", "uid", account.uid, "paytype", paytype, "createip", "127.0.0.1",
                "count", String.valueOf(count), "id", id).getJSONObject("data");
    }

    private static JSONObject listing(State.Account account, String id) throws Exception {
        return post("bgtTransactionBuyInit", "uid", account.uid, "id", id).getJSONObject("data");
    }

    private static String sellList(State.Account account) throws Exception {
        JSONArray all = new JSONArray();
        for (int page = 1; ; page++) {
            JSONArray data = post("getBGTTransationSellList", "uid", account.uid, "sortname", "showtime",
                    "sorttype", "desc", "pageindex", String.valueOf(page), "pagesize", "100").getJSONArray("data");
            if (data.length() == 0) return all.toString();
            for (int i = 0; i < data.length(); i++) all.put(data.get(i));
        }
    }

    private static JSONObject post(String action, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HTAppHttpConfig.API_URL + action).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        JSONObject reply = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        assertEquals(reply.toString(), "1", reply.getString("status"));
        return reply;
    }
}
